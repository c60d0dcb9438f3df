package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import java.util.concurrent.atomic.AtomicBoolean

class DoTimeoutRunnable(private val isReceived: AtomicBoolean,
                        private val isTimeout: AtomicBoolean,

                        private val delayBefore: Long,
                        private val action: (() -> Unit)?,
                        private val delayAfter: Long,
                        private val retryTimeout: Int,
                        private val retryCount: Int,
                        private val toDoWhenTimeout: (() -> Unit)?): Runnable {

    override fun run() {

        // Both flags are cleared before action runs, so flags left over from an earlier exchange
        // cannot end this wait at once.
        isReceived.set(false)
        isTimeout.set(false)

        if (delayBefore > 0) {
            doSleep(delayBefore)
        }

        action?.invoke()

        if (delayAfter > 0) {
            doSleep(delayAfter)
        }

        // 计算循环次数
        val innerLoopTotal = retryTimeout / 10 // 原毫秒时间除以每次循环的毫秒数10
        var outLoopTotal = retryCount // 定义外循环次数

        while (true) {
            var innerLoopCount = 0 // 定义内循环计数器
            while (true) {
                if (isReceived.get() || isTimeout.get()) {
                    // 已收到响应或已超时
                    return
                }

                // 先增加计数器
                innerLoopCount++

                // 休眠10毫秒
                doSleep(10)

                // 检查是否达到内循环次数
                if (innerLoopCount == innerLoopTotal) {
                    // Each window uses up one resend. With retryCount 2 and retryTimeout 500 there
                    // are three sends, and the timeout comes about 1500 ms after delayAfter.
                    if (outLoopTotal > 0) {
                        outLoopTotal--
                        action?.invoke()
                        break // 跳出内循环，重置内循环计数器
                    } else {
                        // Set before the callback runs. The notify handlers in this package return
                        // early once isTimeout is true, so a late reply is ignored.
                        isTimeout.set(true)
                        toDoWhenTimeout?.invoke()
                        return
                    }
                }
            }
        }
    }
}
