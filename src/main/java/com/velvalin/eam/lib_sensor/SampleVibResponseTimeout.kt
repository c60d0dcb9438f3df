/*
 * Timeout for the reply. Posted to BleMgr.mainHandler, it fails the task, removes every queued
 * callback and message there, and clears the current device's characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

/**
 * 回复超时
 */
internal class SampleVibResponseTimeout(private val task: SampleVibTask) : () -> Unit {

    override fun invoke() {
        BleMgr.mainHandler.post {
            task.callback.onFail("回复结果超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
