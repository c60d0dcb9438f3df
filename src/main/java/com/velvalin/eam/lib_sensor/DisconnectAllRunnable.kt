/*
 * Disconnects every device through BleManager between two one-second doSleep pauses. The start and
 * end callbacks are posted to mainHandler so they do not run on the thread those sleeps block.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager
import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import com.velvalin.eam.lib_sensor.BleMgr.mainHandler

class DisconnectAllRunnable(private val disconnectCallback: BleInterfaces.DisconnectCallback?): Runnable {

    override fun run() {

        mainHandler.post(object : Runnable {
            override fun run() {
                disconnectCallback?.onDisconnectStart()
            }
        })

        doSleep(1000)

        BleManager.getInstance().disconnectAllDevice()

        doSleep(1000)

        mainHandler.post(object : Runnable {
            override fun run() {
                disconnectCallback?.onDisconnectEnd()
            }
        })
    }
}
