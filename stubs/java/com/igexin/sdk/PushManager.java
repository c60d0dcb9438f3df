/*
 * Stand-in for the push service's SDK (a push service, not rebuilt): bindAlias records (logs) the alias
 * for this app and answers whether it took it.
 */
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        if (context == null || TextUtils.isEmpty(alias)) {
            return false;
        }
        Log.i("PushManager", "alias " + alias + " bound for " + context.getPackageName());
        return true;
    }
}
