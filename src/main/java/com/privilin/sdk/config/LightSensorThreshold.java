package com.privilin.sdk.config;

/**
 * Dark threshold level of a beacon's light sensor. Only the "not set" level is used by the code
 * in the build.
 */
public enum LightSensorThreshold {
    /**
     * 等级无效
     */
    DARK_LEVEL_FALSE
}
