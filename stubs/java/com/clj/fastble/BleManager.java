/*
 * Replaces FastBle's BleManager (com.clj.fastble, not served by Maven Central): a small working
 * version on android.bluetooth with only the members the app calls. It scans for LE devices until
 * cancelled or a time limit passes, keeps one GATT connection per device, and turns MTU, notify
 * and write requests into GATT operations. Every callback reaches the caller on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Plays FastBle's manager over android.bluetooth, but with fewer features: scans, connections,
 * MTU, notify and write requests have no operation time limits or retries of their own, and each
 * write goes out as one GATT write rather than being split into packets.
 */
public class BleManager {

    /** The descriptor that turns a characteristic's notifications on at the peer. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Connected devices by MAC address. */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Runnable scanTimeoutRunnable = this::finishScan;
    private Context context;
    private BluetoothAdapter adapter;
    private long scanTimeout = 10000;
    // The running scan; used on the main thread only.
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
        adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** A scan stops by itself after this many milliseconds. */
    public BleManager setScanTimeout(long millis) {
        scanTimeout = millis;
        return this;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Ends a running scan, then reports each device seen once until the scan ends. */
    public void scan(final BleScanCallback callback) {
        mainHandler.post(() -> {
            finishScan();
            final List<BleDevice> found = new ArrayList<>();
            BluetoothAdapter.LeScanCallback le = (device, rssi, scanRecord) -> mainHandler.post(() -> {
                if (scanResults != found) {
                    return;
                }
                for (BleDevice seen : found) {
                    if (seen.getMac().equals(device.getAddress())) {
                        return;
                    }
                }
                BleDevice bleDevice = new BleDevice(device);
                found.add(bleDevice);
                callback.onScanning(bleDevice);
            });
            boolean started = adapter.startLeScan(le);
            callback.onScanStarted(started);
            if (started) {
                leScanCallback = le;
                scanCallback = callback;
                scanResults = found;
                mainHandler.postDelayed(scanTimeoutRunnable, scanTimeout);
            } else {
                callback.onScanFinished(found);
            }
        });
    }

    public void cancelScan() {
        mainHandler.post(this::finishScan);
    }

    private void finishScan() {
        if (leScanCallback == null) {
            return;
        }
        mainHandler.removeCallbacks(scanTimeoutRunnable);
        adapter.stopLeScan(leScanCallback);
        BleScanCallback callback = scanCallback;
        List<BleDevice> found = scanResults;
        leScanCallback = null;
        scanCallback = null;
        scanResults = null;
        callback.onScanFinished(found);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        mainHandler.post(callback::onStartConnect);
        return bleDevice.getDevice().connectGatt(context, false, new Connection(bleDevice, callback));
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection connection = connection(bleDevice);
        if (connection == null) {
            mainHandler.post(() -> callback.onSetMTUFailure(new BleException("not connected")));
            return;
        }
        connection.mtuCallback = callback;
        if (!connection.gatt.requestMtu(mtu)) {
            mainHandler.post(() -> callback.onSetMTUFailure(new BleException("requestMtu failed")));
        }
    }

    /** Turns the characteristic's notifications on; its values go to this callback, replacing any before. */
    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = connection(bleDevice);
        BluetoothGattCharacteristic characteristic = characteristic(connection, serviceUuid, notifyUuid);
        if (characteristic == null) {
            mainHandler.post(() -> callback.onNotifyFailure(new BleException("characteristic not found")));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (!connection.gatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
            mainHandler.post(() -> callback.onNotifyFailure(new BleException("setCharacteristicNotification failed")));
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            mainHandler.post(() -> callback.onNotifyFailure(new BleException("writeDescriptor failed")));
        }
    }

    public void removeNotifyCallback(BleDevice bleDevice, String notifyUuid) {
        Connection connection = connection(bleDevice);
        if (connection != null) {
            connection.notifyCallbacks.remove(UUID.fromString(notifyUuid));
        }
    }

    /** Drops every callback waiting on the device's characteristics. */
    public void clearCharacterCallback(BleDevice bleDevice) {
        Connection connection = connection(bleDevice);
        if (connection != null) {
            connection.notifyCallbacks.clear();
            connection.writeCallbacks.clear();
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = connection(bleDevice);
        BluetoothGattCharacteristic characteristic = characteristic(connection, serviceUuid, writeUuid);
        if (characteristic == null || data == null) {
            mainHandler.post(() -> callback.onWriteFailure(new BleException("nothing to write to")));
            return;
        }
        boolean written;
        synchronized (connection) {
            connection.writeCallbacks.add(callback);
            characteristic.setValue(data);
            written = connection.gatt.writeCharacteristic(characteristic);
        }
        if (!written) {
            connection.writeCallbacks.remove(callback);
            mainHandler.post(() -> callback.onWriteFailure(new BleException("writeCharacteristic failed")));
        }
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = connection(bleDevice);
        if (connection != null) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.device);
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : connections.values()) {
            devices.add(connection.device);
        }
        return devices;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return connection(bleDevice) != null;
    }

    private Connection connection(BleDevice bleDevice) {
        return bleDevice == null ? null : connections.get(bleDevice.getMac());
    }

    private static BluetoothGattCharacteristic characteristic(Connection connection, String serviceUuid, String uuid) {
        BluetoothGattService service = connection == null ? null : connection.gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    /** One device's GATT connection: connected once its services are discovered. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback gattCallback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        final Queue<BleWriteCallback> writeCallbacks = new ConcurrentLinkedQueue<>();
        volatile BluetoothGatt gatt;
        volatile BleMtuChangedCallback mtuCallback;
        volatile boolean connected;
        volatile boolean activeDisconnect;

        Connection(BleDevice device, BleGattCallback gattCallback) {
            this.device = device;
            this.gattCallback = gattCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            this.gatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices()) {
                    gatt.disconnect();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                if (connected) {
                    connected = false;
                    connections.remove(device.getMac());
                    mainHandler.post(() -> gattCallback.onDisConnected(activeDisconnect, device, gatt, status));
                } else {
                    mainHandler.post(() -> gattCallback.onConnectFail(device, new BleException("connection failed, status " + status)));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            connected = true;
            connections.put(device.getMac(), this);
            mainHandler.post(() -> gattCallback.onConnectSuccess(device, gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            BleMtuChangedCallback callback = mtuCallback;
            if (callback != null) {
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onMtuChanged(mtu);
                    } else {
                        callback.onSetMTUFailure(new BleException("MTU not changed, status " + status));
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback callback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (callback != null) {
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onNotifySuccess();
                    } else {
                        callback.onNotifyFailure(new BleException("notify not turned on, status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback callback = writeCallbacks.poll();
            byte[] written = characteristic.getValue();
            if (callback != null) {
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // FastBle's default write splits data longer than 20 bytes into packets
                        // and reports each one with its index and the count; this stub sends the
                        // whole array in one writeCharacteristic call and so always reports it as
                        // packet 1 of 1.
                        callback.onWriteSuccess(1, 1, written);
                    } else {
                        callback.onWriteFailure(new BleException("write failed, status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            changed(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic, value);
        }

        private void changed(BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback callback = notifyCallbacks.get(characteristic.getUuid());
            if (callback != null) {
                mainHandler.post(() -> callback.onCharacteristicChanged(value));
            }
        }
    }
}
