/*
 * Replaces FastBle's BleNotifyCallback (com.clj.fastble, not served by Maven Central): whether
 * notifications were turned on, then every value the characteristic notifies.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
