/*
 * Connects a BLE device through BleManager and reports progress to a ConnectStatusCallback. The
 * shared BleMgr field curBleDevice is set before the connect call, cleared on failure and set
 * again on success. On success the work moves to singleExecutor, which requests an MTU of 250 and
 * waits before it posts onConnectSuccess to mainHandler. The MTU result is only logged, so success
 * is reported whether or not the MTU change worked.
 */
package com.velvalin.eam.lib_sensor

import android.bluetooth.BluetoothGatt
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.velvalin.eam.lib_sensor.BleMgr.curBleDevice
import com.velvalin.eam.lib_sensor.BleMgr.dTag
import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import com.velvalin.eam.lib_sensor.BleMgr.isConnected
import com.velvalin.eam.lib_sensor.BleMgr.mainHandler
import com.velvalin.eam.lib_sensor.BleMgr.singleExecutor

class ConnectRunnable(private val connectStatusCallback: BleInterfaces.ConnectStatusCallback?,
                      private val bleDevice: BleDevice?): Runnable {

    override fun run() {

        // When a device is already connected, success is posted for curBleDevice and the bleDevice
        // argument is not used.
        if (isConnected()) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    connectStatusCallback?.onConnectSuccess(curBleDevice)
                }
            })
            return
        }

        doSleep(300)

        curBleDevice = bleDevice

        // onConnectStart, onConnectFail and onDisconnected are called directly from the library
        // callback, while success goes through mainHandler.
        BleManager.getInstance().connect(curBleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                connectStatusCallback?.onConnectStart()
                dTag("connect", "开始连接${curBleDevice?.mac}")
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                // Cleared so that curBleDevice does not keep pointing at a device that failed to
                // connect.
                curBleDevice = null
                connectStatusCallback?.onConnectFail(bleDevice, exception?.description)
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                connectStatusCallback?.onDisconnected(device)
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                // Moved to singleExecutor so the two sleeps and the MTU request do not run inside
                // this callback.
                singleExecutor.execute(object : Runnable {
                    override fun run() {
                        curBleDevice = bleDevice
                        doSleep(200)
                        BleManager.getInstance().setMtu(curBleDevice, 250, object : BleMtuChangedCallback() {
                            override fun onSetMTUFailure(exception: BleException?) {
                                dTag("setMtu_fail", exception?.description)
                            }

                            override fun onMtuChanged(mtu: Int) {
                                dTag("setMtu_success", mtu)
                            }
                        })
                        // This second pause comes after setMtu returns and does not wait on its
                        // callback, so onConnectSuccess can be posted before onMtuChanged or
                        // onSetMTUFailure fires.
                        doSleep(200)
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                connectStatusCallback?.onConnectSuccess(bleDevice)
                            }
                        })
                    }
                })
            }
        })
    }
}
