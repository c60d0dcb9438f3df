package com.privilin.sdk.locate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.privilin.sdk.RangingBeaconsListener;
import com.privilin.sdk.ScanServiceStateCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * SDK 入口 The SDK's entry: binds the scan service (BleScanService, whose timer drives
 * PriviLinScanUnit and PriviLinFilter) and, while regions are ranged, hands the filter's beacons of
 * each region to the ranging listener on the main thread.
 */
public class PriviLinManager {

    /**
     * 测距回调间隔 Interval between two ranging callbacks
     */
    private static final int RANGING_FREQUENCY_MILLISECOND = 1000;

    private static PriviLinManager instance = null;

    private Context context;

    private boolean isDecryptScan = false;

    private RangingBeaconsListener rangingBeaconsListener;

    private ScanServiceStateCallback scanServiceStateCallback;

    private boolean isBound = false;

    private boolean isConnected = false;

    private final List<SKYRegion> rangingRegions = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PriviLinManager() {
    }

    public static synchronized PriviLinManager getInstance() {
        if (instance == null) {
            instance = new PriviLinManager();
        }
        return instance;
    }

    /**
     * Must run before startScanService: the service is bound with this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Read by PriviLinScanProtocol: with it on, encoded major and minor of the versions that need
     * it are decoded.
     */
    public void setDecryptScan(boolean isDecryptScan) {
        this.isDecryptScan = isDecryptScan;
    }

    public boolean isDecryptScan() {
        return isDecryptScan;
    }

    public void setRangingBeaconsListener(RangingBeaconsListener rangingBeaconsListener) {
        this.rangingBeaconsListener = rangingBeaconsListener;
    }

    /**
     * Binds the scan service; the callback hears when it is connected. Called again while bound, it
     * tells the callback at once if the service is already connected.
     */
    public void startScanService(ScanServiceStateCallback callback) {
        this.scanServiceStateCallback = callback;
        if (!isBound) {
            isBound = context.bindService(new Intent(context, BleScanService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } else if (isConnected) {
            callback.onServiceConnected();
        }
    }

    /**
     * Unbinds the scan service, which then stops scanning.
     */
    public void stopScanService() {
        if (isBound) {
            context.unbindService(serviceConnection);
            isBound = false;
            isConnected = false;
        }
    }

    public void startRangingBeacons(SKYRegion skyRegion) {
        synchronized (rangingRegions) {
            if (!rangingRegions.contains(skyRegion)) {
                rangingRegions.add(skyRegion);
            }
            if (rangingRegions.size() == 1) {
                handler.removeCallbacks(rangingRunnable);
                handler.postDelayed(rangingRunnable, RANGING_FREQUENCY_MILLISECOND);
            }
        }
    }

    public void stopRangingBeasons(SKYRegion skyRegion) {
        synchronized (rangingRegions) {
            rangingRegions.remove(skyRegion);
            if (rangingRegions.isEmpty()) {
                handler.removeCallbacks(rangingRunnable);
            }
        }
    }

    private boolean isRanging(SKYRegion skyRegion) {
        synchronized (rangingRegions) {
            return rangingRegions.contains(skyRegion);
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isConnected = true;
            if (scanServiceStateCallback != null) {
                scanServiceStateCallback.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected = false;
            if (scanServiceStateCallback != null) {
                scanServiceStateCallback.onServiceDisconnected();
            }
        }
    };

    /**
     * Runs on the main thread. The listener may stop ranging from its callbacks: a stopped region
     * gets no further callback, and the next run is posted only while some region is still ranged.
     */
    private final Runnable rangingRunnable = new Runnable() {
        @Override
        public void run() {
            List<SKYRegion> regions;
            synchronized (rangingRegions) {
                regions = new ArrayList<>(rangingRegions);
            }
            PriviLinFilter filter = PriviLinFilter.getInstance();
            for (SKYRegion region : regions) {
                if (rangingBeaconsListener != null && isRanging(region)) {
                    rangingBeaconsListener.onRangedBeacons(region, filter.getBeaconList(region));
                }
                if (rangingBeaconsListener != null && isRanging(region)) {
                    rangingBeaconsListener.onRangedBeaconsMultiIDs(region, filter.getBeaconMultiIDsList(region));
                }
                if (rangingBeaconsListener != null && isRanging(region)) {
                    List<PriviLin> nearbyBeacons = new ArrayList<>();
                    for (LinkedList<PriviLin> samples : filter.getNearbyBeaconMap(region).values()) {
                        nearbyBeacons.add(samples.getFirst());
                    }
                    rangingBeaconsListener.onRangedNearbyBeacons(region, nearbyBeacons);
                }
            }
            synchronized (rangingRegions) {
                if (!rangingRegions.isEmpty()) {
                    handler.postDelayed(this, RANGING_FREQUENCY_MILLISECOND);
                }
            }
        }
    };
}
