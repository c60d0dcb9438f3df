/*
 * Holds one set of beacon configuration values as a mutable, serializable bean. Every field starts
 * from a default declared inline, mostly taken from DefaultStaticValues. Each constructor
 * overwrites only the fields it takes and leaves the rest at those defaults. Callers then read or
 * change single values through plain getters and setters, none of which checks or converts its
 * argument. No state is shared beyond the instance itself, and no call order is required.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.utils.DefaultStaticValues;

import java.io.Serializable;

/**
 * The class is Serializable and keeps txpower and lightThreshold as object fields, so serializing
 * an instance also serializes those objects, and their types must be serializable for the write to
 * succeed.
 */
public class PriviLinConfig implements Serializable {
    /**
     * The stream version is fixed, so data serialized earlier stays readable after compatible
     * field additions. A field missing from the stream gets Java's zero or null default, not the
     * inline default declared below. An incompatible change needs this value changed by hand.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field at its inline default.
     */
    public PriviLinConfig() {
    }

    /**
     * Java runs the field initializers before this body, so only isLocked takes the argument and
     * every other field keeps its default. An int argument selects this overload, and a single
     * String selects the deviceName constructor.
     */
    public PriviLinConfig(int isLocked) {
        this.isLocked = isLocked;
    }

    public PriviLinConfig(int isLocked, String lockedKey) {
        this.isLocked = isLocked;
        this.lockedKey = lockedKey;
    }

    public PriviLinConfig(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Sets the six advertising values. deviceName, isLocked, isEncrypted, lockedKey and all
     * sensor, alarm and timing fields stay at their defaults.
     */
    public PriviLinConfig(String proximityUUID, int major, int minor, int measuredPower, int intervalMillisecond, PriviLinPower txpower) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.intervalMillisecond = intervalMillisecond;
        this.txpower = txpower;
    }

