/*
 * Checks that destory on the PriviLinScanUnit singleton removes its LE scan callback from the
 * adapter. BLE support is declared and the adapter enabled first, so that init succeeds and start
 * runs a scan.
 */
package com.privilin.sdk.locate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriviLinScanUnitTest {

    @Test
    public void destroyEndsTheRunningScan() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        PriviLinScanUnit unit = PriviLinScanUnit.getInstance();
        assertTrue(unit.init(app));
        unit.start();
        assertTrue(unit.isStart());

        unit.destory();
        // With no callback left on the adapter, the scan has ended.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
