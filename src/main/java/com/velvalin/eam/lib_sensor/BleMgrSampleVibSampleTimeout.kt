/*
 * Timeout action for the sample command retries: on the main thread it reports failure, empties
 * the handler's queue and clears the device's characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

internal class BleMgrSampleVibSampleTimeout(private val notifyCallback: BleMgrSampleVibCallback) : () -> Unit {
    override fun invoke() {
        BleMgr.mainHandler.post {
            notifyCallback.callback.onFail("sampleVib 采集命令回复超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
