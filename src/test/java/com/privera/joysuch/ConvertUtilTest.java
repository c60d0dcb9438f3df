package com.privera.joysuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privera.joysuch.utils.ConvertUtil;

import org.junit.Test;

public class ConvertUtilTest {

    @Test
    public void hexIsMajorThenMinorInFourUpperCaseDigitsEach() {
        assertEquals("0001ABCD", ConvertUtil.convertHex(1, 0xABCD));
        assertEquals("FFFF0000", ConvertUtil.convertHex(0xFFFF, 0));
    }

    @Test
    public void allZerosOrAllFIsNoBeaconId() {
        assertFalse(ConvertUtil.isValid("00000000"));
        assertFalse(ConvertUtil.isValid("FFFFFFFF"));
        assertTrue(ConvertUtil.isValid("0001ABCD"));
        assertTrue(ConvertUtil.isValid("FFFF0000"));
    }
}
