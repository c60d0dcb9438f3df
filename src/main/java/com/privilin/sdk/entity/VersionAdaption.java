package com.privilin.sdk.entity;

import com.privilin.sdk.config.PriviLinCommunicateProcess;
import com.privilin.sdk.config.PriviLinVersionUtil;
import com.privilin.sdk.config.PriviLinVersionUtil.HardwareVersion;
import com.privilin.sdk.config.PriviLinVersionUtil.WriteFlags;
import com.privilin.sdk.utils.DefaultStaticValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Function：根据硬件版本与固件信息判断设备型号及其功能, from the names and tables of
 * PriviLinVersionUtil. The arguments are the hardware version and the firmware type and account,
 * as PriviLinVersionUtil takes them.
 */
public class VersionAdaption {

    private static final String NAME_PREFIX = "HARDWARE_";

    private static final String NAME_SUFFIX = "_VERSION";

    /**
     * The model named by the HardwareVersion constant of this code, e.g. 22 gives "M0LA", or
     * "Unknown" for a code that has none.
     */
    public static String getProductName(int hardwareVersion, int firmwareType, int firmwareAccount) {
        for (Field field : HardwareVersion.class.getDeclaredFields()) {
            String name = field.getName();
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && name.startsWith(NAME_PREFIX) && name.endsWith(NAME_SUFFIX)) {
                try {
                    if (field.getInt(null) == hardwareVersion) {
                        return name.substring(NAME_PREFIX.length(), name.length() - NAME_SUFFIX.length());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return DefaultStaticValues.DEFAULT_SKY_BEACON_MODEL;
    }

    /**
     * LA boards: S4LA, S1LA, M0LA, K1LA, M1LA_V_Ex and S6LA_Ex_1.
     */
    public static boolean isLA(int hardwareVersion, int firmwareType, int firmwareAccount) {
        return getProductName(hardwareVersion, firmwareType, firmwareAccount).contains("LA");
    }

    /**
     * The extended LA boards (M1LA_V_Ex, S6LA_Ex_1), which carry a clock in their broadcast.
     */
    public static boolean isLARTC(int hardwareVersion, int firmwareType, int firmwareAccount) {
        return isLA(hardwareVersion, firmwareType, firmwareAccount)
                && getProductName(hardwareVersion, firmwareType, firmwareAccount).contains("Ex");
    }

    /**
     * A board has the light sensor where the tables give it the light sensor's write flag or its
     * read characteristic (10: light state, threshold and value).
     */
    public static boolean isLightSensorContain(int hardwareVersion, int firmwareType, int firmwareAccount) {
        return isSensorContain(hardwareVersion, firmwareType, firmwareAccount, WriteFlags.WRITE_FLAG_LIGHT_SENSOR,
                PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_10_READ_UUID);
    }

    /**
     * A board has the temperature sensor where the tables give it the temperature sensor's write
     * flag or its read characteristic (12: temperature update time).
     */
    public static boolean isTempteratureSensorContain(int hardwareVersion, int firmwareType, int firmwareAccount) {
        return isSensorContain(hardwareVersion, firmwareType, firmwareAccount, WriteFlags.WRITE_FLAG_TEMPERATURE_SENSOR,
                PriviLinCommunicateProcess.GattAttributes.CHARACTERISTIC_12_READ_UUID);
    }

    /**
     * Multi-ID firmware: the boards the multi-ID tables list by board and firmware type alone, M0L
     * with firmware type 3 and the S4LA, S1LA, M0LA and K1LA boards.
     */
    public static boolean isMultiIDsVersion(int hardwareVersion, int firmwareType) {
        switch (hardwareVersion) {
            case HardwareVersion.HARDWARE_M0L_VERSION:
                return firmwareType == 3;
            case HardwareVersion.HARDWARE_S4LA_VERSION:
            case HardwareVersion.HARDWARE_S1LA_VERSION:
            case HardwareVersion.HARDWARE_M0LA_VERSION:
            case HardwareVersion.HARDWARE_K1LA_VERSION:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSensorContain(int hardwareVersion, int firmwareType, int firmwareAccount,
                                           int writeFlag, String readCharacteristic) {
        return PriviLinVersionUtil.getWriteFlagsSingleId(hardwareVersion, firmwareType, firmwareAccount).contains(writeFlag)
                || PriviLinVersionUtil.getWriteFlagsMultiId(hardwareVersion, firmwareType, firmwareAccount).contains(writeFlag)
                || PriviLinVersionUtil.getReadCharacteristicSingleId(hardwareVersion, firmwareType, firmwareAccount).contains(readCharacteristic)
                || PriviLinVersionUtil.getReadCharacteristicMultiId(hardwareVersion, firmwareType, firmwareAccount).contains(readCharacteristic);
    }
}
