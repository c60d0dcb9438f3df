/*
 * Exposes one JavaScript-callable method that registers the given alias with the Getui push SDK on
 * the UI thread and logs the boolean result. It does nothing when there is no Activity context.
 */
package com.privera.joysuch;

import android.app.Activity;
import android.util.Log;

import com.igexin.sdk.PushManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class AppModule extends UniModule {

    String TAG = "AppModule";
    @UniJSMethod(uiThread = true)
    public void bindAlias(String alias) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            //注册别名
            boolean bindAlias = PushManager.getInstance().bindAlias(mUniSDKInstance.getContext(), alias);
            Log.e("TAG", String.valueOf(bindAlias) );
        }
    }

}
