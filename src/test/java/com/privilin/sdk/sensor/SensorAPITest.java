/*
 * Checks SensorAPI against shadow accelerometer, magnetic and pressure sensors. It enables the
 * orientation and pressure types, starts, sends one event from each sensor, stops, and reads
 * OrientationEntity and PressureEntity. Switching both types off afterwards must leave a new start
 * with no listener registered.
 */
package com.privilin.sdk.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorAPITest {

    @Test
    public void sensorEventsGiveAzimuthInDegreesAndPressure() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor acceleration = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        // Added first, so both types enabled below find their sensors.
        sensors.addSensor(acceleration);
        sensors.addSensor(magnetic);
        sensors.addSensor(pressure);
        SensorAPI api = SensorAPI.getInstance();
        api.init(app);
        // setSensor returns whether the type is now supported: true here with its sensors present,
        // false once it is switched off below.
        assertTrue(api.setSensor(SensorAPI.SensorType.ORIENTATION, true));
        assertTrue(api.setSensor(SensorAPI.SensorType.PRESSURE, true));
        api.start();
        OrientationEntity.getInstance().get();
        PressureEntity.getInstance().get();

        // Flat phone, magnetic north along its x axis: azimuth -90 degrees, given as 270.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acceleration).setValues(new float[] {0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[] {30, 0, -40}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(pressure).setValues(new float[] {1013.256f}).build());
        api.stop();

        ArrayList<float[]> orientations = OrientationEntity.getInstance().get();
        // The azimuth is the first value of the last orientation entry, checked to within 0.01
        // degrees.
        assertEquals(270f, orientations.get(orientations.size() - 1)[0], 0.01f);
        // The pressure 1013.256 comes back rounded to two decimals, 1013.26, as the single entry.
        assertEquals(Collections.singletonList(1013.26f), PressureEntity.getInstance().get());

        // Switched off again: neither is supported any more, and start registers nothing.
        assertFalse(api.setSensor(SensorAPI.SensorType.ORIENTATION, false));
        assertFalse(api.setSensor(SensorAPI.SensorType.PRESSURE, false));
        api.start();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
