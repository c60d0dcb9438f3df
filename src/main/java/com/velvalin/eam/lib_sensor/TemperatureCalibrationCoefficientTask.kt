/*
 * Requests the temperature calibration coefficients and delivers them to the callback. run() first
 * registers a notification listener, then passes the write and a failure block to
 * BleMgr.doTimeout. Both sides share isReceived and isTimeout.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 获取温度校准系数
 */
internal class TemperatureCalibrationCoefficientTask(
    private val isReceived: AtomicBoolean,
    private val isTimeout: AtomicBoolean,
    private val callback: BleInterfaces.GetTemperatureCalibrationCoefficientCallback
) : Runnable {

    override fun run() {
        BleMgr.doSleep(200L)

        // 设置监听
        BleMgr.notify {
            BleMgr.dTag("notify_get_temp_calibration_coefficient", it)
            isReceived.set(true)
            // A reply that arrives once isTimeout is set never reaches the callback.
            if (isTimeout.get()) return@notify
            // Accepted replies have at least 21 bytes, 0xA0 in byte 0 and 10 in byte 1, which is
            // the same value the request below is built with.
            if (!it.isNullOrEmpty() && it.size >= 21
                && it[0] == 0xA0.toByte() && it[1] == 10.toByte()
            ) {
                // Reads three floats at byte offsets 4, 8 and 12.
                val offset = ByteUtil.getFloatFromByteArray(it, 4)
                val environmentTemperature = ByteUtil.getFloatFromByteArray(it, 8)
                val targetValue = ByteUtil.getFloatFromByteArray(it, 12)
                BleMgr.dTag(
                    "读取温度校准系数",
                    "偏移: $offset\n" +
                            "环境温度: $environmentTemperature\n" +
                            "目标值: $targetValue"
                )
                callback.onCallback(offset, environmentTemperature, targetValue)
            } else {
                callback.onFail("读取温度校准系数失败")
            }
        }

        // 发送
        BleMgr.doTimeout(200L, {
            BleMgr.write(BleMgr.addHeadCmdLengthAndCs(null, 10))
        }, 200L, isReceived = isReceived, isTimeout = isTimeout) {
            callback.onFail("响应超时, 请检查与516的连接")
        }
    }
}
