/*
 * Checks that ConvertUtil.isValid rejects the all-zero and all-F eight-character ids and accepts
 * an id that mixes digits and letters.
 */
package com.privera.joysuch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privera.joysuch.utils.ConvertUtil;

import org.junit.Test;

public class ConvertUtilTest {

    @Test
    public void allZerosOrAllFIsNoBeaconId() {
        assertFalse(ConvertUtil.isValid("00000000"));
        assertFalse(ConvertUtil.isValid("FFFFFFFF"));
        assertTrue(ConvertUtil.isValid("0001ABCD"));
    }
}
