/*
 * Stand-in for the RH516 vibration/temperature sensor (a device; plain stand-in on Robolectric's
 * Bluetooth shadows). While powered it advertises its name, takes GATT connections with the
 * service, write and notify characteristics lib_sensor uses, and answers the frames written to it
 * (0xA0, command, 2 length bytes, data, checksum; numbers little-endian), computing each answer
 * from its settings: a temperature, and a sine vibration of a frequency and peak acceleration.
 * The refusal setting makes it refuse connections ("refuse"), answer nothing ("silent"), answer
 * with a bad status ("bad-status") or leave one wave packet out once ("drop-packet").
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class Rh516Sensor {

    public static final UUID SERVICE = UUID.fromString("11111111-1111-1111-1111-100000000000");
    public static final UUID WRITE = UUID.fromString("11111111-1111-1111-1111-100000000001");
    public static final UUID NOTIFY = UUID.fromString("11111111-1111-1111-1111-100000000002");
    /** m/s² of one sample count, sent as the sample reply's ratio. */
    public static final float RATIO = 0.001f;
    /** Wave bytes per 0x04 packet: a 247-byte notification (MTU 250) less 7 bytes of frame. */
    private static final int PACKET_BYTES = 240;

    public final BluetoothDevice device;
    public volatile float celsius;
    public volatile double hertz;
    public volatile double amplitude;
    /** null, "refuse", "silent", "bad-status" or "drop-packet". */
    public volatile String refusal;
    /** The samples of the last vibration collected. */
    public volatile short[] wave;

    private final BluetoothAdapter adapter;
    /** Advertising data: the complete local name. */
    private final byte[] record;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable advertise = this::advertise;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "RH516 radio");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Link link;
    // Used on the radio thread only.
    private byte[][] packets;
    private boolean collecting;
    private boolean resultAsked;
    private boolean resultSent;
    private boolean temperatureOn;
    private short temperatureCount;

    public Rh516Sensor(String name, String mac, float celsius, double hertz, double amplitude) {
        this.celsius = celsius;
        this.hertz = hertz;
        this.amplitude = amplitude;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        record = new byte[name.length() + 2];
        record[0] = (byte) (name.length() + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(name.getBytes(), 0, record, 2, name.length());
        main.post(advertise);
    }

    public void powerOff() {
        main.removeCallbacks(advertise);
        radio.shutdownNow();
    }

    /** Every 100 ms, to each LE scan running (on the main thread, where scans start and stop). */
    private void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
        main.postDelayed(advertise, 100);
    }

    /** A phone opens a GATT connection: offer the service, then connect (or refuse) shortly after. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        Link newLink = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(newLink);
        radio.schedule(() -> {
            if ("refuse".equals(refusal)) {
                newLink.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            } else {
                shadow.notifyConnection(device.getAddress());
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    /** Sits between the phone's GATT callback and the link, so that the sensor sees the writes. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback phone;
        final BluetoothGattCharacteristic notify;

        Link(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.phone = phone;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            link = newState == BluetoothProfile.STATE_CONNECTED ? this : null;
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            radio.execute(() -> answer(frame));
            phone.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    private void answer(byte[] frame) {
        if ("silent".equals(refusal) || frame.length < 5 || frame[0] != (byte) 0xA0) {
            return;
        }
        ByteBuffer data = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        byte status = (byte) ("bad-status".equals(refusal) ? 0 : 1);
        switch (frame[1]) {
            case 0x01: // sample parameters: kind at [4]; vibration: K points at [5], analysis Hz at [17]
                if (frame[4] == 2) {
                    send(0x01, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put(status).putFloat(RATIO).array());
                    if (status == 1) {
                        collect(data.getInt(5), data.getInt(17));
                    }
                } else if (frame[45] == 1) { // temperature: emission mode 1
                    send(0x01, new byte[] {status, 0, 0, 0, 0});
                    temperatureOn = status == 1;
                }
                break;
            case 0x05: // a temperature acknowledged: the next one
                if (temperatureOn) {
                    sendTemperature();
                }
                break;
            case 0x02: // stop sampling
                temperatureOn = false;
                send(0x02, new byte[] {status});
                break;
            case 0x14: // result query with one bit per packet received
                query(Arrays.copyOfRange(frame, 4, frame.length - 1));
                break;
            default:
                break;
        }
    }

    /** Samples the sine at 2.56 × the analysis frequency, then sends the packets when done. */
    private void collect(int lengthK, int analysisFrequency) {
        int points = lengthK * 1024;
        double rate = 2.56 * analysisFrequency;
        short[] samples = new short[points];
        ByteBuffer bytes = ByteBuffer.allocate(points * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < points; i++) {
            samples[i] = (short) Math.round(amplitude / RATIO * Math.sin(2 * Math.PI * hertz * i / rate));
            bytes.putShort(samples[i]);
        }
        packets = new byte[(points * 2 + PACKET_BYTES - 1) / PACKET_BYTES][];
        for (int i = 0; i < packets.length; i++) {
            int length = Math.min(PACKET_BYTES, points * 2 - i * PACKET_BYTES);
            packets[i] = ByteBuffer.allocate(length + 2).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) i).put(bytes.array(), i * PACKET_BYTES, length).array();
        }
        wave = samples;
        collecting = true;
        resultAsked = false;
        resultSent = false;
        radio.schedule(this::sendWave, (long) (points / rate * 1000), TimeUnit.MILLISECONDS);
    }

    private void sendWave() {
        boolean drop = "drop-packet".equals(refusal);
        for (int i = 0; i < packets.length; i++) {
            if (!drop || i != 1) {
                send(0x04, packets[i]);
            }
        }
        if (drop) {
            refusal = null;
        }
        collecting = false;
        if (resultAsked) {
            sendResult();
        }
    }

    /**
     * Asked while collecting: the result follows the packets. Asked later: the packets the bitmap
     * lacks go again, then the result; a full bitmap ends the sample.
     */
    private void query(byte[] bitmap) {
        if (packets == null) {
            return;
        }
        if (collecting) {
            resultAsked = true;
            return;
        }
        boolean all = true;
        for (int i = 0; i < packets.length; i++) {
            if ((bitmap[i / 8] >> (i % 8) & 1) == 0) {
                all = false;
                if (resultSent) {
                    send(0x04, packets[i]);
                }
            }
        }
        if (all) {
            packets = null;
        } else {
            sendResult();
        }
    }

    private void sendResult() {
        resultSent = true;
        send(0x14, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(packets.length).array());
    }

    /** Count, sample id, uuid, year, month, day, °C. */
    private void sendTemperature() {
        LocalDate today = LocalDate.now();
        send(0x05, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).putShort(++temperatureCount)
                .put((byte) 1).put((byte) 0).put((byte) (today.getYear() - 2000))
                .put((byte) today.getMonthValue()).put((byte) today.getDayOfMonth()).putFloat(celsius).array());
    }

    private void send(int command, byte[] data) {
        Link current = link;
        if (current == null) {
            return;
        }
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xA0;
        frame[1] = (byte) command;
        frame[2] = (byte) data.length;
        frame[3] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, frame, 4, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        current.phone.onCharacteristicChanged(current.gatt, current.notify, frame);
    }
}
