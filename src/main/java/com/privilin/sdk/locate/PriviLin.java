/*
 * Holds the state of one device of the kinds listed in SKYDeviceType as a mutable, serializable
 * bean: identity, radio and beacon settings, sensor readings, alarm counters and speed-meter data.
 * Every field starts at a default from DefaultStaticValues, an enum marker such as
 * POWER_LEVEL_FALSE, or a literal such as 0, -1, 255 or 65535. Each constructor fills only a
 * subset of fields and leaves the rest at those defaults. setLastEffectiveValue treats a field
 * still equal to its default as not reported and takes that field from an earlier record instead.
 * Copies come from the copy constructor or clone, and equals compares identity only.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.config.LightSensorThreshold;
import com.privilin.sdk.config.PriviLinPower;
import com.privilin.sdk.utils.DefaultStaticValues;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Cloneable so that Object.clone in clone() succeeds, and Serializable so records can
 * be written out with their fixed serialVersionUID.
 */
public class PriviLin implements Serializable, Cloneable {

    /**
     * Kept fixed so that serialized records stay readable after compatible field changes; changing
     * it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant carries a numeric code, and the two static valueOf overloads convert between
     * code and constant.
     */
    public enum SKYDeviceType {
        DEVICE_TYPE_IBEACON(1),//beacon
        DEVICE_TYPE_FOOT_RING(2),//腕环
        DEVICE_TYPE_NULL(3),//无效设备
        BLE_DEVICE_TYPE_SPEED_BEACON(4);//测速器
        private int eCode;

        SKYDeviceType(int _eCode) {
            this.eCode = _eCode;
        }

        /**
         * Overloads the enum's implicit valueOf(String) with an int lookup. Codes 1 to 4 map to
         * the four constants, and any other code, for example 0 or 5, falls through every branch
         * and returns null, so callers must check the result.
         */
        public static SKYDeviceType valueOf(int type) {

            if (type == 1)
                return DEVICE_TYPE_IBEACON;

            else if (type == 2)
                return DEVICE_TYPE_FOOT_RING;

            else if (type == 3)
                return DEVICE_TYPE_NULL;
            else if (type == 4)
                return BLE_DEVICE_TYPE_SPEED_BEACON;

            return null;
        }

        /**
         * For any non-null constant this returns the same number as value(). A null argument
         * matches no branch and returns 3, the code of DEVICE_TYPE_NULL, so
         * valueOf(valueOf((SKYDeviceType) null)) yields DEVICE_TYPE_NULL rather than null.
         */
        public static int valueOf(SKYDeviceType type) {
            if (type == DEVICE_TYPE_IBEACON)
                return 1;

            else if (type == DEVICE_TYPE_FOOT_RING)
                return 2;

            else if (type == DEVICE_TYPE_NULL)
                return 3;

            else if (type == BLE_DEVICE_TYPE_SPEED_BEACON)
                return 4;

            return 3;
        }

        /**
         * Returns the code fixed in the constant's declaration, for example 4 for
         * BLE_DEVICE_TYPE_SPEED_BEACON.
         */
        public int value() {
            return this.eCode;
        }
    }

