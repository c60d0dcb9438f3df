/*
 * Holds up to 100 recent accelerometer readings, each rounded to two decimals. OrientationSensor's
 * listener fills it through put, and get drains it. put and get lock the same instance, so a
 * reading is never added midway through a drain.
 */
package com.privilin.sdk.sensor;

import java.util.ArrayList;

public class AccelerationEntity {
	private static final int ACCELERATION_SENSOR_BUFFER_MAX = 100;
	private static AccelerationEntity instance = null;
	
	// 加速度数据
	private ArrayList<float[]> accelerationValue = new ArrayList<float[]>();
	
	public static synchronized  AccelerationEntity getInstance(){
		if(instance == null){
			instance = new AccelerationEntity();  
        }
		return instance;
	}
	
	private AccelerationEntity(){}
	
	/**
	 * 
	 * @param Value 添加的加速度的值
	 */
	public void put(float[] Value)
	{
		synchronized (this) {
			//保留两位小数
			float [] putValue = new float[3];
			// Rounds to two decimals. For example, 9.8066 times 100 gives 980.66, which rounds to
			// 981, then divides to 9.81.
			putValue[0] = Math.round(Value[0]*100)/(float)100;
			putValue[1] = Math.round(Value[1]*100)/(float)100;
			putValue[2] = Math.round(Value[2]*100)/(float)100;
			
			accelerationValue.add(putValue);
			// Once a put makes the size 101, the oldest entry is dropped, so the list stays at
			// 100.
			if(this.accelerationValue.size() > ACCELERATION_SENSOR_BUFFER_MAX)
			{
				accelerationValue.remove(0);
			}
		}
	}
    /**
     * 
     * @return 返回加速度数据,x,y,z
     */
    public ArrayList<float[]> get()
	{
		ArrayList<float[]> returnValue = new ArrayList<float[]>();
		synchronized (this) {
			// Copies and then clears, so each reading is returned once. A second get with no new
			// puts returns an empty list.
			returnValue.addAll(accelerationValue);
			accelerationValue.clear();
			return returnValue;
		}
	}
}
