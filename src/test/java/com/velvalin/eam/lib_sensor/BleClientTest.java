/*
 * Runs BleClient against Rh516Sensor devices, checking scan filtering, a vibration sample that
 * survives a lost packet, and a timeout from a silent sensor. Callbacks record into the events
 * list and into one-slot arrays. The await helper pumps the main looper while sleeping in real
 * time until a condition holds, because the client's results arrive through both. tearDown
 * disconnects everything and powers the sensor off, so the next test starts from a clean client
 * and BLE manager.
 */
package com.velvalin.eam.lib_sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import devices.Rh516Sensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleClientTest {

    private final BleClient client = BleClient.getInstance();
    private final List<String> events = new ArrayList<>();
    private Rh516Sensor sensor;

    @Before
    public void setUp() {
        // Initialised before each test on the current Robolectric application.
        client.initOptions().init(RuntimeEnvironment.getApplication());
        sensor = new Rh516Sensor("RH516_0001", "C4:00:00:00:00:01", 36.5f, 100, 10);
    }

    @After
    public void tearDown() {
        BleManager.getInstance().disconnectAllDevice();
        sensor.powerOff();
    }

    @Test
    public void scanListsTheSensorsOnly() {
        // A second device whose name is not that of a sensor; it must not reach the result list.
        Rh516Sensor other = new Rh516Sensor("Band_7", "C4:00:00:00:00:07", 0, 0, 0);
        List<BleDevice> found = new ArrayList<>();
        client.scan(new BleInterfaces.ScanCallback() {
            @Override
            public void onScanStart() {
                events.add("start");
            }

            @Override
            public void onScanResult(List<BleDevice> list) {
                found.clear();
                found.addAll(list);
            }

            @Override
            public void onScanEnd() {
                events.add("end");
            }
        });
        await(() -> !found.isEmpty());
        // A plain 300 ms wait, giving the other device time to show up if the filter let it
        // through.
        await(() -> false, 300);
        client.stopScan();
        await(() -> events.contains("end"));
        other.powerOff();
        // Only the sensor's address is listed, and the start and end events came once each.
        assertEquals(1, found.size());
        assertEquals("C4:00:00:00:00:01", found.get(0).getMac());
        assertEquals(List.of("start", "end"), events);
    }

    @Test
    public void vibrationIsTheWholeWaveAfterALostPacket() {
        connect();
        // The sensor drops a packet during the transfer.
        sensor.refusal = "drop-packet";
        // One-slot arrays let the anonymous callback hand its values back to the test.
        short[][] data = new short[1][];
        float[] ratio = new float[1];
        client.sampleVib(4, 2000, vibration(data, ratio));
        // Stops waiting once the samples arrive or once any event after the connection arrives,
        // such as a failure.
        await(() -> data[0] != null || events.size() > 1);
        // No failure was reported despite the lost packet.
        assertEquals(List.of("connected"), events);
        assertEquals(4096, data[0].length);
        for (int i = 0; i < 4096; i++) { // 100 Hz at 10 m/s², 0.001 m/s² per count, 5120 samples/s
            // At 0.001 m/s² per count, an amplitude of 10 m/s² is 10000 counts, so sample i is
            // 10000 times the sine of a 100 Hz wave sampled 5120 times a second; sample 1, for
            // example, is round(10000 × sin(2π × 100 / 5120)) = 1224.
            assertEquals("sample " + i, Math.round(10000 * Math.sin(2 * Math.PI * 100 * i / 5120.0)), data[0][i]);
        }
        assertEquals(0.001f, ratio[0], 0f);
    }

    @Test
    public void aSilentSensorTimesTheVibrationOut() {
        connect();
        sensor.refusal = "silent";
        client.sampleVib(4, 2000, vibration(new short[1][], new float[1]));
        await(() -> events.size() > 1);
        // The failure names sampleVib and carries the client's reply-timeout text.
        assertEquals(List.of("connected", "fail sampleVib 采集命令回复超时"), events);
    }

    private void connect() {
        client.connect(new BleDevice(sensor.device), connection());
        await(() -> events.contains("connected"));
    }

    private BleInterfaces.ConnectStatusCallback connection() {
        return new BleInterfaces.ConnectStatusCallback() {
            @Override
            public void onConnectStart() {
            }

            @Override
            public void onConnectSuccess(BleDevice device) {
                events.add("connected");
            }

            @Override
            public void onConnectFail(BleDevice device, String reason) {
                events.add("connect failed");
            }

            @Override
            public void onDisconnected(BleDevice device) {
            }
        };
    }

    private BleInterfaces.SampleVibCallback vibration(short[][] data, float[] ratio) {
        return new BleInterfaces.SampleVibCallback() {
            @Override
            public void onFail(String reason) {
                events.add("fail " + reason);
            }

            @Override
            public void onReceiveVibData(short[] samples, float sampleRatio) {
                data[0] = samples;
                ratio[0] = sampleRatio;
            }
        };
    }

    private static void await(BooleanSupplier done) {
        // Waits ten seconds by default.
        await(done, 10000);
    }

    /** Pumps the main looper while real time passes, until done or the time is up. */
    private static void await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each turn gives ten milliseconds of looper time and ten of real time, so both
            // main-thread callbacks and work on other threads move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
