/*
 * Replaces FastBle's BleReadCallback (com.clj.fastble, not served by Maven Central): the outcome
 * of one read (lib_sensor's ReadCallback extends it; nothing reads).
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
