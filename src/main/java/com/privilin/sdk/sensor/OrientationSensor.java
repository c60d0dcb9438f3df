/*
 * Derives device orientation from the accelerometer and magnetometer. init checks that both
 * sensors are listed and records whether the feature is enabled. start registers one listener for
 * both at game rate, and stop unregisters it. Each event stores its raw reading in
 * AccelerationEntity or MagneticEntity. It then rebuilds the rotation matrix from the latest pair
 * of readings and stores the orientation in OrientationEntity. init must precede start and stop,
 * which depend on the manager and the flag it sets.
 */
package com.privilin.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor {

	private static final String TAG = "OrientationSensor";
	private static OrientationSensor instance = null;
	
	private SensorManager sensorMagager = null;
	
	private Sensor accSensor = null;
	private Sensor magSensor = null;
	
	/**
	 * Set only by init. start and stop do nothing while it is false.
	 */
	boolean isOrientationSensorSupport = false;
	
	/**
	 * Latest raw reading from each sensor, kept between events so either sensor's event can be
	 * paired with the other's last value. Both start as zeros.
	 */
	float[] accelerationValues = new float[3];
	float[] magneticValues = new float[3];
	
	/**
	 * Output buffers reused on every event.
	 */
	float[] values = new float[3];
	float[] rotate = new float[9];
	
	private OrientationSensor(){}
	
	public static OrientationSensor getInstance(){
		if(instance == null){
			instance = new OrientationSensor();  
        }
		return instance;
	}
	
	
	private Context context = null;
	/**
	 * 对OrientationSensor单元进行初始化
	 * @return 表示初始化是否成功
	 */
	public boolean init(Context context,boolean status){
		// Sets the support flag only when both sensors exist and status is true, and clears it
		// otherwise, so a later call with status false returns false and start registers nothing.
		this.context = context;
		sensorMagager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		boolean isAccelerometerExist = false;
		boolean isMagneticExist = false;
		// Walks every listed sensor, so both flags can be found in one pass.
		for (Sensor sensor : sensorMagager.getSensorList(Sensor.TYPE_ALL)) 
		{
			if (sensor.getType()==Sensor.TYPE_ACCELEROMETER) 
			{
				isAccelerometerExist = true;
			}
			if (sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD) 
			{
				isMagneticExist = true;
			}
		}
		if(isAccelerometerExist && isMagneticExist && status)
		{
			isOrientationSensorSupport = true;
		}
		else
		{
			isOrientationSensorSupport = false;
		}
		return isOrientationSensorSupport;
	}
	
	/**
	 * 启动OrientationSensor单元，需要先调用init进行初始化
	 */
	public void start(){
		if(isOrientationSensorSupport)
		{
			if(sensorMagager != null)
			{
				// The default sensors are fetched at start. stop unregisters the same references.
				accSensor = sensorMagager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				magSensor = sensorMagager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
				
				sensorMagager.registerListener(sensorEventListener,accSensor, SensorManager.SENSOR_DELAY_GAME);
				sensorMagager.registerListener(sensorEventListener,magSensor, SensorManager.SENSOR_DELAY_GAME);
				
			}
		}
	}
	
	/**
	 * 停止OrientationSensor单元
	 */
	public void stop(){
		if(isOrientationSensorSupport)
		{
			if(sensorMagager != null)
			{
				sensorMagager.unregisterListener(sensorEventListener,accSensor);
				sensorMagager.unregisterListener(sensorEventListener,magSensor);
			}
		}
	}
	
	/**
	 * 加速度和磁场传感器回调接口，用于计算方向
	 */
	final SensorEventListener sensorEventListener = new SensorEventListener() 
	{
		public void onSensorChanged(SensorEvent event) {
			
			if(event.sensor.getType() ==Sensor.TYPE_ACCELEROMETER)
			{
				// Keeps the event's own array rather than a copy. put makes its own rounded copy
				// for the buffer.
				accelerationValues = event.values;
				AccelerationEntity.getInstance().put(event.values);
			}
			
			if(event.sensor.getType() ==Sensor.TYPE_MAGNETIC_FIELD)
			{
				magneticValues = event.values;
				MagneticEntity.getInstance().put(event.values);
			}
			

			// Runs on every event from either sensor and gives azimuth, pitch and roll in radians.
			// Nothing is stored until both sensors have given a reading the matrix can use.
			if (!SensorManager.getRotationMatrix(rotate, null, accelerationValues, magneticValues)) return;
			// Fills values from the rotation matrix. Only the azimuth is converted below; pitch
			// and roll stay in radians.
			SensorManager.getOrientation(rotate, values);
			
			// -180 ~180 转换到 0 ~ 360
			values[0] = (float)Math.toDegrees(values[0]);
			if (values[0] < 0) {
				values[0] += 360;
			}
			
			OrientationEntity.getInstance().put(values);
		}
		// Accuracy changes are ignored.
		public void onAccuracyChanged(Sensor sensor, int accuracy) 
		{			
		}
	};
}
