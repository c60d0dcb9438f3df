/*
 * Checks LocateConfigurator.init when neither the Wi-Fi MAC nor the phone state can be read and
 * the app has no key in its meta-data. The device address then comes from the mac entry already
 * stored in the app's preferences. The app key stays empty both with no meta-data bundle and with
 * an empty one.
 */
package com.privilin.sdk.locate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LocateConfiguratorTest {

    @Test
    public void initKeepsTheStoredAddressWithoutPhoneStatePermissionOrSdkKey() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SeekcySDK", Context.MODE_PRIVATE).edit().putString("mac", "A1B2C3D4E5F6").commit();
        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress(null);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        LocateConfigurator configurator = LocateConfigurator.getInstance();

        configurator.init(app); // no meta-data at all
        assertEquals("A1B2C3D4E5F6", configurator.getDeviceAddress());
        assertEquals("", configurator.getAppKey());

        // Gives the package an empty meta-data bundle, so the second init sees meta-data that
        // lacks the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = new Bundle();
        configurator.init(app); // meta-data without the key
        assertEquals("", configurator.getAppKey());
    }
}
