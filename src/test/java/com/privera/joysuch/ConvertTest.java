package com.privera.joysuch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConvertTest {

    @Test
    public void sineGivesItsAccelerationVelocityAndDisplacement() {
        // 100 Hz at 10 m/s² peak: 4096 points at 2.56 × 2000 Hz, 0.001 m/s² per count
        List<Short> samples = new ArrayList<>();
        for (int i = 0; i < 4096; i++) {
            samples.add((short) Math.round(10000 * Math.sin(2 * Math.PI * 100 * i / 5120.0)));
        }
        MeasureData data = new Convert().waveData(samples, 2000.0, 0.001f);
        double omega = 2 * Math.PI * 100;
        assertEquals(10, data.getMeasValueAcc(), 0.01);
        assertEquals(10 / omega / Math.sqrt(2) * 1000, data.getMeasValueSpeed(), 0.01);
        assertEquals(2 * 10 / (omega * omega) * 1e6, data.getMeasValueDisp(), 0.1);
    }
}
