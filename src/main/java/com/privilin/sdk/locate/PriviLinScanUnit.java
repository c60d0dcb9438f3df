/*
 * Wraps the device's Bluetooth LE adapter as one shared instance that other code starts and stops.
 * init stores the context and fetches the adapter. start registers the scan callback, stop
 * unregisters it, and destory stops scanning and drops the adapter. Each scan result is passed on
 * a fresh thread to PriviLinFilter.addDevice. init must run first: before it, isSuportBLE has no
 * context and the adapter is null, so start does nothing.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 蓝牙扫描单元SKYBeaconScanUnit
 */

public class PriviLinScanUnit {

	private static final String TAG = "PriviLinScanUnit";

	private Context context = null;
	private BluetoothAdapter bluetoothAdapter = null;

	private static PriviLinScanUnit instance = null;

	private PriviLinScanUnit(){}

	public static synchronized PriviLinScanUnit getInstance(){
		if(instance == null){
			instance = new PriviLinScanUnit();  
        }
		return instance;
	}
	
	public boolean init(Context context){
		synchronized (this) {
			this.context = context;
			// 检测是否支持 BLE
			if(isSuportBLE()){
				BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
				bluetoothAdapter = null;
				bluetoothAdapter = bluetoothManager.getAdapter();
				if(null != bluetoothAdapter){
					// Returns false when Bluetooth is off, but the adapter is still stored. start
					// checks isEnabled on each call, so it can succeed later without another init.
					return bluetoothAdapter.isEnabled();
				}
			}
		}
		// Reached when BLE is not supported or getAdapter returned null.
		return false;
	}
	
	public boolean isSuportBLE(){
		try {
			if(null != context){
				return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
			}
		} catch (Exception e) {
			// Any exception from the package manager is logged and treated as no BLE support.
			Log.e(TAG, "isSuportBeacon",e);
		}
		return false;
	}
	
	public boolean isBluetoothEnabled(){
		return bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false; 
	}
	
	public void start(){
		if(isSuportBLE()){
			if(isBluetoothEnabled()){
				if(null != bluetoothAdapter){
					bluetoothAdapter.startLeScan(leScanCallback);
					// The flag is set only on this path, so start on an unsupported or disabled
					// device leaves isStart false.
					isStart = true;
				}
			}
		}
	}
	
	public void stop(){
		if(isSuportBLE()){
			if(null != bluetoothAdapter){
				try {
					// If stopLeScan throws, the exception is swallowed and isStart keeps its old
					// value.
					bluetoothAdapter.stopLeScan(leScanCallback);
					isStart = false;
				} catch (Exception e) {
				}
			}
		}
	}

	private boolean isStart = false;
	public boolean isStart(){
		return isStart;
	}
	
	// 蓝牙扫描回调类
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			// Each result goes to PriviLinFilter on its own thread, so the scan callback returns
			// at once. Results with a null device are dropped.
			new Thread(new Runnable() {
	            @Override
	            public void run() {
					if(null != device){
						PriviLinFilter.getInstance().addDevice(device, rssi, scanRecord);
					}				
	            }
	        }).start();
		}
	};
	
    /**
     * A running scan is stopped first. After this, start does nothing and isBluetoothEnabled
     * returns false until init runs again.
     */
    public void destory(){
		if(null != bluetoothAdapter){
			stop();
			bluetoothAdapter = null;
		}
	}
}
