/*
 * Timeout action for the loop that resends the result request for missing wave packets: on the
 * main thread it reports failure, empties the handler's queue and clears the device's callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

internal class BleMgrSampleVibResultOthersTimeout(private val notifyCallback: BleMgrSampleVibCallback) : () -> Unit {
    override fun invoke() {
        BleMgr.mainHandler.post {
            notifyCallback.callback.onFail("重试所有未传输的波形数据包超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
