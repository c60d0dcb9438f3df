/*
 * Holds one scan callback's device, raw scan record and signal strength, fixed in the constructor
 * and only read through getters; getScanRecord hands back the same array it was given, not a copy.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

/**
 * One LE scan result as received, kept until PriviLinFilter parses it.
 */
public class PriviLinScanRaw {

    private BluetoothDevice bluetoothDevice;

    private byte[] scanRecord;

    private int rssi;

    public PriviLinScanRaw(BluetoothDevice bluetoothDevice, byte[] scanRecord, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public BluetoothDevice getbluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }
}
