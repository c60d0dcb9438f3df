/*
 * Reports a stop-sampling failure to the step's callback, then drops every pending message on
 * BleMgr.mainHandler.
 */
package com.velvalin.eam.lib_sensor

/**
 * 停止采集失败
 */
internal class StopSampleTempFailTask(
    private val step: StopSampleTempStep,
) : Runnable {
    override fun run() {
        step.task.callback.onFail("停止测温失败")
        BleMgr.mainHandler.removeCallbacksAndMessages(null)
    }
}
