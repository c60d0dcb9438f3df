/*
 * Adapts FastBle's notify callback to one lambda. Each characteristic change hands its bytes to
 * onReceived, failures are logged under the tag "notify_", and success is ignored.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.exception.BleException

class NotifyCallback(
    private val onReceived: (data: ByteArray?) -> Unit
) : BleNotifyCallback() {

    override fun onNotifySuccess() {
        // do nothing
    }

    override fun onNotifyFailure(exception: BleException) {
        BleMgr.dTag("notify_", exception)
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        onReceived(data)
    }
}
