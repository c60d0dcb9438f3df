/*
 * Starts temperature sampling. run first registers a handler for the 10-byte parameter reply, then
 * writes the sample-parameter command through BleMgr.doTimeout, which shares isReceivedSample and
 * isTimeoutSample with that handler. An accepted reply starts the temperature listener and sends a
 * first acknowledgement. A rejected reply posts a failure and unregisters the notify callback.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 开始采集温度
 */
internal class StartSampleTempSetParamsTask(
    private val isReceivedSample: AtomicBoolean,
    private val isTimeoutSample: AtomicBoolean,
    private val notifyTemp: StartSampleTempNotifyTask,
    private val responseTemp: StartSampleTempResponseTask,
    private val ceWenFaSheLv: Float,
) : Runnable {
    override fun run() {
        BleMgr.notify { sampleParams ->
            BleMgr.dTag("notify_set_sample_params", sampleParams)
            // Replies of any other length are ignored entirely and do not set isReceivedSample.
            if (null != sampleParams && sampleParams.size == 10) {

                isReceivedSample.set(true)

                if (!BleMgr.isTempProcessing.get()) return@notify

                // A reply that arrives after the timeout has already fired clears every pending
                // message on mainHandler and unregisters the notify callback.
                if (isTimeoutSample.get()) {
                    BleMgr.mainHandler.removeCallbacksAndMessages(null)
                    BleManager.getInstance().removeNotifyCallback(BleMgr.curBleDevice, BleMgr.NOTIFY_UUID)
                    return@notify
                }

                // Status byte 4 must equal 0x01. A rejection also drops every pending mainHandler
                // message, including those of other tasks.
                if (sampleParams[4] != 0x01.toByte()) {
                    BleMgr.mainHandler.post {
                        BleMgr.sampleTempCallback?.onFail("下达采集参数失败")
                        BleMgr.mainHandler.removeCallbacksAndMessages(null)
                    }
                    BleManager.getInstance().removeNotifyCallback(BleMgr.curBleDevice, BleMgr.NOTIFY_UUID)
                } else {
                    // Both tasks are submitted to the single executor in this order, so the
                    // temperature handler is registered, after its 200 ms sleep, before the
                    // acknowledgement job runs.
                    BleMgr.dTag("temp", "下达采集参数成功")

                    //开始监听温度反馈
                    notifyTemp.invoke()


                    //接收到回复, 就回应516温度指令接收成功
                    responseTemp.invoke()

                }
            }
        }

        //下达采集温度参数
        BleMgr.doTimeout(200, {
            // Only faShuFangShi (0x01) and the emission value ceWenFaSheLv are non-zero.
            val bytes = BleMgr.bytesSetSampleParams(
                time0 = 0x00.toByte(),
                time1 = 0,
                time2 = 0,
                time3 = 0,
                size = 0,
                cePoint = 0,
                faShuChi = 0,
                asg = 0,
                ceNear = 0,
                ceFar = 0,
                faShuLv = 0,
                faShuFangShi = 0x01.toByte(),
                faShuKuaiQuKuan = 0,
                faShuGate = 0,
                faShuYuZhi = 0,
                ceWenFaSheLv = ceWenFaSheLv
            )
            BleMgr.write(bytes)
        }, 0, 2, 500, isReceivedSample, isTimeoutSample, {
            // The timeout failure is reported only while sampling is active, and the flag is then
            // cleared.
            BleMgr.mainHandler.post {
                if (BleMgr.isTempProcessing.get()) BleMgr.sampleTempCallback?.onFail("下达温度采集参数失败, 超时")
                BleMgr.isTempProcessing.set(false)
            }

        })

    }
}
