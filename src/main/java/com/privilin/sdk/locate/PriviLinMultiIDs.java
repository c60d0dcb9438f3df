package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.List;

/**
 * One multi-ID beacon: a single device that broadcasts several iBeacon IDs, each kept as a PriviLin
 * in its beacon list. Fields start at the same "not received" marks as PriviLin's.
 */
public class PriviLinMultiIDs {

    private String deviceAddress = "FALSE_DEVICE_ADDRESS";
    private String deviceName = "Unknown";
    private int hardwareVersion = -1;
    private int firmwareVersionMajor = -1;
    private int firmwareVersionMinor = -1;
    private int intervalMillisecond = -1;
    private int battery = -1;// %
    private int temperature = 100;// 摄氏度
    private int temperatureUpdateSecond = -1;
    private int isLocked = -1;// -1 = Null    0 = no lock   1 = has lock
    private int isEncrypted = -1;// -1 = Null    0 = no encrypt   1= has encrypt
    private int ledState = -1;// (0 = off, 1 = on) -1= Null
    private int isSeekcyBeacon = -1;// (0 = no, 1 = seekcy) -1 = Null
    private int lightValue = -1;
    private long timestampMillisecond = 0;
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

    public int isSeekcyBeacon() {
        return isSeekcyBeacon;
    }

    public void setSeekcyBeacon(int isSeekcyBeacon) {
        this.isSeekcyBeacon = isSeekcyBeacon;
    }

    public void setLightValue(int lightValue) {
        this.lightValue = lightValue;
    }

    public long getTimestampMillisecond() {
        return timestampMillisecond;
    }

    public void setTimestampMillisecond(long timestampMillisecond) {
        this.timestampMillisecond = timestampMillisecond;
    }

    public List<PriviLin> getBeaconList() {
        return beaconList;
    }

    public void setBeaconList(List<PriviLin> beaconList) {
        this.beaconList = beaconList;
    }

    public void addBeaconList(PriviLin priviLin) {
        beaconList.add(priviLin);
    }
}
