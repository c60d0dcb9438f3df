package com.privilin.sdk.locate;

import android.os.Environment;

import java.util.Locale;

/**
 * Values shared across the SDK: the message language and the folders it writes to.
 */
public class PublicStaticValues {

    /**
     * True when the phone's language is Chinese: messages are then given in Chinese.
     */
    public static boolean isCN = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());

    /**
     * The SDK's folder on external storage, beside "/Seekcy/CollectionDatas" that WifiSensor writes.
     */
    public static final String FILE_ROOT = Environment.getExternalStorageDirectory() + "/Seekcy";

    public static final String FILE_LOGS_DERECTORY = "/Logs";
}
