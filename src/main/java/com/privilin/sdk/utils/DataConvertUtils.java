/*
 * Converts device data between byte arrays and text: uppercase hex strings, colon-separated MAC
 * addresses, dashed 8-4-4-4-12 proximity UUIDs, big-endian 2- and 4-byte integers, and a 7-byte
 * BCD clock value. Parsers of MAC and UUID text drop the separator characters at fixed positions
 * and then decode the remaining hex through hexStringToByte. Formatters run bytesToHexString first
 * and slice its output at fixed offsets. Every member is static and no state is shared between
 * calls.
 */
package com.privilin.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据类型转换类
 *
 */
public class DataConvertUtils {
    /**
     * 将数据转换成16进制字符串
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array returns null, so callers that slice the result must pass enough
        // bytes.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints as "FF"
            // rather than a negative value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Values below 16 give one hex digit, so a leading zero is added to keep exactly two
            // characters per byte; for example 0x0A gives "A", which becomes "0A".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String bytesToMacString(byte[] macbytes) {
        // Needs at least 6 bytes and uses only the first 12 hex characters; for example
        // {0x12,0x34,0x56,0x78,0x9A,0xBC} gives "12:34:56:78:9A:BC".
        String tmpmac = DataConvertUtils.bytesToHexString(macbytes);
        return tmpmac.substring(0, 2) + ":" + tmpmac.substring(2, 4) + ":" + tmpmac.substring(4, 6) + ":" + tmpmac.substring(6, 8) + ":" + tmpmac.substring(8, 10) + ":" + tmpmac.substring(10, 12);
    }

    /**
     * 将16进制字符串转换字节数组
     *
     * @param hex
     * @return byte[]
     */
    public static byte[] hexStringToByte(String hex) {
        // Each pair of characters becomes one byte; with an odd length the last character is
        // ignored.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The first character of the pair supplies the high nibble and the second the low; for
            // example "A5" gives 10<<4 | 5 = 0xA5.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }


    private static byte toByte(char c) {
        // Upper-case digits are tried first and lower-case ones second, so "a" and "A" both give
        // 10; any other character gives -1.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        if (b == -1) {
            b = (byte) "0123456789abcdef".indexOf(c);
        }
        return b;
    }

