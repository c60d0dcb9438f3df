package com.privilin.sdk.config;

/**
 * Beacon communication over GATT. Only the characteristic names that PriviLinVersionUtil lists are
 * here: the GATT classes that would talk to them are out of the build.
 */
public class PriviLinCommunicateProcess {

    /**
     * The device's own UUID values are not in the code, so each constant holds the characteristic's
     * name; the lists built from them only tell the characteristics apart.
     */
    public static class GattAttributes {
        public static final String CHARACTERISTIC_7_READ_UUID = "CHARACTERISTIC_7_READ";

        public static final String CHARACTERISTIC_9_READ_UUID = "CHARACTERISTIC_9_READ";

        public static final String CHARACTERISTIC_10_READ_UUID = "CHARACTERISTIC_10_READ";

        public static final String CHARACTERISTIC_12_READ_UUID = "CHARACTERISTIC_12_READ";
    }
}
