/*
 * Lets the web layer record a video in MainActivity and get back the resulting file path.
 * startRecord stores the callback id and checks the recording permissions. It either calls jump at
 * once or requests them, in which case onRequestPermissionsResult calls jump after a grant. jump
 * registers this object with EventUtil and starts MainActivity for result. The path later arrives
 * in onReceivedEvent, which passes it to the JavaScript callback, while onActivityResult only
 * logs.
 */
package com.privera.joysuch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privera.joysuch.tools.EventListener;
import com.privera.joysuch.tools.EventUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class RecordVideoTool extends StandardFeature implements EventListener {

    private Context mContext;
    private IWebview mIWebview;


    private String callbackId = "";
    private String type = "";
    private String content = "";

    public void startRecord(final IWebview mIWebview, JSONArray args) {

        try {
            callbackId = args.optString(0);
            type = args.optString(1);
            content = args.optString(2);
            this.mIWebview = mIWebview;
            // Kept for jump, which casts it to Activity and also runs from
            // onRequestPermissionsResult.
            mContext = mIWebview.getContext();
            Log.e("哈哈", "startLocate");


                if (this.hasPermission(mIWebview.getContext(), Constant.RECODE_PERMISSIONS)) {
                    Log.e("哈哈", "具有权限");
                    jump();
                } else {
                    try {
                        // The request code must match the check in onRequestPermissionsResult.
                        requestPermission(mIWebview.getContext(), Constant.RECORD_CODE, Constant.RECODE_PERMISSIONS);
                    } catch (Exception e) {
                        Log.e("zl_FJLH", e.getMessage());
                    }
                }


        } catch (Exception e) {
            Log.e("zltest", e.getMessage());
        }


    }


    public void requestPermission(Context context, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * Returns false at the first permission not granted; an empty list yields true.
     */
    public boolean hasPermission(Context context, String... permissions) {
        for (String items : permissions) {
            if (ContextCompat.checkSelfPermission(context, items) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, so jump runs when that one permission alone is
        // granted.
        if(requestCode  == Constant.RECORD_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Log.e("哈哈", "申请到了权限");
            jump();
        }
    }

    private void jump() {
        // Registered before MainActivity starts, so the file path delivered through EventUtil
        // reaches onReceivedEvent.
        EventUtil.getInstance().registerListener(this);
        Intent intent = new Intent(mContext, MainActivity.class);
        ((Activity)mContext).startActivityForResult(intent,111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("哈哈", "回来了");
    }

    @Override
    public void onReceivedEvent(String filePath) {
        // keepCallback is false, so the web layer receives one path per call.
        JSUtil.execCallback(mIWebview, callbackId, filePath, JSUtil.OK, false);
    }
}
