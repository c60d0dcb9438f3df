/*
 * Describes which beacons to watch: identifier, device address, proximity UUID, major and minor.
 * Each field starts from a DefaultStaticValues default. One constructor copies another region. The
 * other keeps the defaults for null or empty strings and null integers. Setters store any value as
 * given, including null. equals compares all five fields and treats two nulls as equal. hashCode
 * hashes the same five fields, so equal regions give equal hashes.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.utils.DefaultStaticValues;

/**
 * SKYRegion定义被监控的iBeacon的特征
 */

public class SKYRegion {
	private String identifier = DefaultStaticValues.DEFAULT_SKY_BEACON_REGION_IDENTIFIER;
	private String deviceAddress = DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS;
	private String proximityUUID = DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID;
	private int major = DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE;
	private int minor = DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE;	
	
	/**
	 * 初始化SKYRegion
	 * @param skyRegion 表示要克隆的SKYRegion对象
	 */
	public SKYRegion(SKYRegion skyRegion){
		// Fields are read directly, so a null argument throws NullPointerException.
		this.identifier = skyRegion.identifier;
		this.deviceAddress = skyRegion.deviceAddress;
		this.proximityUUID = skyRegion.proximityUUID;
		this.major = skyRegion.major;
		this.minor = skyRegion.minor;
	}
	
	/**
	 * 初始化SKYRegion
	 * @param identifier 用来区分SKYRegion的一个标识
	 * @param deviceAddress 用来筛选的iBeacon的物理地址
	 * @param proximityUUID 用来筛选的iBeacon的uuid
	 * @param major 用来筛选的iBeacon的major
	 * @param minor 用来筛选的iBeacon的minor
	 */
	public SKYRegion(String identifier,String deviceAddress,String proximityUUID,Integer major,Integer minor){
        // A null or empty argument keeps the default. For example, new SKYRegion(null, "", uuid,
        // null, 3) keeps the default identifier, address and major, and sets only the UUID and
        // minor 3.
        if (null != identifier && !identifier.equals("")){
            this.identifier = identifier;
        }
        if (null != deviceAddress && !deviceAddress.equals("")){
            this.deviceAddress = deviceAddress;
        }
        if (null != proximityUUID && !proximityUUID.equals("")){
            this.proximityUUID = proximityUUID;
        }        
        if(null != major){
            this.major = major.intValue();
        }
        if(null != minor){
            this.minor = minor.intValue();
        }
	}
	
	/**
	 * 获取用来标识SKYRegion的标识
	 * @return 返回用来标识SKYRegion的标识
	 */
	public String getIdentifier() {
		return identifier;
	}
	/**
	 * 设置用来标识SKYRegion的标识
	 * @param identifier 设置用来标识SKYRegion的标识
	 */
	public void setIdentifier(String identifier) {
		// Unlike the constructor, this stores null or "" as given.
		this.identifier = identifier;
	}
	
	/**
	 * 获取在SKYRegion中的iBeacon设备的MAC地址
	 * @return 当返回"FALSE_DEVICE_ADDRESS"时，表示未启用
	 */
	public String getDeviceAddress() {
		return deviceAddress;
	}
	
	/**
	 * 设置监控SKYRegion中的iBeacon设备的MAC地址
	 * @param deviceAddress iBeacon设备的MAC地址
	 */
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	
	/**
	 * 获取监控SKYRegion中的iBeacon设备的Proximity UUID
	 * @return 当返回"FALSE_PROXIMITY_UUID"时，表示未启用
	 */
	public String getProximityUUID() {
		return proximityUUID;
	}
	/**
	 * 设置监控SKYRegion中的iBeacon设备的Proximity UUID
	 * @param proximityUUID iBeacon设备的Proximity UUID
	 */
	public void setProximityUUID(String proximityUUID) {
		this.proximityUUID = proximityUUID;
	}
	
	/**
	 * 获取监控SKYRegion中的iBeacon设备的Major
	 * @return 当返回-1时，表示未启用
	 */
	public int getMajor() {
		return major;
	}
	
	/**
	 * 设置监控SKYRegion中的iBeacon设备的Major
	 * @param major iBeacon设备的Major
	 */
	public void setMajor(int major) {
		this.major = major;
	}
	
	/**
	 * 获取监控SKYRegion中的iBeacon设备的Minor
	 * @return 当返回-1时，表示未启用
	 */
	public int getMinor() {
		return minor;
	}
	
	/**
	 * 设置监控SKYRegion中的iBeacon设备的Minor
	 * @param minor iBeacon设备的Minor
	 */
	public void setMinor(int minor) {
		this.minor = minor;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
        // Builds the copy through the checking constructor, so a null or empty string set by a
        // setter becomes its default in the clone. For example, after setIdentifier(null), the
        // clone holds the default identifier and equals returns false against this.
        return new SKYRegion(this.identifier, this.deviceAddress, this.proximityUUID, this.major, this.minor);
	}

	@Override
	public boolean equals(Object obj) {
		
		// The flags form a chain: each one takes the previous flag's value only when its own field
		// matches. minorIsEqual therefore ends true only when all five fields match.
		boolean identifierIsEqual = false;
		boolean deviceAddressIsEqual = false;
		boolean proximityUUIDIsEqual = false;
		boolean majorIsEqual = false;
		boolean minorIsEqual = false;
		
		// A non-SKYRegion argument throws ClassCastException here. A null argument casts to null
		// and returns false.
		SKYRegion other = (SKYRegion) obj;
		if(null == other){
			return false;
		}

		if(other.getIdentifier() == null && getIdentifier() == null)
		{
			identifierIsEqual = true;
		}
		else if(other.getIdentifier() != null && getIdentifier() != null && other.getIdentifier().equals(getIdentifier()))
		{
			identifierIsEqual = true; 
		}
		else
		{
			identifierIsEqual = false; 
		}

		// Two null addresses count as a match, the same rule used for the identifier.
		if(other.getDeviceAddress() == null && getDeviceAddress() == null)
		{
			deviceAddressIsEqual = identifierIsEqual;
		}
		else if(other.getDeviceAddress() != null && getDeviceAddress() != null && other.getDeviceAddress().equals(getDeviceAddress()))
		{
			deviceAddressIsEqual = identifierIsEqual; 
		}
		else
		{
			deviceAddressIsEqual = false; 
		}

		if(other.getProximityUUID() == null && getProximityUUID() == null)
		{
			proximityUUIDIsEqual = deviceAddressIsEqual;
		}
		else if(other.getProximityUUID() != null && getProximityUUID() != null && other.getProximityUUID().equals(getProximityUUID()))
		{
			proximityUUIDIsEqual = deviceAddressIsEqual; 
		}
		else
		{
			proximityUUIDIsEqual = false; 
		}

		// Major and minor are plain ints, so they are compared with != rather than equals.
		if(other.getMajor() != getMajor())
		{
			majorIsEqual = false;
		}
		else
		{
			majorIsEqual = proximityUUIDIsEqual;
		}

		if(other.getMinor() != getMinor())
		{
			minorIsEqual = false;
		}
		else
		{
			minorIsEqual = majorIsEqual;
		}		

		return minorIsEqual;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(getIdentifier(), getDeviceAddress(), getProximityUUID(), getMajor(), getMinor());
	}
	
}
