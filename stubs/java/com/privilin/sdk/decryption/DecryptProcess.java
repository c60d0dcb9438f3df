/*
 * Stand-in for the beacon maker's cipher of UUID, major and minor (getUuidMajorMinor, V2, V3). The
 * maker's cipher is not in the code and no package does it, so this passes the data through: the
 * arrays are left as they are. It deciphers nothing.
 */
package com.privilin.sdk.decryption;

public class DecryptProcess {

    public static void getUuidMajorMinor(byte[] uuid, byte[] major, byte[] minor) {
    }

    public static void getUuidMajorMinorV2(byte[] uuid, byte[] major, byte[] minor) {
    }

    public static void getUuidMajorMinorV3(byte[] uuid, byte[] major, byte[] minor) {
    }
}
