/*
 * Gathers Wi-Fi sightings per access point between reads. addWifiDatas sums signal levels and
 * counts sightings under the BSSID, upper-cased and with its colons removed. getWifiDatas hands
 * back what has gathered and empties the map, so the next period starts fresh. Both methods hold
 * the same lock, so adding a scan and draining the map never interleave.
 */
package com.privilin.sdk.entity;

import android.net.wifi.ScanResult;

import com.privilin.sdk.utils.DefaultStaticValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiDatasEntity {
	/**
	 * Created lazily by getInstance, but the constructor is public, so other instances with their
	 * own maps can exist.
	 */
	private static WifiDatasEntity instance;

	private Map<String, WifiData> wifiDatas;

	private Object lock;

	public WifiDatasEntity() {
		this.wifiDatas = new HashMap<String, WifiData>();
		this.lock = new Object();
	}

	public static synchronized WifiDatasEntity getInstance() {
		if (instance == null) {
			instance = new WifiDatasEntity();
		}
		return instance;
	}

	public void addWifiDatas(List<ScanResult> results) {
		synchronized (lock) {
			if (results != null) {
				for (ScanResult result : results) {
					String macString = result.BSSID.replace(":", "")
							.toUpperCase();
					int rssi = result.level;
					if (wifiDatas.containsKey(macString)) {
						// The rssi field holds a running sum: levels -60 then -70 give -130 with
						// count 2.
						int tmpRssi = wifiDatas.get(macString).getRssi() + rssi;
						int tmpCount = wifiDatas.get(macString).getCount() + 1;

						wifiDatas.get(macString).setRssi(tmpRssi);
						wifiDatas.get(macString).setCount(tmpCount);
					} else {
						wifiDatas.put(macString, new WifiData(macString, rssi));
						// Count starts at 1 because the constructor already stored this first
						// level.
						wifiDatas.get(macString).setCount(1);
					}
				}
			}
		}
	}

	public ArrayList<WifiData> getWifiDatas() {
		synchronized (lock) {
			ArrayList<WifiData> arrayList = new ArrayList<WifiData>(
					wifiDatas.values());
			// Each sighting is returned by exactly one call, and later adds build new entries
			// rather than touching the returned objects.
			wifiDatas.clear();
			return arrayList;
		}
	}

	public class WifiData {
		private int rssi = DefaultStaticValues.DEFAULT_SKY_BEACON_RSSI_FALSE;
		private String deviceMacString = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS;

		private int count = 0;

		public WifiData(String macString, int rssi) {
			this.deviceMacString = macString;
			this.rssi = rssi;
		}

		public int getRssi() {
			return rssi;
		}

		public void setRssi(int rssi) {
			this.rssi = rssi;
		}

		public String getDeviceMacString() {
			return deviceMacString;
		}

		public void setDeviceMacString(String deviceMacString) {
			this.deviceMacString = deviceMacString;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * Integer division truncates toward zero, so a sum of -131 over 2 gives -65.
		 */
		public int getRssiFiltered() {
			if (count == 0) {
				return rssi;
			} else {
				return rssi / count;
			}
		}
	}
}
