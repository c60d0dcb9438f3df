/*
 * Checks each DatasCheck format test against sample strings that just pass and just fail.
 */
package com.privilin.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DatasCheckTest {

    @Test
    public void uuidMacAndMajorOrMinorNeedTheirFormatAndRange() {
        assertTrue(DatasCheck.isProximityUUID("19181234-abcd-0000-0000-0000000000FF"));
        // The dashes must sit in the 8-4-4-4-12 places; shifting one digit across a dash fails.
        assertFalse(DatasCheck.isProximityUUID("191812340-bcd-0000-0000-0000000000FF"));
        assertFalse(DatasCheck.isProximityUUID(null));
        assertTrue(DatasCheck.isMac("AA:bb:00:11:22:33"));
        assertFalse(DatasCheck.isMac("AA-bb-00-11-22-33"));
        assertTrue(DatasCheck.isMajorOrMinor("65535"));
        // Major and minor must lie in 0 to 65535: 65536, -1 and the six-digit 100000 all fail.
        assertFalse(DatasCheck.isMajorOrMinor("65536"));
        assertFalse(DatasCheck.isMajorOrMinor("-1"));
        assertFalse(DatasCheck.isMajorOrMinor("100000"));
    }

    @Test
    public void rssiBatteryAndKeysNeedTheirFormatAndLength() {
        assertTrue(DatasCheck.isRssiValue("-59"));
        // A letter among the digits fails.
        assertFalse(DatasCheck.isRssiValue("-5a"));
        assertTrue(DatasCheck.isBatteryValue("100"));
        assertFalse(DatasCheck.isBatteryValue("101"));
        assertTrue(DatasCheck.isLockKey("123456"));
        // Six characters pass; seven fail.
        assertFalse(DatasCheck.isLockKey("1234567"));
        assertFalse(DatasCheck.isLockKey(""));
        assertTrue(DatasCheck.isEncryptKey("0123456789abcdef".repeat(4)));
        // The encrypt key needs all 64 hex digits; 63 fail.
        assertFalse(DatasCheck.isEncryptKey("0123456789abcdef".repeat(4).substring(1)));
    }
}