    /**
     * Works like the six-argument constructor and also sets lockedKey. isLocked is not touched, so
     * it keeps its default even when a key is passed.
     */
    public PriviLinConfig(String proximityUUID, int major, int minor, int measuredPower, int intervalMillisecond, PriviLinPower txpower, String lockedKey) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.intervalMillisecond = intervalMillisecond;
        this.txpower = txpower;
        this.lockedKey = lockedKey;
    }

    /**
     * Only deviceName and lockedKey change here; isLocked keeps its default.
     */
    public PriviLinConfig(String deviceName, String lockedKey) {
        this.deviceName = deviceName;
        this.lockedKey = lockedKey;
    }

    /**
     * Sets ten fields. ledState and every field declared after lockedKey still take their inline
     * defaults, from the temperature and light settings through the alarm, timing and sleep
     * values.
     */
    public PriviLinConfig(String deviceName, String proximityUUID, int major, int minor, int measuredPower, int intervalMillisecond, PriviLinPower txpower, int isLocked, int isEncrypted, String lockedKey) {
        this.deviceName = deviceName;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.intervalMillisecond = intervalMillisecond;
        this.txpower = txpower;
        this.isLocked = isLocked;
        this.isEncrypted = isEncrypted;
        this.lockedKey = lockedKey;
    }

    private String deviceName = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_NAME; //设备名称
    private String proximityUUID = DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID;
    private int major = DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE;
    private int minor = DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE;
    private int measuredPower = DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE;
    private int intervalMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE;
    private PriviLinPower txpower = PriviLinPower.POWER_LEVEL_FALSE;

    private int isLocked = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_LOCKED_FALSE;
    private int isEncrypted = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE;
    private int ledState = DefaultStaticValues.DEFAULT_SKY_BEACON_LED_STATE;
    private String lockedKey = DefaultStaticValues.DEFAULT_SKY_BEACON_LOCKED_KEY_FALSE;
    private int temperatureUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE;
    private int lightState = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_STATE;
    private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;
    private int lightUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_UPDATE_SENCOND;
    private int darkIntervalMillisencond = DefaultStaticValues.DEFAULT_SKY_BEACON_DARK_INTERVAL_MILLISECOND;
    private int broadcastPassageway = DefaultStaticValues.DEFAULT_SKY_BEACON_BROADCAST_PASSAGEWAY; //广播信道
    /**
     * This field and alarmBroadcastCounter start from the literal 0 instead of a
     * DefaultStaticValues constant.
     */
    private int touchTestInterval = 0;
    private int alarmBroadcastCounter = 0; //告警态广播次数
    private int alarmBroadcastIntervalMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_ALARM_BROADCAST_INTERVAL; //告警态广播间隔
    /**
     * Starts at the literal -1, as sleepIntervalMin does, rather than at a shared constant.
     */
    private int batteryLedState = -1;
    private boolean timeConfig = DefaultStaticValues.DEFAULT_SKY_BEACON_TIME_CONFIG;
    private int measureSpeedIntervalSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURE_SPEED_INTERVAL_SECOND;
    private int sleepIntervalMin = -1;

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Like every setter here, it stores the argument as given, so a null string or an out-of-range
     * number is kept without complaint.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public void setProximityUUID(String proximityUUID) {
        this.proximityUUID = proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }

    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }

    public PriviLinPower getTxpower() {
        return txpower;
    }

    public void setTxpower(PriviLinPower txpower) {
        this.txpower = txpower;
    }

    /**
     * Returns the stored int unchanged. The is- prefix does not make it a boolean, so any int
     * passed to setLocked or a constructor comes back as it was given.
     */
    public int isLocked() {
        return isLocked;
    }

    public void setLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Like isLocked, this returns the raw stored int.
     */
    public int isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public int getLedState() {
        return ledState;
    }

    public void setLedState(int ledState) {
        this.ledState = ledState;
    }

    public String getLockedKey() {
        return lockedKey;
    }

    public void setLockedKey(String lockedKey) {
        this.lockedKey = lockedKey;
    }

    public int getTemperatureUpdateSecond() {
        return temperatureUpdateSecond;
    }

    public void setTemperatureUpdateSecond(int temperatureUpdateSecond) {
        this.temperatureUpdateSecond = temperatureUpdateSecond;
    }

    public int getLightState() {
        return lightState;
    }

    public void setLightState(int lightState) {
        this.lightState = lightState;
    }

    public LightSensorThreshold getLightThreshold() {
        return lightThreshold;
    }

    public void setLightThreshold(LightSensorThreshold lightThreshold) {
        this.lightThreshold = lightThreshold;
    }

    public int getLightUpdateSecond() {
        return lightUpdateSecond;
    }

    public void setLightUpdateSecond(int lightUpdateSecond) {
        this.lightUpdateSecond = lightUpdateSecond;
    }

    public int getDarkIntervalMillisencond() {
        return darkIntervalMillisencond;
    }

    public void setDarkIntervalMillisencond(int darkIntervalMillisencond) {
        this.darkIntervalMillisencond = darkIntervalMillisencond;
    }

    public int getTouchTestInterval() {
        return touchTestInterval;
    }

    public void setTouchTestInterval(int touchTestInterval) {
        this.touchTestInterval = touchTestInterval;
    }


    public int getBroadcastPassageway() {
        return broadcastPassageway;
    }

    public void setBroadcastPassageway(int broadcastPassageway) {
        this.broadcastPassageway = broadcastPassageway;
    }

    public int getAlarmBroadcastCounter() {
        return alarmBroadcastCounter;
    }

    public void setAlarmBroadcastCounter(int alarmBroadcastCounter) {
        this.alarmBroadcastCounter = alarmBroadcastCounter;
    }

    public int getAlarmBroadcastIntervalMillisecond() {
        return alarmBroadcastIntervalMillisecond;
    }

    public void setAlarmBroadcastIntervalMillisecond(int alarmBroadcastIntervalMillisecond) {
        this.alarmBroadcastIntervalMillisecond = alarmBroadcastIntervalMillisecond;
    }

    /**
     * No constructor sets batteryLedState, so it reads -1 until setBatteryLedState runs.
     */
    public int getBatteryLedState() {
        return batteryLedState;
    }

    public void setBatteryLedState(int batteryLedState) {
        this.batteryLedState = batteryLedState;
    }

    public boolean isTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(boolean timeConfig) {
        this.timeConfig = timeConfig;
    }

    public int getMeasureSpeedIntervalSecond() {
        return measureSpeedIntervalSecond;
    }

    public void setMeasureSpeedIntervalSecond(int measureSpeedIntervalSecond) {
        this.measureSpeedIntervalSecond = measureSpeedIntervalSecond;
    }

    /**
     * No constructor sets this field either, so it returns -1 until setSleepIntervalMin is called.
     */
    public int getSleepIntervalMin() {
        return sleepIntervalMin;
    }

    public void setSleepIntervalMin(int sleepIntervalMin) {
        this.sleepIntervalMin = sleepIntervalMin;
    }
}
