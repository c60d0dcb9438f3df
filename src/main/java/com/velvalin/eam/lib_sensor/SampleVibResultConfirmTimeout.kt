/*
 * Timeout while waiting for the result confirmation. On BleMgr.mainHandler it fails the task, then
 * removes all pending handler work so queued steps stop, and clears characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

/**
 * 等待结果确认超时
 */
internal class SampleVibResultConfirmTimeout(private val task: SampleVibTask) : () -> Unit {

    override fun invoke() {
        BleMgr.mainHandler.post {
            task.callback.onFail("等待结果确认超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
