/*
 * Builds fixed-layout byte commands that write beacon settings, and parses characteristic reads
 * back into PriviLin or PriviLinMultiIDs objects. Every writer starts with a fixed prefix of three
 * or four bytes. Most writers then copy up to six ISO-8859-1 password bytes and pack the fields at
 * fixed offsets. A field still holding its DefaultStaticValues "FALSE" sentinel is sent as 0x00,
 * 0x7f or 0xff, or as a bit in a flag byte. The solveCharacteristic* dispatchers pick a private
 * parser by handle number, and that parser stores decoded fields on the object passed in and
 * returns an int status. Several methods read values that an earlier parse of handle 202 stored,
 * so that parse has to come first.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.entity.VersionAdaption;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.utils.DataConvertUtils;
import com.privilin.sdk.utils.DefaultStaticValues;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields. Order matters only through the PriviLin or
 * PriviLinMultiIDs objects the callers pass between calls.
 */
public class PriviLinCommunicateProtocol {

    /**
     * Speed-beacon dispatcher. Only handles 202 and 207 are decoded, and 202 uses the speed-beacon
     * layout. The other listed handles return 0 and leave priviLin untouched, and any unlisted
     * handle gets 30009.
     */
    public static int solveCharacteristicSpeedBeacon(byte[] valueByte, int value, int handle, PriviLin priviLin) {
        switch (handle) {
            case 201:
            case 203:
            case 204:
            case 205:
            case 206:
            case 209:
            case 210:
            case 212:
            case 214:
                return 0;
            case 202:
                return solveSpeedBeaconCharacteristic2(valueByte, value, priviLin);
            case 207:
                return solveCharacteristic7(valueByte, value, priviLin);
            default:
                return 30009;
        }
    }

    /**
     * Single-ID dispatcher. Handles 201 and 204 to 206 are accepted without being read. The
     * handles with parsers store into priviLin and pass that parser's status through.
     */
    public static int solveCharacteristic(byte[] valueByte, int value, int handle, PriviLin priviLin) {
        switch (handle) {
            case 201:
            case 204:
            case 205:
            case 206:
                return 0;
            case 202:
                return solveCharacteristic2(valueByte, value, priviLin);
            case 203:
                return solveCharacteristic3(valueByte, value, priviLin);
            case 207:
                return solveCharacteristic7(valueByte, value, priviLin);
            case 209:
                return solveCharacteristic9(valueByte, value, priviLin);
            case 210:
                return solveCharacteristic10(valueByte, value, priviLin);
            case 212:
                return solveCharacteristic12(valueByte, value, priviLin);
            case 214:
                return solveCharacteristic14(valueByte, value, priviLin);
            default:
                return 30009;
        }
    }

    /**
     * Multi-ID dispatcher. It has no case for 214, so that handle returns 30009 here. Handles 203
     * to 205 fill entries of the beacon list that the 202 parser creates, so 202 must be parsed
     * first.
     */
    public static int solveCharacteristic(byte[] valueByte, int value, int handle, PriviLinMultiIDs priviLinMultiIDs) {
        switch (handle) {
            case 201:
                return 0;
            case 202:
                return solveCharacteristic2(valueByte, value, priviLinMultiIDs);
            case 203:
                return solveCharacteristic3(valueByte, value, priviLinMultiIDs);
            case 204:
                return solveCharacteristic4(valueByte, value, priviLinMultiIDs);
            case 205:
                return solveCharacteristic5(valueByte, value, priviLinMultiIDs);
            case 206:
                return solveCharacteristic6(valueByte, value, priviLinMultiIDs);
            case 207:
                return solveCharacteristic7(valueByte, value, priviLinMultiIDs);
            case 209:
                return solveCharacteristic9(valueByte, value, priviLinMultiIDs);
            case 210:
                return solveCharacteristic10(valueByte, value, priviLinMultiIDs);
            case 212:
                return solveCharacteristic12(valueByte, value, priviLinMultiIDs);
            default:
                return 30009;
        }
    }

    /**
     * Produces 17 bytes: the prefix at 0..3, the password at 4..9 and seven time bytes at 10..16.
     * A null password throws NullPointerException before anything is copied.
     */
    public static byte[] getConfigTimeProtocol(String Password) {
        byte[] data = new byte[17];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x18;
        try {
            // A three-character password fills bytes 4..6 and leaves 7..9 zero. A password longer
            // than six characters is cut to its first six.
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed, and the partly filled array is still returned.
            // ISO-8859-1 is a charset every Java runtime must support.
            e.printStackTrace();
        }
        // getCurrentTimeBytes has to return at least seven bytes, or arraycopy throws.
        System.arraycopy(DataConvertUtils.getCurrentTimeBytes(), 0, data, 10, 7);
        return data;
    }

    /**
     * Produces 11 bytes: the prefix, the password at 4..9, and the low 8 bits of encrypt at byte
     * 10 (for example 257 is sent as 0x01).
     */
    public static byte[] getConfigEncryptProtocol(String Password, int encrypt) {
        byte[] data = new byte[11];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x22;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        data[10] = (byte) encrypt;
        return data;
    }

