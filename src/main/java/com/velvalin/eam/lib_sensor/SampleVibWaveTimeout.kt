/*
 * Timeout while waiting for waveform data. Via BleMgr.mainHandler it fails the task, removes all
 * pending callbacks and messages, and clears the device's characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

/**
 * 等待波形数据超时
 */
internal class SampleVibWaveTimeout(private val task: SampleVibTask) : () -> Unit {

    override fun invoke() {
        BleMgr.mainHandler.post {
            task.callback.onFail("等待波形数据超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
