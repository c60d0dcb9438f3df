/*
 * Checks how PriviLinScanProtocol.formatToPriviLin turns a raw scan into a PriviLin. Records are
 * built with IBeacon.scanRecord and then patched byte by byte to reach the encrypted and foot-ring
 * cases. For a record that is not an iBeacon, the two-argument overload with a PriviLinMultiIDs
 * returns a placeholder object, while the one-argument overload returns null.
 */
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
        // The UUID comes back upper-case, whatever case it was built with.
        assertEquals("19181234-ABCD-0000-0000-0000000000FF", beacon.getProximityUUID());
        assertEquals(258, beacon.getMajor());
        assertEquals(0xABCD, beacon.getMinor());
        // Measured power is read from the record, while the RSSI on the next line comes from the
        // raw scan.
        assertEquals(-59, beacon.getMeasuredPower());
        assertEquals(-60, beacon.getRssi());
        assertEquals("AA:00:00:00:00:01", beacon.getDeviceAddress());
        // A clone keeps the parsed fields.
        assertEquals(258, ((PriviLin) beacon.clone()).getMajor());
    }

    @Test
    public void recordFieldsAreReadWithNoDeviceAndFromTheirOwnBits() {
        byte[] record = IBeacon.scanRecord(UUID.fromString("19181234-abcd-0000-0000-0000000000ff"), 258, 0xABCD, (byte) -59);
        // A null device is accepted, since the fields come from the record alone.
        assertEquals(0xABCD, PriviLinScanProtocol.formatToPriviLin(new PriviLinScanRaw(null, record, -60), new PriviLinMultiIDs()).getMinor());

        // Encrypted: the flag byte [5] of the payload at 34 says locked (0x01) and encrypted (0x02).
        record[35] = (byte) 0x86;
        record[36] = 0x43;
        record[39] = 0x03;
        // The one-argument overload is used here and reports locked as 1.
        assertEquals(1, PriviLinScanProtocol.formatToPriviLin(new PriviLinScanRaw(device, record, -60)).isLocked());

        byte[] footRing = new byte[62];
        footRing[4] = (byte) 0x86;
        footRing[5] = 0x44;
        footRing[13] = 0x01; // trigger counter, two bytes
        // Read big-endian: 0x01 then 0x02 give 0x0102, which is 258.
        footRing[14] = 0x02;
        PriviLin ring = PriviLinScanProtocol.formatToPriviLin(new PriviLinScanRaw(device, footRing, -60), new PriviLinMultiIDs());
        assertEquals(PriviLin.SKYDeviceType.DEVICE_TYPE_FOOT_RING, ring.getDeviceType());
        assertEquals(258, ring.getTriggerCounter());
    }

    @Test
    public void shortRecordAndOtherAdvertisementAreNoIBeacon() {
        byte[] iBeacon = IBeacon.scanRecord(UUID.fromString("12345678-0000-0000-0000-000000000003"), 1, 2, (byte) -59);
        byte[] other = iBeacon.clone();
        other[8] = 0x16; // another manufacturer data type
        // The copy cut to 34 bytes is too short, and the patched copy carries another data type;
        // both take the path for a record that is not an iBeacon.
        for (byte[] record : new byte[][] {Arrays.copyOf(iBeacon, 34), other}) {
            PriviLinScanRaw raw = new PriviLinScanRaw(device, record, -60);
            assertNull(PriviLinScanProtocol.formatToPriviLin(raw));
            PriviLin parsed = PriviLinScanProtocol.formatToPriviLin(raw, new PriviLinMultiIDs());
            assertEquals(PriviLin.SKYDeviceType.DEVICE_TYPE_NULL, parsed.getDeviceType());
            // The placeholder has the NULL device type, this fixed UUID text and major -1.
            assertEquals("FALSE_PROXIMITY_UUID", parsed.getProximityUUID());
            assertEquals(-1, parsed.getMajor());
        }
    }
}
