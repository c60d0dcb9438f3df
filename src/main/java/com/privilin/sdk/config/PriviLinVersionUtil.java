/*
 * Answers per-device protocol questions from a hardware version code plus firmware type and
 * firmware account: which read characteristics and write flags apply in single-id and multi-id
 * modes, and whether the device counts as DA14580, uses either encryption check, runs the
 * five-second interval protocol or is a foot ring. Every method is a static switch on
 * hardwareVersion over the HardwareVersion constants, sometimes refined by the firmware arguments,
 * so nothing is shared and calls may come in any order. List methods build a new ArrayList per
 * call and return it empty, never null, when nothing matches; boolean methods default to false.
 */
package com.privilin.sdk.config;

import java.util.ArrayList;

/**
 * Function：根据硬件版本与固件信息获取特征值及协议特性
 */
public class PriviLinVersionUtil {

    /**
     * Hardware version codes matched by the switch statements below; the values are not
     * contiguous, running 0 to 9, then 18 to 26, then 112 for HARDWARE_LB6_VERSION.
     */
    public class HardwareVersion {
        public static final int HARDWARE_M1_VERSION = 4;

        public static final int HARDWARE_S1_VERSION = 0;

        public static final int HARDWARE_M0_VERSION = 1;

        public static final int HARDWARE_S1P_VERSION = 2;

        public static final int HARDWARE_M0L_VERSION = 3;

        public static final int HARDWARE_S1L_VERSION = 5;

        public static final int HARDWARE_K1L_VERSION = 6;

        public static final int HARDWARE_S1U_VERSION = 7;

        public static final int HARDWARE_M0U_VERSION = 8;

        public static final int HARDWARE_S2U_VERSION = 9;

        public static final int HARDWARE_T1U_VERSION = 18;

        public static final int HARDWARE_S2L_VERSION = 19;

        public static final int HARDWARE_S4LA_VERSION = 20;

        public static final int HARDWARE_S1LA_VERSION = 21;

        public static final int HARDWARE_M0LA_VERSION = 22;

        public static final int HARDWARE_K1LA_VERSION = 23;

        public static final int HARDWARE_S3UEx2_VERSION = 24;

        public static final int HARDWARE_M1LA_V_Ex_VERSION = 25;

        public static final int HARDWARE_S6LA_Ex_1_VERSION = 26;

        public static final int HARDWARE_LB6_VERSION = 112;

    }

    /**
     * Integer flags placed into the lists returned by getWriteFlagsSingleId and
     * getWriteFlagsMultiId.
     */
    public class WriteFlags {
        public static final int WRITE_FLAG_LED = 1;

        public static final int WRITE_FLAG_TEMPERATURE_SENSOR = 2;

        public static final int WRITE_FLAG_LIGHT_SENSOR = 3;
    }

