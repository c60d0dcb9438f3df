/*
 * Keeps up to 30 recent pressure readings, each rounded to two decimals. PressureSensor adds
 * readings through put, and get returns and clears them. Both methods lock this instance.
 */
package com.privilin.sdk.sensor;

import java.util.ArrayList;
import java.util.List;

public class PressureEntity {
	private static final int PRESSURE_SENSOR_BUFFER_MAX = 30;
	private static PressureEntity instance = null;

	// 压力数据
	private List<Float> press = new ArrayList<Float>();
	
	public static synchronized  PressureEntity getInstance(){
		if(instance == null){
			instance = new PressureEntity();  
        }
		return instance;
	}
	
	private PressureEntity(){}
	
	/**
	 * 
	 * @param Value 添加的压力数据的值
	 */
	public void put(float Value)
	{
		synchronized (this) {
			// For example, 1013.256 times 100 gives 101325.6, which rounds to 101326, giving
			// 1013.26.
			float putValue = Math.round(Value*100)/(float)100;
			
			press.add(putValue);
			// The 31st reading pushes out the oldest, keeping the buffer at 30.
			if(this.press.size() > PRESSURE_SENSOR_BUFFER_MAX)
			{
				press.remove(0);
			}
		}
	}
	
    /**
     * 
     * @return 返回压力数据
     */
    public List<Float> get()
	{
    	List<Float> returnValue = new ArrayList<Float>();
		synchronized (this) {
			// Each reading is handed out once, and the buffer is left empty.
			returnValue.addAll(press);
			press.clear();
			return returnValue;
		}
	}
}
