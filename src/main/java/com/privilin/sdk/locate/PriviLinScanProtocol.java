/*
 * Turns one raw BLE scan record, with its RSSI and an optional BluetoothDevice, into a PriviLin or
 * a PriviLinMultiIDs. The public format methods unpack a PriviLinScanRaw and pass its device, RSSI
 * and record bytes to one of three private parsers. Each parser scans a few early offsets for
 * marker bytes. These choose the layout and whether an encrypted block follows. The parser then
 * decrypts that block through PriviLinEncrypt, copies fixed offsets of the raw and decrypted bytes
 * into setters, and stamps the current time. solveDistance turns measured power and RSSI into a
 * distance estimate for the iBeacon results.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.privilin.sdk.config.PriviLinEncrypt;
import com.privilin.sdk.config.PriviLinPower;
import com.privilin.sdk.config.PriviLinVersionUtil;
import com.privilin.sdk.decryption.DecryptProcess;
import com.privilin.sdk.entity.VersionAdaption;
import com.privilin.sdk.locate.PriviLin.SKYDeviceType;
import com.privilin.sdk.utils.DataConvertUtils;

/**
 * Static helpers that turn a raw BLE scan record into PriviLin or PriviLinMultiIDs objects.
 */
public class PriviLinScanProtocol {
	/**
	 * Uses the iBeacon-only parser. The result is null when the record is null or no iBeacon
	 * marker is found in the scanned window.
	 */
	public static PriviLin formatToPriviLin(
			PriviLinScanRaw priviLinScanRaw) {
		return fromScanDataToPriviLin(priviLinScanRaw.getbluetoothDevice(),
				priviLinScanRaw.getRssi(), priviLinScanRaw.getScanRecord());
	}

	/**
	 * Uses the richer parser, which also recognises the foot-ring and speed-beacon layouts. On the
	 * iBeacon path it can write fields into the given PriviLinMultiIDs in place.
	 */
	public static PriviLin formatToPriviLin(
			PriviLinScanRaw priviLinScanRaw, PriviLinMultiIDs priviLinMultiIDs) {
		return fromScanDataToPriviLin(priviLinScanRaw.getbluetoothDevice(),
				priviLinScanRaw.getRssi(), priviLinScanRaw.getScanRecord(), priviLinMultiIDs);
	}

	/**
	 * Returns null, an empty PriviLinMultiIDs, or one that holds a single parsed PriviLin, by the
	 * same cases as the iBeacon-only parser.
	 */
	public static PriviLinMultiIDs formatToPriviLinMultiIDs(
			PriviLinScanRaw priviLinScanRaw) {
		return fromScanDataToPriviLinMultiIDs(priviLinScanRaw.getbluetoothDevice(),
				priviLinScanRaw.getRssi(), priviLinScanRaw.getScanRecord());
	}
	/**
	 * Fills only a PriviLin. The result is null for a null record or when no iBeacon marker is
	 * found. It is an empty PriviLin when either of two fixed four-byte signatures is met first,
	 * and a filled object otherwise.
	 */
	private static PriviLin fromScanDataToPriviLin(BluetoothDevice bluetoothDevice,
			int rssi, byte[] scanRecords) {
		if (scanRecords == null) {
			return null;
		}
		byte[] rawDatas = scanRecords;
		// The scan runs from offset 2 to offset 5, so the markers must sit within the first few
		// bytes. The i + 32 bound keeps every index this loop reads inside the array.
		int startIndex = 2;
		int ibeaconStartIndex = 0;
		boolean isIBeacon = false;
		boolean isEncrypted = false;
		// Start of the encrypted block when the first marker pair matches. It becomes 35 when the
		// pair is found one byte later.
		int encryptedDatasStart = 34;
		for (int i = startIndex; i <= 5 && i + 32 < rawDatas.length; i++) {
			// At each offset the encryption checks run before the iBeacon test, so a pair seen at
			// an earlier offset stays set. If both pairs match at one offset, the second check
			// runs last and the start ends as 35.
			if ((byte) (rawDatas[i + 30] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 31] & 0xff) == (byte) (0x43)) {
				encryptedDatasStart = 34;
				isEncrypted = true;
			}
			if ((byte) (rawDatas[i + 31] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 32] & 0xff) == (byte) (0x43)) {
				encryptedDatasStart = 35;
				isEncrypted = true;
			}

