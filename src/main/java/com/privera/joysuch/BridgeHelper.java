/*
 * Bridges JavaScript calls from a DCloud webview to a BLE sensor client and to an
 * installed-package check. action stores the webview, callback id, type and content from its
 * params array. It then either checks for a package or parses the content as an ActionInfo and
 * dispatches on its code to scan, stop scanning, connect, disconnect, sample temperature, sample
 * vibration or query the connection state. Results go back as JSON ActionResult objects through
 * JSUtil.execCallback, often later from the scan, connect and sampling callbacks, which read the
 * shared mIWebview, mCallbackId and mBleDeviceList fields. A connect request only succeeds after a
 * scan has put the requested MAC into mBleDeviceList.
 */
package com.privera.joysuch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.privera.joysuch.entity.ActionInfo;
import com.privera.joysuch.entity.ActionResult;
import com.privera.joysuch.entity.VirbrationInfo;
import com.privera.joysuch.utils.InstallUtil;
import com.clj.fastble.data.BleDevice;
import com.velvalin.eam.lib_sensor.BleClient;
import com.velvalin.eam.lib_sensor.BleInterfaces;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BridgeHelper extends StandardFeature {
    private IWebview mIWebview;
    private Context mContext;
    /**
     * Holds the callback id of the most recent action call. Every asynchronous callback below
     * replies to this id, so results that arrive after a newer call go to the newer id.
     */
    private String mCallbackId = "";
    /**
     * mType and mContent keep their previous values when a call passes fewer than three params.
     */
    private String mType = "";
    private String mContent = "";
    /**
     * The package that the checkOldAppExist action looks for and, if it is installed, asks the
     * user to uninstall.
     */
    final String packageName = "uni.UNI1587C78";
    /**
     * Holds the last non-null scan result. It stays null until a scan reports, and connect (code
     * 3) searches it by MAC.
     */
    private List<BleDevice> mBleDeviceList = null;
    /** Passed to sampleVib together with LEN. */
    private static final int FREQ = 2000;
    /**
     * Length argument for sampleVib.
     */
    private static final int LEN = 4;
    /**
     * First argument passed to sampleTemp.
     */
    private static final float EMI = 0.97f;
    private final BleInterfaces.ScanCallback mScanCallback = new BleInterfaces.ScanCallback() {
        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanResult(List<BleDevice> list) {
            // A null list is only logged, so JavaScript gets no reply and mBleDeviceList keeps its
            // previous value.
            if (list == null) {
                Log.e("onScanResult", "list为空");
            } else {
                Log.e("onScanResult", "list的size为" + list.size());
                mBleDeviceList = list;
                // Builds a comma-separated string of distinct MACs in first-seen order, using
                // macList to skip repeats; for example, devices with MACs A, B, A yield "A,B", and
                // the first MAC gets no leading comma.
                List<String> macList = new ArrayList<>();
                String macStr = "";
                for (int i = 0; mBleDeviceList.size() > i; i++) {
                    if (!macList.contains(mBleDeviceList.get(i).getMac())) {
                        macList.add(mBleDeviceList.get(i).getMac());
                        if (macStr.isEmpty()) {
                            macStr = mBleDeviceList.get(i).getMac();
                        } else {
                            macStr = macStr + "," + mBleDeviceList.get(i).getMac();
                        }
                    }
                }
                ActionResult result = new ActionResult();
                result.setCode(0);
                result.setResult(macStr);
                try {
                    Log.e("XTEST", JSON.toJSONString(result));
                    // The final true keeps the JavaScript callback registered, so later scan
                    // results can reach the same callback.
                    JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScanEnd() {

        }
    };
    private BleInterfaces.ConnectStatusCallback mConnectCallback = new BleInterfaces.ConnectStatusCallback() {
        @Override
        public void onConnectStart() {
        }

        @Override
        public void onConnectSuccess(BleDevice device) {
            ActionResult result = new ActionResult();
            result.setCode(0);
            try {
                Log.e("XTEST11", JSON.toJSONString(result));
                // Code 0 with no result means the connection succeeded. The final false releases
                // the JavaScript callback after this single reply.
                JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFail(BleDevice device, String reason) {
            ActionResult result = new ActionResult();
            // Connection failure is reported as code 6, and the reason string is not forwarded.
            result.setCode(6);
            result.setMsg("连接失败");
            JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
        }

        @Override
        public void onDisconnected(BleDevice device) {

        }
    };
    private final BleInterfaces.SampleTempCallback mTempCallback = new BleInterfaces.SampleTempCallback() {
        @Override
        public void onFail(String reason) {
            ActionResult result = new ActionResult();
            result.setCode(7);
            result.setMsg("测温失败");
            JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
        }

        @Override
        public void onReceiveTemp(float temp) {
            ActionResult result = new ActionResult();
            result.setCode(0);
            result.setResult(String.valueOf(temp));
            // Stops temperature sampling after the first reading, so one request yields one reply.
            // The outcome of the stop call is ignored.
            BleClient.getInstance().stopSampleTemp(new BleInterfaces.ActionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(String reason) {

                }
            });
            JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
        }
    };
    private final BleInterfaces.SampleVibCallback mVibCallback = new BleInterfaces.SampleVibCallback() {
        @Override
        public void onFail(String reason) {
            ActionResult result = new ActionResult();
            result.setCode(7);
            result.setMsg("测振失败");
            JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
        }

        @Override
        public void onReceiveVibData(short[] data, float ratio) {
            Convert convert = new Convert();
            // Converts the boxed raw samples, using FREQ and the ratio reported by the device,
            // into acceleration, velocity and displacement values. These are sent as the toString
            // text of VirbrationInfo.
            MeasureData measureData = convert.waveData(shortArrayToList(data), FREQ, ratio);
            VirbrationInfo virbrationInfo = new VirbrationInfo();
            virbrationInfo.setAcc(measureData.getMeasValueAcc());
            virbrationInfo.setSpeed(measureData.getMeasValueSpeed());
            virbrationInfo.setDistance(measureData.getMeasValueDisp());

            ActionResult result = new ActionResult();
            result.setCode(0);
            result.setResult(virbrationInfo.toString());
            JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
        }
    };


    /**
     * Entry point called from JavaScript with [callbackId, type, content]. It re-initialises
     * BleClient on every call from the Activity's Application, so a webview context that is not an
     * Activity throws ClassCastException here.
     */
    public void action(IWebview pIWebview, JSONArray params) {
        this.mIWebview = pIWebview;
        mContext = pIWebview.getContext();
        BleClient.getInstance().initOptions().init(((Activity) mContext).getApplication());
        // With fewer than three params, the previous call's id, type and content are reused.
        if (null != params && params.length() > 2) {
            mCallbackId = params.optString(0);
            mType = params.optString(1);
            mContent = params.optString(2);
        }

        // Replies with the plain text "1" after opening the system uninstall screen for
        // packageName, or "0" when the package is absent. This reply is not an ActionResult.
        if (TextUtils.equals(mType, "checkOldAppExist")) {
            if (InstallUtil.isApkInstalled(mContext, packageName)) {
                Uri packageURI = Uri.fromParts("package", packageName, null);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                mContext.startActivity(uninstallIntent);
                JSUtil.execCallback(mIWebview, mCallbackId, "1", JSUtil.OK, false);
            } else {
                JSUtil.execCallback(mIWebview, mCallbackId, "0", JSUtil.OK, false);
            }
        } else if (TextUtils.equals(mType, "measureAction")) {
            //如果content不是jsonStr格式，解析会报错, 按 null 处理
            ActionInfo sampleInfo = new ActionInfo(1, "");
            // Only prints the JSON form of a sample ActionInfo (code 1, empty MAC) and does not
            // affect the result.
            System.out.println(JSON.toJSONString(sampleInfo));
            ActionInfo actionInfo;
            try {
                actionInfo = JSON.parseObject(mContent, ActionInfo.class);
            } catch (JSONException e) {
                actionInfo = null;
            }
            // Unparseable content is answered with code 1 before any Bluetooth check runs.
            if (actionInfo == null) {
                ActionResult result = new ActionResult();
                result.setCode(1);
                result.setMsg("参数传递错误");
                JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
                return;
            }
            // Checks run in order: Bluetooth enabled (code 2), then BLE support (code 3), and each
            // failure ends the call.
            if (!BleClient.getInstance().isBluetoothEnabled()) {
                ActionResult result = new ActionResult();
                result.setCode(2);
                result.setMsg("蓝牙未打开");
                JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
                return;
            }
            if (!BleClient.getInstance().isSupportBle()) {
                ActionResult result = new ActionResult();
                result.setCode(3);
                result.setMsg("该设备不支持BLE");
                JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
                return;
            }
            // The code branches are separate ifs, not else-if, but an ActionInfo has one code, so
            // at most one branch runs. Code 1 stops any running scan before starting a new one.
            if (actionInfo.getCode() == 1) {
                BleClient.getInstance().stopScan();
                BleClient.getInstance().scan(mScanCallback);
            }
            // Code 2 stops scanning and sends no reply.
            if (actionInfo.getCode() == 2) {
                BleClient.getInstance().stopScan();
            }
            if (actionInfo.getCode() == 3) {
                if (TextUtils.isEmpty(actionInfo.getMac())) {
                    ActionResult result = new ActionResult();
                    result.setCode(4);
                    result.setMsg("未指定mac地址,连接失败");
                    JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
                    return;
                }
                // Finds the device object from the last scan by exact MAC string match. A MAC that
                // is missing from that list, or having no scan yet, gives code 5.
                BleDevice bleDevice = null;
                if (null != mBleDeviceList) {
                    for (BleDevice bleDev : mBleDeviceList) {
                        if (TextUtils.equals(bleDev.getMac(), actionInfo.getMac())) {
                            bleDevice = bleDev;
                            break;
                        }
                    }
                }
                if (null == bleDevice) {
                    ActionResult result = new ActionResult();
                    result.setCode(5);
                    result.setMsg("没有找到指定设备,请重新扫描");
                    JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, false);
                    return;
                }
                // The outcome arrives later through mConnectCallback.
                BleClient.getInstance().connect(bleDevice, mConnectCallback);
            }
            // Code 4 disconnects every device and sends no reply to JavaScript.
            if (actionInfo.getCode() == 4) {
                BleClient.getInstance().disconnectAllDevices(new BleInterfaces.DisconnectCallback() {
                    @Override
                    public void onDisconnectStart() {

                    }

                    @Override
                    public void onDisconnectEnd() {

                    }
                });
            }
            if (actionInfo.getCode() == 5) {
                // The reading or failure arrives later through mTempCallback.
                BleClient.getInstance().sampleTemp(EMI, mTempCallback);
            }
            if (actionInfo.getCode() == 6) {
                // Samples arrive later through mVibCallback and are converted there.
                BleClient.getInstance().sampleVib(LEN, FREQ, mVibCallback);
            }
            if (actionInfo.getCode() == 7) {
                // Code 7 answers at once with "true" or "false" as the result string and keeps the
                // JavaScript callback registered.
                boolean connectState = BleClient.getInstance().isConnected(actionInfo.getMac());
                Log.e("onScanResult", "" + connectState);
                ActionResult result = new ActionResult();
                result.setCode(0);
                result.setResult("" + connectState);
                JSUtil.execCallback(mIWebview, mCallbackId, JSON.toJSONString(result), JSUtil.OK, true);
            }
        }
    }

    /**
     * Boxes each short into a list in the same order, because Convert.waveData takes a
     * List<Short>. An empty array gives an empty list, and a null array throws
     * NullPointerException.
     */
    static List<Short> shortArrayToList(short[] values) {
        List<Short> wrapper = new ArrayList<>(values.length);
        for (short value : values) {
            wrapper.add(value);
        }
        return wrapper;
    }

}
