package com.privilin.sdk.config;

import com.privilin.sdk.utils.DefaultStaticValues;

import java.io.Serializable;

/**
 * * @Description: 修改广播包的参数帮助类
 */
public class PriviLinConfigMultiIDs implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every setting starts at a marker value: -1 for the int settings, "Unknown" for the name, ""
     * for the key, null for the layout, false for the two flags and DARK_LEVEL_FALSE for the light
     * threshold. A setting keeps that value until a constructor or setter replaces it.
     */
    private String deviceName = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_NAME;
    private int intervalMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE;
    private int isLocked = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_LOCKED_FALSE;
    private String lockedKey = DefaultStaticValues.DEFAULT_SKY_BEACON_LOCKED_KEY_FALSE;
    private PriviLinCellsSituation cellsSituation = null;
    /**
     * 单id配置
     */
    private int ledState = DefaultStaticValues.DEFAULT_SKY_BEACON_LED_STATE;
    private int temperatureUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE;
    private boolean isReset = false;
    private boolean isSetTime = false;

    private int lightState = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_STATE;
    private LightSensorThreshold lightThreshold = LightSensorThreshold.DARK_LEVEL_FALSE;
    private int lightUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_UPDATE_SENCOND;
    private int darkIntervalMillisencond = DefaultStaticValues.DEFAULT_SKY_BEACON_DARK_INTERVAL_MILLISECOND;

    /**
     * Always three slots. Index 0, 1 and 2 are written by setConfigBeaconsID1, ID2 and ID3, and
     * each slot starts with its own default PriviLinConfig.
     */
    private PriviLinConfig[] configBeacons = {new PriviLinConfig(), new PriviLinConfig(), new PriviLinConfig()};

    /**
     * 修改广播周期
     *
     * @param intervalMillisecond 广播周期 毫秒
     */
    public PriviLinConfigMultiIDs(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }

    public PriviLinConfigMultiIDs(PriviLinCellsSituation cellsSituation) {
        // The field is still null at this point, so this always builds a new
        // PriviLinCellsSituation from the argument. The else branch never runs in a constructor.
        if (this.cellsSituation == null) {
            this.cellsSituation = new PriviLinCellsSituation(cellsSituation);
        } else {
            this.cellsSituation = cellsSituation;
        }
    }

    /**
     * 修改广播设备名称
     *
     * @param deviceName 广播设备名称
     */
    public PriviLinConfigMultiIDs(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 修改广播周期
     *
     * @param lockedKey           密钥
     * @param intervalMillisecond 广播周期 毫秒
     */
    public PriviLinConfigMultiIDs(String lockedKey, int intervalMillisecond) {
        this.lockedKey = lockedKey;
        this.intervalMillisecond = intervalMillisecond;
    }

    /**
     * 同时修改广播包名名称，周期，锁定状态，小区布局
     *
     * @param deviceName       广播设备名称
     * @param intervalMs       广播周期 毫秒
     * @param enableLock       上锁参数
     * @param cellsSituation   小区布局
     */
    public PriviLinConfigMultiIDs(String deviceName, int intervalMs, int enableLock, PriviLinCellsSituation cellsSituation) {
        super();
        this.deviceName = deviceName;
        this.intervalMillisecond = intervalMs;
        this.isLocked = enableLock;
        // As in the single-argument constructor, the field is null here, so this always builds a
        // new PriviLinCellsSituation from the argument.
        if (this.cellsSituation == null) {
            this.cellsSituation = new PriviLinCellsSituation(cellsSituation);
        } else {
            this.cellsSituation = cellsSituation;
        }
    }

    /**
     * 修改小区布局
     *
     * @param lockedKey      密钥
     * @param cellsSituation 小区布局
     */
    public PriviLinConfigMultiIDs(String lockedKey, PriviLinCellsSituation cellsSituation) {
        this.lockedKey = lockedKey;
        // The field is null here too, so the argument is always wrapped in a new
        // PriviLinCellsSituation.
        if (this.cellsSituation == null) {
            this.cellsSituation = new PriviLinCellsSituation(cellsSituation);
        } else {
            this.cellsSituation = cellsSituation;
        }
    }


    /**
     * 同时修改广播包名名称，周期，锁定状态，小区布局，密码
     * @param lockedKey        秘钥
     * @param deviceName       广播设备名称
     * @param intervalMs       广播周期 毫秒
     * @param enableLock       上锁参数
     * @param cellsSituation   小区布局
     */
    public PriviLinConfigMultiIDs(String lockedKey, String deviceName, int intervalMs, int enableLock, PriviLinCellsSituation cellsSituation) {
        super();
        this.lockedKey = lockedKey;
        this.deviceName = deviceName;
        this.intervalMillisecond = intervalMs;
        this.isLocked = enableLock;
        // The field is null here too, so the argument is always wrapped in a new
        // PriviLinCellsSituation.
        if (this.cellsSituation == null) {
            this.cellsSituation = new PriviLinCellsSituation(cellsSituation);
        } else {
            this.cellsSituation = cellsSituation;
        }
    }

    public PriviLinConfigMultiIDs() {

    }

    /**
     * @return the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }


    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    /**
     * @return the intervalMillisecond
     */
    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }


    /**
     * @param intervalMillisecond the intervalMillisecond to set
     */
    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }


    /**
     * @return the isLocked
     */
    public int isLocked() {
        // This reads the same field as getIsLocked, and setLocked and setIsLocked both write it,
        // so either pair can be used.
        return isLocked;
    }


    /**
     * @param isLocked the isLocked to set
     */
    public void setLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * @return the lockedKey
     */
    public String getLockedKey() {
        return lockedKey;
    }

    /**
     * @param lockedKey the lockedKey to set
     */
    public void setLockedKey(String lockedKey) {
        this.lockedKey = lockedKey;
    }

    /**
     * @return the cellsSituation
     */
    public PriviLinCellsSituation getCellsSituation() {
        return cellsSituation;
    }


    /**
     * @param cellsSituation the cellsSituation to set
     */
    public void setCellsSituation(PriviLinCellsSituation cellsSituation) {

        // Only a call made while the field is null builds a new PriviLinCellsSituation. Once the
        // field is set, by a constructor or an earlier call, the caller's object itself is stored,
        // so later edits to it show through here.
        if (this.cellsSituation == null) {
            this.cellsSituation = new PriviLinCellsSituation(cellsSituation);
        } else {
            this.cellsSituation = cellsSituation;
        }
    }

    /**
     * Returns the array itself, so writing into it changes this object's three slots.
     */
    public PriviLinConfig[] getConfigBeacons() {
        return configBeacons;
    }

    /**
     * Replaces the whole slot with the given object, including null.
     */
    public void setConfigBeaconsID1(PriviLinConfig config) {
        configBeacons[0] = config;
    }

    public void setConfigBeaconsID2(PriviLinConfig config) {
        configBeacons[1] = config;
    }

    public void setConfigBeaconsID3(PriviLinConfig config) {
        configBeacons[2] = config;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public boolean isSetTime() {
        return isSetTime;
    }

    public void setSetTime(boolean isSetTime) {
        this.isSetTime = isSetTime;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }

    public int getLedState() {
        return ledState;
    }

    public void setLedState(int ledState) {
        this.ledState = ledState;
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
}
