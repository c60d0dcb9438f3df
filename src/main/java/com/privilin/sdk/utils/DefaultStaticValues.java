/*
 * Holds shared constants. STRING_BYTES_CONVERT names the charset DataConvertUtils uses to turn
 * UUID and MAC strings into bytes and back; ISO-8859-1 maps each character below 256 to a single
 * byte, so the fixed separator positions line up with byte indexes. The remaining constants are
 * fixed default values for beacon fields, several of them outside the ranges the DatasCheck
 * validators accept.
 */
package com.privilin.sdk.utils;

/**
 * 默认的固定值及其他转换配置
 *
 */

public class DefaultStaticValues {

    //////////////////  基站转换字符串处理  ///////////////////
    public static final String STRING_BYTES_CONVERT = "ISO-8859-1";


    //////////////////  基站默认数据值  ///////////////////
    public static final String DEFAULT_SKY_BEACON_DEVICE_ADDRESS = "FALSE_DEVICE_ADDRESS";

    public static final String DEFAULT_SKY_BEACON_PROXIMITY_UUID = "FALSE_PROXIMITY_UUID";

    /**
     * -1 lies outside the 0..65535 range that isMajorOrMinor accepts, so this default cannot pass
     * as a valid major; the minor default below uses the same value.
     */
    public static final int DEFAULT_SKY_BEACON_MAJOR_FALSE = -1;

    public static final int DEFAULT_SKY_BEACON_MINOR_FALSE = -1;

    /**
     * A positive 100, used as the RSSI default; the measured power and temperature defaults below
     * use the same value.
     */
    public static final int DEFAULT_SKY_BEACON_RSSI_FALSE = 100;

    public static final int DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE = 100;

    /**
     * 127 is the largest value a signed byte can hold.
     */
    public static final int DEFAULT_SKY_BEACON_TXPOWER_FALSE = 127;

    public static final double DEFAULT_SKY_BEACON_DISTANCE_FALSE = -1;

    public static final int DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE = -1;

    public static final int DEFAULT_SKY_BEACON_IS_SEEKCY_IBEACON = -1;

    /**
     * -1 lies outside the 0..100 range that isBatteryValue accepts.
     */
    public static final int DEFAULT_SKY_BEACON_BATTERY_FALSE = -1;

    public static final int DEFAULT_SKY_BEACON_CELLS_USED_NUM = 0;

    public static final int DEFAULT_SKY_BEACON_IS_LOCKED_FALSE = -1;

    /**
     * An empty string, which isLockKey rejects.
     */
    public static final String DEFAULT_SKY_BEACON_LOCKED_KEY_FALSE = "";

    public static final int DEFAULT_SKY_BEACON_TEMPERATURE_FALSE = 100;

    public static final int DEFAULT_SKY_BEACON_TIMESTAMP_MILLISECOND = 0;

    public static final int DEFAULT_SKY_BEACON_MEASURE_SPEED_INTERVAL_SECOND = -1;

    public static final int DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MAJOR = -1;

    public static final int DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MINOR = -1;

    public static final int DEFAULT_SKY_BEACON_HARDWARE_VERSION = -1;

    public static final String DEFAULT_SKY_BEACON_MODEL = "Unknown";

    public static final String DEFAULT_SKY_BEACON_UUID_REPLACE_NAME = "Unknown";

    public static final long DEFAULT_SKY_BEACON_DEVICE_ADDRESS_LONG = 0;

    public static final float DEFAULT_SKY_BEACON_PUSH_WEIGHT = 0f;

    public static final String DEFAULT_SKY_BEACON_REGION_IDENTIFIER = "com.privilin.sdk.monitor";

    public static final String SEEKCY_BEACON_REGION_IDENTIFIER = "SeekcyBeacon";

    public static final String DEFAULT_SKY_BEACON_DEVICE_NAME = "Unknown";

    public static final int DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE = -1;

    /**
     * 0xFF is 255, the largest unsigned one-byte value.
     */
    public static final int DEFAULT_SKY_BEACON_LIGHT_SENSOR_DARK_THRESHOLD = 0xFF;

    public static final int DEFAULT_SKY_BEACON_BATTERY_LED_STATE = 0;

    public static final int DEFAULT_SKY_BEACON_LED_STATE = -1;

    public static final int DEFAULT_SKY_BEACON_BROADCAST_PASSAGEWAY = 0;

    public static final int DEFAULT_SKY_BEACON_ALARM_BROADCAST_INTERVAL = 0;

    public static final int DEFAULT_SKY_BEACON_ALARM_TEST_INTERVAL = 0;

    public static final int DEFAULT_SKY_BEACON_ALARM_BROADCAST_NUMBER = 0;

    public static final int DEFAULT_SKY_BEACON_LIGHT_SENSOR_UPDATE_SENCOND = -1;

    public static final int DEFAULT_SKY_BEACON_LIGHT_SENSOR_STATE = -1;

    public static final int DEFAULT_SKY_BEACON_LIGHT_SENSOR_VALUE = -1;

    public static final int DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE = -1;

    public static final int DEFAULT_SKY_BEACON_DARK_INTERVAL_MILLISECOND = -1;

    public static final boolean DEFAULT_SKY_BEACON_TIME_CONFIG = false;

}
