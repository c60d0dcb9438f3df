/*
 * Appends a tagged entry to a log file for the web layer: logToFile reads the callback id, tag and
 * text, and initialises FileLogUtils with the webview context on each call. It then writes a
 * ------*tag*------ header followed by the text, and answers the callback with success.
 */
package com.privera.joysuch;

import android.util.Log;

import com.privera.joysuch.tools.FileLogUtils;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class Log2File extends StandardFeature {


    public void logToFile(IWebview webview, JSONArray args) {
        String callbackId = args.optString(0);
        String logTag = args.optString(1);
        String log = args.optString(2);


        Log.e("zl_test", args.toString());
        Log.e("zl_test", log);
        FileLogUtils.init(webview.getContext());
        FileLogUtils.write("------*" + logTag+ "*------");
        FileLogUtils.write(log);
        JSUtil.execCallback(webview, callbackId, "success", JSUtil.OK, false);

    }

}