    /**
     * Produces 16 bytes for the multi-ID device. The interval goes in byte 10, and the used-cell
     * count plus nine cell nibbles fill bytes 11..15.
     */
    public static byte[] getMultiIDsGeneralProtocol(PriviLinMultiIDs beacon, PriviLinConfigMultiIDs config, String pwd) {
        byte[] data = new byte[16];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x53;
        data[3] = (byte) 0x22;
        try {
            if (pwd.length() < 6) {
                System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, pwd.length());
            } else {
                System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An interval left at its sentinel is sent as 0x00.
        if (config.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            // The encoding scheme depends on the beacon's hardware and firmware versions, which
            // come from an earlier handle-202 parse of that beacon.
            if (PriviLinVersionUtil.isIntervalFiveSecondProtocol(beacon.getHardwareVersion(),
                    beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                // up to 1000 ms in 10 ms steps, above that in 50 ms steps starting at 100
                if (config.getIntervalMillisecond() > 5000) {
                    // 0xb4 is 180, which is 100 + (5000 - 1000) / 50, so every interval above 5000
                    // ms is capped at the 5000 ms code.
                    data[10] = (byte) 0xb4;
                } else if (config.getIntervalMillisecond() > 1000) {
                    // Example: 2500 ms gives (1500 / 50) + 100 = 130 (0x82). Integer division
                    // drops the remainder, so 2520 ms also gives 130.
                    data[10] = (byte) (((config.getIntervalMillisecond() - 1000) / 50 & 0xFF) + 100);
                } else {
                    // Example: 350 ms gives 35. Any interval under 10 ms gives 0, the same byte as
                    // an unset interval.
                    data[10] = (byte) ((config.getIntervalMillisecond() / 10) & 0xFF);
                }
            } else {
                // The older scheme uses 10 ms per unit only. 2560 ms and above saturate at 0xFF,
                // and 2550..2559 also give 255 through division.
                if (config.getIntervalMillisecond() >= 2560) {
                    data[10] = (byte) (0xFF);
                } else {
                    data[10] = (byte) ((config.getIntervalMillisecond() / 10) & 0xFF);
                }
            }
        } else {
            data[10] = (byte) 0x00;
        }


        // used cell count in the high nibble of byte 11, then one nibble per cell
        if (config.getCellsSituation() != null) {
            // The cell array is read at indexes 0..8, so it needs at least nine entries.
            PriviLinBroadcastID[] broadcastIDS = config.getCellsSituation().getUsedCellsSituation();
            // The used-cell count is masked to four bits and moved to the high nibble: a count of
            // 9 gives 0x90 before the first cell is added.
            data[11] = (byte) (((int) ((config.getCellsSituation().getUsedCellsNum()) & 0xf)) << 4);
            // Each cell is stored as its getInt value minus one in four bits. For example an id of
            // 3 puts 2 in the low nibble. A getInt of -1 instead goes in as its own low nibble,
            // 0xF.
            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[0]) != -1) {
                data[11] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[0]) - 1) & 0xf);
            } else {
                data[11] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[0])) & 0xf);
            }

            // Bytes 12..15 start at zero, so each += builds the high nibble first and then the low
            // nibble of the same byte.
            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[1]) != -1) {
                data[12] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[1]) - 1) & 0xf) << 4);
            } else {
                data[12] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[1])) & 0xf) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[2]) != -1) {
                data[12] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[2]) - 1) & 0xf);
            } else {
                data[12] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[2])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[3]) != -1) {
                data[13] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[3]) - 1) & 0xf) << 4);
            } else {
                data[13] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[3])) & 0xf) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[4]) != -1) {
                data[13] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[4]) - 1) & 0xf);
            } else {
                data[13] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[4])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[5]) != -1) {
                data[14] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[5]) - 1) & 0xf) << 4);
            } else {
                data[14] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[5])) & 0xf0);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[6]) != -1) {
                data[14] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[6]) - 1) & 0xf);
            } else {
                data[14] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[6])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[7]) != -1) {
                data[15] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[7]) - 1) & 0xf) << 4);
            } else {
                data[15] = (byte) ((data[15] + (byte) (PriviLinBroadcastID.getInt(broadcastIDS[7]) & 0xf)) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[8]) != -1) {
                data[15] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[8]) - 1) & 0xf);
            } else {
                data[15] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[8])) & 0xf);
            }

        } else {
            // With no cell situation, the count nibble is 0 and all nine cell nibbles are 0xF.
            data[11] = (byte) 0x0f;
            data[12] = (byte) 0xff;
            data[13] = (byte) 0xff;
            data[14] = (byte) 0xff;
            data[15] = (byte) 0xff;
        }

        return data;
    }

    /**
     * Same 16-byte layout as getMultiIDsGeneralProtocol, but the interval always uses the 5000 ms
     * scheme with no version check, so no beacon object is needed.
     */
    public static byte[] getDialogMultiIDsGeneralProtocol(PriviLinConfigMultiIDs config, String pwd) {
        byte[] data = new byte[16];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x53;
        data[3] = (byte) 0x22;
        try {
            if (pwd.length() < 6) {
                System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, pwd.length());
            } else {
                System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same interval encoding as the version-gated branch above: for example 1200 ms gives 104,
        // and 800 ms gives 80.
        if (config.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            if (config.getIntervalMillisecond() > 5000) {
                data[10] = (byte) 0xb4;
            } else if (config.getIntervalMillisecond() > 1000) {
                data[10] = (byte) (((config.getIntervalMillisecond() - 1000) / 50 & 0xFF) + 100);
            } else {
                data[10] = (byte) ((config.getIntervalMillisecond() / 10) & 0xFF);
            }
        } else {
            data[10] = (byte) 0x00;
        }


        // The cell table is packed exactly as in getMultiIDsGeneralProtocol, so the two methods
        // must be changed together.
        if (config.getCellsSituation() != null) {
            PriviLinBroadcastID[] broadcastIDS = config.getCellsSituation().getUsedCellsSituation();
            data[11] = (byte) (((int) ((config.getCellsSituation().getUsedCellsNum()) & 0xf)) << 4);
            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[0]) != -1) {
                data[11] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[0]) - 1) & 0xf);
            } else {
                data[11] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[0])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[1]) != -1) {
                data[12] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[1]) - 1) & 0xf) << 4);
            } else {
                data[12] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[1])) & 0xf) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[2]) != -1) {
                data[12] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[2]) - 1) & 0xf);
            } else {
                data[12] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[2])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[3]) != -1) {
                data[13] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[3]) - 1) & 0xf) << 4);
            } else {
                data[13] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[3])) & 0xf) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[4]) != -1) {
                data[13] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[4]) - 1) & 0xf);
            } else {
                data[13] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[4])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[5]) != -1) {
                data[14] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[5]) - 1) & 0xf) << 4);
            } else {
                data[14] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[5])) & 0xf0);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[6]) != -1) {
                data[14] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[6]) - 1) & 0xf);
            } else {
                data[14] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[6])) & 0xf);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[7]) != -1) {
                data[15] += (byte) (((PriviLinBroadcastID.getInt(broadcastIDS[7]) - 1) & 0xf) << 4);
            } else {
                data[15] = (byte) ((data[15] + (byte) (PriviLinBroadcastID.getInt(broadcastIDS[7]) & 0xf)) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(broadcastIDS[8]) != -1) {
                data[15] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[8]) - 1) & 0xf);
            } else {
                data[15] += (byte) ((PriviLinBroadcastID.getInt(broadcastIDS[8])) & 0xf);
            }

        } else {
            data[11] = (byte) 0x0f;
            data[12] = (byte) 0xff;
            data[13] = (byte) 0xff;
            data[14] = (byte) 0xff;
            data[15] = (byte) 0xff;
        }

        return data;
    }

    /**
     * Produces 20 bytes with the target id's low 8 bits in byte 3. The proximity UUID is written
     * at 4..19 unless it equals the default UUID, in which case those bytes stay zero.
     */
    public static byte[] getMultiIDsBroadcast1Protocol(PriviLinConfig config, int id) {
        byte[] data = new byte[20];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x54;
        data[3] = (byte) id;
        // Compares with equals on the config's UUID, so a null UUID throws NullPointerException.
        if (!config.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            System.arraycopy(DataConvertUtils.proximityUuidToBytes(config.getProximityUUID()), 0, data, 4, 16);
        }
        return data;
    }

    /**
     * Produces 18 bytes with only a three-byte prefix. The password is at 3..8, the id at 9, major
     * at 10..11, minor at 12..13, tx power at 14, measured power at 15, encryption at 16 and flags
     * at 17.
     */
    public static byte[] getMultiIDsBroadcast2Protocol(PriviLinConfig config, int id, String Password) {
        byte[] data = new byte[18];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x55;
        // The flags byte starts at zero, and each unset field below ORs in its bit.
        data[17] = (byte) 0;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 3, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 3, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        data[9] = (byte) id;
        // byte 17 flags fields left unchanged: 0x02 major, 0x01 minor, 0x04 UUID
        if (config.getMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE) {
            // intToByteArrayTwo supplies the two bytes copied to 10..11. Minor uses 12..13 the
            // same way.
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, data, 4 + 6, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x02));
        }

        if (config.getMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, data, 6 + 6, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x01));
        }

        // An unset tx power equals PriviLinPower.getPower(127) and is sent as 0x7f. A measured
        // power of 100 counts as unset and is also sent as 0x7f.
        if (config.getTxpower() != PriviLinPower.getPower(DefaultStaticValues.DEFAULT_SKY_BEACON_TXPOWER_FALSE)) {
            data[14] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            data[14] = (byte) 0x7f;
        }
        // Measured power is cast to one byte: for example -59 is sent as 0xC5.
        if (config.getMeasuredPower() != DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE) {
            data[15] = (byte) config.getMeasuredPower();
        } else {
            data[15] = (byte) 0x7f;
        }

        // The encryption value is sent as its low byte. An unset value is sent as 0xff.
        if (config.isEncrypted() != DefaultStaticValues.DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE) {
            data[16] = (byte) config.isEncrypted();
        } else {
            data[16] = (byte) 0xff;
        }
        // A default UUID sets bit 0x04 here, matching getMultiIDsBroadcast1Protocol, which leaves
        // the UUID bytes zero in that case.
        if (config.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            data[17] = (byte) (data[17] | ((byte) 0x04));
        }
        return data;
    }

    /**
     * Produces 20 bytes with the same prefix as getSingleIDBroadcast1Protocol. The password is at
     * 4..9, the interval at 10 (5000 ms scheme), tx power at 11, and bytes 12..19 stay zero.
     */
    public static byte[] getSpeedBeaconBroadcastProtocol(PriviLinConfig skyConfig, String password) {

        byte[] data = new byte[20];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x13;

        try {
            if (password.length() < 6) {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, data, 4, password.length());
            } else {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (skyConfig.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            if (skyConfig.getIntervalMillisecond() > 5000) {
                data[10] = (byte) 0xb4;
            } else if (skyConfig.getIntervalMillisecond() > 1000) {
                data[10] = (byte) (((skyConfig.getIntervalMillisecond() - 1000) / 50 & 0xFF) + 100);
            } else {
                data[10] = (byte) ((skyConfig.getIntervalMillisecond() / 10) & 0xFF);
            }
        } else {
            data[10] = (byte) 0x00;
        }

        if (skyConfig.getTxpower() != PriviLinPower.getPower(DefaultStaticValues.DEFAULT_SKY_BEACON_TXPOWER_FALSE)) {
            data[11] = (byte) PriviLinPower.getPower(skyConfig.getTxpower());
        } else {
            data[11] = (byte) 0x7f;
        }

        return data;
    }

    /**
     * Carries only the prefix and the UUID at 4..19, with no password. A default UUID leaves 4..19
     * zero.
     */
    public static byte[] getSingleIDBroadcast1Protocol(PriviLinConfig skyConfig) {

        byte[] data = new byte[20];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x13;

        if (!skyConfig.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            System.arraycopy(DataConvertUtils.proximityUuidToBytes(skyConfig.getProximityUUID()), 0, data, 4, 16);
        }

        return data;
    }

    /**
     * Produces 18 bytes: major at 4..5, minor at 6..7, interval at 8, tx power at 9, measured
     * power at 10, the password at 11..16 and flags at 17. 3 + 6 + 8 is that flag index, 17.
     */
    public static byte[] getSingleIDBroadcast2Protocol(PriviLinConfig config, String Password) {
        byte[] data = new byte[18];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x14;
        data[3 + 6 + 8] = (byte) 0;
        try {
            if (Password.length() < 6) {
                // The password sits after the setting fields here, at 4 + 7 = 11, not at offset 4
                // as in most other commands.
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4 + 7, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4 + 7, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (config.getMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, data, 4, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x02));
        }

        if (config.getMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, data, 6, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x01));
        }

        if (config.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            // Uses only the 10 ms-per-unit scheme: 1500 ms gives 150, and anything from 2560 ms up
            // gives 0xFF.
            if (config.getIntervalMillisecond() >= 2560) {
                data[8] = (byte) (0xFF);
            } else {
                data[8] = (byte) ((config.getIntervalMillisecond() / 10) & 0xFF);
            }
        } else {
            data[8] = (byte) 0x00;
        }

        if (config.getTxpower() != PriviLinPower.getPower(DefaultStaticValues.DEFAULT_SKY_BEACON_TXPOWER_FALSE)) {
            data[9] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            data[9] = (byte) 0x7f;
        }
        if (config.getMeasuredPower() != DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE) {
            data[10] = (byte) config.getMeasuredPower();
        } else {
            data[10] = (byte) 0x7f;
        }
        if (config.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            data[17] = (byte) (data[17] | ((byte) 0x04));
        }
        return data;

    }

    /**
     * Same bytes as getSingleIDBroadcast2Protocol except byte 8, which uses the 5000 ms scheme.
     * For example 3000 ms gives 140 here but 0xFF there.
     */
    public static byte[] getSingleIDBroadcast2ProtocolV2(PriviLinConfig config, String Password) {
        byte[] data = new byte[18];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x14;
        data[3 + 6 + 8] = (byte) 0;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4 + 7, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4 + 7, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (config.getMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, data, 4, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x02));
        }

        if (config.getMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, data, 6, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x01));
        }

        if (config.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            if (config.getIntervalMillisecond() > 5000) {
                data[8] = (byte) 0xb4;
            } else if (config.getIntervalMillisecond() > 1000) {
                data[8] = (byte) (((config.getIntervalMillisecond() - 1000) / 50 & 0xFF) + 100);
            } else {
                data[8] = (byte) ((config.getIntervalMillisecond() / 10) & 0xFF);
            }
        } else {
            data[8] = (byte) 0x00;
        }

        if (config.getTxpower() != PriviLinPower.getPower(DefaultStaticValues.DEFAULT_SKY_BEACON_TXPOWER_FALSE)) {
            data[9] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            data[9] = (byte) 0x7f;
        }
        if (config.getMeasuredPower() != DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE) {
            data[10] = (byte) config.getMeasuredPower();
        } else {
            data[10] = (byte) 0x7f;
        }
        if (config.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            data[17] = (byte) (data[17] | ((byte) 0x04));
        }
        return data;
    }

    /**
     * Produces 20 bytes pre-filled with 0xff, so bytes 16..19 and the tail of a short password
     * stay 0xff, not zero. The prefix bytes differ from the 0x43 0x52 family.
     */
    public static byte[] getFootRingProtocol(PriviLinConfig skyConfig, String password) {
        byte[] data = new byte[20];
        for (int i = 0; i < 20; i++) {
            data[i] = (byte) 0xff;
        }
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x44;
        data[2] = (byte) 0x70;
        data[3] = (byte) 0x01;

        try {
            if (password.length() < 6) {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, data, 4, password.length());
            } else {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Interval encoding matches getSpeedBeaconBroadcastProtocol: 600 ms gives 60, and 4000 ms
        // gives 160.
        if (skyConfig.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            if (skyConfig.getIntervalMillisecond() > 5000) {
                data[10] = (byte) 0xb4;
            } else if (skyConfig.getIntervalMillisecond() > 1000) {
                data[10] = (byte) (((skyConfig.getIntervalMillisecond() - 1000) / 50 & 0xFF) + 100);
            } else {
                data[10] = (byte) ((skyConfig.getIntervalMillisecond() / 10) & 0xFF);
            }
        } else {
            data[10] = (byte) 0x00;
        }

        // A battery LED state of 0 is treated as unset and sent as 0xff. Other values are cast to
        // a byte.
        if (skyConfig.getBatteryLedState() != 0) {
            data[11] = (byte) skyConfig.getBatteryLedState();
        } else {
            data[11] = (byte) 0xff;
        }

        if (skyConfig.getTxpower() != PriviLinPower.getPower(DefaultStaticValues.DEFAULT_SKY_BEACON_TXPOWER_FALSE)) {
            data[12] = (byte) PriviLinPower.getPower(skyConfig.getTxpower());
        } else {
            data[12] = 0x7f;
        }

        // The touch test interval is sent as its low byte: for example 300 becomes 44. Zero stays
        // 0x00.
        if (skyConfig.getTouchTestInterval() != 0) {
            data[13] = (byte) skyConfig.getTouchTestInterval();
        } else {
            data[13] = (byte) 0x00;
        }

        // advertising channels 37/38/39 map to 0/1/2
        if (skyConfig.getBroadcastPassageway() != 0) {
            if (skyConfig.getBroadcastPassageway() == 37) {
                data[14] = 0x00;
            } else if (skyConfig.getBroadcastPassageway() == 38) {
                data[14] = 0x01;
            } else if (skyConfig.getBroadcastPassageway() == 39) {
                data[14] = 0x02;
            } else {
                data[14] = (byte) 0xff;
            }
        } else {
            data[14] = (byte) 0xff;
        }

        // The alarm interval is cast directly to a byte: 250 is sent as 0xFA, and 300 as 0x2C.
        if (skyConfig.getAlarmBroadcastIntervalMillisecond() != 0) {
            data[15] = (byte) skyConfig.getAlarmBroadcastIntervalMillisecond();
        } else {
            data[15] = (byte) 0x00;
        }
        return data;
    }


    /**
     * For the same inputs this produces the same bytes as getSingleIDBroadcast2ProtocolV2,
     * including the 5000 ms interval scheme at byte 8.
     */
    public static byte[] getDialogSingleIDBroadcast2Protocol(PriviLinConfig config, String Password) {
        byte[] data = new byte[18];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x14;
        data[3 + 6 + 8] = (byte) 0;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4 + 7, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4 + 7, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (config.getMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, data, 4, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x02));
        }

        if (config.getMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, data, 6, 2);
        } else {
            data[17] = (byte) (data[17] | ((byte) 0x01));
        }

        if (config.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
            if (config.getIntervalMillisecond() > 5000) {
                data[8] = (byte) 0xb4;
            } else if (config.getIntervalMillisecond() > 1000) {
                data[8] = (byte) (((config.getIntervalMillisecond() - 1000) / 50 & 0xFF) + 100);
            } else {
                data[8] = (byte) ((config.getIntervalMillisecond() / 10) & 0xFF);
            }
        } else {
            data[8] = (byte) 0x00;
        }

        if (config.getTxpower() != PriviLinPower.getPower(DefaultStaticValues.DEFAULT_SKY_BEACON_TXPOWER_FALSE)) {
            data[9] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            data[9] = 0x7f;
        }
        if (config.getMeasuredPower() != DefaultStaticValues.DEFAULT_SKY_BEACON_MEASURED_POWER_FALSE) {
            data[10] = (byte) config.getMeasuredPower();
        } else {
            data[10] = (byte) 0x7f;
        }
        if (config.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            data[17] = (byte) (data[17] | ((byte) 0x04));
        }
        return data;
    }

    /**
     * Produces 11 bytes: the prefix, the password, and the LED state at byte 10. Only 0, 1 or 2
     * are written, and any other state leaves byte 10 zero, the same as state 0.
     */
    public static byte[] getLedStateProtocol(int state, String Password) {
        byte[] data = new byte[11];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x19;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (state != -1 && state <= 2 && state >= 0) {
            data[10] = (byte) state;
        }
        return data;
    }

    /**
     * Produces 12 bytes. sec from 1 to 255 goes to byte 10, and otherwise byte 10 stays zero.
     * measureTime from 1 to 60 goes to byte 11, and anything else becomes 0x0f: for example 90 is
     * sent as 15.
     */
    public static byte[] getMeasureSpeedInterval(int sec, int measureTime, String Password) {
        byte[] data = new byte[12];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x23;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (sec != -1 && sec <= 255 && sec >= 1) {
            data[10] = (byte) sec;
        }
        if (measureTime != -1 && measureTime <= 60 && measureTime >= 1) {
            data[11] = (byte) measureTime;
        } else {
            data[11] = (byte) 0x0f;
        }
        return data;
    }


    /**
     * Produces 16 bytes: the prefix, the current password at 4..9 and up to six bytes of type at
     * 10..15, zero-padded when shorter.
     */
    public static byte[] getResetProtocol(String nowPwd, String type) {
        byte[] data = new byte[16];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x99;
        data[3] = (byte) 0x99;
        try {
            if (nowPwd.length() < 6) {
                System.arraycopy(nowPwd.getBytes("ISO-8859-1"), 0, data, 4, nowPwd.length());
            } else {
                System.arraycopy(nowPwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
            if (type.length() < 6) {
                System.arraycopy(type.getBytes("ISO-8859-1"), 0, data, 4 + 6, type.length());
            } else {
                System.arraycopy(type.getBytes("ISO-8859-1"), 0, data, 4 + 6, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Produces 16 bytes: the current password at 4..9 and the first six key bytes at 10..15. A
     * shorter key leaves the rest zero.
     */
    public static byte[] getKeyProtocol(String nowPWD, String key) {
        byte[] data = new byte[16];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x15;
        try {
            if (nowPWD.length() < 6) {
                System.arraycopy(nowPWD.getBytes("ISO-8859-1"), 0, data, 4, nowPWD.length());
            } else {
                System.arraycopy(nowPWD.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }

            if (key.length() < 6) {
                System.arraycopy(key.getBytes("ISO-8859-1"), 0, data, 4 + 6, key.length());
            } else {
                System.arraycopy(key.getBytes("ISO-8859-1"), 0, data, 4 + 6, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Carries the first 16 name bytes at 4..19, with no password. getDeviceName2Protocol carries
     * bytes 16..19, so together they hold at most 20 name bytes.
     */
    public static byte[] getDeviceName1Protocol(String deviceName) {


        byte[] data = new byte[20];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x16;


        try {
            byte[] nameBytes = deviceName.getBytes("ISO-8859-1");
            int nameLength = nameBytes.length;
            // ignore trailing zero bytes
            for (int i = nameLength - 1; i > 0; i--) {
                if (nameBytes[i] == 0) {
                    nameLength--;
                } else {
                    break;
                }
            }
            // An 18-byte name sends bytes 0..15 here and bytes 16..17 in the second command.
            if (nameLength >= 16) {
                nameLength = 16;
                System.arraycopy(nameBytes, 0, data, 4, nameLength);
            } else {
                System.arraycopy(nameBytes, 0, data, 4, nameLength);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }


    /**
     * Produces 14 bytes: the password at 4..9 and name bytes 16..19 at 10..13. Names of 16 bytes
     * or fewer leave 10..13 zero.
     */
    public static byte[] getDeviceName2Protocol(String deviceName, String Password) {
        byte[] data = new byte[14];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x17;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }

            byte[] nameBytes = deviceName.getBytes("ISO-8859-1");
            int nameLength = nameBytes.length;
            // Trims trailing zero bytes the same way as getDeviceName1Protocol, so both commands
            // agree on the name length.
            for (int i = nameLength - 1; i > 0; i--) {
                if (nameBytes[i] == 0) {
                    nameLength--;
                } else {
                    break;
                }
            }

            // carries name bytes 16..19, the first 16 go with getDeviceName1Protocol
            if (nameLength >= 20) {
                // Only four bytes fit, so name bytes past index 19 are never sent.
                System.arraycopy(nameBytes, 16, data, 10, 4);

            } else {
                // Example: an 18-byte name copies two bytes, to 10..11.
                if (nameLength >= 16 && nameLength < 20) {
                    System.arraycopy(nameBytes, 16, data, 10, nameLength - 16);
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return data;
    }

    /**
     * Produces 12 bytes with the update period clamped to 0..1800 seconds in bytes 10..11. For
     * example 3600 is sent as 1800, and -5 as 0.
     */
    public static byte[] getTemperatureUpdateProtocol(int second, String Password) {


        byte[] data = new byte[12];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x21;

        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
            if (second < 0) {
                second = 0;
            }
            if (second > 1800) {
                second = 1800;
            }
            byte[] secondByte = DataConvertUtils.intToByteArrayTwo(second);
            System.arraycopy(secondByte, 0, data, 4 + 6, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Produces 15 bytes: the state at 10, the threshold at 11, the interval code at 12 and the
     * update seconds at 13..14. The state and threshold are not range-checked and are sent as
     * their low bytes.
     */
    public static byte[] getLightSensorProtocol(String Password, int state, int threshold, int second, int interVal) {
        byte[] data = new byte[15];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x52;
        data[3] = (byte) 0x20;

        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }
            if (second < 0) {
                second = 0;
            }
            if (second > 1800) {
                second = 1800;
            }
            // The interval is clamped to 100..10000 ms and then divided by 50, so the code runs
            // 2..200. Integer division sends 175 ms as 3, which solveCharacteristic10 reads back
            // as 150 ms.
            if (interVal < 100) {
                interVal = 100;
            }
            if (interVal > 10000) {
                interVal = 10000;
            }

            byte[] secondByte = DataConvertUtils.intToByteArrayTwo(second);
            interVal = interVal / 50;
            data[10] = (byte) state;
            data[11] = (byte) threshold;
            data[12] = (byte) interVal;
            System.arraycopy(secondByte, 0, data, 13, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Produces 10 bytes: a fixed prefix followed by the password only.
     */
    public static byte[] getDA14580PairingProtocol(String Password) {
        byte[] data = new byte[10];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x99;
        data[3] = (byte) 0x98;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same 10-byte shape as getDA14580PairingProtocol, differing only in the last prefix byte.
     */
    public static byte[] getDA14580FinishConfigProtocol(String Password) {
        byte[] data = new byte[10];
        data[0] = (byte) 0x86;
        data[1] = (byte) 0x43;
        data[2] = (byte) 0x99;
        data[3] = (byte) 0x97;
        try {
            if (Password.length() < 6) {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, Password.length());
            } else {
                System.arraycopy(Password.getBytes("ISO-8859-1"), 0, data, 4, 6);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the single-ID status layout, which needs at least 20 bytes. Bytes 2..4 are versions, 5
     * battery, 6 temperature, 7 flags, 13 tx power, 14 measured power and 19 interval. A wrong
     * two-byte header returns 30001 with nothing stored.
     */
    private static int solveCharacteristic2(byte[] valueByte, int value, PriviLin priviLin) {
        if (valueByte[0] == (byte) 0x86 && valueByte[1] == (byte) 0x43) {
            priviLin.setHardwareVersion((valueByte[2]) & 0xff);
            priviLin.setFirmwareVersionMajor((valueByte[3]) & 0xff);
            priviLin.setFirmwareVersionMinor((valueByte[4]) & 0xff);
            // firmware major 2 is handled by the speed beacon parser
            if ((valueByte[3] & 0xff) == 2) {
                // The three version fields are already stored when 40004 is returned, but battery
                // and the later fields are not.
                return 40004;
            }
            priviLin.setBattery((valueByte[5]) & 0xff);
            // Temperature is not masked with 0xff, so it stays signed: 0xF6 is stored as -10.
            // Measured power at byte 14 is signed the same way.
            priviLin.setTemperature(valueByte[6]);

            // Bit 1 of byte 7 is the encryption flag, and bit 0 (checked next) is the lock flag.
            // For example 0x03 sets both.
            if ((0x02 & valueByte[7]) > 0) {
                priviLin.setEncrypted(1);
            } else {
                priviLin.setEncrypted(0);
            }

            if ((valueByte[7] & 0x1) > 0) {
                priviLin.setLocked(1);
            } else {
                priviLin.setLocked(0);
            }
            priviLin.setTxpower(PriviLinPower.getPower(valueByte[7 + 6]));

            priviLin.setMeasuredPower(valueByte[7 + 7]);

            // This reverses the writers' interval encoding. Under the 5000 ms scheme, 130 becomes
            // (30 * 50) + 1000 = 2500 ms and 35 becomes 350 ms. Under the older scheme, 130
            // becomes 1300 ms.
            int interval = valueByte[7 + 12] & 0xff;
            // The version check uses the fields stored from this same packet a few lines above.
            if (PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLin.getHardwareVersion(),
                    priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())) {
                if (interval > 100) {
                    priviLin.setIntervalMillisecond((interval - 100) * 50 + 1000);
                } else {
                    priviLin.setIntervalMillisecond(interval * 10);
                }
            } else {
                priviLin.setIntervalMillisecond(interval * 10);
            }

            return 0;
        } else {
            return 30001;
        }
    }

    /**
     * Speed-beacon layout, needing at least 13 bytes. Tx power is at 7, interval at 8,
     * measure-speed seconds at 9, temperature update seconds at 10..11, and the lock flag is bit 0
     * of byte 12. No encryption or measured power is read.
     */
    private static int solveSpeedBeaconCharacteristic2(byte[] valueByte, int value, PriviLin priviLin) {
        if (valueByte[0] == (byte) 0x86 && valueByte[1] == (byte) 0x43) {
            priviLin.setHardwareVersion((valueByte[2]) & 0xff);
            priviLin.setFirmwareVersionMajor((valueByte[3]) & 0xff);
            priviLin.setFirmwareVersionMinor((valueByte[4]) & 0xff);
            priviLin.setBattery((valueByte[5]) & 0xff);
            priviLin.setTemperature(valueByte[6]);
            priviLin.setTxpower(PriviLinPower.getPower(valueByte[7]));
            int interval = valueByte[8] & 0xff;
            if (PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLin.getHardwareVersion(),
                    priviLin.getFirmwareVersionMajor(), priviLin.getFirmwareVersionMinor())) {
                if (interval > 100) {
                    priviLin.setIntervalMillisecond((interval - 100) * 50 + 1000);
                } else {
                    priviLin.setIntervalMillisecond(interval * 10);
                }
            } else {
                priviLin.setIntervalMillisecond(interval * 10);
            }
            priviLin.setMeasureSpeedIntervalSecond(valueByte[9] & 0xff);
            // The two bytes go through byte2ToInt, the same helper solveCharacteristic12 uses for
            // the temperature period.
            priviLin.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(new byte[]{valueByte[10], valueByte[11]}));
            if ((valueByte[12] & 0x1) > 0) {
                priviLin.setLocked(1);
            } else {
                priviLin.setLocked(0);
            }

        } else {
            return 30001;
        }

        return 0;

    }

    /**
     * Handle 203 needs 20 bytes: a 16-byte UUID followed by two-byte major and minor. No header is
     * checked, so every call returns 0.
     */
    private static int solveCharacteristic3(byte[] valueByte, int value, PriviLin priviLin) {
        priviLin.setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(valueByte));
        byte[] majorByte = {valueByte[16], valueByte[17]};
        byte[] minorByte = {valueByte[18], valueByte[19]};
        priviLin.setMajor(DataConvertUtils.byte2ToInt(majorByte));
        priviLin.setMinor(DataConvertUtils.byte2ToInt(minorByte));
        return 0;
    }

    private static int solveCharacteristic7(byte[] valueByte, int value, PriviLin priviLin) {
        try {
            // Each byte maps to one character, so trailing zero bytes stay in the stored name as
            // NUL characters.
            priviLin.setDeviceName(new String(valueByte, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Accepts only a value of 1 with a first byte of 0 or 1. Any other first byte, including 2,
     * returns 40003 and stores nothing.
     */
    private static int solveCharacteristic9(byte[] valueByte, int value, PriviLin priviLin) {
        if (value == 1) {
            if (valueByte[0] == (byte) 0) {
                priviLin.setLedState(0);
            } else if (valueByte[0] == (byte) 0x1) {
                priviLin.setLedState(1);
            } else {
                return 40003;
            }
        } else {
            return 40003;
        }

        return 0;
    }

    /**
     * Needs a value of 6. An unknown state byte sets 40003, but the threshold, dark interval,
     * light value and update seconds are still stored.
     */
    private static int solveCharacteristic10(byte[] valueByte, int value, PriviLin priviLin) {
        int result = 0;
        if (value == 6) {

            if (valueByte[0] == (byte) 0) {
                priviLin.setLightState(0);
            } else if (valueByte[0] == (byte) 0x1) {
                priviLin.setLightState(1);
            } else {
                result = 40003;
            }
            priviLin.setLightThreshold(LightSensorThreshold.getThreshold(valueByte[1]));
            // The dark interval is the byte times 50: 3 becomes 150 ms. The light value scales
            // 0..255 to 0..996: 128 becomes 500.
            priviLin.setDarkIntervalMillisencond((valueByte[2] & 0xff) * 50);
            priviLin.setLightValue((valueByte[3] & 0xff) * 1000 / 256);
            priviLin.setLightUpdateSecond(DataConvertUtils.byte2ToInt(new byte[]{valueByte[4], valueByte[5]}));
        } else {
            result = 40003;
        }
        return result;
    }

    /**
     * A two-byte payload is stored as the temperature update period. Any other value returns
     * 40003.
     */
    private static int solveCharacteristic12(byte[] valueByte, int value, PriviLin priviLin) {
        if (value == 2) {
            priviLin.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(valueByte));
        } else {
            return 40003;
        }
        return 0;
    }

    /**
     * Needs a value of 20 and the two marker bytes at 0..1. It then marks the device as a foot
     * ring and stores the fields from bytes 2..8.
     */
    private static int solveCharacteristic14(byte[] valueByte, int value, PriviLin priviLin) {

        if (value == 20 && (valueByte[0] & 0xff) == 0x70 && (valueByte[1] & 0xff) == 0x05) {
            priviLin.setDeviceType(PriviLin.SKYDeviceType.DEVICE_TYPE_FOOT_RING);
            // Both intervals here are a byte times 10: 100 becomes 1000 ms, and 255 becomes 2550
            // ms.
            priviLin.setIntervalMillisecond((valueByte[2] & 0xff) * 10);
            priviLin.setBatteryLedState(valueByte[3] & 0xff);
            priviLin.setTxpower(PriviLinPower.getPower(valueByte[4]));
            priviLin.setAlarmBroadcastCounter(valueByte[5] & 0xff);
            priviLin.setTouchTestInterval(valueByte[6] & 0xff);
            priviLin.setBroadcastPassageway(valueByte[7] & 0xff);
            priviLin.setAlarmBroadcastIntervalMillisecond((valueByte[8] & 0xff) * 10);
        } else {
            return 40003;
        }
        return 0;
    }

    /**
     * Reads the multi-ID status layout, which needs at least 20 bytes. Bytes 2..4 are versions, 7
     * flags, 8..12 the cell table, 13..18 three tx/measured power pairs, and 19 the interval.
     */
    private static int solveCharacteristic2(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {

        if (valueByte[0] == (byte) 0x86 && valueByte[1] == (byte) 0x43) {
            priviLinMultiIDs.setHardwareVersion((valueByte[2]) & 0xff);
            priviLinMultiIDs.setFirmwareVersionMajor((valueByte[3]) & 0xff);
            priviLinMultiIDs.setFirmwareVersionMinor((valueByte[4]) & 0xff);

            // The versions are stored before this check, so a 40005 result still leaves them on
            // the object.
            if (!VersionAdaption.isMultiIDsVersion((valueByte[2]) & 0xff, (valueByte[3]) & 0xff)) {
                return 40005;
            }

            priviLinMultiIDs.setBattery((valueByte[5]) & 0xff);
            priviLinMultiIDs.setTemperature(valueByte[6]);

            // Mask 0xe tests bits 1..3, so the device counts as encrypted if any of its three ids
            // is. For example 0x05 sets both encrypted and locked.
            if ((valueByte[7] & 0xe) > 0) {
                priviLinMultiIDs.setEncrypted(1);
            } else {
                priviLinMultiIDs.setEncrypted(0);
            }

            if ((valueByte[7] & 0x1) > 0) {
                priviLinMultiIDs.setLocked(1);
            } else {
                priviLinMultiIDs.setLocked(0);
            }

            int interval = valueByte[7 + 12] & 0xff;
            if (PriviLinVersionUtil.isIntervalFiveSecondProtocol(priviLinMultiIDs.getHardwareVersion(),
                    priviLinMultiIDs.getFirmwareVersionMajor(), priviLinMultiIDs.getFirmwareVersionMinor())) {
                if (interval > 100) {
                    priviLinMultiIDs.setIntervalMillisecond((interval - 100) * 50 + 1000);
                } else {
                    priviLinMultiIDs.setIntervalMillisecond(interval * 10);
                }
            } else {
                priviLinMultiIDs.setIntervalMillisecond(interval * 10);
            }

            // one nibble per cell, stored as broadcast id minus one
            PriviLinCellsSituation priviLinCellsSituation =
                    new PriviLinCellsSituation(PriviLinBroadcastID.getBroadcastID((valueByte[8] & 0xf) + 1),
                            PriviLinBroadcastID.getBroadcastID((valueByte[9] >> 4 & 0xf) + 1), PriviLinBroadcastID.getBroadcastID((valueByte[9] & 0xf) + 1)
                            , PriviLinBroadcastID.getBroadcastID((valueByte[10] >> 4 & 0xf) + 1), PriviLinBroadcastID.getBroadcastID((valueByte[10] & 0xf) + 1)
                            , PriviLinBroadcastID.getBroadcastID((valueByte[11] >> 4 & 0xf) + 1), PriviLinBroadcastID.getBroadcastID((valueByte[11] & 0xf) + 1)
                            , PriviLinBroadcastID.getBroadcastID((valueByte[12] >> 4 & 0xf) + 1), PriviLinBroadcastID.getBroadcastID((valueByte[12] & 0xf) + 1));

            // The high nibble of byte 8 is the used-cell count, matching the high nibble that the
            // writers put in byte 11.
            priviLinCellsSituation.setUsedCellsNum((valueByte[8] >> 4) & 0xf);
            priviLinMultiIDs.setCellsSituation(priviLinCellsSituation);
            for (int i = 0; i < 9; i++) {
                PriviLinBroadcastID.getInt(priviLinMultiIDs.getCellsSituation().getUsedCellsSituation()[i]);
                PriviLinBroadcastID.getInt(priviLinMultiIDs.getCellsSituation().getUsedCellsSituation()[i]);
                PriviLinBroadcastID.getInt(priviLinMultiIDs.getCellsSituation().getUsedCellsSituation()[i]);
            }

            // bits 1..3 of byte 7 flag encryption of each of the three ids
            List<PriviLin> list = new ArrayList<PriviLin>();
            // Three new PriviLin entries replace any earlier list, so UUID, major and minor from
            // handles 203..205 are lost and must be read again after each 202 parse.
            for (int i = 0; i < 3; i++) {
                PriviLin priviLin = new PriviLin();
                priviLin.setTxpower(PriviLinPower.getPower(valueByte[13 + i * 2]));
                priviLin.setMeasuredPower(valueByte[14 + i * 2]);
                // Math.pow gives masks 2, 4 and 8 for ids 0..2. For example byte 7 = 0x04 marks
                // only the second id as encrypted.
                if (((byte) ((int) (Math.pow(2, i + 1))) & valueByte[7]) > 0) {
                    priviLin.setEncrypted(1);
                }
                list.add(priviLin);
            }
            priviLinMultiIDs.setBeaconList(list);
        } else {
            return 30001;
        }

        return 0;
    }

    /**
     * Fills the first beacon-list entry from the same 20-byte UUID, major and minor layout as the
     * single-ID 203 parser. Without a list from handle 202 it returns 40003.
     */
    private static int solveCharacteristic3(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        if (priviLinMultiIDs.getBeaconList() != null && priviLinMultiIDs.getBeaconList().size() > 0) {
            priviLinMultiIDs.getBeaconList().get(0).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(valueByte));
            byte[] majorByte = {valueByte[16], valueByte[17]};
            byte[] minorByte = {valueByte[18], valueByte[19]};
            priviLinMultiIDs.getBeaconList().get(0).setMajor(DataConvertUtils.byte2ToInt(majorByte));
            priviLinMultiIDs.getBeaconList().get(0).setMinor(DataConvertUtils.byte2ToInt(minorByte));
        } else {
            return 40003;
        }
        return 0;
    }

    /**
     * Same layout as handle 203, but it fills the second beacon-list entry.
     */
    private static int solveCharacteristic4(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        if (priviLinMultiIDs.getBeaconList() != null && priviLinMultiIDs.getBeaconList().size() > 0) {

            priviLinMultiIDs.getBeaconList().get(1).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(valueByte));
            byte[] majorByte = {valueByte[16], valueByte[17]};
            byte[] minorByte = {valueByte[18], valueByte[19]};
            priviLinMultiIDs.getBeaconList().get(1).setMajor(DataConvertUtils.byte2ToInt(majorByte));
            priviLinMultiIDs.getBeaconList().get(1).setMinor(DataConvertUtils.byte2ToInt(minorByte));
        } else {
            return 40003;
        }
        return 0;
    }

    /**
     * Same layout again, filling the third beacon-list entry.
     */
    private static int solveCharacteristic5(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        if (priviLinMultiIDs.getBeaconList() != null && priviLinMultiIDs.getBeaconList().size() > 0) {
            priviLinMultiIDs.getBeaconList().get(2).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(valueByte));
            byte[] majorByte = {valueByte[16], valueByte[17]};
            byte[] minorByte = {valueByte[18], valueByte[19]};
            priviLinMultiIDs.getBeaconList().get(2).setMajor(DataConvertUtils.byte2ToInt(majorByte));
            priviLinMultiIDs.getBeaconList().get(2).setMinor(DataConvertUtils.byte2ToInt(minorByte));
        } else {
            return 40003;
        }
        return 0;
    }

    /**
     * Handle 206 is accepted without reading the payload.
     */
    private static int solveCharacteristic6(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        return 0;
    }

    /**
     * Stores the whole payload as the multi-ID device name, one character per byte.
     */
    private static int solveCharacteristic7(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        try {
            priviLinMultiIDs.setDeviceName(new String(valueByte, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same rule as the single-ID LED parser: it needs a value of 1 and a first byte of 0 or 1, and
     * otherwise returns 40003.
     */
    private static int solveCharacteristic9(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        if (value == 1) {
            if (valueByte[0] == (byte) 0) {
                priviLinMultiIDs.setLedState(0);
            } else if (valueByte[0] == (byte) 0x1) {
                priviLinMultiIDs.setLedState(1);
            } else {
                return 40003;
            }
        } else {
            return 40003;
        }

        return 0;
    }

    /**
     * Mirrors the single-ID light sensor parser. An unknown state still stores the remaining
     * fields but returns 40003.
     */
    private static int solveCharacteristic10(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        int result = 0;
        if (value == 6) {

            if (valueByte[0] == (byte) 0) {
                priviLinMultiIDs.setLightState(0);
            } else if (valueByte[0] == (byte) 0x1) {
                priviLinMultiIDs.setLightState(1);
            } else {
                result = 40003;
            }
            priviLinMultiIDs.setLightThreshold(LightSensorThreshold.getThreshold(valueByte[1]));
            priviLinMultiIDs.setDarkIntervalMillisencond((valueByte[2] & 0xff) * 50);
            priviLinMultiIDs.setLightValue((valueByte[3] & 0xff) * 1000 / 256);
            priviLinMultiIDs.setLightUpdateSecond(DataConvertUtils.byte2ToInt(new byte[]{valueByte[4], valueByte[5]}));
        } else {
            result = 40003;
        }
        return result;
    }

    /**
     * Stores the two-byte temperature update period only when the value is 2, and otherwise
     * returns 40003.
     */
    private static int solveCharacteristic12(byte[] valueByte, int value, PriviLinMultiIDs priviLinMultiIDs) {
        if (value == 2) {
            priviLinMultiIDs.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(valueByte));
        } else {
            return 40003;
        }
        return 0;
    }
}
