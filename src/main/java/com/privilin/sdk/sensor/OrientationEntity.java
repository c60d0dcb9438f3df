/*
 * Buffers up to 100 computed orientations. Each holds an azimuth in degrees from 0 to 360, plus
 * pitch and roll as OrientationSensor passes them. put rounds each component to two decimals and
 * copies it into a new array. get returns and clears the buffer under the same lock.
 */
package com.privilin.sdk.sensor;

import java.util.ArrayList;

public class OrientationEntity {
	
	private static final int ORIENTATION_SENSOR_BUFFER_MAX = 100;
	private static OrientationEntity instance = null;
	
	private ArrayList<float[]> orientationValue = new ArrayList<float[]>();
	
	public static synchronized  OrientationEntity getInstance(){
		if(instance == null){
			instance = new OrientationEntity();  
        }
		return instance;
	}
	
	private OrientationEntity(){}
	
	/**
	 * 添加方向传感器数据
	 * @param Value 添加的方向的值
	 */
	public void put(float[] Value)
	{
		synchronized (this) {
			float[] putValue = new float[3];
			// Rounding can lift an azimuth just under 360 to exactly 360. For example, 359.996
			// becomes 36000 after rounding, so 360.0 is stored.
			putValue[0] = Math.round(Value[0]*100)/(float)100;
			putValue[1] = Math.round(Value[1]*100)/(float)100;
			putValue[2] = Math.round(Value[2]*100)/(float)100;
			orientationValue.add(putValue);
			// The oldest orientation is removed once the list passes 100.
			if(this.orientationValue.size() > ORIENTATION_SENSOR_BUFFER_MAX)
			{
				orientationValue.remove(0);
			}
		}
	}
	
	/**
	 * 
	 * @return 返回方向传感器数据
	 */
	public ArrayList<float[]> get()
	{
		ArrayList<float[]> returnValue = new ArrayList<float[]>();
		synchronized (this) {
			// The caller receives a separate list, and the buffer starts empty again.
			returnValue.addAll(orientationValue);
			orientationValue.clear();
			return returnValue;
		}
	}
}
