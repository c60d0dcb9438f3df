/*
 * When invoked, submits a job to BleMgr.singleExecutor that waits 200 ms and then installs the
 * temperature notify handler. A 16-byte A0 05 frame that arrives while sampling is active and
 * before the timeout has its float passed to sampleTempCallback, and responseTemp then
 * acknowledges it. Any other frame posts a format failure to the main thread and clears
 * isTempProcessing. A later bad frame finds the flag already cleared, so onFail is not reported
 * twice.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 发送采集参数完成, 注册温度的监听
 */
internal class StartSampleTempNotifyTask(
    private val isReceivedTemp: AtomicBoolean,
    private val isTimeoutTemp: AtomicBoolean,
    private val responseTemp: StartSampleTempResponseTask,
) : ()-> Unit {
    override fun invoke() {
        BleMgr.singleExecutor.submit(Runnable {

            BleMgr.doSleep(200)

            BleMgr.notify { temp ->
                BleMgr.dTag("notify_temp", temp)
                isReceivedTemp.set(true)

                // isReceivedTemp is set even for frames that are ignored once sampling has
                // stopped.
                if (!BleMgr.isTempProcessing.get()) return@notify

                if (isTimeoutTemp.get()) return@notify
                if (null != temp && temp.size == 16 && temp[0] == 0xA0.toByte() && temp[1] == 0x05.toByte()) {
                    val temperatureCount = ByteUtil.getShortFromByteArray(temp, 4)
                    val sampleId = temp[6]
                    val uuId = temp[7]
                    val year = temp[8]
                    val month = temp[9]
                    val day = temp[10]
                    // The float is read from bytes 11 to 14, since the end index is exclusive.
                    // Byte 15 is never read.
                    val tempBytes = Arrays.copyOfRange(temp, 11, 15)
                    val tempValue = ByteUtil.bytesToFloat(tempBytes)
                    BleMgr.sampleTempCallback?.onReceiveTemp(tempValue)

                    //回复温度接收成功
                    responseTemp.invoke()

                } else {
                    BleMgr.mainHandler.post {
                        if (BleMgr.isTempProcessing.get()) {
                            BleMgr.sampleTempCallback?.onFail("采集失败, 返回格式有误")
                        }
                        BleMgr.isTempProcessing.set(false)
                    }
                }
            }

        })
    }
}
