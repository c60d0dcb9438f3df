package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import com.velvalin.eam.lib_sensor.BleMgr.mainHandler
import java.util.concurrent.atomic.AtomicBoolean

// 操作重试
class DoRetryAction(private val delayBefore: Long,
                    private val action: () -> Unit,
                    private val delayAfter: Long,
                    private val retryTimeout: Long,
                    private val retryCount: Int,
                    private val isReceived: AtomicBoolean,
                    private val isTimeout: AtomicBoolean,
                    private val toDoWhenTimeout: () -> Unit) : () -> Unit {
    override fun invoke() {

        if (delayBefore > 0) {
            doSleep(delayBefore)
        }

        // Only this first send is posted to mainHandler. The retries below call action directly on
        // the invoking thread.
        mainHandler.post(action)

        if (delayAfter > 0) {
            doSleep(delayAfter)
        }

        doSleep(retryTimeout)

        if (retryCount <= 0) {
            if (!isReceived.get()) {
                isTimeout.set(true)
                toDoWhenTimeout()
            }
        } else {
            // The loop does not break once isReceived is set, but later passes skip both the send
            // and the sleep. With retryCount 2 and retryTimeout 500, this gives at most three
            // sends and about 1500 ms of waiting after delayAfter.
            for (i in 0 until retryCount) {
                if (!isReceived.get()) {
                    action()
                    doSleep(retryTimeout)
                }
            }

            if (!isReceived.get()) {
                isTimeout.set(true)
                toDoWhenTimeout()
            }
        }
    }
}
