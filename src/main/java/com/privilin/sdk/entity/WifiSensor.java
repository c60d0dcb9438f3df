/*
 * Scans Wi-Fi repeatedly on a Handler. setContext must come first, to get the WifiManager and read
 * this device's MAC. After that, startScan schedules a runnable that scans every 400 ms while the
 * scanning flag stays set. Each pass feeds the latest results into the shared WifiDatasEntity.
 * When writing was requested, it also appends one tab-separated line per access point to a file on
 * external storage.
 */
package com.privilin.sdk.entity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;

import com.privilin.sdk.utils.DataConvertUtils;
import com.privilin.sdk.utils.FileAdapter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;

public class WifiSensor {
	private static WifiSensor instance;

	private WifiManager mWifiManager;

	private final String fileName = "collectionDatas.txt";

	private Context context = null;

	private boolean isScaningFlag = false;

	private boolean isWrite = false;

	private String deviceMac = "";
	
	/**
	 * A no-argument Handler binds to the Looper of the thread building this instance, so scans run
	 * on that thread.
	 */
	private final Handler handler = new Handler();
  
	private WifiSensor() {
	}

	public static synchronized WifiSensor getInstance() {
		if (instance == null) {
			instance = new WifiSensor();
		}
		return instance;
	}

	public boolean isWifiOpen() {
		if (mWifiManager != null) {
			return mWifiManager.isWifiEnabled();
		}
		return false;
	}

	public void openWifi() {
		if (mWifiManager != null) {
			if (!mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(true);
			}
		}
	}

	public void closeWifi() {
		if (mWifiManager != null) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public void setContext(Context context) {
		this.context = context;

		if (mWifiManager == null) {
			mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		try {
			// If getMac returns null, toUpperCase throws, the catch swallows it, and deviceMac
			// keeps its previous value.
			deviceMac = getMac().toUpperCase().replace(":", "");
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the command prints nothing or reading fails.
	 */
	private String getMac() {
		String macString = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Stops at the first line read, trimmed.
			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macString = str.trim();
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return macString;
	}


	/**
	 * Each call posts its own chain, so calling it while already scanning doubles the scan rate
	 * until stopScan.
	 */
	public void startScan(boolean isWriteData) {
		isWrite = isWriteData;
		if (mWifiManager != null) {
			if (mWifiManager.isWifiEnabled()) {
				isScaningFlag = true;
				// With Wi-Fi off or no context set, nothing is scheduled.
				handler.postDelayed(scanThread, 100);
			}
		}
	}

	// 执行扫描的线程
	private Runnable scanThread = new Runnable() {
		public void run() {
			scan();
			if (isScaningFlag) {
				handler.postDelayed(scanThread, 400);
			}
		}
	};

	// 执行扫描
	private void scan() {
		if (mWifiManager != null) {
			if (mWifiManager.isWifiEnabled()) {
				mWifiManager.startScan();
				// startScan only requests a scan, so these are the last results the system holds,
				// possibly the same set as the previous pass.
				List<ScanResult> results = mWifiManager.getScanResults();
				WifiDatasEntity.getInstance().addWifiDatas(results);
				if (isWrite) {
					// All lines from one pass share this timestamp.
					long currentTimestamp = DataConvertUtils.getCurrentTimestampMillisecond();
					for (int i = 0; i < results.size(); i++) {
						String string = results.get(i).BSSID
								.toUpperCase().replace(":", "")
								+ "\t"
								+ results.get(i).level
								+ "\t"
								+ currentTimestamp + "\n";
						try {
							FileAdapter
									.writeSDFileAppend(
											Environment
													.getExternalStorageDirectory()
													+ "/Seekcy/CollectionDatas",
											fileName, string);
						} catch (IOException e) {
							// A failed write is printed and the remaining lines are still tried.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// 停止扫描
	public void stopScan() {
		// Cleared whatever the Wi-Fi state. An already posted run still scans once more, then stops
		// reposting.
		isScaningFlag = false;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void destroy() {
		if (mWifiManager != null) {
			// A running chain keeps reposting while the flag is set, each pass doing nothing until
			// setContext fetches the manager again.
			mWifiManager = null;
		}
	}
}
