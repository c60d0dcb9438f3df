/*
 * Singleton that collects device and app identity once init is given a Context. It gathers the
 * Wi-Fi MAC with colons removed as the device address, saved in the "SeekcySDK" preferences; the
 * app version code and name; the SDK key from manifest meta-data; the phone model; and telephony
 * identifiers. init must run before getDeviceAddress, which uses the stored context when the
 * address is empty. If the current Wi-Fi MAC differs from the saved one, init adopts it, saves it
 * and appends a timestamped line to a daily log file. Until init fills them, the getters return
 * empty strings or 0.
 */
package com.privilin.sdk.locate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.privilin.sdk.utils.DataConvertUtils;
import com.privilin.sdk.utils.FileAdapter;

import java.io.IOException;

/**
 * 配置信息单例类，保存一些基础配置信息 Configuration message singleton class, storing some basic configuration messages
 *
 */
public class LocateConfigurator {
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static LocateConfigurator instance = null;

    /* 设备ID Device Id */
    private String deviceAddress = "";

    /* 版本号 Version code */
    private int versionCode = 0;

    /* 版本名 Version name */
    private String versionName = "";

    /* SDK key */
    private String appKey = "";

    /* 机型 Device model */
    private String deviceType = "";

    /* 手机IMEI Phone IMEI */
    private String deviceIMEI = "";

    /* 设备软件版本 Device software version */
    private String deviceSoftwareVersion = "";

    /* 用户识别码 Subscriber identity (IMSI) */
    private String deviceIMSI = "";

    /**
     * Set by init and used later by getWifiMac, getMetaData and getDeviceAddress.
     */
    private Context context;

    /**
     * 单例类构造方法，不可调用 Unique constructor for singleton class
     */
    private LocateConfigurator() {
    }

    /**
     * 获得单例句柄 One way to obtain the handle of instance
     */
    public static synchronized LocateConfigurator getInstance() {
        // getInstance is synchronized, so two threads cannot each create an instance.
        if (null == instance) {
            instance = new LocateConfigurator();
        }
        return instance;
    }

    /**
     * 配置信息初始化 Initialize configuration message
     */
    public void init(Context context) {
        this.context = context;
        // The preference file name and the "mac" key must match those used in getDeviceAddress.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SeekcySDK", Context.MODE_PRIVATE);
        deviceAddress = sharedPreferences.getString("mac", "");
        // getWifiMac returns "" on any failure or when there is no connection info, so an empty
        // result leaves the saved address untouched.
        String wifiMac = getWifiMac();
        if (!wifiMac.equals("")) {
            if (deviceAddress.equals("")) {
                // A MAC seen for the first time is held only in memory here and is not written to
                // preferences.
                deviceAddress = wifiMac;
            } else if (!deviceAddress.equals(wifiMac)) {
                String dataMessage = DataConvertUtils.getCurrentTimestampSecond() + "\t" + "设备的mac地址变化问题：" + deviceAddress + "->" + wifiMac;
                deviceAddress = wifiMac;
                // commit writes synchronously, so the new address is saved before the log line is
                // written.
                sharedPreferences.edit().putString("mac", deviceAddress).commit();
                try {
                    // The log file is named after the current day plus ".txt". An IOException is
                    // only printed, so a failed log write does not stop init.
                    FileAdapter.writeSDFileAppend(PublicStaticValues.FILE_ROOT + PublicStaticValues.FILE_LOGS_DERECTORY, DataConvertUtils.getCurrentTimestampDay() + ".txt", dataMessage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // If the package lookup fails, versionCode stays 0 and versionName stays "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On Android these TelephonyManager getters need the phone-state permission; without it
        // they throw SecurityException, and the fields not yet set keep their earlier values.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceIMEI = tm.getDeviceId();
            deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
            deviceIMSI = tm.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        appKey =getMetaData(META_DATA_KEY);
        deviceType = getPhoneModel();
    }

    /**
     * 获得设备ID Acquire Device Id
     *
     * @return 返回设备ID
     */
    public String getDeviceAddress() {
        // The address is filled in lazily and saved only when non-empty, so a failed lookup is
        // retried on the next call. The result is upper-cased but the stored value keeps its case,
        // e.g. "a1b2" is returned as "A1B2".
        if (deviceAddress.equals("")) {
            deviceAddress = getWifiMac();
            if (!"".equals(deviceAddress)) {
                context.getSharedPreferences("SeekcySDK", Context.MODE_PRIVATE).edit().putString("mac", deviceAddress)
                        .commit();
            }
        }
        return deviceAddress.toUpperCase();
    }

    /**
     * 判断是否有SD卡 Determine whether there is a SD card
     *
     * @return 是否有SD卡
     */
    public static boolean isSdcardValid() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as invalid.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceIMEI() {
        return deviceIMEI;
    }

    public String getDeviceIMSI() {
        return deviceIMSI;
    }

    public String getDeviceSoftwareVersion() {
        return deviceSoftwareVersion;
    }

    private String getWifiMac() {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // The manager and the connection info are null-checked; any other exception, such as
            // SecurityException, is caught below.
            WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != info) {
                String mac = info.getMacAddress();
                if (mac != null) {
                    // Colons are removed, so "a1:b2" becomes "a1b2".
                    macAddress = mac.replace(":","");
                }
            }
        } catch (Exception exp) {
            // 获取失败时返回空字符串 Return an empty string on failure
        }
        return macAddress;
    }

    /**
     * Name of the manifest meta-data entry that holds the SDK key.
     */
    private static final String META_DATA_KEY = "SEEKCY_SDK_KEY";

    private String getMetaData(String metaDataKey) {
        Object metaDataValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the app declares no meta-data, appInfo.metaData is null and the exception is
            // caught, leaving "". A missing key gives null, which also becomes "". A non-string
            // value is converted with toString.
            metaDataValue = appInfo.metaData.get(metaDataKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null == metaDataValue ? "" : metaDataValue.toString();
    }

    private String getPhoneModel() {
        return android.os.Build.MODEL;
    }
}
