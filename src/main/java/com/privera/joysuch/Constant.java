/*
 * Groups Android permission arrays with numeric request codes of similar names, so a permission
 * request and its result callback can use matching values.
 */
package com.privera.joysuch;

import android.Manifest;

public class Constant {
    public static final String[] WRITE_READ_EXTERNAL_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] HARDWEAR_CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    public static final String[] READ_PHONE_STATE_PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Asks for audio recording together with camera and external storage read.
     */
    public static final String[] RECODE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The request codes are distinct values from 1 to 5, so a result handler can tell the groups
     * apart.
     */
    public static final int WRITE_READ_EXTERNAL_CODE = 0x01;
    public static final int HARDWEAR_CAMERA_CODE = 0x02;
    public static final int READ_PHONE_STATE_CODE = 0x03;
    public static final int LOCATION_CODE = 0x04;
    public static final int RECORD_CODE = 0x05;

}
