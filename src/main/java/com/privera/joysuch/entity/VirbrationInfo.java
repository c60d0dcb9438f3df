package com.privera.joysuch.entity;

/**
 * One vibration measurement: acceleration peak (m/s²), velocity RMS (mm/s), displacement
 * peak-to-peak (µm).
 */
public class VirbrationInfo {
    private float acc;
    private float speed;
    private float distance;

    public void setAcc(float acc) {
        this.acc = acc;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** "acc, speed, distance" */
    @Override
    public String toString() {
        return acc + ", " + speed + ", " + distance;
    }
}
