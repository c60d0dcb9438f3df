/*
 * Packs three float arrays into one temperature linear-coefficient command, writes it over BLE,
 * and reports the device's reply through the callback. The notify handler is registered before the
 * write so the reply cannot arrive unheard. The handler and BleMgr.doTimeout share isReceived and
 * isTimeout, and a reply that comes after isTimeout is set produces no callback.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

internal class SetTemperatureLinearCoefficientTask(
    private val isReceived: AtomicBoolean,
    private val isTimeout: AtomicBoolean,
    private val callback: BleInterfaces.ActionCallback?,
    private val xiShu1: FloatArray,
    private val buChangZhi: FloatArray,
    private val xiShu2: FloatArray
) : Runnable {

    override fun run() {

        BleMgr.doSleep(200)

        //设置温度的线性的回应
        BleMgr.notify { data ->
            BleMgr.dTag("notify_set_temp_linear_coefficient", data)
            isReceived.set(true)
            if (isTimeout.get()) return@notify
            // Success needs a 6-byte reply whose header A0 0E echoes the 0x0E command code used
            // below and whose status byte 4 equals 0x01. Every other reply, including null,
            // reports failure.
            if (data != null && data.size == 6
                && data[4] == 0x01.toByte() && data[0] == 0xA0.toByte() && data[1] == 0x0E.toByte()) {
                callback?.onSuccess()
            } else {
                callback?.onFail("设置温度线性系数失败")
            }
        }

        //封装发送指令, 设置温度线性系数的命令, 发送出去
        BleMgr.doTimeout(200, {
            val bytes1 = ByteUtil.floatsToBytes(xiShu1)
            val bytes2 = ByteUtil.floatsToBytes(buChangZhi)
            val bytes3 = ByteUtil.floatsToBytes(xiShu2)
            // Each array's encoding gives its first 28 bytes, placed at offsets 0, 28 and 56, so
            // bytes 84 to 91 stay zero. arraycopy throws if an encoding is shorter than 28 bytes.
            val cmdBytes = ByteArray(92)
            System.arraycopy(bytes1, 0,  cmdBytes,0,  28)
            System.arraycopy(bytes2, 0,  cmdBytes,  28, 28)
            System.arraycopy(bytes3, 0,  cmdBytes,  56, 28)
            val temperatureLinearCoefficientBytes = BleMgr.addHeadCmdLengthAndCs(cmdBytes, 0x0E)
            BleMgr.dTag("set_temperature_linear_coefficient", temperatureLinearCoefficientBytes)
            BleMgr.write(temperatureLinearCoefficientBytes)
        }, 200, isReceived = isReceived, isTimeout = isTimeout) {
            callback?.onFail("响应超时, 请检查与516的连接")
        }
    }
}