    /**
     * 字节数组转换为int(2个字节)
     *
     * @param bytes
     * @return
     */
    public static int byte2ToInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 2; i++) {
            // Big-endian: bytes[0] is the high byte, so {0x01,0x02} gives 258. Only the first two
            // bytes are read.
            result += ((bytes[i] & 0xFF) << ((1 - i) * 8));
        }
        return result;
    }

    /**
     * 字节数组转换为int(4个字节)
     *
     * @param bytes
     * @return
     */
    public static int byte4ToInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // Also big-endian; {0x00,0x00,0x01,0x00} gives 256, and a first byte of 0x80 or more
            // lands in the sign bit and yields a negative int.
            result += ((bytes[i] & 0xFF) << ((3 - i) * 8));
        }
        return result;
    }


    /**
     * 将ProximityUUID字符串转换为byte数组
     *
     * @param uuidstr
     * @return
     */
    public static byte[] proximityUuidToBytes(String uuidstr) {
        // If the charset lookup fails, this zero-filled array is returned. ISO-8859-1 is a charset
        // every Java platform must support.
        byte[] uuidbytes = new byte[16];
        byte[] tmpuuidstrbyte = new byte[32];
        try {
            byte[] bs = uuidstr.getBytes(DefaultStaticValues.STRING_BYTES_CONVERT);
            int n = 0;
            for (int i = 0; i < bs.length; i++) {
                // Indexes 8, 13, 18 and 23 are the dash positions in the 36-character 8-4-4-4-12
                // form, and n >= 32 stops copying once 32 hex characters are collected, which
                // decode to 16 bytes.
                if (i == 8 || i == 13 || i == 18 || i == 23 || n >= 32) {
                    continue;
                }
                tmpuuidstrbyte[n] = bs[i];
                n++;
            }
            uuidbytes = hexStringToByte(new String(tmpuuidstrbyte, DefaultStaticValues.STRING_BYTES_CONVERT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uuidbytes;
    }

    /**
     * 将mac字符串转换为byte数组
     *
     * @param macstr
     * @return
     */
    public static byte[] macStringToBytes(String macstr) {
        byte[] macbytes = new byte[6];
        byte[] tmpmacstrbyte = new byte[12];
        try {
            byte[] bs = macstr.getBytes(DefaultStaticValues.STRING_BYTES_CONVERT);
            int n = 0;
            for (int i = 0; i < bs.length; i++) {
                // Indexes 2, 5, 8, 11 and 14 are the colons in the 17-character
                // "AA:BB:CC:DD:EE:FF" form, which leaves 12 hex characters that decode to 6 bytes.
                if (i == 2 || i == 5 || i == 8 || i == 11 || i == 14 || n >= 12) {
                    continue;
                }
                tmpmacstrbyte[n] = bs[i];
                n++;
            }
            macbytes = hexStringToByte(new String(tmpmacstrbyte, DefaultStaticValues.STRING_BYTES_CONVERT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return macbytes;
    }

    /**
     * 将16字节数组转换成ProximityUUID字符串
     *
     * @param src
     * @return
     */
    public static String byte16ToProximityUuidStr(byte[] src) {
        String proximityuuidstr = DataConvertUtils.bytesToHexString(src);
        // Needs at least 16 bytes; their 32 hex characters are split 8-4-4-4-12 with dashes, which
        // reverses proximityUuidToBytes.
        return proximityuuidstr.substring(0, 8) + "-" + proximityuuidstr.substring(8, 12) + "-" + proximityuuidstr.substring(12, 16) + "-" + proximityuuidstr.substring(16, 20) + "-" + proximityuuidstr.substring(20, 32);
    }

    public static byte[] intToByteArrayTwo(int value) {
        byte[] src = new byte[2];
        // Keeps only the low 16 bits in big-endian order, so 258 gives {0x01,0x02} and byte2ToInt
        // restores any value from 0 to 65535.
        src[0] = (byte) ((value >> 8) & 0xFF);
        src[1] = (byte) (value & 0xFF);
        return src;
    }

    public static long getCurrentTimestampMillisecond(){
        return System.currentTimeMillis();
    }

    public static String getCurrentTimestampDay(){
        // A new formatter on each call means no SimpleDateFormat instance is shared across
        // threads; the default time zone is used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    public static String getCurrentTimestampSecond(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    public static byte[] getCurrentTimeBytes(){
        // Fields are stored in reverse order: second at index 0 up to year at index 6, each as one
        // BCD byte.
        byte[] timebytes = new byte[]{0,0,0,0,0,0,0};
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR)-2000;  //年份减2000，只保留后两位
        int month = calendar.get(Calendar.MONTH)+1;  //获取当前月份，其中0表示1月， 1表示2月，2表示3月，以此类推
        int day = calendar.get(Calendar.DAY_OF_MONTH);  //获取当前月份的日期号
        // Calendar numbers the weekday from 1 (Sunday) to 7 (Saturday), and that value is stored
        // unchanged.
        int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
        int hourofday = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        timebytes[6] = digitTo2SegmentHex((byte) year);
        timebytes[5] = digitTo2SegmentHex((byte) month);
        timebytes[4] = digitTo2SegmentHex((byte) day);
        timebytes[3] = digitTo2SegmentHex((byte) dayofweek);
        timebytes[2] = digitTo2SegmentHex((byte) hourofday);
        timebytes[1] = digitTo2SegmentHex((byte) minute);
        timebytes[0] = digitTo2SegmentHex((byte) second);
        return timebytes;
    }

    // 十进制两位数转为BCD码：十位在高4位，个位在低4位
    private static byte digitTo2SegmentHex(byte digit){
        // Tens go into the high nibble and units into the low one, so 59 gives 0x50 | 9 = 0x59.
        // This holds for inputs from 0 to 99.
        byte a = (byte) (digit / 10);
        a = (byte) (a<<4);
        byte b = (byte) ((digit & 0xFF) % 10);
        return (byte) (a|b);
    }

}
