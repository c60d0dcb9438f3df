package com.privera.joysuch;

/**
 * The values of one vibration measurement: acceleration peak (m/s²), velocity RMS (mm/s) and
 * displacement peak-to-peak (µm).
 */
public class MeasureData {
    private final float measValueAcc;
    private final float measValueSpeed;
    private final float measValueDisp;

    public MeasureData(float measValueAcc, float measValueSpeed, float measValueDisp) {
        this.measValueAcc = measValueAcc;
        this.measValueSpeed = measValueSpeed;
        this.measValueDisp = measValueDisp;
    }

    public float getMeasValueAcc() {
        return measValueAcc;
    }

    public float getMeasValueSpeed() {
        return measValueSpeed;
    }

    public float getMeasValueDisp() {
        return measValueDisp;
    }
}
