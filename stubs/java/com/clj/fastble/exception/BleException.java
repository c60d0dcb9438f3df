/*
 * Replaces FastBle's BleException (com.clj.fastble, not served by Maven Central): why a Bluetooth
 * operation failed, as a description.
 */
package com.clj.fastble.exception;

public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
