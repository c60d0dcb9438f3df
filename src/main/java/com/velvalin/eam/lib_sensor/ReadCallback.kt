/*
 * Forwards read success and failure to the wrapped FastBle read callback. When that callback is
 * null, both results are dropped.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.exception.BleException

class ReadCallback(private val bleReadCallback: BleReadCallback?) : BleReadCallback() {

    override fun onReadSuccess(data: ByteArray?) {
        bleReadCallback?.onReadSuccess(data)
    }

    override fun onReadFailure(exception: BleException?) {
        bleReadCallback?.onReadFailure(exception)
    }
}
