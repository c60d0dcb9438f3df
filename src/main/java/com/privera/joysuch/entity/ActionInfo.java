package com.privera.joysuch.entity;

/**
 * The content of a measureAction call: the action code and, for connect and connection state,
 * the sensor's MAC address.
 */
public class ActionInfo {
    private int code;
    private String mac;

    public ActionInfo() {
    }

    public ActionInfo(int code, String mac) {
        this.code = code;
        this.mac = mac;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
