/*
 * Disconnects one device, with onDisconnectStart and onDisconnectEnd posted to mainHandler. The
 * connection check happens only after the first one-second pause.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import com.velvalin.eam.lib_sensor.BleMgr.isConnected
import com.velvalin.eam.lib_sensor.BleMgr.mainHandler

class DisconnectRunnable(private val disconnectCallback: BleInterfaces.DisconnectCallback?,
                         private val bleDevice: BleDevice?): Runnable {

    override fun run() {

        mainHandler.post(object : Runnable {
            override fun run() {
                disconnectCallback?.onDisconnectStart()
            }
        })

        doSleep(1000)

        // If the device is not connected, onDisconnectEnd is still posted, so both paths give the
        // caller a matching end. In that case there is no disconnect call and no second pause.
        if (!isConnected(bleDevice)) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    disconnectCallback?.onDisconnectEnd()
                }
            })
            return
        }

        BleManager.getInstance().disconnect(bleDevice)

        doSleep(1000)

        mainHandler.post(object : Runnable {
            override fun run() {
                disconnectCallback?.onDisconnectEnd()
            }
        })
    }
}