    /**
     * setLastEffectiveValue never copies this field, so a record always keeps the address it was
     * built or set with.
     */
    private String deviceAddress = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS;
    private String deviceAddressDecrypt = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS;// 设备地址的加密地址
    private String deviceName = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_NAME;
    private int hardwareVersion = DefaultStaticValues.DEFAULT_SKY_BEACON_HARDWARE_VERSION;
    private int firmwareVersionMajor = DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MAJOR;
    private int firmwareVersionMinor = DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MINOR;
    /**
     * uuidReplaceName and proximityUUID are copied by the copy constructor but not filled in by
     * setLastEffectiveValue.
     */
    private String uuidReplaceName = DefaultStaticValues.DEFAULT_SKY_BEACON_UUID_REPLACE_NAME;
    private String proximityUUID = DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID;
    /**
     * major, minor, measuredPower, rssi and distance start at their FALSE markers and are not
     * filled in by setLastEffectiveValue, so a record built without them keeps the markers.
     */
    private int major = DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE;
    private int minor = DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE;
    private int measuredPower = DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE;
    private int intervalMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE;
    /**
     * This enum marker is the unset value that setLastEffectiveValue compares against by
     * reference.
     */
    private PriviLinPower txpower = PriviLinPower.POWER_LEVEL_FALSE;
    private int rssi = DefaultStaticValues.DEFAULT_SKY_BEACON_RSSI_FALSE;
    private double distance = DefaultStaticValues.DEFAULT_SKY_BEACON_DISTANCE_FALSE;// m
    private int battery = DefaultStaticValues.DEFAULT_SKY_BEACON_BATTERY_FALSE;// %
    private int temperature = DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_FALSE;// 摄氏度
    private int temperatureUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE;
    private int isLocked = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_LOCKED_FALSE;// check -1 = Null    0 = no lock   1 = has lock
    private int isEncrypted = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE;// check -1 = Null    0 = no encrypt   1= has encrypt
    private int ledState = DefaultStaticValues.DEFAULT_SKY_BEACON_LED_STATE;// (0 = off, 1 = on) -1= Null
    private int isSeekcyBeacon = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_SEEKCY_IBEACON;// (0 = no, 1 = seekcy) -1 = Null
    private long timestampMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_TIMESTAMP_MILLISECOND;
    private int lightState = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_STATE;// -1=Null,0 = off, 1 = on
    /**
     * DARK_LEVEL_FALSE marks an unset threshold and is compared by reference in
     * setLastEffectiveValue.
     */
    private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;
    private int lightValue = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_VALUE;
    private int lightUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_UPDATE_SENCOND;
    private int darkIntervalMillisencond = DefaultStaticValues.DEFAULT_SKY_BEACON_DARK_INTERVAL_MILLISECOND;
    /**
     * Null until setKey is called. The copy constructor and clone carry it over, but
     * setLastEffectiveValue does not.
     */
    private String key = null;
    private float pushWeight = DefaultStaticValues.DEFAULT_SKY_BEACON_PUSH_WEIGHT;// 脚环重量
    /**
     * Every constructor leaves this at DEVICE_TYPE_IBEACON, including the speed-meter constructor,
     * and the copy constructor resets it there, so only setDeviceType or clone yields another
     * type.
     */
    private SKYDeviceType deviceType = SKYDeviceType.DEVICE_TYPE_IBEACON;// 脚环和Beacon数据重置到一起。目前SDK一个Beacon对应一个蓝牙地址和广播地址
    /**
     * From here to touchAlarmCounter, a 0 default is also the unset marker in
     * setLastEffectiveValue, so a reported 0 is replaced by the earlier record's value.
     */
    private int eventType = 0;// 脚环事件类型
    /**
     * setLastEffectiveValue treats 65535 here, like 255 in antennaNum, as not reported.
     */
    private int triggerNum = 65535;// 触发天线
    private int antennaNum = 255;// 触发天线
    private long triggerCounter = 0;// 脚环触发计数器
    private int broadcastCounter = 0;// 广播计数
    private int antennaCounter = 0;// 天线上线耗时。单位：秒
    private int broadcastPassageway = DefaultStaticValues.DEFAULT_SKY_BEACON_BROADCAST_PASSAGEWAY;// 广播通道
    private int touchTestInterval = 0;// 安装自检周期。单位：秒
    private int alarmBroadcastCounter = 0;// 报警广播时间
    private int batteryLedState = DefaultStaticValues.DEFAULT_SKY_BEACON_BATTERY_LED_STATE;// 电池LED闪烁状态
    private int alarmBroadcastIntervalMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_ALARM_BROADCAST_INTERVAL;// 报警广播间隔时间
    private int tamperAlarmCounter = 0;// 破拆累计报警次数
    private int touchAlarmCounter = 0;// 离体累计报警次数
    private int isOAD = 0;// 是否进入OAD模式
    /**
     * iBeaconDate and iBeaconMillisecond are written together only by setiBeaconDate. null and -1
     * mean no positive time has been set.
     */
    private Date iBeaconDate = null;
    private long iBeaconMillisecond = -1;
    /**
     * false doubles as the unset marker in setLastEffectiveValue, so once an earlier record had
     * true, merging cannot bring it back to false.
     */
    private boolean isOADMode = false;// 是否为OAD模式
    private String deviceModel = DefaultStaticValues.DEFAULT_SKY_BEACON_MODEL;//设备型号
    /**
     * -1 marks an unknown speed, and setLastEffectiveValue compares against it with exact double
     * equality.
     */
    private double wheelRotateSpeedSecond = -1;//车轮转速单位 r/s
    private int measureSpeedIntervalSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURE_SPEED_INTERVAL_SECOND;//车速测量间隔单位s
    /**
     * -1 is the unset marker for this field and the next two, both here and in
     * setLastEffectiveValue.
     */
    private int restartNumber = -1;//设备重启次数
    private int workmode = -1;// 1标记设备为触发模式，0标记设备为新的一段时间内进入测速模式，2表示设备为持续测速模式
    private int sleepIntervalMin = -1;//单位min