			// The iBeacon marker sits two bytes after i, and i becomes the base for later reads:
			// UUID at +4, major at +20, minor at +22 and measured power at +24. Breaking here
			// means the encryption flags reflect only offsets up to this one.
			if ((byte) (rawDatas[i + 2] & 0xff) == (byte) (0x02)
					&& (byte) (rawDatas[i + 3] & 0xff) == (byte) (0x15)) {
				ibeaconStartIndex = i;
				isIBeacon = true;
				break;
			}
			else if((byte) (rawDatas[i] & 0xff) == (byte) (0x2d)
					&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x24)&& 
					(byte) (rawDatas[i + 2] & 0xff) == (byte) (0xbf)&& 
					(byte) (rawDatas[i + 3] & 0xff) == (byte) (0x16)){
				// These two signatures return an empty PriviLin rather than null. No encrypted or
				// iBeacon fields are parsed for them.
				return new PriviLin();
			}
			else if((byte) (rawDatas[i] & 0xff) == (byte) (0xad)
					&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x77)&& 
					(byte) (rawDatas[i + 2] & 0xff) == (byte) (0x00)&& 
					(byte) (rawDatas[i + 3] & 0xff) == (byte) (0xc6)){
				return new PriviLin();
			}
		}
		// Also reached for records shorter than 35 bytes, because the loop body never runs for
		// them.
		if (!isIBeacon) {
			return null;
		}
		PriviLin priviLin = new PriviLin();
		// Decrypted layout read here: [0] hardware, [1] and [2] firmware, [3] battery, [4]
		// temperature, [5] flags (bit 0x01 lock), [21] tx power code, [22] interval in 10 ms
		// units (50 gives 500 ms).
		if (isEncrypted) {
			// The whole raw record and the block start are passed in. The reads below expect the
			// decrypted array to hold at least 23 bytes.
			byte[] decryptedAdvPacket = PriviLinEncrypt.decryptResponseDatas(
					rawDatas, encryptedDatasStart);
			priviLin.setHardwareVersion(decryptedAdvPacket[0] & 0xff);
			priviLin.setFirmwareVersionMajor(decryptedAdvPacket[1] & 0xff);
			priviLin.setFirmwareVersionMinor(decryptedAdvPacket[2] & 0xff);
			// Battery and temperature are passed without the 0xff mask, so they keep Java's signed
			// byte range of -128 to 127.
			priviLin.setBattery(decryptedAdvPacket[3]);
			priviLin.setTemperature(decryptedAdvPacket[4]);
			if((decryptedAdvPacket[5] & 0x01) > 0){
				priviLin.setLocked(1);
			}
			else{
				priviLin.setLocked(0);
			}
			priviLin.setTxpower(PriviLinPower.getPower(decryptedAdvPacket[21]));
			priviLin.setIntervalMillisecond(Integer
					.valueOf(decryptedAdvPacket[22] & 0xff) * 10);
		}
		// The timestamp is taken at parse time and is set whether or not the record was encrypted.
		priviLin.setTimestampMillisecond(DataConvertUtils
				.getCurrentTimestampMillisecond());
		// Major and minor are big-endian 16-bit values. Bytes 0x12 0x34 at +20 and +21 give 0x12 *
		// 256 + 0x34 = 4660.
		priviLin.setMajor((rawDatas[ibeaconStartIndex + 20] & 0xff) * 256
				+ (rawDatas[ibeaconStartIndex + 21] & 0xff));
		priviLin.setMinor((rawDatas[ibeaconStartIndex + 22] & 0xff) * 256
				+ (rawDatas[ibeaconStartIndex + 23] & 0xff));
		// Measured power stays a signed byte, so 0xC5 is stored as -59.
		priviLin.setMeasuredPower(rawDatas[ibeaconStartIndex + 24]);
		priviLin.setRssi(rssi);
		// The 16 UUID bytes are copied raw. This parser never decodes them.
		byte[] proximityUUIDBytes = new byte[16];
		System.arraycopy(rawDatas, ibeaconStartIndex + 4, proximityUUIDBytes, 0,
				proximityUUIDBytes.length);
		String proximityUUIDStr = DataConvertUtils
				.bytesToHexString(proximityUUIDBytes);
		// Splits the 32 hex digits into the 8-4-4-4-12 groups of the usual UUID text form. This
		// needs bytesToHexString to give exactly two characters per byte, or the substrings fail.
		proximityUUIDStr = proximityUUIDStr.substring(0, 8) + "-"
				+ proximityUUIDStr.substring(8, 12) + "-"
				+ proximityUUIDStr.substring(12, 16) + "-"
				+ proximityUUIDStr.substring(16, 20) + "-"
				+ proximityUUIDStr.substring(20, 32);
		priviLin.setProximityUUID(proximityUUIDStr);
		// Address, name and distance are set only when a device is given. Otherwise they keep the
		// PriviLin defaults.
		if (bluetoothDevice != null) {
			priviLin.setDeviceAddress(bluetoothDevice.getAddress());
			priviLin.setDeviceName(bluetoothDevice.getName());
			// Distance is computed from the measured power and RSSI already stored, so it must
			// follow those setters.
			priviLin.setDistance(solveDistance(
					priviLin.getMeasuredPower(), priviLin.getRssi()));
		}
		return priviLin;
	}
	
	/**
	 * Records which layout was found in deviceType and fills the PriviLin by layout. On the
	 * iBeacon path it may also write into priviLinMultiIDs. For a non-null record it never returns
	 * null. An unmatched record yields a PriviLin typed DEVICE_TYPE_NULL with only RSSI, timestamp
	 * and device fields set.
	 */
	private static PriviLin fromScanDataToPriviLin(BluetoothDevice bluetoothDevice,
			int rssi, byte[] scanRecords, PriviLinMultiIDs priviLinMultiIDs) {
		if (scanRecords == null) {
			return null;
		}
		// Logs the whole record as hex at debug level on every call, before any parsing.
		Log.d("xfptest", DataConvertUtils.bytesToHexString(scanRecords));
		
		byte[] rawDatas = scanRecords;
		int startIndex = 2;
		int typeIndex = 0;
		SKYDeviceType deviceType = SKYDeviceType.DEVICE_TYPE_NULL;
		// 判断是否是加密信息
		boolean isEncrypted = false;
		// Here the block start follows the offset where a pair matched: i + 32 or i + 33. At i = 2
		// the first pair gives 34, the same as this default, and at i = 3 it gives 35. The third
		// pair below always uses 34.
		int encryptedDatasStart = 34;
		// 取出数据内容
		for (int i = startIndex; i <= 5 && i + 32 < rawDatas.length; i++) {
			if ((byte) (rawDatas[i + 30] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 31] & 0xff) == (byte) (0x43)) {
				encryptedDatasStart = i + 32;
				isEncrypted = true;
			}
			if ((byte) (rawDatas[i + 31] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 32] & 0xff) == (byte) (0x43)) {
				encryptedDatasStart = i + 33;
				isEncrypted = true;
			}
			// 判断是否是Seekcy的broadcast
			if ((byte) (rawDatas[i+30] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 31] & 0xff) == (byte) (0x44)) {
				encryptedDatasStart = 34;
				isEncrypted = true;
			}

			// 判断是否是IBeacon信息
			if ((byte) (rawDatas[i + 2] & 0xff) == (byte) (0x02)
					&& (byte) (rawDatas[i + 3] & 0xff) == (byte) (0x15)) {
				// typeIndex keeps this offset. Every later raw read in the iBeacon branch is
				// relative to it.
				typeIndex = i;
				deviceType = SKYDeviceType.DEVICE_TYPE_IBEACON;
				break;
			}
			else if((byte) (rawDatas[i] & 0xff) == (byte) (0x2d)
					&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x24)&& 
					(byte) (rawDatas[i + 2] & 0xff) == (byte) (0xbf)&&
					(byte) (rawDatas[i + 3] & 0xff) == (byte) (0x16)){
				// These two returns skip the setDeviceType call below, so the result has whatever
				// type a new PriviLin holds.
				return new PriviLin();
			}
			else if((byte) (rawDatas[i] & 0xff) == (byte) (0xad)
					&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x77)&& 
					(byte) (rawDatas[i + 2] & 0xff) == (byte) (0x00)&& 
					(byte) (rawDatas[i + 3] & 0xff) == (byte) (0xc6)){
				return new PriviLin();
			}
			// 判断是否是脚环类型信息
			else if ((byte) (rawDatas[i + 2] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 3] & 0xff) == (byte) (0x44)) {
				typeIndex = i;
				deviceType = SKYDeviceType.DEVICE_TYPE_FOOT_RING;
				break;
			}
			// 判断是否是测速仪的信息
			else if ((byte) (rawDatas[i] & 0xff) == (byte) (0x86)
							&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x43)
							&& (byte) (rawDatas[i + 2] & 0xff) == (byte) (0x03)
							&& (byte) (rawDatas[i + 3] & 0xff) == (byte) (0x03)) {
				typeIndex = i;
				deviceType = SKYDeviceType.BLE_DEVICE_TYPE_SPEED_BEACON;
				break;
			}
		}
		// Built whether or not a marker was found. deviceType chooses which branch fills it.
		PriviLin priviLin = new PriviLin();
		priviLin.setDeviceType(deviceType);
		// 如果信号中包含ibeacon信号
		if (deviceType == SKYDeviceType.DEVICE_TYPE_IBEACON) {
			// Decryption runs only if a marker pair was seen at an offset up to typeIndex.
			// Otherwise only the raw iBeacon fields are filled.
			if (isEncrypted) {
				byte[] decryptedAdvPacket = PriviLinEncrypt.decryptResponseDatas(
						rawDatas, encryptedDatasStart);
				priviLin.setSeekcyBeacon(1);
				priviLin.setHardwareVersion(decryptedAdvPacket[0] & 0xff);
				priviLin.setFirmwareVersionMajor(decryptedAdvPacket[1] & 0xff);
				priviLin.setFirmwareVersionMinor(decryptedAdvPacket[2] & 0xff);
				// The model name is looked up from the three version values, so those setters must
				// come first.
				priviLin.setDeviceModel(VersionAdaption.getProductName(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor()));
				// OAD support needs both the isLA check and bit 0x04 of flag byte 5. On an isLA
				// device, a flag byte of 0x05 sets it and 0x01 does not.
				if(VersionAdaption.isLA(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor()) && (decryptedAdvPacket[5] & 0x04) > 0){
					priviLin.setIsOAD(1);
				}
				else{
					priviLin.setIsOAD(0);
				}
				// With OAD supported, a clear bit 0x08 means OAD mode. When isOAD is 0, the mode
				// keeps the PriviLin default.
				if(priviLin.getIsOAD() == 1){
					if((decryptedAdvPacket[5] & 0x08) > 0){
						priviLin.setOADMode(false);
					}
					else{
						priviLin.setOADMode(true);
					}
				}
				// In OAD mode the battery, sensor, power and interval bytes are skipped. The
				// encryption and lock flags below are still read.
				if(!priviLin.isOADMode()){
					priviLin.setBattery(decryptedAdvPacket[3]);
					if(VersionAdaption.isTempteratureSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
						priviLin.setTemperature(decryptedAdvPacket[4]);
					}
					if(VersionAdaption.isLightSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
						// The light value is unsigned byte 24 times 4, so 0x40 gives 256.
						priviLin.setLightValue((decryptedAdvPacket[24] & 0xff) * 4);
					}
					priviLin.setTxpower(PriviLinPower.getPower(decryptedAdvPacket[21]));
					// In the five-second protocol, codes up to 100 count in 10 ms steps and codes
					// above 100 count in 50 ms steps from 1000 ms. So 100 gives 1000 ms, 101 gives
					// 1050 and 255 gives 8750.
					if(PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
						int interval = Integer.valueOf(decryptedAdvPacket[22] & 0xff);
						if(interval > 100){
							priviLin.setIntervalMillisecond((interval - 100) * 50 + 1000);
						}
						else{
							priviLin.setIntervalMillisecond(interval * 10);
						}
					}
					else{
						// Other versions use 10 ms steps throughout, so the largest interval is
						// 255 * 10 = 2550 ms.
						priviLin.setIntervalMillisecond(Integer
								.valueOf(decryptedAdvPacket[22] & 0xff) * 10);	
					}
				}
				// This flag later decides whether major and minor are decoded before they are
				// stored.
				if((decryptedAdvPacket[5] & 0x02) > 0){
					priviLin.setEncrypted(1);
				}
				else{
					priviLin.setEncrypted(0);
				}
				if((decryptedAdvPacket[5] & 0x01) > 0){
					priviLin.setLocked(1);
				}
				else{
					priviLin.setLocked(0);
				}
				// The caller's PriviLinMultiIDs is filled in place. The version check gets the
				// signed bytes, not the masked values.
				if(VersionAdaption.isMultiIDsVersion(decryptedAdvPacket[0], decryptedAdvPacket[1])){
					priviLinMultiIDs.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
					priviLinMultiIDs.setHardwareVersion(decryptedAdvPacket[0] & 0xff);
					priviLinMultiIDs.setFirmwareVersionMajor(decryptedAdvPacket[1] & 0xff);
					priviLinMultiIDs.setFirmwareVersionMinor(decryptedAdvPacket[2] & 0xff);
					// The multi-ID copy follows the same OAD, sensor and interval rules as the
					// PriviLin fields above. It reads the versions back from priviLin.
					if(!priviLin.isOADMode()){
						priviLinMultiIDs.setBattery(decryptedAdvPacket[3]);
						if(VersionAdaption.isTempteratureSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
							priviLinMultiIDs.setTemperature(decryptedAdvPacket[4]);
						}
						if(VersionAdaption.isLightSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
							priviLinMultiIDs.setLightValue((decryptedAdvPacket[24] & 0xff) * 4);
						}
						if(PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
							int interval = Integer.valueOf(decryptedAdvPacket[22] & 0xff);
							if(interval > 100){
								priviLinMultiIDs.setIntervalMillisecond((interval - 100) * 50 + 1000);
							}
							else{
								priviLinMultiIDs.setIntervalMillisecond(interval * 10);
							}
						}
						else{
							priviLinMultiIDs.setIntervalMillisecond(Integer
									.valueOf(decryptedAdvPacket[22] & 0xff) * 10);
						}
					}
					priviLinMultiIDs.setSeekcyBeacon(1);
					if((decryptedAdvPacket[5] & 0x01) > 0){
						priviLinMultiIDs.setLocked(1);
					}
					else{
						priviLinMultiIDs.setLocked(0);
					}
				}
				// For versions that pass isLARTC, byte 4 (the same byte read as temperature) and
				// bytes 23 to 25 form a 4-byte value that is multiplied by 1000 as a long. A value
				// of 3,000,000 gives 3,000,000,000, beyond int range.
				if(VersionAdaption.isLARTC(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					long currentDate = DataConvertUtils.byte4ToInt(new byte[]{decryptedAdvPacket[4], decryptedAdvPacket[23], decryptedAdvPacket[24],
							decryptedAdvPacket[25]})* 1000l;
					priviLin.setiBeaconDate(currentDate);
				}
			}
			priviLin.setTimestampMillisecond(DataConvertUtils
					.getCurrentTimestampMillisecond());
			// Major and minor are decoded only when the decrypted flags mark the payload encrypted
			// and the device is not in OAD mode. Otherwise the raw big-endian values are stored.
			if(priviLin.isEncrypted() == 1 && !priviLin.isOADMode()){
				//check if is encrypted version 2.0
				byte[] majorBytes = new byte[]{rawDatas[typeIndex + 20],rawDatas[typeIndex + 21]};
				byte[] uuid = new byte[16];
				byte[] minor = new byte[2];
				// Version 2 copies the raw minor into the buffer, so both major and minor come
				// back decoded.
				if(PriviLinVersionUtil.isEncryptedVersion2(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					System.arraycopy(rawDatas, typeIndex + 22, minor, 0, minor.length);
					DecryptProcess.getUuidMajorMinorV2(uuid, majorBytes, minor);
					priviLin.setMajor((majorBytes[0] & 0xff) * 256
							+ (majorBytes[1] & 0xff));
					priviLin.setMinor((minor[0] & 0xff) * 256
							+ (minor[1] & 0xff));	
				}
				else if(PriviLinVersionUtil.isEncryptedVersion3(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					// Version 3 decoding runs only when the manager singleton has scan decryption
					// on. Otherwise the raw major and minor are kept.
					if(PriviLinManager.getInstance().isDecryptScan()){
						System.arraycopy(rawDatas, typeIndex + 22, minor, 0, minor.length);
						DecryptProcess.getUuidMajorMinorV3(uuid, majorBytes, minor);
						priviLin.setMajor((majorBytes[0] & 0xff) * 256
								+ (majorBytes[1] & 0xff));
						priviLin.setMinor((minor[0] & 0xff) * 256
								+ (minor[1] & 0xff));
						// Removing the colons gives the address as 6 bytes. Its last two bytes are
						// then decoded by the same V3 call to build a separate decrypted address.
						byte[] deviceAddressBytes = DataConvertUtils.hexStringToByte(bluetoothDevice.getAddress().replace(":", ""));
						
						
						// A fresh copy of the raw major is needed, because majorBytes now holds
						// the decoded value read above.
						byte[] datasMajor = new byte[]{rawDatas[typeIndex + 20],rawDatas[typeIndex + 21]};
						byte[] macAdd = new byte[]{deviceAddressBytes[4],deviceAddressBytes[5]};
						DecryptProcess.getUuidMajorMinorV3(uuid, datasMajor, macAdd);
						// Only bytes 4 and 5 of the address are replaced. The first four stay as
						// broadcast.
						deviceAddressBytes[4] = macAdd[0];
						deviceAddressBytes[5] = macAdd[1];
						String decryptDeviceAdd = DataConvertUtils.bytesToMacString(deviceAddressBytes);
						priviLin.setDeviceAddressDecrypt(decryptDeviceAdd);
					}
					else{
						priviLin.setMajor((rawDatas[typeIndex + 20] & 0xff) * 256
								+ (rawDatas[typeIndex + 21] & 0xff));
						priviLin.setMinor((rawDatas[typeIndex + 22] & 0xff) * 256
								+ (rawDatas[typeIndex + 23] & 0xff));	
					}
				}
				else{
					// Other versions decode only the major. The minor is taken from the raw
					// record, not from the buffer.
					DecryptProcess.getUuidMajorMinor(uuid, majorBytes, minor);
					priviLin.setMajor((majorBytes[0] & 0xff) * 256
							+ (majorBytes[1] & 0xff));
					priviLin.setMinor((rawDatas[typeIndex + 22] & 0xff) * 256
							+ (rawDatas[typeIndex + 23] & 0xff));
				}
			}
			else{
				priviLin.setMajor((rawDatas[typeIndex + 20] & 0xff) * 256
						+ (rawDatas[typeIndex + 21] & 0xff));
				priviLin.setMinor((rawDatas[typeIndex + 22] & 0xff) * 256
						+ (rawDatas[typeIndex + 23] & 0xff));
			}
			priviLin.setMeasuredPower(rawDatas[typeIndex + 24]);
			priviLin.setRssi(rssi);
			byte[] proximityUUIDBytes = new byte[16];
			System.arraycopy(rawDatas, typeIndex + 4, proximityUUIDBytes, 0,
					proximityUUIDBytes.length);
			String proximityUUIDStr = DataConvertUtils
					.bytesToHexString(proximityUUIDBytes);
			proximityUUIDStr = proximityUUIDStr.substring(0, 8) + "-"
					+ proximityUUIDStr.substring(8, 12) + "-"
					+ proximityUUIDStr.substring(12, 16) + "-"
					+ proximityUUIDStr.substring(16, 20) + "-"
					+ proximityUUIDStr.substring(20, 32);
			priviLin.setProximityUUID(proximityUUIDStr);
			if (bluetoothDevice != null) {
				priviLin.setDeviceAddress(bluetoothDevice.getAddress());
				priviLin.setDeviceName(bluetoothDevice.getName());
				priviLin.setDistance(solveDistance(
						priviLin.getMeasuredPower(), priviLin.getRssi()));
			}
			// With no device, an empty array skips the checks below. Otherwise only a 6-byte
			// address is examined.
			byte[] device_mac_bytes = bluetoothDevice == null ? new byte[0] : DataConvertUtils.macStringToBytes(bluetoothDevice.getAddress());
			if(device_mac_bytes.length == 6){
				// Applies when the first two address bytes are 25 and 24 (decimal). Clearing the
				// top two bits of byte 3 turns 0xC7 into 0x07. The first branch also sets the flag
				// and timestamp, and it runs only while the container's isSeekcyBeacon is not yet
				// 1. Later matches only refresh the stored address.
				if(device_mac_bytes[0] == 25 && device_mac_bytes[1] == 24 && (device_mac_bytes[3] & 0xc0) != 0 && priviLinMultiIDs.isSeekcyBeacon() != 1){
					device_mac_bytes[3] &= 0x3f;
					priviLinMultiIDs.setSeekcyBeacon(1);
					priviLinMultiIDs.setDeviceAddress(DataConvertUtils.bytesToMacString(device_mac_bytes));
					priviLinMultiIDs.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
				}
				else if(device_mac_bytes[0] == 25 && device_mac_bytes[1] == 24){
					device_mac_bytes[3] &= 0x3f;
					priviLinMultiIDs.setDeviceAddress(DataConvertUtils.bytesToMacString(device_mac_bytes));
				}
			}
		} else if (deviceType == SKYDeviceType.DEVICE_TYPE_FOOT_RING) {
			// 如果是脚环信息
			// 如果信号属于定制的Seekcy脚环的
			if(isEncrypted){
				// The decrypted fields are set first. The raw reads below then overwrite the
				// versions, battery, interval, tx power and passageway, so the raw values are the
				// ones kept for those.
				byte[] decryptedAdvPacket = PriviLinEncrypt.decryptResponseDatas(
						rawDatas, encryptedDatasStart);
				priviLin.setSeekcyBeacon(1);
				priviLin.setDeviceType(SKYDeviceType.DEVICE_TYPE_FOOT_RING);
				priviLin.setHardwareVersion(decryptedAdvPacket[0] & 0xff);
				priviLin.setFirmwareVersionMajor(decryptedAdvPacket[1] & 0xff);
				priviLin.setFirmwareVersionMinor(decryptedAdvPacket[2] & 0xff);
				priviLin.setBattery(decryptedAdvPacket[3]);
				if(VersionAdaption.isTempteratureSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					priviLin.setTemperature(decryptedAdvPacket[4]);
				}
				if(VersionAdaption.isLightSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					priviLin.setLightValue((decryptedAdvPacket[24] & 0xff) * 4);
				}
				priviLin.setTxpower(PriviLinPower.getPower(decryptedAdvPacket[21]));
				if(PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					int interval = Integer.valueOf(decryptedAdvPacket[22] & 0xff);
					if(interval > 100){
						priviLin.setIntervalMillisecond((interval - 100) * 50 + 1000);
					}
					else{
						priviLin.setIntervalMillisecond(interval * 10);
					}	
				}
				else{
					priviLin.setIntervalMillisecond(Integer.valueOf(decryptedAdvPacket[22] & 0xff) * 10);	
				}
				if((decryptedAdvPacket[5] & 0x01) > 0){
					priviLin.setLocked(1);
				}
				else{
					priviLin.setLocked(0);
				}
				// Byte 23 packs two values. Bits 4 to 6 give the touch test interval and bits 0 to
				// 3 give the alarm broadcast count, so 0x35 gives 3 and 5.
				priviLin.setTouchTestInterval((decryptedAdvPacket[23] & 0x70) >> 4);
				priviLin.setAlarmBroadcastCounter(decryptedAdvPacket[23] & 0x0f);
				// Bits 2 and 3 of byte 25 give the channel code, so 0x08 gives code 2, which maps
				// to 39.
				priviLin.setBroadcastPassageway(getBroadcastPassageway((decryptedAdvPacket[25] & 0x0c) >> 2));
				priviLin.setIsOAD(decryptedAdvPacket[25] & 0x01);
			}
			priviLin.setTimestampMillisecond(DataConvertUtils
					.getCurrentTimestampMillisecond());
			priviLin.setRssi(rssi);
			priviLin.setHardwareVersion(rawDatas[typeIndex + 2] & 0xff);
			priviLin.setFirmwareVersionMajor(rawDatas[typeIndex + 3] & 0xff);
			priviLin.setFirmwareVersionMinor(rawDatas[typeIndex + 4] & 0xff);
			priviLin.setEventType(rawDatas[typeIndex + 5] & 0xff);
			priviLin.setBattery(rawDatas[typeIndex + 6] & 0xff);
			// The trigger number and the two counters below are 2-byte values that byte2ToInt
			// builds from consecutive raw bytes.
			priviLin.setTriggerNum(DataConvertUtils.byte2ToInt(new byte[] {
					rawDatas[typeIndex + 7], rawDatas[typeIndex + 8] }));
			priviLin.setAntennaNum(rawDatas[typeIndex + 9] & 0xff);
			// The raw interval always uses the extended coding, with no version check. A code of
			// 120 gives (120 - 100) * 50 + 1000 = 2000 ms.
			int interval = Integer.valueOf(rawDatas[typeIndex + 10] & 0xff);
			if(interval > 100){
				priviLin.setIntervalMillisecond((interval - 100) * 50 + 1000);
			}
			else{
				priviLin.setIntervalMillisecond(interval * 10);
			}
			priviLin
					.setTriggerCounter(DataConvertUtils
							.byte2ToInt(new byte[] { rawDatas[typeIndex + 11],
									rawDatas[typeIndex + 12] }));
			priviLin.setBroadcastCounter(rawDatas[typeIndex + 13] & 0xff);
			priviLin.setTxpower(PriviLinPower.getPower(rawDatas[typeIndex + 14]));
			priviLin
					.setAntennaCounter(DataConvertUtils
							.byte2ToInt(new byte[] { rawDatas[typeIndex + 15],
									rawDatas[typeIndex + 16] }));
			priviLin
					.setBroadcastPassageway(getBroadcastPassageway(rawDatas[typeIndex + 17] & 0xff));
			priviLin.setTamperAlarmCounter(rawDatas[typeIndex + 18] & 0xff);
			priviLin.setTouchAlarmCounter(rawDatas[typeIndex + 19] & 0xff);
			// Stored in 10 ms units, so a code of 30 gives 300 ms.
			priviLin.setAlarmBroadcastIntervalMillisecond((rawDatas[typeIndex + 20] & 0xff) * 10);
			// No distance is set for foot-ring records, because no measured power is read for
			// them.
			if (bluetoothDevice != null) {
				priviLin.setDeviceAddress(bluetoothDevice.getAddress());
				priviLin.setDeviceName(bluetoothDevice.getName());

			}
		} else if(deviceType == SKYDeviceType.BLE_DEVICE_TYPE_SPEED_BEACON){
			// The speed-beacon decrypted layout differs from the iBeacon one. Battery is at 11,
			// temperature at 12, tx power at 13, interval at 14 and flags at 15.
			if (isEncrypted) {
				Log.d("xfptest", "Raw Datas: " + DataConvertUtils.bytesToHexString(rawDatas));
				
				byte[] decryptedAdvPacket = PriviLinEncrypt.decryptResponseDatas(
						rawDatas, encryptedDatasStart);
				priviLin.setSeekcyBeacon(1);
				priviLin.setHardwareVersion(decryptedAdvPacket[0] & 0xff);
				priviLin.setFirmwareVersionMajor(decryptedAdvPacket[1] & 0xff);
				priviLin.setFirmwareVersionMinor(decryptedAdvPacket[2] & 0xff);
				priviLin.setDeviceModel(VersionAdaption.getProductName(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor()));
				// Here isLA alone sets OAD support. OAD mode then follows a clear bit 0x80 of byte
				// 15.
				if(VersionAdaption.isLA(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					priviLin.setIsOAD(1);
				}
				else{
					priviLin.setIsOAD(0);
				}
				if(priviLin.getIsOAD() == 1){
					if((decryptedAdvPacket[15] & 0x80) > 0){
						priviLin.setOADMode(false);
					}
					else{
						priviLin.setOADMode(true);
					}
				}
				if(!priviLin.isOADMode()){
					priviLin.setBattery(decryptedAdvPacket[11] & 0xff);
					if(VersionAdaption.isTempteratureSensorContain(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
						priviLin.setTemperature(decryptedAdvPacket[12]);
					}
					priviLin.setTxpower(PriviLinPower.getPower(decryptedAdvPacket[13]));
					if(PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
						int interval = Integer.valueOf(decryptedAdvPacket[14] & 0xff);
						if(interval > 100){
							priviLin.setIntervalMillisecond((interval - 100) * 50 + 1000);
						}
						else{
							priviLin.setIntervalMillisecond(interval * 10);
						}
					}
					else{
						priviLin.setIntervalMillisecond(Integer
								.valueOf(decryptedAdvPacket[14] & 0xff) * 10);	
					}	
				}
				// The lock flag is bit 0x08 of byte 15 in this layout.
				if((decryptedAdvPacket[15] & 0x08) > 0){
					priviLin.setLocked(1);
				}
				else{
					priviLin.setLocked(0);
				}
				if(VersionAdaption.isLARTC(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())){
					long currentDate = DataConvertUtils.byte4ToInt(new byte[]{decryptedAdvPacket[4], decryptedAdvPacket[23], decryptedAdvPacket[24],
							decryptedAdvPacket[25]})* 1000l;
					priviLin.setiBeaconDate(currentDate);
				}
			}
			priviLin.setTimestampMillisecond(DataConvertUtils
					.getCurrentTimestampMillisecond());
			// These raw reads overwrite any decrypted version values, so the model name set below
			// comes from the raw versions.
			priviLin.setHardwareVersion(rawDatas[typeIndex + 4] & 0xff);
			priviLin.setFirmwareVersionMajor(rawDatas[typeIndex + 5] & 0xff);
			priviLin.setFirmwareVersionMinor(rawDatas[typeIndex + 6] & 0xff);
			priviLin.setBroadcastCounter(rawDatas[typeIndex + 8] & 0xff);
			// Divided by 10.0, so a byte of 25 gives 2.5.
			priviLin.setWheelRotateSpeedSecond((rawDatas[typeIndex + 9] & 0xff) / 10.0);
			priviLin.setMeasureSpeedIntervalSecond(rawDatas[typeIndex + 10] & 0xff);
			priviLin.setRestartNumber(
					DataConvertUtils.byte2ToInt(new byte[] {rawDatas[typeIndex + 11], rawDatas[typeIndex + 12]}));
			
			// Takes the top two bits of byte 13. The mask removes the sign-extended bits left by
			// the shift, so 0xC0 gives 3.
			priviLin.setWorkmode((rawDatas[typeIndex + 13] >> 6) & 0x03);
			priviLin.setDeviceModel(VersionAdaption.getProductName(priviLin.getHardwareVersion(), priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor()));
			priviLin.setRssi(rssi);
			if (bluetoothDevice != null) {
				priviLin.setDeviceAddress(bluetoothDevice.getAddress());
				priviLin.setDeviceName(bluetoothDevice.getName());
				priviLin.setDistance(solveDistance(
						priviLin.getMeasuredPower(), priviLin.getRssi()));
			}
		} else {
			// An unmatched layout gets only time, RSSI and device fields. The PriviLin keeps
			// DEVICE_TYPE_NULL.
			priviLin.setTimestampMillisecond(DataConvertUtils
					.getCurrentTimestampMillisecond());
			priviLin.setRssi(rssi);
			if (bluetoothDevice != null) {
				priviLin.setDeviceAddress(bluetoothDevice.getAddress());
				priviLin.setDeviceName(bluetoothDevice.getName());
			}
		}
		return priviLin;
	}
	
	/**
	 * Parses one iBeacon record and wraps it as the single entry of a new PriviLinMultiIDs. The
	 * null and empty-object rules match the plain PriviLin parser.
	 */
	private static PriviLinMultiIDs fromScanDataToPriviLinMultiIDs(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecords){
		if (scanRecords == null) {
			return null;
		}
		byte[] rawDatas = scanRecords;
		int startIndex = 2;
		int ibeaconStartIndex = 0;
		boolean isIBeacon = false;
		boolean isEncrypted = false;
		int encryptedDatasStart = 34;
		// The marker search and block-start rule match the iBeacon-only parser: a fixed 34 or 35,
		// with the break on the iBeacon marker.
		for (int i = startIndex; i <= 5 && i + 32 < rawDatas.length; i++) {
			if ((byte) (rawDatas[i + 30] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 31] & 0xff) == (byte) (0x43)) {
				encryptedDatasStart = 34;
				isEncrypted = true;
			}
			if ((byte) (rawDatas[i + 31] & 0xff) == (byte) (0x86)
					&& (byte) (rawDatas[i + 32] & 0xff) == (byte) (0x43)) {
				encryptedDatasStart = 35;
				isEncrypted = true;
			}

			if ((byte) (rawDatas[i + 2] & 0xff) == (byte) (0x02)
					&& (byte) (rawDatas[i + 3] & 0xff) == (byte) (0x15)) {
				ibeaconStartIndex = i;
				isIBeacon = true;
				break;
			}
			else if((byte) (rawDatas[i] & 0xff) == (byte) (0x2d)
					&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x24)&& 
					(byte) (rawDatas[i + 2] & 0xff) == (byte) (0xbf)&& 
					(byte) (rawDatas[i + 3] & 0xff) == (byte) (0x16)){
				return new PriviLinMultiIDs();
			}
			else if((byte) (rawDatas[i] & 0xff) == (byte) (0xad)
					&& (byte) (rawDatas[i + 1] & 0xff) == (byte) (0x77)&& 
					(byte) (rawDatas[i + 2] & 0xff) == (byte) (0x00)&& 
					(byte) (rawDatas[i + 3] & 0xff) == (byte) (0xc6)){
				return new PriviLinMultiIDs();
			}
		}
		if (!isIBeacon) {
			return null;
		}
		// The parsed beacon goes into a new PriviLin that is added to a new container. Battery,
		// temperature and interval go on the container. Versions, tx power and the encrypted flag
		// go on the beacon. The lock goes on both.
		PriviLinMultiIDs priviLinMultiIDs = new PriviLinMultiIDs();
		PriviLin priviLin = new PriviLin();
		if (isEncrypted) {
			byte[] decryptedAdvPacket = PriviLinEncrypt.decryptResponseDatas(
					rawDatas, encryptedDatasStart);
			priviLin.setHardwareVersion(decryptedAdvPacket[0] & 0xff);
			priviLin.setFirmwareVersionMajor(decryptedAdvPacket[1] & 0xff);
			priviLin.setFirmwareVersionMinor(decryptedAdvPacket[2] & 0xff);
			priviLinMultiIDs.setBattery(decryptedAdvPacket[3]);
			priviLinMultiIDs.setTemperature(decryptedAdvPacket[4]);
			// Here the encrypted flag comes from bit 0x04 of byte 5, where the richer parser reads
			// bit 0x02.
			if((decryptedAdvPacket[5] & 0x04) > 0){
				priviLin.setEncrypted(1);
			}
			else{
				priviLin.setEncrypted(0);
			}
			if((decryptedAdvPacket[5] & 0x01) > 0){
				priviLinMultiIDs.setLocked(1);
				priviLin.setLocked(1);
			}
			else{
				priviLinMultiIDs.setLocked(0);
				priviLin.setLocked(0);
			}
			priviLin.setTxpower(PriviLinPower.getPower(decryptedAdvPacket[21]));
			priviLin.setIntervalMillisecond(Integer
					.valueOf(decryptedAdvPacket[22] & 0xff) * 10);
			priviLinMultiIDs.setIntervalMillisecond(Integer
					.valueOf(decryptedAdvPacket[22] & 0xff) * 10);
		}
		// The two timestamps come from separate calls, so they can differ slightly.
		priviLin.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
		priviLinMultiIDs.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
		// When the beacon is marked encrypted, only the major is decoded. The minor below is
		// always read raw.
		if(priviLin.isEncrypted() != 1){
			priviLin.setMajor((rawDatas[ibeaconStartIndex + 20] & 0xff) * 256
					+ (rawDatas[ibeaconStartIndex + 21] & 0xff));
		}
		else{
			byte[] majorBytes = new byte[]{rawDatas[ibeaconStartIndex + 20],rawDatas[ibeaconStartIndex + 21]};
			byte[] uuid = new byte[16];
			byte[] minor = new byte[2];
			DecryptProcess.getUuidMajorMinor(uuid, majorBytes, minor);
			priviLin.setMajor((majorBytes[0] & 0xff) * 256
					+ (majorBytes[1] & 0xff));
		}
		priviLin.setMinor((rawDatas[ibeaconStartIndex + 22] & 0xff) * 256
				+ (rawDatas[ibeaconStartIndex + 23] & 0xff));
		priviLin.setMeasuredPower(rawDatas[ibeaconStartIndex + 24]);
		priviLin.setRssi(rssi);
		byte[] proximityUUIDBytes = new byte[16];
		System.arraycopy(rawDatas, ibeaconStartIndex + 4, proximityUUIDBytes, 0,
				proximityUUIDBytes.length);
		String proximityUUIDStr = DataConvertUtils
				.bytesToHexString(proximityUUIDBytes);
		proximityUUIDStr = proximityUUIDStr.substring(0, 8) + "-"
				+ proximityUUIDStr.substring(8, 12) + "-"
				+ proximityUUIDStr.substring(12, 16) + "-"
				+ proximityUUIDStr.substring(16, 20) + "-"
				+ proximityUUIDStr.substring(20, 32);
		priviLin.setProximityUUID(proximityUUIDStr);
		if (bluetoothDevice != null) {
			priviLin.setDeviceAddress(bluetoothDevice.getAddress());
			priviLin.setDeviceName(bluetoothDevice.getName());
			priviLin.setDistance(solveDistance(
					priviLin.getMeasuredPower(), priviLin.getRssi()));
		}
		// The container holds exactly this one beacon when returned.
		priviLinMultiIDs.addBeaconList(priviLin);
		return priviLinMultiIDs;
	}
		
	/**
	 * @param type
	 *            广播通道编号 0、1、2
	 * @return 广播通道 37、38、39，其他编号返回0
	 */
	private static int getBroadcastPassageway(int type) {
		int result = 0;
		if (type == 0) {
			result = 37;
		}
		else if (type == 1) {
			result = 38;
		}
		else if (type == 2){
			result = 39;	
		}
		return result;
	}

	/**
	 * 计算ibeacon接收器与设备之间的距离
	 * 
	 * @param power
	 * @param rssi
	 * @return 距离，单位：米【float类型】
	 */
	public static float solveDistance(int power, int rssi) {
		// Distance is a piecewise fit over d = rssi - power. The hex constants are the band edges
		// 20, 15, 25, 33 and 39. The bands are contiguous, so one branch always sets the value.
		float distance = 0.0F;
		if (rssi > power + 0x14) {
			distance = 0.1F;
		} else if (rssi > power && rssi <= power + 0x14) {
			// For 0 < d <= 20: d = 10 gives 0.2 - 0.857 + 1 = 0.343.
			distance = (float) (0.002 * (rssi - power) * (rssi - power)
					- (rssi - power) * 0.0857 + 1D);
		} else if (rssi > power - 0x0F && rssi <= power) {
			// For -15 < d <= 0: d = 0 gives 1, and d = -10 gives 1.33 + 0.667 + 1, about 3.0.
			distance = (float) (0.0133 * (rssi - power) * (rssi - power)
					- (rssi - power) * 0.0667 + 1D);
		} else if (rssi <= power - 0x0F && rssi > power - 0x19) {
			// For -25 < d <= -15: d = -20 gives 13.2 - 16.374 + 9.8626, about 6.69.
			distance = (float) (0.033 * (rssi - power) * (rssi - power)
					+ (rssi - power) * 0.8187 + 9.8626);
		} else if (rssi <= power - 0x19 && rssi > power - 0x21) {
			// For -33 < d <= -25: d = -30 gives 45 - 64.5 + 32.5 = 13.0.
			distance = (float) (0.05 * (rssi - power) * (rssi - power)
					+ (rssi - power) * 2.15 + 32.5);
		} else if (rssi <= power - 0x21 && rssi > power - 0x27) {
			// For -39 < d <= -33: d = -36 gives about 18.43.
			distance = (float) (0.0571 * (rssi - power) * (rssi - power)
					+ (rssi - power) * 3.1143 + 56.5429);
		} else if (rssi <= power - 0x27) {
			// From d = -39 down the fit is linear, adding 1.3 for each further unit. d = -39 gives
			// 22, and d = -45 gives 6 * 1.3 + 22 = 29.8.
			distance = (float) ((rssi - power + 0x27) * -1.3 + 22D);
		}
		return distance;
	}

}
