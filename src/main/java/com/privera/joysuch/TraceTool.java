/*
 * Receives trace calls from the web layer: trace stores the callback id, action, type and content
 * from args, along with the webview and its context. It logs the action, type and content, and
 * catches and logs any exception. getNowDate formats the current time as yyyy-MM-dd HH:mm:ss with
 * the China locale.
 */
package com.privera.joysuch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;

public class TraceTool  extends StandardFeature {

    private Context mContext;
    private IWebview mIWebview;

    private String callbackId = "";
    private String action = "";
    private String type = "";
    private String content = "";

    public void trace(final IWebview mIWebview, JSONArray args) {
        try {
            callbackId = args.optString(0);
            action = args.optString(1);
            type = args.optString(2);
            content = args.optString(3);
            this.mIWebview = mIWebview;
            mContext = this.mIWebview.getContext();
            Log.e("zl_trace", action);
            Log.e("zl_trace", type);
            Log.e("zl_trace", content);

            TextUtils.equals("query",action);

        } catch (Exception e) {
            Log.e("zl_trace", e.getMessage());
        }
    }


    private String getNowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(System.currentTimeMillis());
    }

}
