/*
 * Front door for the sensor features. init stores the context. setSensor passes an on or off
 * status to the matching sensor's init, which returns whether that sensor is usable. start and
 * stop call both sensor units, and each acts only if its own init enabled it. The order is init,
 * then setSensor for each wanted type, then start.
 */
package com.privilin.sdk.sensor;

import android.content.Context;

/**
 * 开启设备的传感器获取服务。 <br/>
 * 随着服务的开启，传感器数据会被添加到传感器数据缓存中。
 */
@SuppressWarnings("unused")
public class SensorAPI {

	public enum SensorType {
		ORIENTATION,		// 方向传感器
		PRESSURE			// 压力传感器
	}

	private static SensorAPI instance = null;

	private Context context = null;

	/**
	 * Recorded here only to pass on to the sensor units' init.
	 */
	private boolean isOrientationValid = false;
	private boolean isPressureValid = false;

	private SensorAPI() {}

	public static synchronized SensorAPI getInstance() {
		if (instance == null) {
			instance = new SensorAPI();
		}
		return instance;
	}

	/**
	 * context为运行环境变量，在调用相关功能前，必须先调用该方法来新建上下文
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 启动已配置的传感器
	 */
	public void start() {
		// Both units are called. One that was never enabled through setSensor, or that is
		// unsupported, registers nothing.
		OrientationSensor.getInstance().start();
		PressureSensor.getInstance().start();
	}

	/**
	 * 停止传感器相关的数据服务
	 */
	public void stop() {
		OrientationSensor.getInstance().stop();
		PressureSensor.getInstance().stop();
	}

	/**
	 * 开启或停止相应类型的传感器
	 * 
	 * @param sensorType 表示要设置传感器类型
	 * @param status 指定该传感器是否有效
	 * @return 返回该传感器是否支持
	 */
	public boolean setSensor(SensorType sensorType, boolean status) {
		switch (sensorType) {
		
		case ORIENTATION:
			isOrientationValid = status;
			// Passes the stored context. If init has not run, it is null, and
			// OrientationSensor.init throws NullPointerException when it calls getSystemService.
			return OrientationSensor.getInstance().init(context, this.isOrientationValid);
			
		case PRESSURE:
			isPressureValid = status;
			return PressureSensor.getInstance().init(context, this.isPressureValid);
		}
		// Neither listed constant reaches this line. A null sensorType throws NullPointerException
		// at the switch.
		return false;
	}

}
