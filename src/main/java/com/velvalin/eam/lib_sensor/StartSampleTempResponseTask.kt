/*
 * Acknowledges one received temperature frame by writing the fixed response bytes. The job runs on
 * BleMgr.singleExecutor and only while sampling is still active.
 */
package com.velvalin.eam.lib_sensor

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 回复516温度指令接收成功
 */
internal class StartSampleTempResponseTask(
    private val isTimeoutTemp: AtomicBoolean,
    private val isReceivedTemp: AtomicBoolean,
    private val response: ByteArray
) : ()-> Unit {
    override fun invoke() {
        BleMgr.singleExecutor.submit(Runnable {
            // Both flags are reset before each acknowledgement, so the next temperature frame,
            // which sets isReceivedTemp, counts toward this round's timeout.
            isTimeoutTemp.set(false)
            isReceivedTemp.set(false)
            if (BleMgr.isTempProcessing.get()) {

                BleMgr.doTimeout(200, {
                    BleMgr.dTag("temp_516_send", response)
                    BleMgr.write(response)
                }, 200, 2, 500, isReceivedTemp, isTimeoutTemp, {
                    // Failure is reported only if sampling is still active. The flag is then
                    // cleared, so repeated timeouts call onFail at most once.
                    BleMgr.mainHandler.post {
                        if (BleMgr.isTempProcessing.get()) {
                            BleMgr.sampleTempCallback?.onFail("采集失败, 超时")
                        }
                        BleMgr.isTempProcessing.set(false)
                    }
                })

            }
        })
    }
}
