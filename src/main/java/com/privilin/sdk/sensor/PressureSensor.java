/*
 * Listens to the device's default pressure sensor and passes the first value of each event to
 * PressureEntity. init looks for a pressure sensor and combines the result with the caller's
 * status into the flag that gates start and stop. init must run first, because it also fetches the
 * SensorManager.
 */
package com.privilin.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PressureSensor {

	private SensorManager sensorMagager = null;

	private static PressureSensor preSensor = null;

	private Context context = null;
    private boolean isPressureSensorValid = false;

	public static synchronized PressureSensor getInstance() {
		if (preSensor == null) {
			preSensor = new PressureSensor();
		}
		return preSensor;
	}

	/**
	 * Returns true only when the device lists a pressure sensor and status is true. Otherwise the
	 * flag is cleared, so a later call with status false returns false and start registers nothing.
	 */
	public boolean init(Context context, boolean status) {
		this.context = context;
		sensorMagager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		boolean isPressureExist = false;
		// Any listed pressure sensor sets the flag. Registration later uses the default one.
		for (Sensor sensor : sensorMagager.getSensorList(Sensor.TYPE_ALL)) {
			if (sensor.getType() == Sensor.TYPE_PRESSURE) {
				isPressureExist = true;
			}
		}
		if (isPressureExist && status) {
			isPressureSensorValid = true;
		} else {
			isPressureSensorValid = false;
		}
		return isPressureSensorValid;
	}

	/**
	 * 启动PressureSensor单元，需要先调用init进行初始化
	 */
	public void start() {
		if (isPressureSensorValid) {
			if (sensorMagager != null) {
				// The sensor is looked up on each start rather than kept.
				sensorMagager.registerListener(pressureListener, sensorMagager.getDefaultSensor(Sensor.TYPE_PRESSURE),
                        SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/**
	 * 停止PressureSensor单元
	 */
	public void stop() {
		if (isPressureSensorValid) {
			if (sensorMagager != null) {
				// Unregisters the listener from every sensor it was registered for.
				sensorMagager.unregisterListener(pressureListener);
			}
		}
	}

	private SensorEventListener pressureListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			// Only the first value is passed on, since a pressure event carries a single reading.
			if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
				PressureEntity.getInstance().put(event.values[0]);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
}
