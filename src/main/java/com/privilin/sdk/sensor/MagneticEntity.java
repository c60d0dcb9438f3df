/*
 * Buffers up to 100 recent magnetometer readings, each rounded to two decimals. Readings arrive
 * from OrientationSensor through put. get hands over everything buffered and empties the buffer.
 * Both methods hold this instance's lock.
 */
package com.privilin.sdk.sensor;

import java.util.ArrayList;

public class MagneticEntity {
	
	private static final int MAGNETIC_SENSOR_BUFFER_MAX = 100;
	private static MagneticEntity instance = null;
	
	private ArrayList<float[]> magneticValue = new ArrayList<float[]>();
	
	public static synchronized  MagneticEntity getInstance(){
		if(instance == null){
			instance = new MagneticEntity();  
        }
		return instance;
	}
	
	private MagneticEntity(){}
	
	/**
	 * 添加磁场数据
	 * @param Value 添加的磁场的值
	 */
	public void put(float[] Value)
	{
		synchronized (this) {
			float[] putValue = new float[3];
			// Same two-decimal rounding as the other sensor buffers. For example, 23.456 becomes
			// 2345.6, rounds to 2346, and gives 23.46.
			putValue[0] = Math.round(Value[0]*100)/(float)100;
			putValue[1] = Math.round(Value[1]*100)/(float)100;
			putValue[2] = Math.round(Value[2]*100)/(float)100;
			magneticValue.add(putValue);
			// The 101st reading evicts the first, keeping the newest 100.
			if(this.magneticValue.size() > MAGNETIC_SENSOR_BUFFER_MAX)
			{
				magneticValue.remove(0);
			}
		}
	}
	
	/**
	 * 
	 * @return 返回磁场数据
	 */
	public ArrayList<float[]> get()
	{
		ArrayList<float[]> returnValue = new ArrayList<float[]>();
		synchronized (this) {
			// Draining under the lock means each reading reaches only one caller.
			returnValue.addAll(magneticValue);
			magneticValue.clear();
			return returnValue;
		}
	}
}
