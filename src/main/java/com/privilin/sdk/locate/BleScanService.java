/*
 * Runs beacon scanning as a bound Android service. Creating the service starts a Timer that runs a
 * scan task every 800 ms, and destroying it stops and releases the shared scan unit and cancels
 * the timer. Each tick initializes the scan unit singleton with the application context. From
 * Android N on, the scan is left running and started only when idle; before N, each tick starts
 * it, sleeps 600 ms and stops it. Every tick then has the filter singleton process beacons, and
 * every eighth successful tick also drops timed-out beacons.
 */
package com.privilin.sdk.locate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK 扫描 beacon 的服务类 Service class that scans beacon by sdk
 *
 */
public class BleScanService extends Service {

    private final String TAG = "BleScanService";

    /**
     * 扫描间隔 Scan interval
     */
    private final int SCAN_FREQUENCY_MILLISECOND = 800;

    /**
     * 扫描时间 Scan time
     */
    private final int SCAN_TIME_MILLISECOND = 600;

    private Timer mTimerScan;

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "BleSnifferService onBind");
        return new BleScanServiceBinder();
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "BleSnifferService onCreate");
        // Timer runs every task on its own single background thread, so the 600 ms sleep in the
        // pre-N branch blocks only that thread. The 1 ms initial delay makes the first scan start
        // almost at once.
        mTimerScan = new Timer();
        /* 定时执行扫描任务 Run the scan task periodically */
        mTimerScan.scheduleAtFixedRate(new TimerTaskScan(), 1, SCAN_FREQUENCY_MILLISECOND);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The scan unit is stopped and released before the timer is cancelled; Timer.cancel does
        // not interrupt a task that is already running.
        PriviLinScanUnit.getInstance().stop();
        PriviLinScanUnit.getInstance().destory();
        if (mTimerScan != null) {
            mTimerScan.cancel();
        }
        super.onDestroy();
    }

    public class BleScanServiceBinder extends Binder {
        /**
         * Returns the outer service so a client bound in the same process can call it directly.
         */
        public BleScanService getService() {
            return BleScanService.this;
        }
    }

    private class TimerTaskScan extends TimerTask {
        /**
         * Counts ticks since the last timeout sweep. Starting at 0 with a threshold of 7, ticks 1
         * to 7 raise it to 7, and tick 8 sweeps and resets it, so a sweep comes every eighth tick.
         */
        private int times = 0;
        private int timesThreshold = 7;

        @Override
        public void run() {
            Log.d("XFP", "TimerTaskScan");
            // When init returns false the tick does nothing, and the counter is left unchanged.
            if (PriviLinScanUnit.getInstance().init(getApplicationContext())) {
                //SDK >= 24：持续扫描，仅在未开启扫描时启动
                //On SDK 24 and above scan continuously, starting the scan only when it is not running yet
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    if (!PriviLinScanUnit.getInstance().isStart()) {
                        PriviLinScanUnit.getInstance().start();
                    }
                    PriviLinFilter.getInstance().filterBeacons();
                    if (times >= timesThreshold) {
                        times = 0;
                        /* 定期移除超时信标 */
                        /*remove timeout beacons periodically*/
                        PriviLinFilter.getInstance().removeTimeoutBeacons();
                    } else {
                        times++;
                    }
                } else {
                    // Before Android N the scan is duty-cycled: 600 ms of scanning in each 800 ms
                    // period.
                    PriviLinScanUnit.getInstance().start();
                    try {
                        Thread.sleep(SCAN_TIME_MILLISECOND);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PriviLinScanUnit.getInstance().stop();
                    PriviLinFilter.getInstance().filterBeacons();
                    if (times >= timesThreshold) {
                        times = 0;
                        /* 定期移除超时信标 */
                        /*remove timeout beacons periodically*/
                        PriviLinFilter.getInstance().removeTimeoutBeacons();
                    } else {
                        times++;
                    }
                }
            }
        }
    }
}
