/*
 * Timeout action for the wait on wave-data packets: on the main thread it reports failure, empties
 * the handler's queue and clears the device's characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

internal class BleMgrSampleVibWaveDataTimeout(private val notifyCallback: BleMgrSampleVibCallback) : () -> Unit {
    override fun invoke() {
        BleMgr.mainHandler.post {
            notifyCallback.callback.onFail("超时未接收到波形数据包")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
