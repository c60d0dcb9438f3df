/*
 * Plain mutable record of one multi-ID device: the device-level fields describe the physical
 * device, and beaconList holds its per-ID PriviLin entries. PriviLinFilter returns lists of these
 * objects per region, and PriviLinManager passes them to onRangedBeaconsMultiIDs. No setter checks
 * or converts its value, so a field still holding its default means it was never received. Nothing
 * is synchronized, so an object should be filled before it is handed on.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.utils.DefaultStaticValues;

import java.util.ArrayList;
import java.util.List;

/**
 * One multi-ID beacon: a single device that broadcasts several iBeacon IDs, each kept as a PriviLin
 * in its beacon list. Fields start at the same "not received" marks as PriviLin's.
 */
public class PriviLinMultiIDs {

    /**
     * Device-level values shared by every ID in beaconList; each PriviLin entry carries the data
     * of one broadcast ID.
     */
    private String deviceAddress = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS;
    private String deviceName = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_NAME;
    /**
     * A hardware code of the kind VersionAdaption maps to a product name and feature set.
     */
    private int hardwareVersion = DefaultStaticValues.DEFAULT_SKY_BEACON_HARDWARE_VERSION;
    private int firmwareVersionMajor = DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MAJOR;
    private int firmwareVersionMinor = DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MINOR;
    private int intervalMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE;
    private int battery = DefaultStaticValues.DEFAULT_SKY_BEACON_BATTERY_FALSE;// %
    private int temperature = DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_FALSE;// 摄氏度
    private int temperatureUpdateSecond = DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE;
    /**
     * These three flags are ints, not booleans, so a third value can mark a value that was not
     * received.
     */
    private int isLocked = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_LOCKED_FALSE;// -1 = Null    0 = no lock   1 = has lock
    private int isEncrypted = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE;// -1 = Null    0 = no encrypt   1= has encrypt
    private int ledState = DefaultStaticValues.DEFAULT_SKY_BEACON_LED_STATE;// (0 = off, 1 = on) -1= Null
    private int isSeekcyBeacon = DefaultStaticValues.DEFAULT_SKY_BEACON_IS_SEEKCY_IBEACON;// (0 = no, 1 = seekcy) -1 = Null
    private int lightValue = DefaultStaticValues.DEFAULT_SKY_BEACON_LIGHT_SENSOR_VALUE;
    /**
     * Milliseconds as a long, unlike the int second and millisecond fields above.
     */
    private long timestampMillisecond = DefaultStaticValues.DEFAULT_SKY_BEACON_TIMESTAMP_MILLISECOND;
    /**
     * Starts as an empty mutable list, so addBeaconList works without a prior setBeaconList call.
     */
    private List<PriviLin> beaconList = new ArrayList<>();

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

    public int getIntervalMillisecond() {
        return intervalMillisecond;
    }

    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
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

    public int getTemperatureUpdateSecond() {
        return temperatureUpdateSecond;
    }

    public void setTemperatureUpdateSecond(int temperatureUpdateSecond) {
        this.temperatureUpdateSecond = temperatureUpdateSecond;
    }

    /**
     * Named like a boolean getter but returns the tri-state int, so callers must compare it
     * against 1 rather than treat it as a flag.
     */
    public int isLocked() {
        return isLocked;
    }

    public void setLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Tri-state like isLocked: compare against 1 for an encrypted device.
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

    /**
     * Tri-state like isLocked: 1 only for a device marked as that maker's beacon.
     */
    public int isSeekcyBeacon() {
        return isSeekcyBeacon;
    }

    public void setSeekcyBeacon(int isSeekcyBeacon) {
        this.isSeekcyBeacon = isSeekcyBeacon;
    }

    public void setLightValue(int lightValue) {
        this.lightValue = lightValue;
    }

    /**
     * Returned as a long, so it can hold full epoch milliseconds without truncation.
     */
    public long getTimestampMillisecond() {
        return timestampMillisecond;
    }

    public void setTimestampMillisecond(long timestampMillisecond) {
        this.timestampMillisecond = timestampMillisecond;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this object.
     */
    public List<PriviLin> getBeaconList() {
        return beaconList;
    }

    /**
     * Stores the caller's list itself; later addBeaconList calls append to that list, and null
     * here would make them throw.
     */
    public void setBeaconList(List<PriviLin> beaconList) {
        this.beaconList = beaconList;
    }

    /**
     * Appends without checking for duplicates, so adding the same ID twice gives two entries.
     */
    public void addBeaconList(PriviLin priviLin) {
        beaconList.add(priviLin);
    }
}
