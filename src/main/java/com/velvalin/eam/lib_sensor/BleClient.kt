package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice

/**
 * The RH516 client as the app calls it; each operation is handed on to BleMgr.
 */
class BleClient private constructor() {

    /** The Bluetooth manager with the client's options set, to be initialised with the Application. */
    fun initOptions(): BleManager = BleManager.getInstance().setScanTimeout(SCAN_TIMEOUT)

    fun isBluetoothEnabled(): Boolean = BleManager.getInstance().isBlueEnable

    fun isSupportBle(): Boolean = BleManager.getInstance().isSupportBle

    fun scan(scanCallback: BleInterfaces.ScanCallback?) {
        BleMgr.scan(scanCallback)
    }

    fun stopScan() {
        BleMgr.stopScan()
    }

    fun connect(bleDevice: BleDevice?, connectStatusCallback: BleInterfaces.ConnectStatusCallback?) {
        BleMgr.connect(bleDevice, connectStatusCallback)
    }

    fun disconnectAllDevices(disconnectCallback: BleInterfaces.DisconnectCallback?) {
        BleMgr.disconnectAll(disconnectCallback)
    }

    /** Temperatures at emissivity ceWenFaSheLv, one onReceiveTemp each, until stopSampleTemp. */
    fun sampleTemp(ceWenFaSheLv: Float, callback: BleInterfaces.SampleTempCallback?) {
        BleMgr.sampleTemp(ceWenFaSheLv, callback)
    }

    fun stopSampleTemp(callback: BleInterfaces.ActionCallback) {
        BleMgr.stopSampleTemp(callback)
    }

    /** A wave of caiJiChangDu K points at analysis frequency fenXiPinLv (Hz). */
    fun sampleVib(caiJiChangDu: Int, fenXiPinLv: Int, callback: BleInterfaces.SampleVibCallback) {
        BleMgr.sampleVib(caiJiChangDu, fenXiPinLv, callback)
    }

    fun isConnected(mac: String?): Boolean = BleMgr.allConnectDevices.any { it.mac == mac }

    companion object {
        private const val SCAN_TIMEOUT = 10000L
        private val instance = BleClient()

        @JvmStatic
        fun getInstance(): BleClient = instance
    }
}
