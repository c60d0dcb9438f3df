/*
 * Binds a push alias for the signed-in account through the push SDK's PushManager and remembers
 * the last bound value in SharedPreferences. accountBind normalises the account and compares it
 * with the cached id from getCache. It calls bindAlias only when binding is requested and the
 * value has changed; a successful bind is then stored with cacheUniqueId. The callback id is
 * stored, but no callback is sent.
 */
package com.privera.joysuch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

public class PushUtil extends StandardFeature {

    private static final String SP_FILE_NAME = "joysuch";
    private static final String SP_KEY_UNIQUE_ID = "uniqueId";

    private Context mContext;
    private IWebview mIWebview;

    private String callbackId = "";
    private boolean isBind = true;
    private String account = "";


    public void accountBind(IWebview webview, JSONArray args) {
        Log.e("zl", "accountBind");
        try {
            callbackId = args.optString(0);
            // optBoolean returns false when the argument is missing, which skips binding.
            isBind = args.optBoolean(1);
            account = args.optString(2);
            if (!TextUtils.isEmpty(account)) {
                // Hyphens become underscores, so a-b-c becomes a_b_c; the cache holds this
                // converted form.
                account = account.replaceAll("-", "_");
            }

            Log.e("PushUtil", String.valueOf(isBind));
            Log.e("PushUtil", String.valueOf(account));
            this.mIWebview = webview;
            mContext = mIWebview.getContext();
            String cacheUniqueId = this.getCache(mContext);
            // Short-circuit order matters: bindAlias runs only when binding is requested and the
            // account differs from the cache. The cache is written only when bindAlias returns
            // true, so a failed bind is tried again on the next call.
            if (isBind && !TextUtils.equals(cacheUniqueId, account)
                    && PushManager.getInstance().bindAlias(mContext, account)) {
                cacheUniqueId(mContext, account);
            }

        } catch (Exception e) {
            Log.e("PushUtil", e.getMessage());
        }

    }


    /**
     * 获取缓存的唯一标识
     */
    private String getCache(final Context context) {
        // A missing key yields "".
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(SP_KEY_UNIQUE_ID, "");
    }

    /**
     * 缓存唯一标识
     */
    private void cacheUniqueId(final Context context, final String uniqueId) {
        // An empty id is never cached.
        if (TextUtils.isEmpty(uniqueId)) return;
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SP_KEY_UNIQUE_ID, uniqueId);
        // apply updates the in-memory preferences at once, so getCache sees the new value, and
        // writes to disk asynchronously.
        editor.apply();
    }


}
