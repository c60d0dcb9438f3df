package com.privilin.sdk.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothDevice;

import devices.IBeacon;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class PriviLinScanProtocolTest {

    private final BluetoothDevice device = ShadowBluetoothDevice.newInstance("AA:00:00:00:00:01");

    @Test
    public void iBeaconRecordGivesUuidMajorMinorAndPower() {
        byte[] record = IBeacon.scanRecord(UUID.fromString("19181234-abcd-0000-0000-0000000000ff"), 258, 0xABCD, (byte) -59);
        PriviLin beacon = PriviLinScanProtocol.formatToPriviLin(new PriviLinScanRaw(device, record, -60), new PriviLinMultiIDs());
        assertEquals(PriviLin.SKYDeviceType.DEVICE_TYPE_IBEACON, beacon.getDeviceType());
        assertEquals("19181234-ABCD-0000-0000-0000000000FF", beacon.getProximityUUID());
        assertEquals(258, beacon.getMajor());
        assertEquals(0xABCD, beacon.getMinor());
        assertEquals(-59, beacon.getMeasuredPower());
        assertEquals(-60, beacon.getRssi());
        assertEquals("AA:00:00:00:00:01", beacon.getDeviceAddress());
    }

    @Test
    public void shortRecordAndOtherAdvertisementAreNoIBeacon() {
        byte[] iBeacon = IBeacon.scanRecord(UUID.fromString("12345678-0000-0000-0000-000000000003"), 1, 2, (byte) -59);
        byte[] other = iBeacon.clone();
        other[8] = 0x16; // another manufacturer data type
        for (byte[] record : new byte[][] {Arrays.copyOf(iBeacon, 34), other}) {
            PriviLinScanRaw raw = new PriviLinScanRaw(device, record, -60);
            assertNull(PriviLinScanProtocol.formatToPriviLin(raw));
            PriviLin parsed = PriviLinScanProtocol.formatToPriviLin(raw, new PriviLinMultiIDs());
            assertEquals(PriviLin.SKYDeviceType.DEVICE_TYPE_NULL, parsed.getDeviceType());
            assertEquals("FALSE_PROXIMITY_UUID", parsed.getProximityUUID());
            assertEquals(-1, parsed.getMajor());
        }
    }
}
