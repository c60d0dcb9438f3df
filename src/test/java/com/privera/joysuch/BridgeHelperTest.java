/*
 * Robolectric tests that drive the bridge as page script would: each BridgeHelper.action call goes
 * through a Host, which also simulates RH516 sensors, the Bluetooth state and installed packages,
 * and the tests read its reply list by callback id. BleManager is a singleton shared across tests,
 * so tearDown must leave nothing connected.
 */
package com.privera.joysuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clj.fastble.BleManager;
import com.velvalin.eam.lib_sensor.BleMgr;

import devices.Rh516Sensor;

import io.dcloud.Host;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeHelperTest {

    private static final String MAC = "C4:7F:51:00:00:01";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        // Drops every connection and powers off each simulated sensor before the next test.
        BleManager.getInstance().disconnectAllDevice();
        host.sensors.values().forEach(Rh516Sensor::powerOff);
    }

    @Test
    public void checkOldAppExistOpensTheUninstallScreenWhenInstalled() throws Exception {
        assertEquals("0", action("1", "checkOldAppExist", "", 1));
        // Marking that package as installed makes the same query answer 1 and open the system
        // uninstall screen for it.
        host.run("installed uni.UNI1587C78");
        assertEquals("1", action("2", "checkOldAppExist", "", 1));
        assertEquals(1, host.startedActivities.size());
        Intent uninstall = host.startedActivities.get(0);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:uni.UNI1587C78", uninstall.getDataString());
    }

    @Test
    public void contentThenBluetoothThenBleAreChecked() throws Exception {
        host.run("no-ble");
        assertEquals("{\"code\":3,\"msg\":\"该设备不支持BLE\"}", action("1", "measureAction", "{\"code\":1}", 1));
        host.run("bluetooth off");
        assertEquals("{\"code\":2,\"msg\":\"蓝牙未打开\"}", action("2", "measureAction", "{\"code\":1}", 1));
        // Both earlier faults are still set, yet malformed content answers code 1, and code 2 came
        // before code 3: content is checked first, then Bluetooth, then BLE support.
        assertEquals("{\"code\":1,\"msg\":\"参数传递错误\"}", action("3", "measureAction", "oops", 1));
    }

    @Test
    public void scanConnectMeasureDisconnect() throws Exception {
        // The arguments, as the assertions use them, are name, MAC, temperature, vibration
        // frequency in Hz and amplitude, then a fault mode or null.
        host.sensor("RH516_0001", MAC, 36.5f, 100, 10, null);
        // A scan answers twice; the last reply lists the MAC and is marked keep.
        assertEquals("{\"code\":0,\"result\":\"" + MAC + "\"}", measure("1", "{\"code\":1}", 2));
        assertTrue(host.replies.get(host.replies.size() - 1).keep);
        assertEquals("{\"code\":0}", measure("2", "{\"code\":3,\"mac\":\"" + MAC + "\"}", 1));
        assertEquals("{\"code\":0,\"result\":\"true\"}", measure("3", "{\"code\":7,\"mac\":\"" + MAC + "\"}", 1));
        // scanned again, the connected sensor is listed, then seen: listed once
        assertEquals("{\"code\":0,\"result\":\"" + MAC + "\"}", measure("4", "{\"code\":1}", 2));
        assertEquals("{\"code\":0,\"result\":\"36.5\"}", measure("5", "{\"code\":5}", 1));
        String[] vibration = measure("6", "{\"code\":6}", 1).replaceAll(".*\"result\":\"(.*)\".*", "$1").split(", ");
        double omega = 2 * Math.PI * 100;
        assertEquals(10, Double.parseDouble(vibration[0]), 0.05);
        // For a sine of amplitude 10 at 100 Hz, ω ≈ 628.3, so the velocity RMS is 10 / 628.3 / √2
        // × 1000 ≈ 11.25.
        assertEquals(10 / omega / Math.sqrt(2) * 1000, Double.parseDouble(vibration[1]), 0.05);
        // The peak-to-peak displacement is 2 × 10 / ω² × 1e6 ≈ 50.66, checked with a wider
        // tolerance.
        assertEquals(2 * 10 / (omega * omega) * 1e6, Double.parseDouble(vibration[2]), 0.2);
        // Codes 4 and 2 are sent without awaiting replies; the 2.5 s wait lets them take effect
        // before the MAC reads as disconnected and scanning is off.
        host.call("BridgeHelper", "action", "[\"7\",\"measureAction\",\"{\\\"code\\\":4}\"]");
        host.call("BridgeHelper", "action", "[\"8\",\"measureAction\",\"{\\\"code\\\":2}\"]");
        host.waitMillis(2500);
        assertEquals("{\"code\":0,\"result\":\"false\"}", measure("9", "{\"code\":7,\"mac\":\"" + MAC + "\"}", 1));
        assertFalse(BleMgr.INSTANCE.getScanning());
    }

    @Test
    public void afterDisconnectingAllTheNextConnectIsToTheSensorAskedFor() throws Exception {
        host.sensor("RH516_0001", MAC, 36.5f, 100, 10, null);
        host.sensor("RH516_0003", "C4:7F:51:00:00:03", -5.5f, 200, 20, null);
        host.call("BridgeHelper", "action", "[\"1\",\"measureAction\",\"{\\\"code\\\":1}\"]");
        host.waitMillis(1500);
        assertEquals("{\"code\":0}", measure("2", "{\"code\":3,\"mac\":\"" + MAC + "\"}", 1));
        host.call("BridgeHelper", "action", "[\"3\",\"measureAction\",\"{\\\"code\\\":4}\"]");
        host.waitMillis(2500);
        // The second sensor's -5.5 reading shows the measurement went to the newly connected
        // sensor, not the first.
        assertEquals("{\"code\":0}", measure("4", "{\"code\":3,\"mac\":\"C4:7F:51:00:00:03\"}", 1));
        assertEquals("{\"code\":0,\"result\":\"-5.5\"}", measure("5", "{\"code\":5}", 1));
    }

    @Test
    public void connectNeedsAMacFromTheLastScanAndTheSensorsConsent() throws Exception {
        host.sensor("RH516_0002", "C4:7F:51:00:00:02", 25, 50, 5, "refuse");
        String connect = "{\"code\":3,\"mac\":\"C4:7F:51:00:00:02\"}";
        // Before any scan the MAC is unknown, so connect answers code 5.
        assertEquals("{\"code\":5,\"msg\":\"没有找到指定设备,请重新扫描\"}", measure("1", connect, 1));
        measure("2", "{\"code\":1}", 2);
        assertEquals("{\"code\":4,\"msg\":\"未指定mac地址,连接失败\"}", measure("3", "{\"code\":3}", 1));
        assertEquals("{\"code\":5,\"msg\":\"没有找到指定设备,请重新扫描\"}",
                measure("4", "{\"code\":3,\"mac\":\"C4:7F:51:00:00:09\"}", 1));
        // A listed MAC whose sensor refuses the link answers code 6.
        assertEquals("{\"code\":6,\"msg\":\"连接失败\"}", measure("5", connect, 1));
    }

    @Test
    public void failedMeasurementsAnswerCode7() throws Exception {
        // This fault mode lets scan and connect succeed but makes both measurements answer code 7.
        host.sensor("RH516_0001", MAC, 36.5f, 100, 10, "bad-status");
        measure("1", "{\"code\":1}", 2);
        assertEquals("{\"code\":0}", measure("2", "{\"code\":3,\"mac\":\"" + MAC + "\"}", 1));
        assertEquals("{\"code\":7,\"msg\":\"测温失败\"}", measure("3", "{\"code\":5}", 1));
        assertEquals("{\"code\":7,\"msg\":\"测振失败\"}", measure("4", "{\"code\":6}", 1));
    }

    private String measure(String id, String content, int replies) throws Exception {
        return action(id, "measureAction", content, replies);
    }

    /** JS calls BridgeHelper.action; waits for that many replies to the id and returns the last. */
    private String action(String id, String type, String content, int replies) throws Exception {
        host.call("BridgeHelper", "action", new JSONArray().put(id).put(type).put(content).toString());
        List<String> messages = new ArrayList<>();
        long end = System.currentTimeMillis() + 15000;
        while (messages.size() < replies && System.currentTimeMillis() < end) {
            host.waitMillis(20);
            // The list is rebuilt from all replies on each 20 ms pass, under the lock on
            // host.replies, until enough match the id or 15 s pass.
            messages.clear();
            synchronized (host.replies) {
                for (Host.Reply reply : host.replies) {
                    if (reply.callbackId.equals(id)) {
                        messages.add(reply.message);
                    }
                }
            }
        }
        // The count must match exactly: too few after 15 s, or more than expected in one pass,
        // both fail and list the messages seen.
        assertEquals("replies to " + id + ": " + messages, replies, messages.size());
        return messages.get(replies - 1);
    }
}
