/*
 * Sets the temperature calibration coefficients. After a 200 ms pause it registers a notify
 * handler, then writes the 0x0b command through doTimeout and reports the outcome to the optional
 * callback. The shared isReceived and isTimeout flags decide whether a reply is handled or the
 * timeout message is sent.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

internal class BleMgrSetTemperatureCalibrationCoefficientRunnable(
    private val isReceived: AtomicBoolean,
    private val isTimeout: AtomicBoolean,
    private val callback: BleInterfaces.ActionCallback?,
    private val pianYi: Float,
    private val huanJingWenDu: Float,
    private val muBiaoZhi: Float
) : Runnable {

    override fun run() {
        BleMgr.doSleep(200)
        BleMgr.notify { data: ByteArray? ->
            BleMgr.dTag("notify_set_temp_calibration_coefficient", data)
            isReceived.set(true)
            if (isTimeout.get()) return@notify
            // Success needs exactly 6 bytes with 0xa0, 0x0b and 0x01 at bytes 0, 1 and 4; anything
            // else reports failure.
            if (null != data && 6 == data.size && 0x01.toByte() == data[4] && 0xa0.toByte() == data[0] && 0x0b.toByte() == data[1]
            ) {
                callback?.onSuccess()
            } else {
                callback?.onFail("设置温度校准系数失败")
            }
        }
        BleMgr.doTimeout(200, {
            val bArrPianYi = ByteUtil.floatToBytes(pianYi)
            val bArrHuanJingWenDu = ByteUtil.floatToBytes(huanJingWenDu)
            val bArrMuBiaoZhi = ByteUtil.floatToBytes(muBiaoZhi)
            // Three 4-byte floats fill offsets 0 to 11 of the 16-byte payload; bytes 12 to 15 stay
            // zero.
            val sourceByteArray = ByteArray(16)
            System.arraycopy(bArrPianYi, 0, sourceByteArray, 0, 4)
            System.arraycopy(bArrHuanJingWenDu, 0, sourceByteArray, 4, 4)
            System.arraycopy(bArrMuBiaoZhi, 0, sourceByteArray, 8, 4)
            val cmdData = BleMgr.addHeadCmdLengthAndCs(sourceByteArray, 0x0b)
            BleMgr.dTag("set_temperature_calibration_coefficient", cmdData)
            BleMgr.write(cmdData)
        }, 200, isReceived = isReceived, isTimeout = isTimeout) {
            callback?.onFail("响应超时, 请检查与516的连接")
        }
    }

}
