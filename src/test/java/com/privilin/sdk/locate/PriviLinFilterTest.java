/*
 * Feeds raw advertisements into the PriviLinFilter singleton and checks the smoothed RSSI and the
 * two timeouts. Because the filter is shared, clear runs before each test. Every device sends the
 * same iBeacon record, so only address, RSSI and timestamps differ.
 */
package com.privilin.sdk.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import devices.IBeacon;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class PriviLinFilterTest {

    private final PriviLinFilter filter = PriviLinFilter.getInstance();
    private final byte[] record = IBeacon.scanRecord(UUID.fromString("19181234-0000-0000-0000-000000000001"), 1, 2, (byte) -59);

    @Before
    public void clear() {
        filter.clear();
    }

    @Test
    public void readingIsSmoothedThenAveragedWithTheLastAndNonNegativeRssiIsDropped() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("AA:00:00:00:0F:01");
        filter.addDevice(device, -60, record);
        filter.filterBeacons();
        filter.addDevice(device, -71, record);
        // A reading with RSSI 0 is dropped, so the list holds only the first device.
        filter.addDevice(ShadowBluetoothDevice.newInstance("AA:00:00:00:0F:02"), 0, record);
        filter.filterBeacons();
        assertEquals(1, filter.getBeaconList().size());
        // nearby smoothing: (int) (-71 * 0.6 + -60 * 0.4) = -66; then the average with -60: -63
        assertEquals(-63, filter.getBeaconList().get(0).getRssi());
    }

    @Test
    public void beaconsTimeOutAfterFiveSecondsNearbyHistoryAfterEight() {
        String mac = "AA:00:00:00:0F:03";
        filter.addDevice(ShadowBluetoothDevice.newInstance(mac), -60, record);
        filter.filterBeacons();
        PriviLin beacon = filter.getBeaconMapList().get(mac);

        // The map hands out the very object the filter holds, so moving its timestamp back six
        // seconds ages the filter's own entry.
        beacon.setTimestampMillisecond(System.currentTimeMillis() - 6000);
        // The list already hides a beacon older than five seconds before any removal runs.
        assertTrue(filter.getBeaconList().isEmpty());
        filter.removeTimeoutBeacons();
        assertTrue(filter.getBeaconMapList().isEmpty());
        // The nearby history keeps the beacon until it is eight seconds old.
        assertTrue(filter.getNearbyBeaconMap().containsKey(mac));

        beacon.setTimestampMillisecond(System.currentTimeMillis() - 9000);
        filter.removeTimeoutBeacons();
        assertFalse(filter.getNearbyBeaconMap().containsKey(mac));
    }
}