    /**
     * 获取读广播包特征值
     *
     */
    public static ArrayList<String> getReadCharacteristicSingleId(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Collects read characteristic strings from PriviLinCommunicateProcess.GattAttributes in
        // the order they are added.
        ArrayList<String> mChars = new ArrayList<String>();
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_M0_VERSION:
                // Every case except HARDWARE_M0U_VERSION needs firmwareType 1 plus a specific
                // firmwareAccount; any other combination leaves the list empty.
                if (firmwareType == 1 && (firmwareAccount == 0)) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_9_READ_UUID);
                }
                break;
            case HardwareVersion.HARDWARE_S1L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 1)) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                }
                break;
            case HardwareVersion.HARDWARE_M0L_VERSION:
                // Example: hardware 3 with firmwareType 1 and firmwareAccount 1 returns the
                // CHARACTERISTIC_9, 10 and 12 read constants in that order, while firmwareType 3
                // returns an empty list here; the multi-id variant handles type 3 instead.
                if (firmwareType == 1 && (firmwareAccount == 0 || firmwareAccount == 1)) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_9_READ_UUID);
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_10_READ_UUID);
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                }
                break;
            case HardwareVersion.HARDWARE_M0U_VERSION:
                // No firmware check for this hardware, so version 8 always gets the
                // CHARACTERISTIC_9 read constant whatever the other two arguments are.
                mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_9_READ_UUID);
                break;
            case HardwareVersion.HARDWARE_S2L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 1)) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                }
                break;
            case HardwareVersion.HARDWARE_K1L_VERSION:
                if ((firmwareType == 1 && (firmwareAccount == 0))) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                }
                break;
            default:
                break;
        }

        return mChars;
    }


    /**
     * 获取多id读广播包特征值
     *
     */
    public static ArrayList<String> getReadCharacteristicMultiId(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Unlike the single-id list, this one is never empty.
        ArrayList<String> mChars = new ArrayList<String>();
        // Added before the switch, so every hardware version, even an unknown one, gets
        // CHARACTERISTIC_7 first; for example version 22 returns the 7, 9 and 12 read constants.
        mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_7_READ_UUID);
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_S1L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 1)) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                }
                break;
            case HardwareVersion.HARDWARE_S4LA_VERSION:
                mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                break;
            case HardwareVersion.HARDWARE_S1LA_VERSION:
                mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                break;
            case HardwareVersion.HARDWARE_M0L_VERSION:
                // Only firmwareType 3 adds entries here and firmwareAccount is not read; with type
                // 1 the result is just the CHARACTERISTIC_7 entry.
                if (firmwareType == 3) {
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_9_READ_UUID);
                    mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                }
                break;
            case HardwareVersion.HARDWARE_M0LA_VERSION:
                mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_9_READ_UUID);
                mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                break;
            case HardwareVersion.HARDWARE_K1LA_VERSION:
                mChars.add(PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
                break;
            default:
                break;
        }

        return mChars;
    }

    /**
     * 获取广播包写特征值编号
     *
     */
    public static ArrayList<Integer> getWriteFlagsSingleId(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Same matching scheme as getReadCharacteristicSingleId but yields WriteFlags integers;
        // WRITE_FLAG_LED and WRITE_FLAG_TEMPERATURE_SENSOR are the only flags added.
        ArrayList<Integer> mChars = new ArrayList<Integer>();
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_M0_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 0)) {
                    mChars.add(WriteFlags.WRITE_FLAG_LED);
                }
                break;
            case HardwareVersion.HARDWARE_S1L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 1)) {
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            case HardwareVersion.HARDWARE_M0L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 0 || firmwareAccount == 1)) {
                    mChars.add(WriteFlags.WRITE_FLAG_LED);
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            case HardwareVersion.HARDWARE_M0U_VERSION:
                // Here version 8 needs firmwareType 1, although its single-id read list is filled
                // unconditionally; with type 3 the read list holds CHARACTERISTIC_9 but this list
                // stays empty.
                if (firmwareType == 1) {
                    mChars.add(WriteFlags.WRITE_FLAG_LED);
                }
                break;
            case HardwareVersion.HARDWARE_S2L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 1)) {
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            // Version 25 gets the temperature flag with no firmware condition and has no case in
            // either read characteristic method.
            case HardwareVersion.HARDWARE_M1LA_V_Ex_VERSION:
                mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                break;
            case HardwareVersion.HARDWARE_K1L_VERSION:
                if ((firmwareType == 1 && (firmwareAccount == 0))) {
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            case HardwareVersion.HARDWARE_M0LA_VERSION:
                mChars.add(WriteFlags.WRITE_FLAG_LED);
                break;
            default:
                break;
        }

        return mChars;
    }


    /**
     * 获取多id写特征值编号
     *
     */
    public static ArrayList<Integer> getWriteFlagsMultiId(int hardwareVersion, int firmwareType, int firmwareAccount) {
        ArrayList<Integer> mChars = new ArrayList<Integer>();
        // Covers four hardware versions; any other, including 20, 21 and 23 which do appear in
        // getReadCharacteristicMultiId, returns an empty list.
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_S1L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 1)) {
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            case HardwareVersion.HARDWARE_M0L_VERSION:
                // As in the multi-id read list, hardware 3 needs firmwareType 3 and ignores
                // firmwareAccount; it then yields the LED flag followed by the temperature flag.
                if (firmwareType == 3) {
                    mChars.add(WriteFlags.WRITE_FLAG_LED);
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            case HardwareVersion.HARDWARE_M0LA_VERSION:
                mChars.add(WriteFlags.WRITE_FLAG_LED);
                break;
            case HardwareVersion.HARDWARE_K1L_VERSION:
                if (firmwareType == 1 && (firmwareAccount == 0)) {
                    mChars.add(WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR);
                }
                break;
            default:
                break;
        }

        return mChars;
    }

    /**
     * 设备是否为14580硬件版本
     *
     */
    public static boolean isDA14580(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Decided by hardware version alone; firmwareType and firmwareAccount are not read. True
        // only for versions 7, 8, 9, 18 and 24.
        boolean da14580 = false;
        switch (hardwareVersion) {
            // Listed explicitly but gives the same false as the default branch.
            case HardwareVersion.HARDWARE_M0L_VERSION:
                da14580 = false;
                break;
            case HardwareVersion.HARDWARE_M0U_VERSION:
                da14580 = true;
                break;
            case HardwareVersion.HARDWARE_S2U_VERSION:
                da14580 = true;
                break;
            case HardwareVersion.HARDWARE_S1U_VERSION:
                da14580 = true;
                break;
            case HardwareVersion.HARDWARE_T1U_VERSION:
                da14580 = true;
                break;
            case HardwareVersion.HARDWARE_S3UEx2_VERSION:
                da14580 = true;
                break;
            default:
                da14580 = false;
                break;
        }
        return da14580;
    }

    /**
     * 判断广播包是否采用加密机制
     *
     */
    public static boolean isEncryptedVersion2(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Only firmwareType is read, and only value 3 on hardware 3, 5 or 7 returns true; for
        // example (5, 3, 0) is true and (5, 1, 0) is false.
        boolean encryption = false;

        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_M0L_VERSION:
                if (firmwareType == 3) {
                    encryption = true;
                }
                break;
            case HardwareVersion.HARDWARE_S1L_VERSION:
                if (firmwareType == 3) {
                    encryption = true;
                }
                break;
            case HardwareVersion.HARDWARE_S1U_VERSION:
                if (firmwareType == 3) {
                    encryption = true;
                }
                break;
            default:
                encryption = false;
                break;
        }

        return encryption;
    }

    /**
     * 判断广播包是否采用加密机制(versionInfo)
     *
     */
    public static boolean isEncryptedVersion3(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Hardware alone decides: versions 20, 21, 22 and 23 return true, a set that shares no
        // version with the one checked by isEncryptedVersion2.
        boolean encryption = false;

        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_M0LA_VERSION:
                encryption = true;
                break;
            case HardwareVersion.HARDWARE_S4LA_VERSION:
                encryption = true;
                break;
            case HardwareVersion.HARDWARE_S1LA_VERSION:
                encryption = true;
                break;
            case HardwareVersion.HARDWARE_K1LA_VERSION:
                encryption = true;
                break;
            default:
                encryption = false;
                break;
        }

        return encryption;
    }

    /**
     * 判断设备是否为5S周期
     *
     */
    public static boolean isIntervalFiveSecondProtocol(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Hardware 3 and 5 qualify only with firmwareType 3; each other listed version qualifies
        // unconditionally, so (3, 1, 0) is false, (3, 3, 0) true and (19, 1, 0) true. Versions 0,
        // 1, 2, 4, 6 and 112 always return false.
        boolean fiveSecondProtocol = false;
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_M0L_VERSION:
                if (firmwareType == 3) {
                    fiveSecondProtocol = true;
                }
                break;
            case HardwareVersion.HARDWARE_S1L_VERSION:
                if (firmwareType == 3) {
                    fiveSecondProtocol = true;
                }
                break;
            case HardwareVersion.HARDWARE_S2L_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_T1U_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_M0U_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_S1U_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_S2U_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_S4LA_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_S1LA_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_M0LA_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_K1LA_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_S3UEx2_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_M1LA_V_Ex_VERSION:
                fiveSecondProtocol = true;
                break;
            case HardwareVersion.HARDWARE_S6LA_Ex_1_VERSION:
                fiveSecondProtocol = true;
                break;

            default:
                break;
        }

        return fiveSecondProtocol;
    }

    /**
     * 判断设备是否为脚环
     *
     */
    public static boolean isFootRing(int hardwareVersion, int firmwareType, int firmwareAccount) {
        // Only HARDWARE_LB6_VERSION, code 112, returns true; the firmware arguments are not read.
        boolean footRing = false;
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_LB6_VERSION:
                footRing = true;
                break;
            default:
                break;
        }
        return footRing;
    }

}
