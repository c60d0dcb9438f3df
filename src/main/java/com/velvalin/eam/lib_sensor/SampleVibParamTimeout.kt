/*
 * Timeout for sending the sample parameters. On BleMgr.mainHandler it reports the failure, removes
 * all pending handler work, then clears the current device's characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

/**
 * 下达采集参数超时
 */
internal class SampleVibParamTimeout(private val task: SampleVibTask) : () -> Unit {

    override fun invoke() {
        BleMgr.mainHandler.post {
            task.callback.onFail("下达采集参数超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
