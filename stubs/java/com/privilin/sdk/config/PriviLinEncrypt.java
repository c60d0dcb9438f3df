/*
 * Stand-in for the beacon maker's advertisement cipher (decryptResponseDatas). The maker's cipher is
 * not in the code and no package does it, so this passes the data through: it returns the payload
 * from the given start, undeciphered. It deciphers nothing.
 */
package com.privilin.sdk.config;

import java.util.Arrays;

public class PriviLinEncrypt {

    public static byte[] decryptResponseDatas(byte[] datas, int start) {
        return Arrays.copyOfRange(datas, start, datas.length);
    }
}
