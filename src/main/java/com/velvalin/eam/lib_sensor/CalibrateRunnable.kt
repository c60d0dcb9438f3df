/*
 * Runs one calibration exchange. It registers a notify handler first, then sends the sampling
 * length and frequency as an 8-byte payload with command code 9 through doTimeout. The handler and
 * the timeout path share the isReceived and isTimeout flags, so a reply that arrives after
 * isTimeout is set is dropped and never reaches the callback.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.BleMgr.addHeadCmdLengthAndCs
import com.velvalin.eam.lib_sensor.BleMgr.dTag
import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import com.velvalin.eam.lib_sensor.BleMgr.doTimeout
import com.velvalin.eam.lib_sensor.BleMgr.notify
import com.velvalin.eam.lib_sensor.BleMgr.write
import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

class CalibrateRunnable(private val isReceived: AtomicBoolean,
                        private val isTimeout: AtomicBoolean,
                        private val callback: BleInterfaces.CalibrationCallback?,
                        private val jiaoZhunCaiYangChangDu: Long,
                        private val jiaoZhunCaiYangPinLv: Long) : Runnable {

    override fun run() {

        doSleep(200)

        notify { data ->

            dTag("notify_calibration", data)

            // This flag is set before the timeout check, so any notification counts as the reply,
            // even a null or malformed one.
            isReceived.set(true)

            if (isTimeout.get()) {
                return@notify
            }

            data?.let {
                if (data.isNotEmpty() && data.size >= 9) {

                    // Byte 1 must equal the command code 9 sent below. The float result is read
                    // from bytes 4 to 7, which the size check of 9 covers.
                    if (data[0] == 0xA0.toByte() && data[1].toInt() == 9) {
                        // 正确返回
                        val zhendongZhi = ByteUtil.getFloatFromByteArray(data, 4)
                        callback?.onCallback(zhendongZhi)
                        return@notify
                    }
                }
            }

            // Reached for null data, for fewer than 9 bytes, or for a different header.
            callback?.onFail("振动校准失败")
        }

        val ms: Double = (jiaoZhunCaiYangChangDu * 1024 / jiaoZhunCaiYangPinLv).toDouble() / 2.56 * 1000.0 + 1000.0

        doTimeout(200, {
            val changDuBs = ByteUtil.intToBytes(jiaoZhunCaiYangChangDu.toInt())
            val pinLvBs = ByteUtil.intToBytes(jiaoZhunCaiYangPinLv.toInt())
            // Length goes in bytes 0 to 3 and frequency in bytes 4 to 7, each in the layout
            // ByteUtil.intToBytes produces.
            val datas = ByteArray(8)
            System.arraycopy(changDuBs, 0, datas, 0, 4)
            System.arraycopy(pinLvBs, 0, datas, 4, 4)

            val data = addHeadCmdLengthAndCs(datas, 9)
            dTag("calibration_data", data)
            write(data)
        }, ms.toLong(), 1, ms.toInt(), isReceived, isTimeout) {
            callback?.onFail("超时")
        }
    }
}
