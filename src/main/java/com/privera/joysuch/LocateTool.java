/*
 * Exposes startLocate to the web layer: it scans for beacons through the PriviLin SDK and answers
 * the JavaScript callback once with the strongest matching signals. startLocate records the
 * callback arguments, then either starts scanning right away or asks for location permission and
 * starts from onRequestPermissionsResult. Scan results arrive in rangingBeaconsListener. It
 * rebuilds mBeacons through filterBeacons and orders it with sortBeacons; if anything survived, it
 * sends the list as JSON and stops ranging. The isStarted flag is set on start and cleared on
 * stop, so a second call cannot initialise the SDK again while a scan is running.
 */
package com.privera.joysuch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.privera.joysuch.entity.UniBeacon;
import com.privera.joysuch.utils.ConvertUtil;
import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;
import com.privilin.sdk.locate.SKYRegion;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class LocateTool extends StandardFeature {

    private Context mContext;
    private IWebview mIWebview;

    /**
     * Guards doBlueTeeth so that init and startRanging run once per scan; stopRanging clears it so
     * a later startLocate can scan again.
     */
    private boolean isStarted = false;

    /**
     * Rebuilt from each ranging batch by filterBeacons, then sorted in place; its contents are
     * what the callback receives.
     */
    final List<UniBeacon> mBeacons = new ArrayList<>();

    /**
     * Set by startLocate and read later by the ranging listener, so the answer goes to the most
     * recent caller. type and content are only logged.
     */
    private String callbackId = "";
    private String type = "";
    private String content = "";

    /**
     * A single region instance, built from a region id and null for the other four arguments,
     * passed to both startRangingBeacons and stopRangingBeasons.
     */
    private final SKYRegion SKYREGION_ALL = new SKYRegion("id_scan", null, null, null, null);

    public void startLocate(final IWebview mIWebview, JSONArray args) {

        try {
            callbackId = args.optString(0);
            type = args.optString(1);
            content = args.optString(2);
            this.mIWebview = mIWebview;
            // Kept for onRequestPermissionsResult, which gets no webview argument but needs a
            // context to start scanning.
            mContext = mIWebview.getContext();
            Log.e("哈哈", "startLocate");

            if (this.hasPermission(mIWebview.getContext(), Constant.LOCATION_PERMISSION)) {
                Log.e("哈哈", "具有权限");
                doBlueTeeth(mIWebview.getContext());
            } else {
                try {
                    // The request code must match the check in onRequestPermissionsResult. The cast
                    // inside requestPermission throws if the context is not an Activity; that is
                    // caught and logged here.
                    requestPermission(mIWebview.getContext(), Constant.LOCATION_CODE, Constant.LOCATION_PERMISSION);
                } catch (Exception e) {
                    Log.e("zl_FJLH", e.getMessage());
                }
            }

        } catch (Exception e) {
            Log.e("zltest", e.getMessage());
        }


    }

    private void doBlueTeeth(Context mContext) {
        // Repeated calls while a scan is running do nothing; the SDK receives the application
        // context.
        if (!isStarted){
            PriviLinManager.getInstance().init(mContext.getApplicationContext());
            startRanging(SKYREGION_ALL);
            isStarted = true;
        }
    }

    /**
     * 带请求回调的动态权限申请
     * @param context
     * @param requestCode 请求码，写多个权限组时用于区分权限组
     * @param permissions 权限组
     */
    public void requestPermission(Context context, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 是否全部拥有对应权限
     * @param context 上下文对象
     * @param permissions 要申请的权限组
     * @return true：已完全授权全部权限。
     */
    public boolean hasPermission(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty list yields true.
        for (String items : permissions) {
            if (ContextCompat.checkSelfPermission(context, items) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startRanging(final SKYRegion skyRegion) {
        // Decryption and the listener are set before the scan service starts; ranging itself only
        // begins in onServiceConnected.
        PriviLinManager.getInstance().setDecryptScan(true);
        // 设置信号回调监听
        PriviLinManager.getInstance().setRangingBeaconsListener(rangingBeaconsListener);
        PriviLinManager.getInstance().startScanService(new ScanServiceStateCallback() {

            @Override
            public void onServiceConnected() {
                // 扫描服务连接后开始测距
                PriviLinManager.getInstance().startRangingBeacons(skyRegion);
            }

            @Override
            public void onServiceDisconnected() {

            }

        });
    }

    /**
     * 停止测距功能。
     *
     */
    private void stopRanging(SKYRegion skyRegion) {
        // Clears isStarted so the next startLocate goes through init and startRanging again.
        PriviLinManager.getInstance().stopScanService();
        PriviLinManager.getInstance().stopRangingBeasons(skyRegion);
        isStarted = false;
    }

    RangingBeaconsListener rangingBeaconsListener = new RangingBeaconsListener() {

        @Override
        public void onRangedBeaconsMultiIDs(SKYRegion skyRegion, List list) {
            Log.e("zl_test","12344" );
        }

        @Override
        public void onRangedBeacons(SKYRegion skyRegion, List list) {
            Log.e("zl_test","12344" );
            if(list != null && list.size() > 0){
                for (int i = 0;i < list.size();i++){
                    PriviLin priviLin = (PriviLin) list.get(i);
                    if(priviLin != null) {
                        Log.e("zl_test2", priviLin.getProximityUUID() + ":" + priviLin.getMajor() + ":" + priviLin.getMinor());
                    }
                }
            }
            // filterBeacons clears mBeacons first, so each batch replaces the previous one instead
            // of adding to it.
            filterBeacons(list);

            sortBeacons();
            // An empty result leaves ranging running, so the callback fires on the first batch
            // with at least one accepted beacon. keepCallback is false, so the JavaScript side
            // gets a single answer, and ranging stops right after.
            if(mBeacons.size() > 0){
                for (UniBeacon beacon : mBeacons){
                    Log.e("zl_test_3", beacon.id + ":" + beacon.rssi);
                }
                Log.e("qnd", callbackId);
                Log.e("qnd", type);
                Log.e("qnd", content);
                Log.e("qnd", JSON.toJSONString(mBeacons));
                JSUtil.execCallback(mIWebview, callbackId, JSON.toJSONString(mBeacons), JSUtil.OK, false);

                stopRanging(SKYREGION_ALL);
            }
        }

        @Override
        public void onRangedNearbyBeacons(SKYRegion skyRegion, List list) {
            Log.e("zl_test", "12344");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; mContext comes from the earlier startLocate
        // call.
        if(requestCode  == Constant.LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Log.e("哈哈", "申请到了权限");
            doBlueTeeth(mContext);
        }
    }

    /**
     * 筛选指定前缀的beacon信号
     * @param beacons
     */
    private void filterBeacons(List<PriviLin> beacons){
        mBeacons.clear();
        if(beacons != null && beacons.size() > 0){
            for (PriviLin beacon : beacons){
                if(beacon != null){
                    final String uuid = beacon.getProximityUUID();
                    // 筛选掉UUID前缀不符合规则的beacon信号
                    if(!uuid.startsWith("1918") && !uuid.startsWith("FDA5")) continue;
                    // 读出major, minor
                    int major = beacon.getMajor();
                    int minor = beacon.getMinor();
                    // 转换为16进制字符串
                    String hex = ConvertUtil.convertHex(major,minor);
                    // Beacons whose hex string ConvertUtil.isValid rejects are skipped.
                    if(!ConvertUtil.isValid(hex)) continue;
                    // 拼接新的UUID
                    String prefix = getPrefix(uuid);
                    // The id is the four-character prefix from getPrefix followed by the hex
                    // string; for example, a UUID starting with FDA5 gives 0000 plus the hex. The
                    // raw UUID, major and minor are kept alongside it.
                    String newUuid = prefix + hex;
                    // RSSI is stored as a string from an int, so parseInt in sortBeacons can read
                    // it back.
                    UniBeacon newBeacon = new UniBeacon(newUuid,String.valueOf(beacon.getRssi()));
                    newBeacon.uuid = beacon.getProximityUUID();
                    newBeacon.major = beacon.getMajor();
                    newBeacon.minor = beacon.getMinor();
                    mBeacons.add(newBeacon);
                }
            }

        }
    }

    /**
     * Maps 1918 to 0001 and FDA5 to 0000; any other or empty UUID gives an empty string, though
     * filterBeacons has already skipped those.
     */
    private String getPrefix(String uuid){
        if(!TextUtils.isEmpty(uuid)){
            if(uuid.startsWith("1918")){
                return "0001";
            }
            if(uuid.startsWith("FDA5")){
                return "0000";
            }
        }
        return "";
    }

    /**
     * 根据信号值从大到小排序（信号值越大，距离越近）
     */
    private void sortBeacons(){
        Collections.sort(mBeacons, new Comparator<UniBeacon>()
        {
            @Override
            public int compare(UniBeacon lhs, UniBeacon rhs){
                try {
                    // Higher RSSI sorts first: with -60 and -75, -60 > -75 returns -1, so the -60
                    // beacon comes first. If a value fails to parse, the pair compares as equal.
                    if ((Integer.parseInt(lhs.rssi)) > (Integer.parseInt(rhs.rssi))){
                        return -1;
                    }else if(Integer.parseInt(lhs.rssi) < (Integer.parseInt(rhs.rssi))){
                        return 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }
}
