/*
 * Checks that WifiSensor adds each Wi-Fi scan to the WifiDatasEntity singleton, keyed by
 * access-point address, and that a stop made while Wi-Fi is off holds. Scans are driven by
 * advancing the main looper's clock. Both classes are singletons, so each test destroys the sensor
 * and reads the entity before scanning, clearing what an earlier test left.
 */
package com.privilin.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiSensorTest {

    @Test
    public void eachScanAddsToTheReadingsByBssid() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("a", "aa:bb:cc:dd:ee:01", "", -50, 2412),
                ShadowScanResult.newInstance("b", "aa:bb:cc:dd:ee:02", "", -71, 2437)));
        WifiSensor sensor = WifiSensor.getInstance();
        sensor.destroy(); // drops the manager of an earlier test
        sensor.setContext(app);
        // A read empties the entity: the second test relies on this when a read followed by a
        // second of idle time leaves it empty.
        WifiDatasEntity.getInstance().getWifiDatas();

        sensor.startScan(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // scans at 100 and 500 ms
        sensor.stopScan();

        List<WifiDatasEntity.WifiData> datas = WifiDatasEntity.getInstance().getWifiDatas();
        datas.sort((a, b) -> a.getDeviceMacString().compareTo(b.getDeviceMacString()));
        assertEquals(2, datas.size());
        // Addresses are stored upper-case and without colons.
        assertEquals("AABBCCDDEE01", datas.get(0).getDeviceMacString());
        // The two scans, at 100 and 500 ms, gave two readings of the same access point.
        assertEquals(2, datas.get(0).getCount());
        // getRssi holds the two readings added together, -50 plus -50, while getRssiFiltered below
        // gives -50.
        assertEquals(-100, datas.get(0).getRssi());
        assertEquals(-50, datas.get(0).getRssiFiltered());
        assertEquals(-71, datas.get(1).getRssiFiltered());
    }

    @Test
    public void scanStoppedWhileWifiIsOffStaysStopped() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("a", "aa:bb:cc:dd:ee:01", "", -50, 2412)));
        WifiSensor sensor = WifiSensor.getInstance();
        sensor.destroy(); // drops the manager of an earlier test
        sensor.setContext(app);
        sensor.startScan(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Wi-Fi goes off before the stop and comes back on after it; scanning must not restart
        // when it returns.
        wifi.setWifiEnabled(false);
        sensor.stopScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        wifi.setWifiEnabled(true);
        WifiDatasEntity.getInstance().getWifiDatas();
        // A full second passes with Wi-Fi on, time enough for several scans had scanning resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(WifiDatasEntity.getInstance().getWifiDatas().isEmpty());
    }
}
