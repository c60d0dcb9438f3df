package com.velvalin.eam.lib_sensor

import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException

/**
 * Forwards write success and failure events to the wrapped BleWriteCallback and does nothing when
 * it is null, so callers may pass no callback.
 */
class WriteCallbackWrapper(private val bleWriteCallback: BleWriteCallback?) : BleWriteCallback() {
    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
        bleWriteCallback?.onWriteSuccess(current, total, justWrite)
    }

    override fun onWriteFailure(exception: BleException?) {
        bleWriteCallback?.onWriteFailure(exception)
    }
}
