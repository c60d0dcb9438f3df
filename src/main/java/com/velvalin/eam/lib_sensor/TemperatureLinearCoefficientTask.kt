/*
 * Requests the temperature linear coefficients. A listener is registered first, then the write
 * goes through BleMgr.doTimeout with the shared isReceived and isTimeout flags.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 获取温度线性系数
 */
internal class TemperatureLinearCoefficientTask(
    private val isReceived: AtomicBoolean,
    private val isTimeout: AtomicBoolean,
    private val callback: BleInterfaces.GetTemperatureLinearCoefficientCallback
) : Runnable {

    override fun run() {
        // 设置监听
        BleMgr.notify {
            // isReceived is set even for a late or malformed reply. After a timeout, nothing
            // reaches the callback.
            isReceived.set(true)
            if (isTimeout.get()) return@notify
            BleMgr.dTag("notify_get_temp_linear_coefficient", it)
            // The reply needs at least 97 bytes, 0xA0 in byte 0 and 13 in byte 1, matching the
            // request value.
            if (!it.isNullOrEmpty() && it.size >= 97
                && it[0] == 0xA0.toByte() && it[1] == 13.toByte()
            ) {
                // Three adjacent 28-byte blocks start at byte 4: [4,32), [32,60) and [60,88). Each
                // block gives 7 floats (28 / 4).
                val tl1 = ByteUtil.bytesToFloats(it.copyOfRange(0 + 4, 28 + 4)) // 28 字节 -> 7 float
                val str1 = tl1.joinToString(",")
                val tq = ByteUtil.bytesToFloats(it.copyOfRange(28 + 4, 56 + 4)) // 28 * 2
                val str2 = tq.joinToString(",")
                val tl2 = ByteUtil.bytesToFloats(it.copyOfRange(56 + 4, 84 + 4)) // 28 * 3
                val str3 = tl2.joinToString(",")
                BleMgr.dTag(
                    "读取温度线性系数",
                    "系数1: $str1\n" +
                            "补偿值: $str2\n" +
                            "系数2: $str3"
                )
                // The argument order is tl1, tl2, tq, not the frame order tl1, tq, tl2.
                callback.onCallback(tl1, tl2, tq)
            } else {
                callback.onFail("读取温度线性系数失败")
            }
        }

        // 发送
        BleMgr.doTimeout(200L, {
            BleMgr.write(BleMgr.addHeadCmdLengthAndCs(null, 13))
        }, 200L, isReceived = isReceived, isTimeout = isTimeout) {
            callback.onFail("响应超时, 请检查与516的连接")
        }
    }
}