    /**
     * Leaves every field at its declared default, so every check in setLastEffectiveValue finds
     * the field unset.
     */
    public PriviLin() {

    }

    /**
     * Only the address is set, so the record starts as a placeholder that setters or
     * setLastEffectiveValue fill in.
     */
    public PriviLin(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * @param deviceAddress
     * @param proximityUUID
     * @param major
     * @param minor
     * @param measuredPower
     * @param rssi
     */
    public PriviLin(String deviceAddress, String proximityUUID, int major, int minor, int measuredPower, int rssi) {
        // Sets only identity and signal fields. deviceName, versions, battery and the remaining
        // fields keep their defaults for setLastEffectiveValue to fill later.
        this.deviceAddress = deviceAddress;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }


    /**
     * 测速器对应的属性构造方法
     *
     * @param deviceAddress
     * @param broadcastCounter
     * @param wheelRotateSpeedSecond
     * @param measureSpeedIntervalSecond
     * @param restartNumber
     * @param workmode
     * @param rssi
     * @param sleepIntervalMin
     */

    public PriviLin(String deviceAddress, int broadcastCounter, double wheelRotateSpeedSecond, int measureSpeedIntervalSecond, int restartNumber, int workmode, int rssi, int sleepIntervalMin) {
        // Fills the speed-meter fields plus address, broadcastCounter and rssi. The iBeacon fields
        // stay at their defaults and deviceType stays DEVICE_TYPE_IBEACON.
        this.deviceAddress = deviceAddress;
        this.broadcastCounter = broadcastCounter;
        this.wheelRotateSpeedSecond = wheelRotateSpeedSecond;
        this.measureSpeedIntervalSecond = measureSpeedIntervalSecond;
        this.restartNumber = restartNumber;
        this.workmode = workmode;
        this.rssi = rssi;
        this.sleepIntervalMin = sleepIntervalMin;
    }

    /**
     * @param deviceAddress
     * @param hardwareVersion
     * @param firmwareVersionMajor
     * @param firmwareVersionMinor
     * @param proximityUUID
     * @param major
     * @param minor
     * @param measuredPower
     * @param intervalMillisecond
     * @param txpower
     * @param rssi
     * @param battery
     * @param isLocked
     * @param isSeekcyBeacon
     */
    public PriviLin(String deviceAddress, int hardwareVersion, int firmwareVersionMajor, int firmwareVersionMinor,
                     String proximityUUID, int major, int minor, int measuredPower, int intervalMillisecond,
                     PriviLinPower txpower, int rssi, int battery, int isLocked, int isSeekcyBeacon) {
        // Leaves deviceName, uuidReplaceName, distance, temperature, isEncrypted and the light,
        // alarm and speed fields at their defaults.
        this.deviceAddress = deviceAddress;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersionMajor = firmwareVersionMajor;
        this.firmwareVersionMinor = firmwareVersionMinor;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.intervalMillisecond = intervalMillisecond;
        this.txpower = txpower;
        this.rssi = rssi;
        this.battery = battery;
        this.isLocked = isLocked;
        this.isSeekcyBeacon = isSeekcyBeacon;
    }

    /**
     * @param deviceAddress
     * @param deviceName
     * @param hardwareVersion
     * @param firmwareVersionMajor
     * @param firmwareVersionMinor
     * @param uuidReplaceName
     * @param proximityUUID
     * @param major
     * @param minor
     * @param measuredPower
     * @param intervalMillisecond
     * @param txpower
     * @param rssi
     * @param distance
     * @param battery
     * @param temperature
     * @param isLocked
     * @param isEncrypted
     * @param isSeekcyBeacon
     */
    public PriviLin(String deviceAddress, String deviceName, int hardwareVersion, int firmwareVersionMajor,
                     int firmwareVersionMinor, String uuidReplaceName, String proximityUUID, int major, int minor,
                     int measuredPower, int intervalMillisecond, PriviLinPower txpower, int rssi, double distance,
                     int battery, int temperature, int isLocked, int isEncrypted, int isSeekcyBeacon) {
        // The widest of the constructors. It still leaves the timestamp, LED, light, alarm, OAD
        // and speed fields at their defaults.
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersionMajor = firmwareVersionMajor;
        this.firmwareVersionMinor = firmwareVersionMinor;
        this.uuidReplaceName = uuidReplaceName;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.intervalMillisecond = intervalMillisecond;
        this.txpower = txpower;
        this.rssi = rssi;
        this.distance = distance;
        this.battery = battery;
        this.temperature = temperature;
        this.isLocked = isLocked;
        this.isEncrypted = isEncrypted;
        this.isSeekcyBeacon = isSeekcyBeacon;
    }

    /**
     * 复制构造，设备类型固定为DEVICE_TYPE_IBEACON
     *
     * @param o
     */
    public PriviLin(PriviLin o) {
        // Copies every instance field one by one. Reference fields such as iBeaconDate and the two
        // enums point to the same objects as in o. A null o throws a NullPointerException on this
        // first read.
        this.deviceAddress = o.deviceAddress;
        this.deviceAddressDecrypt = o.deviceAddressDecrypt;
        this.deviceName = o.deviceName;
        this.hardwareVersion = o.hardwareVersion;
        this.firmwareVersionMajor = o.firmwareVersionMajor;
        this.firmwareVersionMinor = o.firmwareVersionMinor;
        this.uuidReplaceName = o.uuidReplaceName;
        this.proximityUUID = o.proximityUUID;
        this.major = o.major;
        this.minor = o.minor;
        this.measuredPower = o.measuredPower;
        this.intervalMillisecond = o.intervalMillisecond;
        this.txpower = o.txpower;
        this.rssi = o.rssi;
        this.distance = o.distance;
        this.battery = o.battery;
        this.temperature = o.temperature;
        this.temperatureUpdateSecond = o.temperatureUpdateSecond;
        this.isLocked = o.isLocked;
        this.isEncrypted = o.isEncrypted;
        this.ledState = o.ledState;
        this.isSeekcyBeacon = o.isSeekcyBeacon;
        this.timestampMillisecond = o.timestampMillisecond;
        this.lightState = o.lightState;
        this.lightThreshold = o.lightThreshold;
        this.lightValue = o.lightValue;
        this.lightUpdateSecond = o.lightUpdateSecond;
        this.darkIntervalMillisencond = o.darkIntervalMillisencond;
        this.pushWeight = o.pushWeight;
        this.key = o.key;
        // A copy of a DEVICE_TYPE_FOOT_RING or BLE_DEVICE_TYPE_SPEED_BEACON record therefore
        // reports DEVICE_TYPE_IBEACON until setDeviceType is called, unlike clone(), which keeps
        // the type.
        this.deviceType = SKYDeviceType.DEVICE_TYPE_IBEACON;
        this.eventType = o.eventType;
        this.triggerNum = o.triggerNum;
        this.antennaNum = o.antennaNum;
        this.triggerCounter = o.triggerCounter;
        this.broadcastCounter = o.broadcastCounter;
        this.antennaCounter = o.antennaCounter;
        this.broadcastPassageway = o.broadcastPassageway;
        this.touchTestInterval = o.touchTestInterval;
        this.alarmBroadcastCounter = o.alarmBroadcastCounter;
        this.batteryLedState = o.batteryLedState;
        this.alarmBroadcastIntervalMillisecond = o.alarmBroadcastIntervalMillisecond;
        this.tamperAlarmCounter = o.tamperAlarmCounter;
        this.touchAlarmCounter = o.touchAlarmCounter;
        this.isOAD = o.isOAD;
        // The same Date instance is shared with o, so calling setTime on one record's Date changes
        // the other's too. iBeaconMillisecond is a primitive copy and does not follow such a
        // change.
        this.iBeaconDate = o.iBeaconDate;
        this.iBeaconMillisecond = o.iBeaconMillisecond;
        this.isOADMode = o.isOADMode;
        this.deviceModel = o.deviceModel;
        this.wheelRotateSpeedSecond = o.wheelRotateSpeedSecond;
        this.measureSpeedIntervalSecond = o.measureSpeedIntervalSecond;
        this.restartNumber = o.restartNumber;
        this.workmode = o.workmode;
        this.sleepIntervalMin = o.sleepIntervalMin;


    }


    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getFirmwareVersionMajor() {
        return firmwareVersionMajor;
    }

    public void setFirmwareVersionMajor(int firmwareVersionMajor) {
        this.firmwareVersionMajor = firmwareVersionMajor;
    }

    public int getFirmwareVersionMinor() {
        return firmwareVersionMinor;
    }

    public void setFirmwareVersionMinor(int firmwareVersionMinor) {
        this.firmwareVersionMinor = firmwareVersionMinor;
    }

    public String getUuidReplaceName() {
        return uuidReplaceName;
    }

    public void setUuidReplaceName(String uuidReplaceName) {
        this.uuidReplaceName = uuidReplaceName;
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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the raw tri-state int described on the field, not a boolean, so callers compare it
     * with 0 or 1.
     */
    public int isLocked() {
        return isLocked;
    }

    public void setLocked(int isLocked) {
        this.isLocked = isLocked;
    }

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

    /**
     * Like isLocked, this returns the stored int code rather than a boolean.
     */
    public int isSeekcyBeacon() {
        return isSeekcyBeacon;
    }

    public void setSeekcyBeacon(int isSeekcyBeacon) {
        this.isSeekcyBeacon = isSeekcyBeacon;
    }

    public long getTimestampMillisecond() {
        return timestampMillisecond;
    }

    public void setTimestampMillisecond(long timestampMillisecond) {
        this.timestampMillisecond = timestampMillisecond;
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

    public int getLightValue() {
        return lightValue;
    }

    public void setLightValue(int lightValue) {
        this.lightValue = lightValue;
    }

    public int getLightUpdateSecond() {
        return lightUpdateSecond;
    }

    public void setLightUpdateSecond(int lightUpdateSecond) {
        this.lightUpdateSecond = lightUpdateSecond;
    }

    /**
     * The misspelled accessor names match the field and must stay in step if either is renamed.
     */
    public int getDarkIntervalMillisencond() {
        return darkIntervalMillisencond;
    }

    public void setDarkIntervalMillisencond(int darkIntervalMillisencond) {
        this.darkIntervalMillisencond = darkIntervalMillisencond;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public float getPushWeight() {
        return pushWeight;
    }

    public void setPushWeight(float pushWeight) {
        this.pushWeight = pushWeight;
    }

    /**
     * Returns DEVICE_TYPE_IBEACON unless setDeviceType or clone has given another type.
     */
    public SKYDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(SKYDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getTriggerNum() {
        return triggerNum;
    }

    public void setTriggerNum(int triggerNum) {
        this.triggerNum = triggerNum;
    }

    public int getAntennaNum() {
        return antennaNum;
    }

    public void setAntennaNum(int antennaNum) {
        this.antennaNum = antennaNum;
    }

    public long getTriggerCounter() {
        return triggerCounter;
    }

    public void setTriggerCounter(long triggerCounter) {
        this.triggerCounter = triggerCounter;
    }

    public int getAntennaCounter() {
        return antennaCounter;
    }

    public void setAntennaCounter(int antennaCounter) {
        this.antennaCounter = antennaCounter;
    }

    public int getBroadcastPassageway() {
        return broadcastPassageway;
    }

    public void setBroadcastPassageway(int broadcastPassageway) {
        this.broadcastPassageway = broadcastPassageway;
    }

    public int getTouchTestInterval() {
        return touchTestInterval;
    }

    public void setTouchTestInterval(int touchTestInterval) {
        this.touchTestInterval = touchTestInterval;
    }

    public int getAlarmBroadcastCounter() {
        return alarmBroadcastCounter;
    }

    public void setAlarmBroadcastCounter(int alarmBroadcastCounter) {
        this.alarmBroadcastCounter = alarmBroadcastCounter;
    }

    /**
     * isOAD, an int, and isOADMode, a boolean, are separate fields with separate setters. Nothing
     * here keeps them consistent.
     */
    public int getIsOAD() {
        return isOAD;
    }

    public void setIsOAD(int isOAD) {
        this.isOAD = isOAD;
    }

    public int getBroadcastCounter() {
        return broadcastCounter;
    }

    public void setBroadcastCounter(int broadcastCounter) {
        this.broadcastCounter = broadcastCounter;
    }

    public int getBatteryLedState() {
        return batteryLedState;
    }

    public void setBatteryLedState(int batteryLedState) {
        this.batteryLedState = batteryLedState;
    }

    public int getAlarmBroadcastIntervalMillisecond() {
        return alarmBroadcastIntervalMillisecond;
    }

    public void setAlarmBroadcastIntervalMillisecond(int alarmBroadcastIntervalMillisecond) {
        this.alarmBroadcastIntervalMillisecond = alarmBroadcastIntervalMillisecond;
    }

    public int getTamperAlarmCounter() {
        return tamperAlarmCounter;
    }

    public void setTamperAlarmCounter(int tamperAlarmCounter) {
        this.tamperAlarmCounter = tamperAlarmCounter;
    }

    public int getTouchAlarmCounter() {
        return touchAlarmCounter;
    }

    public void setTouchAlarmCounter(int touchAlarmCounter) {
        this.touchAlarmCounter = touchAlarmCounter;
    }

    /**
     * Object.clone makes a shallow field-by-field copy, keeping deviceType and sharing iBeaconDate
     * and the other references. Because the class implements Cloneable the catch branch is not
     * reached in practice, yet if it were, the method would return null.
     */
    @Override
    public Object clone() {
        PriviLin o = null;
        try {
            o = (PriviLin) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Delegates to Object.equals, so two records are equal only when they are the same instance.
     * Records with identical addresses and readings compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Returns the stored Date itself, so changes made through the result also change this record.
     */
    public Date getiBeaconDate() {
        return iBeaconDate;
    }

    /**
     * Returns -1 until setiBeaconDate has received a positive value.
     */
    public long getiBeaconMillisecond() {
        return iBeaconMillisecond;
    }

    /**
     * Takes epoch milliseconds. A positive value, for example 5000, sets iBeaconDate to new
     * Date(5000) and iBeaconMillisecond to 5000. A value of 0 or below is ignored and leaves the
     * previous pair unchanged.
     */
    public void setiBeaconDate(long ibeaconDate) {
        if (ibeaconDate > 0) {
            this.iBeaconDate = new Date(ibeaconDate);
            this.iBeaconMillisecond = ibeaconDate;
        }
    }

    public boolean isOADMode() {
        return isOADMode;
    }

    public void setOADMode(boolean isOADMode) {
        this.isOADMode = isOADMode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceAddressDecrypt() {
        return deviceAddressDecrypt;
    }

    public void setDeviceAddressDecrypt(String deviceAddressDecrypt) {
        this.deviceAddressDecrypt = deviceAddressDecrypt;
    }

    public int getWorkmode() {
        return workmode;
    }

    public void setWorkmode(int workmode) {
        this.workmode = workmode;
    }

    public int getSleepIntervalMin() {
        return sleepIntervalMin;
    }

    public void setSleepIntervalMin(int sleepIntervalMin) {
        this.sleepIntervalMin = sleepIntervalMin;
    }

    public double getWheelRotateSpeedSecond() {
        return wheelRotateSpeedSecond;
    }

    public void setWheelRotateSpeedSecond(double wheelRotateSpeedSecond) {
        this.wheelRotateSpeedSecond = wheelRotateSpeedSecond;
    }

    public int getMeasureSpeedIntervalSecond() {
        return measureSpeedIntervalSecond;
    }

    public void setMeasureSpeedIntervalSecond(int measureSpeedIntervalSecond) {
        this.measureSpeedIntervalSecond = measureSpeedIntervalSecond;
    }

    public int getRestartNumber() {
        return restartNumber;
    }

    public void setRestartNumber(int restartNumber) {
        this.restartNumber = restartNumber;
    }

    /**
     * 设置上一次有效值
     */
    public void setLastEffectiveValue(PriviLin o) {

        // Merges field by field. Each field of this record that still equals its declared default
        // is overwritten with o's value, and fields already set are kept. deviceAddress,
        // deviceAddressDecrypt, uuidReplaceName, proximityUUID, major, minor, measuredPower, rssi,
        // distance, key, pushWeight and deviceType are never touched. This line calls equals on
        // this.deviceName, so a null deviceName, like a null o, throws a NullPointerException.
        if (this.deviceName.equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_NAME))
            this.deviceName = o.deviceName;

        if (this.hardwareVersion == DefaultStaticValues.DEFAULT_SKY_BEACON_HARDWARE_VERSION)
            this.hardwareVersion = o.hardwareVersion;

        if (this.firmwareVersionMajor == DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MAJOR)
            this.firmwareVersionMajor = o.firmwareVersionMajor;
        if (this.firmwareVersionMinor == DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MINOR)
            this.firmwareVersionMinor = o.firmwareVersionMinor;
        if (this.intervalMillisecond == DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE)
            this.intervalMillisecond = o.intervalMillisecond;
        // Enum markers are compared by reference, which is exact for enum constants.
        if (this.txpower == PriviLinPower.POWER_LEVEL_FALSE)
            this.txpower = o.txpower;
        if (this.battery == DefaultStaticValues.DEFAULT_SKY_BEACON_BATTERY_FALSE)
            this.battery = o.battery;

        if (this.temperature == DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_FALSE)
            this.temperature = o.temperature;

        if (this.temperatureUpdateSecond == DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE)
            this.temperatureUpdateSecond = o.temperatureUpdateSecond;
        if (this.isLocked == DefaultStaticValues.DEFAULT_SKY_BEACON_IS_LOCKED_FALSE)
            this.isLocked = o.isLocked;
        if (this.isEncrypted == DefaultStaticValues.DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE)
            this.isEncrypted = o.isEncrypted;
        if (this.ledState == DefaultStaticValues.DEFAULT_SKY_BEACON_LED_STATE)
            this.ledState = o.ledState;
        if (this.isSeekcyBeacon == DefaultStaticValues.DEFAULT_SKY_BEACON_IS_SEEKCY_IBEACON)
            this.isSeekcyBeacon = o.isSeekcyBeacon;
        if (this.lightState == DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_STATE)
            this.lightState = o.lightState;
        if (this.lightThreshold == LightSensorThreshold.DARK_LEVEL_FALSE)
            this.lightThreshold = o.lightThreshold;
        if (this.lightValue == DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_VALUE)
            this.lightValue = o.lightValue;
        if (this.lightUpdateSecond == DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_UPDATE_SENCOND)
            this.lightUpdateSecond = o.lightUpdateSecond;
        if (this.darkIntervalMillisencond == DefaultStaticValues.DEFAULT_SKY_BEACON_DARK_INTERVAL_MILLISECOND)
            this.darkIntervalMillisencond = o.darkIntervalMillisencond;
        // A 0 read now cannot be told apart from "not reported". With eventType 0 here and 3 in o,
        // the result is 3.
        if (this.eventType == 0)
            this.eventType = o.eventType;
        if (this.triggerNum == 65535)
            this.triggerNum = o.triggerNum;
        if (this.antennaNum == 255)
            this.antennaNum = o.antennaNum;
        // triggerCounter is a long, so the int literal 0 is widened for the comparison.
        if (this.triggerCounter == 0)
            this.triggerCounter = o.triggerCounter;
        if (this.broadcastCounter == 0)
            this.broadcastCounter = o.broadcastCounter;
        if (this.antennaCounter == 0)
            this.antennaCounter = o.antennaCounter;
        if (this.broadcastPassageway == DefaultStaticValues.DEFAULT_SKY_BEACON_BROADCAST_PASSAGEWAY)
            this.broadcastPassageway = o.broadcastPassageway;
        if (this.touchTestInterval == 0)
            this.touchTestInterval = o.touchTestInterval;
        if (this.alarmBroadcastCounter == 0)
            this.alarmBroadcastCounter = o.alarmBroadcastCounter;
        if (this.batteryLedState == DefaultStaticValues.DEFAULT_SKY_BEACON_BATTERY_LED_STATE)
            this.batteryLedState = o.batteryLedState;
        if (this.alarmBroadcastIntervalMillisecond == DefaultStaticValues.DEFAULT_SKY_BEACON_ALARM_BROADCAST_INTERVAL)
            this.alarmBroadcastIntervalMillisecond = o.alarmBroadcastIntervalMillisecond;
        if (this.tamperAlarmCounter == 0)
            this.tamperAlarmCounter = o.tamperAlarmCounter;
        if (this.touchAlarmCounter == 0)
            this.touchAlarmCounter = o.touchAlarmCounter;
        if (this.isOAD == 0)
            this.isOAD = o.isOAD;

        // The Date and millisecond checks run independently. Because setiBeaconDate writes both
        // together, the two normally move as a pair.
        if (this.iBeaconDate == null)
            this.iBeaconDate = o.iBeaconDate;

        if (this.iBeaconMillisecond == -1)
            this.iBeaconMillisecond = o.iBeaconMillisecond;

        // Only false is replaced. With false here and true in o, the result is true, while true
        // here stays true whatever o holds.
        if (this.isOADMode == false)
            this.isOADMode = o.isOADMode;

        // The constant is the receiver of equals, so a null deviceModel does not throw and is left
        // null rather than replaced.
        if (DefaultStaticValues.DEFAULT_SKY_BEACON_MODEL.equals(this.deviceModel))
            this.deviceModel = o.deviceModel;

        // Exact comparison with -1D, so a reading such as -1.0000001 counts as set and is kept.
        if (this.wheelRotateSpeedSecond == -1D)
            this.wheelRotateSpeedSecond = o.wheelRotateSpeedSecond;

        // Unlike the -1 checks around it, this field's unset marker is the DefaultStaticValues
        // constant it was initialised with.
        if (this.measureSpeedIntervalSecond == DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURE_SPEED_INTERVAL_SECOND)
            this.measureSpeedIntervalSecond = o.measureSpeedIntervalSecond;

        if (this.restartNumber == -1)
            this.restartNumber = o.restartNumber;

        if (this.workmode == -1)
            this.workmode = o.workmode;

        // The last merge step. Any field added to the class must get its own check here to take
        // part in the merge.
        if (this.sleepIntervalMin == -1)
            this.sleepIntervalMin = o.sleepIntervalMin;
    }
}
