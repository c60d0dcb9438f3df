package com.privilin.sdk.config;

import android.content.Context;

import com.privilin.sdk.OADProcessCallback;
import com.privilin.sdk.locate.PublicStaticValues;
import com.privilin.sdk.locate.PriviLin;

/**
 * * @Description: 进行OAD等功能
 */
public class PriviLinOAD {
    /**
     * Set this through setOnOADProcessCallback before starting any operation, because the worker
     * threads call it directly.
     */
    private OADProcessCallback oadProcessCallback;
    private boolean isCommunicateFlag;
    private Context context;
    private Object lock = new Object();
    private PriviLinOADProcess priviLinOADProcess;
    private boolean isConnected = false;

    public PriviLinOAD(Context contex) {
        this.isCommunicateFlag = false;
        this.context = contex;
        PublicStaticValues.init(this.context);
    }


    /**
     * PriviLin OAD 切换镜像为B 程序执行状态
     *
     * @param priviLin beacon
     * @param key       密码
     * @return true :操作成功，false: 操作失败
     */
    public boolean setBeaconMode(final PriviLin priviLin, final String key) {
        // The lock guards the flag check and set. Returns true once a worker thread is started, and
        // false while an earlier run still has isCommunicateFlag set. The outcome arrives later
        // through the callback.
        synchronized (lock) {
            if (!isCommunicateFlag) {
                priviLinOADProcess = new PriviLinOADProcess(context);
                isCommunicateFlag = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int code = priviLinOADProcess.setImageBMode(priviLin, key);
                        // Failure reports (true, false) and success reports (false, true).
                        // setOADMode uses the opposite first flag, so keep the two methods in
                        // step.
                        if (code != 0) {
                            oadProcessCallback.onImageSwitch(true, false, code, PriviLinConfigException.getMessage(code));
                        } else {
                            oadProcessCallback.onImageSwitch(false, true, code, PriviLinConfigException.getMessage(code));
                        }
                        isCommunicateFlag = false;
                    }
                }).start();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * PriviLin OAD 切换镜像为A  OAD 执行状态
     *
     * @param priviLin beacon
     * @param key       密码
     * @return true 操作成功 false 操作失败
     */
    public boolean setOADMode(final PriviLin priviLin, final String key) {
        synchronized (lock) {
            if (!isCommunicateFlag) {
                priviLinOADProcess = new PriviLinOADProcess(context);
                isCommunicateFlag = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int code = priviLinOADProcess.setImageAMode(priviLin, key);
                        if (code != 0) {
                            // Failure reports (false, false) and success reports (true, true).
                            // Only the second flag tells success apart in both methods.
                            oadProcessCallback.onImageSwitch(false, false, code, PriviLinConfigException.getMessage(code));
                        } else {
                            oadProcessCallback.onImageSwitch(true, true, code, PriviLinConfigException.getMessage(code));
                        }
                        isCommunicateFlag = false;
                    }
                }).start();
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * OADProcess 回调
     */
    public void setOnOADProcessCallback(OADProcessCallback oadProcessCallback) {
        this.oadProcessCallback = oadProcessCallback;
    }

    /**
     * PriviLin OAD 开始OAD 执行状态
     *
     * @param priviLin beacon
     * @param filePath  固件文件路径
     * @return true 操作成功 false 操作失败
     */
    public boolean oadProcess(final PriviLin priviLin, final String filePath) {
        synchronized (lock) {
            if (!isCommunicateFlag) {
                priviLinOADProcess = new PriviLinOADProcess(context);
                isCommunicateFlag = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress and success come through the process object's own callback.
                        // This thread reports only a non-zero code, with both counts given as 0.
                        priviLinOADProcess.setOnOADProcessCallback(oadProcessCallback);
                        int code = priviLinOADProcess.startOADProcess(priviLin, filePath);
                        if (code != 0) {
                            oadProcessCallback.onOADFailed(0L, 0L, code, PriviLinConfigException.getMessage(code));
                        }
                        isCommunicateFlag = false;
                    }
                }).start();
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Call this only after one of the three operations has run, because until then
     * priviLinOADProcess is null. Clearing the flag lets a new operation start at once.
     */
    public void disconnect() {
        isCommunicateFlag = false;
        if (isConnected) {
            isConnected = false;
        }
        priviLinOADProcess.interruptConfig();
    }

    public class HandleValue {
        public static final int CONNECT_SUCCESS = 1;
        public static final int CONNECT_FAILED = 2;
        public static final int MULTI_ID_BEACON = 3;
        public static final int SINGLE_ID_BEACON = 4;
        public static final int CONFIG_SUCCESS = 5;
        public static final int CONFIG_FAILED = 6;
        public static final int DISCONNECT = 7;
    }

}
