/*
 * Callback contracts the sensor client reports through; most operations signal failure by calling
 * onFail or onConnectFail with a text reason rather than by throwing.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.data.BleDevice

/**
 * The callbacks of the RH516 client's operations.
 */
interface BleInterfaces {

    interface ScanCallback {
        fun onScanStart()

        /** The whole list found so far: the connected devices, then each RH516 seen. */
        fun onScanResult(list: MutableList<BleDevice>?)

        fun onScanEnd()
    }

    interface ConnectStatusCallback {
        fun onConnectStart()

        fun onConnectSuccess(device: BleDevice?)

        fun onConnectFail(device: BleDevice?, reason: String?)

        fun onDisconnected(device: BleDevice?)
    }

    interface DisconnectCallback {
        fun onDisconnectStart()

        fun onDisconnectEnd()
    }

    /**
     * stopSampleTemp reports through this; both its success and its failure are posted to the main
     * thread.
     */
    interface ActionCallback {
        fun onSuccess()

        fun onFail(reason: String?)
    }

    /**
     * BleMgr.sampleTemp stores this in the shared sampleTempCallback, so starting a new sampling
     * replaces the earlier listener.
     */
    interface SampleTempCallback {
        fun onFail(reason: String?)

        /** One temperature in °C. */
        fun onReceiveTemp(temp: Float)
    }

    /**
     * Each vibration timeout calls onFail on the main thread, then clears all pending main-thread
     * tasks and the characteristic callbacks of curBleDevice, so the session ends there.
     */
    interface SampleVibCallback {
        fun onFail(reason: String?)

        /** The wave's samples; each sample times ratio is an acceleration. */
        fun onReceiveVibData(data: ShortArray?, ratio: Float)
    }

    interface GetSystemParamsCallback {
        fun onCallback(
            sn: Long,
            jiaSuDuXiShu: Float,
            ceWenFaSheLv: Float,
            daiJiShiChang: Long,
            yingJianBanBen: Float,
            mainVersion: Int,
            mainVersionXiao: Int,
            subVersion: Int,
            subVersionXiao: Int
        )

        fun onFail(reason: String?)
    }

    interface CalibrationCallback {
        fun onCallback(zhenDongZhi: Float)

        fun onFail(reason: String?)
    }

    interface GetTemperatureCalibrationCoefficientCallback {
        fun onCallback(offset: Float, environmentTemperature: Float, targetValue: Float)

        fun onFail(reason: String?)
    }

    interface GetTemperatureLinearCoefficientCallback {
        fun onCallback(xiShu1: FloatArray, xiShu2: FloatArray, buChangZhi: FloatArray)

        fun onFail(reason: String?)
    }

    /**
     * One method covers both outcomes: success tells which, and msg carries the accompanying text.
     */
    interface UpgradeCallback {
        fun onUpgradeResult(success: Boolean, msg: String?)
    }
}
