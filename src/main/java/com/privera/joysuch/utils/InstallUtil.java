package com.privera.joysuch.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallUtil {

    /**
     * Whether the package is installed; on Android 11 and later only packages the manifest's
     * queries name are seen.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
