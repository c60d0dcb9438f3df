package com.privera.joysuch.entity;

/**
 * One ranged beacon as LocateTool replies it to JS (serialized by fastjson from the public fields).
 */
public class UniBeacon {

    /**
     * The beacon's id: "0001" or "0000" by its UUID, then its major and minor in hex.
     */
    public String id;

    public String rssi;

    public String uuid;

    public int major;

    public int minor;

    public UniBeacon(String id, String rssi) {
        this.id = id;
        this.rssi = rssi;
    }
}
