package com.privera.joysuch.utils;

/**
 * Turns a beacon's major and minor into the hex part of its id.
 */
public class ConvertUtil {

    /**
     * Major then minor, four upper-case hex digits each: 1 and 43981 give "0001ABCD".
     */
    public static String convertHex(int major, int minor) {
        return String.format("%04X%04X", major, minor);
    }

    /**
     * False for all zeros or all F, which no configured beacon carries.
     */
    public static boolean isValid(String hex) {
        return !hex.matches("0+|F+");
    }
}
