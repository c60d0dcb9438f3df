/*
 * Stand-in for an iBeacon (a device), under Robolectric's Bluetooth. Once powered on it advertises,
 * every 100 ms on the main looper, the standard 62-byte scan record of an iBeacon (flags, then
 * manufacturer data with the iBeacon prefix, UUID, major, minor and measured power; the rest of the
 * advertising and scan-response space zero) to every LE scan running on the phone, at its RSSI.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class IBeacon {

    private static final long ADVERTISING_INTERVAL_MILLISECOND = 100;

    /** RSSI at 1 m, as iBeacons commonly broadcast it. */
    private static final byte MEASURED_POWER = -59;

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IBeacon(String mac, String uuid, int major, int minor, int rssi) {
        this.device = ShadowBluetoothDevice.newInstance(mac);
        this.scanRecord = scanRecord(UUID.fromString(uuid), major, minor, MEASURED_POWER);
        this.rssi = rssi;
    }

    /** The 62-byte scan record an iBeacon with these values advertises. */
    public static byte[] scanRecord(UUID uuid, int major, int minor, byte measuredPower) {
        ByteBuffer record = ByteBuffer.allocate(62);
        record.put(new byte[] {0x02, 0x01, 0x06}); // flags: LE general discoverable, no BR/EDR
        record.put(new byte[] {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15}); // manufacturer data, iBeacon type and length
        record.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        record.putShort((short) major).putShort((short) minor).put(measuredPower);
        return record.array();
    }

    public void powerOn() {
        handler.removeCallbacks(advertise);
        handler.post(advertise);
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(device, rssi, scanRecord.clone());
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MILLISECOND);
        }
    };
}
