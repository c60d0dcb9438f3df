/*
 * Validates beacon settings given as strings before they are used, each method returning false for
 * null or empty input. The UUID and MAC checks match a fixed hex layout; the major/minor and
 * battery checks match digits and then parse and range-check the number; the lock and encryption
 * key checks look only at length. Each call compiles its regular expression again.
 */
package com.privilin.sdk.utils;

import java.util.regex.Pattern;

/**
 * 数据类型检测验证类
 *
 */
public class DatasCheck {

    /**
     * 检测是否是ProximityUUID
     *
     * @param ProximityUUID
     * @return
     */
    public static boolean isProximityUUID(String ProximityUUID) {
        if (ProximityUUID == null) {
            return false;
        }
        if (ProximityUUID.equals("")) {
            return false;
        }
        // Hex digits of either case in 8-4-4-4-12 groups joined by dashes, with 36 characters in
        // total.
        String regularProximityUUID = "[A-Fa-f0-9]{8}-[A-Fa-f0-9]{4}-[A-Fa-f0-9]{4}-[A-Fa-f0-9]{4}-[A-Fa-f0-9]{12}";
        return ProximityUUID.length() == 36 && Pattern.compile(regularProximityUUID).matcher(ProximityUUID).matches();
    }

    /**
     * 检测是否是Major或Minor
     * 大于等于0小于等于65535
     *
     * @param major
     * @return
     */
    public static boolean isMajorOrMinor(String major) {
        if (major == null) {
            return false;
        }
        if (major.equals("")) {
            return false;
        }
        // The repeated alternation accepts any run of the digits 0-9, leading zeros included, so
        // "00012" matches and parses as 12.
        String regularMajor = "^((0|[1-9])+)$";
        // At most five digits keeps Integer.valueOf within int range; "99999" passes the pattern
        // but fails the 65535 limit.
        if (major.length() <= 5) {
            boolean isMajor = Pattern.compile(regularMajor).matcher(major).matches();
            if (isMajor) {
                int a = Integer.valueOf(major);
                if (a > 65535 || a < 0) {
                    isMajor = false;
                }
            }
            return isMajor;
        } else {
            return false;
        }
    }

    /**
     * 检测是否是Rssi
     *
     * @param rssi
     * @return
     */
    public static boolean isRssiValue(String rssi) {
        if (rssi == null) {
            return false;
        }
        if (rssi.equals("")) {
            return false;
        }
        // Accepts an optional minus sign followed by digits, with no range or length limit, so
        // both "-59" and "123" pass.
        String regularRssi = "^(-?(0|[1-9])+)$";
        if (!rssi.equals("")) {
            return Pattern.compile(regularRssi).matcher(rssi).matches();
        } else {
            return false;
        }
    }

    /**
     * 检测是否是Battery
     * 大于等于0小于等于100
     *
     * @param battery
     * @return
     */
    public static boolean isBatteryValue(String battery) {
        if (battery == null) {
            return false;
        }
        if (battery.equals("")) {
            return false;
        }
        String regularBattery = "^((0|[1-9])+)$";
        // Nine digits at most keeps Integer.valueOf within int range; longer strings are rejected.
        if (!battery.equals("") && battery.length() <= 9) {
            boolean isBattery = Pattern.compile(regularBattery).matcher(battery).matches();
            if (isBattery) {
                // Leading zeros are allowed, so "0100" parses as 100 and passes, while "101"
                // fails.
                int a = Integer.valueOf(battery);
                if (a > 100 || a < 0) {
                    isBattery = false;
                }
            }
            return isBattery;
        } else {
            return false;
        }
    }

    /**
     * 检测是否是macAddress
     *
     * @param macAddress
     * @return
     */
    public static boolean isMac(String macAddress) {
        if (macAddress == null) {
            return false;
        }
        if (macAddress.equals("")) {
            return false;
        }
        // Six colon-separated hex pairs of either case, 17 characters in total.
        String regularMac = "[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}";
        return macAddress.length() == 17 && Pattern.compile(regularMac).matcher(macAddress).matches();
    }

    /**
     * 检测是否为密码
     *
     * @param lockKey
     * @return
     */
    public static boolean isLockKey(String lockKey) {
        if (lockKey == null) {
            return false;
        }
        if (lockKey.equals("")) {
            return false;
        }
        // Any non-empty string of up to six characters passes; its characters are not checked.
        if (!lockKey.equals("") && lockKey.length() <= 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测是否是秘钥
     *
     * @param encryptKey
     * @return
     */
    public static boolean isEncryptKey(String encryptKey) {
        if (encryptKey == null) {
            return false;
        }
        if (encryptKey.equals("")) {
            return false;
        }
        // Exactly 64 characters are required; what they contain is not checked.
        if (!encryptKey.equals("") && encryptKey.length() == 64) {
            return true;
        } else {
            return false;
        }
    }
}
