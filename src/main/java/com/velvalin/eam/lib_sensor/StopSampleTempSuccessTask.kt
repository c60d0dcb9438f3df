/*
 * Reports a successful stop to the step's callback, then drops every pending message on
 * BleMgr.mainHandler.
 */
package com.velvalin.eam.lib_sensor

/**
 * 停止采集成功
 */
internal class StopSampleTempSuccessTask(
    private val step: StopSampleTempStep,
) : Runnable {
    override fun run() {
        step.task.callback.onSuccess()
        BleMgr.mainHandler.removeCallbacksAndMessages(null)
    }
}
