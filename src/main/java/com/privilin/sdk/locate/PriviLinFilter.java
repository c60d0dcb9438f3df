/*
 * Buffers raw Bluetooth scan records per device, turns them into parsed beacon objects, and keeps
 * several time-limited caches of the results behind one shared singleton. addDevice stores the
 * latest raw record for each device. filterBeacons parses every buffered record and sends each
 * result with a negative RSSI into a drain-once locate list, a per-address history of recent
 * sightings, and either the single-ID map or the multi-ID map. It then empties the raw buffer.
 * removeTimeoutBeacons prunes the caches by age, and the getters return fresh containers,
 * optionally narrowed by a region.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.utils.DataConvertUtils;
import com.privilin.sdk.utils.DefaultStaticValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PriviLinFilter {

    private final String TAG = "PriviLinFilter";

    /**
     * Created lazily by getInstance, so every caller of getInstance shares the same caches.
     */
    private static PriviLinFilter instance;

    /**
     * Latest single-ID sighting per device address; addDeviceSingleID replaces the entry on each
     * sighting, and the getters and pruning read it under lock.
     */
    private Map<String, PriviLin> ibeaconMap = new HashMap<>();

    /**
     * One merged record per multi-ID device address, holding a list of its sub-beacons and
     * metadata that addDeviceMultiIDs merges in.
     */
    private Map<String, PriviLinMultiIDs> ibeaconMultiIDsMap = new HashMap<>();

    /**
     * Keyed by device, so a second scan of the same device before filterBeacons runs replaces the
     * first.
     */
    private Map<BluetoothDevice, PriviLinScanRaw> ibeaconMapRaw = new HashMap<>();

    /**
     * Per-address sighting history, newest first: addDeviceNearby pushes at the head and
     * removeTimeoutBeacons trims from the tail.
     */
    private Map<String, LinkedList<PriviLin>> ibeaconNearbyUsed = new HashMap<>();

    /**
     * Every accepted beacon from filterBeacons is appended here until getLocateBeaconList drains
     * it.
     */
    private List<PriviLin> locateBeaconList = new ArrayList<>();

    private Object lock = new Object();

    /**
     * Age limit used by removeTimeoutBeacons for the single-ID and multi-ID maps, compared with a
     * strict greater-than.
     */
    private static long TIMEOUT_MILLISECOND_THRESHOLD = 5000;

    /**
     * Longer age limit for the nearby history, so sightings stay there 3 seconds longer than in
     * the ID maps.
     */
    private static long NEARBY_TIMEOUT_MILLISECOND_THRESHOLD = 8000;

    /**
     * Freshness window used only by the list getters. They keep an entry when its age is strictly
     * below this value, so with 5000 an entry 4999 ms old is returned and one 5000 ms old is not.
     * Raising it past 5000 only matters for entries removeTimeoutBeacons has not yet removed.
     */
    private int cacheTimeMillisecond = 5000;

    private PriviLinFilter() {

    }

    public static synchronized PriviLinFilter getInstance() {
        if (instance == null) {
            instance = new PriviLinFilter();
        }
        return instance;
    }

    public void setCacheTimeMillisecond(int time) {
        cacheTimeMillisecond = time;
    }

    /**
     * One timestamp is taken before the lock, so every entry is judged against the same instant.
     */
    public void removeTimeoutBeacons() {
        long nowMillisecond = DataConvertUtils.getCurrentTimestampMillisecond();
        synchronized (lock) {
            Iterator<Map.Entry<String, PriviLin>> it = ibeaconMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, PriviLin> entry = it.next();
                if (nowMillisecond - entry.getValue().getTimestampMillisecond() > TIMEOUT_MILLISECOND_THRESHOLD) {
                    it.remove();
                }
            }

            // A multi-ID record that is itself stale is dropped whole; otherwise only its stale
            // sub-beacons are removed, so a fresh record can be left with an empty beacon list.
            Iterator<Map.Entry<String, PriviLinMultiIDs>> entries = ibeaconMultiIDsMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, PriviLinMultiIDs> entry = entries.next();
                if (nowMillisecond - entry.getValue().getTimestampMillisecond() > TIMEOUT_MILLISECOND_THRESHOLD) {
                    entries.remove();
                } else {
                    Iterator<PriviLin> beaconIt = entry.getValue().getBeaconList().iterator();
                    while (beaconIt.hasNext()) {
                        if (nowMillisecond - beaconIt.next().getTimestampMillisecond() > TIMEOUT_MILLISECOND_THRESHOLD) {
                            beaconIt.remove();
                        }
                    }
                }
            }

            // The history is newest-first, so removing from the tail while the last element is too
            // old drops exactly the expired suffix. An address whose list empties is removed,
            // which keeps getFirst in addDeviceNearby from running on an empty list.
            Iterator<Map.Entry<String, LinkedList<PriviLin>>> nearIt = ibeaconNearbyUsed.entrySet().iterator();
            while (nearIt.hasNext()) {
                Map.Entry<String, LinkedList<PriviLin>> entry = nearIt.next();
                int size = entry.getValue().size();
                while (size > 0 && nowMillisecond - entry.getValue().getLast().getTimestampMillisecond() > NEARBY_TIMEOUT_MILLISECOND_THRESHOLD) {
                    entry.getValue().removeLast();
                    size = entry.getValue().size();
                }
                if (entry.getValue().size() == 0) {
                    nearIt.remove();
                }
            }

        }
    }

    /**
     * Each parsed beacon goes to the locate list, the nearby history and one ID map as the same
     * object. addDeviceNearby may rewrite its RSSI and distance first, and addDeviceSingleID or
     * addDeviceMultiIDs then averages that already-smoothed value. The copy in the locate list
     * therefore changes too. If any step throws, the loop stops, clearMapRaw is skipped and the
     * remaining raw records stay for the next pass.
     */
    public void filterBeacons() {
        try {
            Iterator<Map.Entry<BluetoothDevice, PriviLinScanRaw>> it = ibeaconMapRaw.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<BluetoothDevice, PriviLinScanRaw> entry = it.next();
                BluetoothDevice device = entry.getKey();
                PriviLinScanRaw raw = entry.getValue();
                if (device == null)
                    continue;
                // multiIDs is read after formatToPriviLin, and its flag decides whether the
                // beacon goes to the multi-ID map or the single-ID map.
                PriviLinMultiIDs multiIDs = new PriviLinMultiIDs();
                PriviLin ibeacon = PriviLinScanProtocol.formatToPriviLin(raw, multiIDs);

                if (ibeacon == null)
                    continue;

                // Only a negative RSSI is accepted, so readings of zero or above are dropped
                // without touching any cache.
                if (ibeacon.getRssi() < 0) {
                    locateBeaconList.add(ibeacon);

                    addDeviceNearby(ibeacon);

                    if (multiIDs.isSeekcyBeacon() == 1) {
                        addDeviceMultiIDs(multiIDs, ibeacon);
                    } else {
                        addDeviceSingleID(ibeacon);
                    }
                }
            }
            // The raw buffer is emptied only after a pass completes, so each record is parsed at
            // most once.
            clearMapRaw();
        } catch (Exception ex) {
        }
    }

    /**
     * This is a new map, but the PriviLin values are the same objects held here.
     */
    public Map<String, PriviLin> getBeaconMapList() {
        Map<String, PriviLin> beaconList = new HashMap<>();
        synchronized (lock) {
            beaconList.putAll(ibeaconMap);
            return beaconList;
        }
    }

    /**
     * The map is new, but the record values are the same objects held here, as with
     * getBeaconMapList.
     */
    public Map<String, PriviLinMultiIDs> getBeaconMultiIDsMapList() {
        Map<String, PriviLinMultiIDs> multiIdsMapList = new HashMap<>();
        synchronized (lock) {
            multiIdsMapList.putAll(ibeaconMultiIDsMap);
            return multiIdsMapList;
        }
    }

    /**
     * The result is filtered by cacheTimeMillisecond rather than by the fixed pruning threshold,
     * so it can be shorter than the map even before pruning runs.
     */
    public List<PriviLin> getBeaconList() {
        List<PriviLin> beaconList = new ArrayList<>();
        long nowMillisecond = DataConvertUtils.getCurrentTimestampMillisecond();
        synchronized (lock) {
            for (Map.Entry<String, PriviLin> entry : ibeaconMap.entrySet()) {
                String deviceAddress = entry.getKey();
                PriviLin beacon = entry.getValue();
                if (deviceAddress == null) {
                    continue;
                }
                if (nowMillisecond - beacon.getTimestampMillisecond() < cacheTimeMillisecond)
                    beaconList.add(beacon);
            }
            return beaconList;
        }
    }

    public List<PriviLinMultiIDs> getBeaconMultiIDsList() {
        List<PriviLinMultiIDs> multiIDsList = new ArrayList<>();
        long nowMillisecond = DataConvertUtils.getCurrentTimestampMillisecond();
        synchronized (lock) {
            for (Map.Entry<String, PriviLinMultiIDs> entry : ibeaconMultiIDsMap.entrySet()) {
                String deviceAddress = entry.getKey();
                PriviLinMultiIDs multiIDs = entry.getValue();
                if (deviceAddress == null) {
                    continue;
                }
                if (nowMillisecond - multiIDs.getTimestampMillisecond() < cacheTimeMillisecond)
                    multiIDsList.add(multiIDs);
            }
            return multiIDsList;
        }
    }

    /**
     * Applies the region test first and then the freshness window; a null region lets every entry
     * through isFilter, so the result then matches getBeaconList().
     */
    public List<PriviLin> getBeaconList(SKYRegion skyRegion) {
        List<PriviLin> beaconList = new ArrayList<>();
        synchronized (lock) {
            Iterator<Map.Entry<String, PriviLin>> it = ibeaconMap.entrySet().iterator();
            long nowMillisecond = DataConvertUtils.getCurrentTimestampMillisecond();
            while (it.hasNext()) {
                Map.Entry<String, PriviLin> entry = it.next();
                String deviceAddress = entry.getKey();
                PriviLin beacon = entry.getValue();
                if (deviceAddress == null) {
                    continue;
                }
                if (!isFilter(beacon, skyRegion)) {
                    if (nowMillisecond - beacon.getTimestampMillisecond() < cacheTimeMillisecond)
                        beaconList.add(beacon);
                }
            }
            return beaconList;
        }
    }

    /**
     * For multi-ID records only the region's device address is compared; the region's UUID, major
     * and minor are not consulted.
     */
    public List<PriviLinMultiIDs> getBeaconMultiIDsList(SKYRegion skyRegion) {
        List<PriviLinMultiIDs> multiIDsList = new ArrayList<>();
        synchronized (lock) {
            Iterator<Map.Entry<String, PriviLinMultiIDs>> it = ibeaconMultiIDsMap.entrySet().iterator();
            long nowMillisecond = DataConvertUtils.getCurrentTimestampMillisecond();
            while (it.hasNext()) {
                Map.Entry<String, PriviLinMultiIDs> entry = it.next();
                String deviceAddress = entry.getKey();
                PriviLinMultiIDs beaconMultiIDs = entry.getValue();
                if (deviceAddress == null) {
                    continue;
                }
                if (!isFilter(beaconMultiIDs, skyRegion)) {
                    if (nowMillisecond - beaconMultiIDs.getTimestampMillisecond() < cacheTimeMillisecond)
                        multiIDsList.add(beaconMultiIDs);
                }
            }
            return multiIDsList;
        }
    }

    /**
     * Draining read: the collected beacons are copied out and the list is cleared inside one
     * synchronized block, so each beacon is returned by at most one call. This block locks on the
     * list itself, not on lock.
     */
    public List<PriviLin> getLocateBeaconList() {
        List<PriviLin> beaconList = new ArrayList<PriviLin>();
        synchronized (locateBeaconList) {
            beaconList.addAll(locateBeaconList);
            locateBeaconList.clear();
            return beaconList;
        }
    }

    /**
     * The region test looks only at the newest sighting at the head of each list. Each returned
     * value is the cache's own LinkedList, not a copy, so later sightings and pruning show up in
     * it.
     */
    public Map<String, LinkedList<PriviLin>> getNearbyBeaconMap(SKYRegion skyRegion) {
        Map<String, LinkedList<PriviLin>> beaconMap = new HashMap<>();
        synchronized (lock) {
            Iterator<Map.Entry<String, LinkedList<PriviLin>>> it = ibeaconNearbyUsed.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, LinkedList<PriviLin>> entry = it.next();
                String deviceAddress = entry.getKey();
                LinkedList<PriviLin> list = entry.getValue();
                if (deviceAddress == null || list.size() <= 0) {
                    continue;
                }
                if (!isFilter(list.get(0), skyRegion)) {
                    beaconMap.put(list.get(0).getDeviceAddress(), list);
                }
            }
            return beaconMap;
        }
    }

    /**
     * Shallow copy: the map is new but the lists are the ones addDeviceNearby and
     * removeTimeoutBeacons keep changing.
     */
    public Map<String, LinkedList<PriviLin>> getNearbyBeaconMap() {
        Map<String, LinkedList<PriviLin>> beaconMap = new HashMap<>();
        synchronized (lock) {
            beaconMap.putAll(ibeaconNearbyUsed);
            return beaconMap;
        }
    }

    /**
     * Only stores the record; nothing is parsed until filterBeacons runs.
     */
    public void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        PriviLinScanRaw beaconRaw = new PriviLinScanRaw(device, scanRecord, rssi);
        ibeaconMapRaw.put(device, beaconRaw);
    }

    /**
     * Resets the ID maps, the locate list and the raw buffer; the nearby history is left
     * untouched.
     */
    public void clear() {
        clearMap();
        clearMapRaw();
    }

    public void clearMap() {
        synchronized (lock) {
            ibeaconMap.clear();
            ibeaconMultiIDsMap.clear();
            locateBeaconList.clear();
        }
    }

    /**
     * Unlike clearMap, this keeps the locate list, so beacons not yet drained are still returned
     * by getLocateBeaconList.
     */
    public void clearRangeMap() {
        synchronized (lock) {
            ibeaconMap.clear();
            ibeaconMultiIDsMap.clear();
        }
    }

    public void clearMapRaw() {
        ibeaconMapRaw.clear();
    }

    /**
     * When the previous sighting of the same address is under 3000 ms old, the RSSI becomes the
     * integer mean of the two and the distance is recomputed from it. For example, -71 and -80
     * give -151 / 2 = -75, because Java division truncates toward zero.
     */
    private void addDeviceSingleID(PriviLin ibeacon) {
        if (ibeacon == null) {
            return;
        }
        PriviLin lastOne = ibeaconMap.get(ibeacon.getDeviceAddress());
        if (lastOne != null) {
            if (ibeacon.getTimestampMillisecond() - lastOne.getTimestampMillisecond() < 3000) {
                ibeacon.setRssi((ibeacon.getRssi() + lastOne.getRssi()) / 2);
                ibeacon.setDistance(PriviLinScanProtocol.solveDistance(ibeacon.getMeasuredPower(), ibeacon.getRssi()));
            }
            // A new sighting carrying the default decrypted address inherits the known one from
            // the previous sighting, so a real value, once seen, is not overwritten by the
            // default.
            if (ibeacon.getDeviceAddressDecrypt().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS) && !lastOne.getDeviceAddressDecrypt().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS))
                ibeacon.setDeviceAddressDecrypt(lastOne.getDeviceAddressDecrypt());
            synchronized (lock) {
                ibeaconMap.put(ibeacon.getDeviceAddress(), ibeacon);
            }
        } else {
            synchronized (lock) {
                ibeaconMap.put(ibeacon.getDeviceAddress(), ibeacon);
            }
        }
    }

    /**
     * Merges a multi-ID sighting into the stored record for its device address, or stores the
     * record as new.
     */
    private void addDeviceMultiIDs(PriviLinMultiIDs multiIDs, PriviLin ibeacon) {
        if (multiIDs == null) {
            return;
        }
        // The caller already checks this flag, so here it only matters for other callers.
        if (multiIDs.isSeekcyBeacon() == 1) {
            synchronized (lock) {
                if (ibeaconMultiIDsMap.containsKey(multiIDs.getDeviceAddress())) {
                    // The sub-beacon list is rebuilt rather than edited in place. An entry with
                    // the same address is replaced by the new sighting, with its RSSI averaged if
                    // the two are under 3000 ms apart, and an unseen address is appended. The
                    // order of existing sub-beacons is preserved.
                    List<PriviLin> realBeaconList = ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).getBeaconList();
                    List<PriviLin> newBeaconList = new ArrayList<>();
                    if (realBeaconList != null && realBeaconList.size() != 0) {
                        boolean findIt = false;
                        for (int i = 0; i < realBeaconList.size(); ++i) {
                            if (realBeaconList.get(i).getDeviceAddress().equals(ibeacon.getDeviceAddress())) {
                                if (ibeacon.getTimestampMillisecond() - realBeaconList.get(i).getTimestampMillisecond() < 3000) {
                                    ibeacon.setRssi((ibeacon.getRssi() + realBeaconList.get(i).getRssi()) / 2);
                                    ibeacon.setDistance(PriviLinScanProtocol.solveDistance(ibeacon.getMeasuredPower(), ibeacon.getRssi()));
                                }
                                newBeaconList.add(ibeacon);
                                findIt = true;
                            } else {
                                newBeaconList.add(realBeaconList.get(i));
                            }
                        }
                        if (!findIt)
                            newBeaconList.add(ibeacon);
                    } else {
                        newBeaconList.add(ibeacon);
                    }
                    // The stored record is kept and updated, not replaced by the incoming one.
                    // Each metadata field below is copied only when the incoming value differs
                    // from its default, so a partial packet does not erase values learned from
                    // earlier packets.
                    ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setTimestampMillisecond(multiIDs.getTimestampMillisecond());
                    ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setBeaconList(newBeaconList);

                    if (!multiIDs.getDeviceName().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_NAME)) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setDeviceName(multiIDs.getDeviceName());
                    }

                    if (multiIDs.getHardwareVersion() != DefaultStaticValues.DEFAULT_SKY_BEACON_HARDWARE_VERSION) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setHardwareVersion(multiIDs.getHardwareVersion());
                    }

                    if (multiIDs.getFirmwareVersionMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MAJOR) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setFirmwareVersionMajor(multiIDs.getFirmwareVersionMajor());
                    }

                    if (multiIDs.getFirmwareVersionMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_FIRMWARE_VERSION_MINOR) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setFirmwareVersionMinor(multiIDs.getFirmwareVersionMinor());
                    }

                    if (multiIDs.getIntervalMillisecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_INTERVAL_MILLISECOND_FALSE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setIntervalMillisecond(multiIDs.getIntervalMillisecond());
                    }

                    if (multiIDs.getBattery() != DefaultStaticValues.DEFAULT_SKY_BEACON_BATTERY_FALSE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setBattery(multiIDs.getBattery());
                    }

                    if (multiIDs.getTemperature() != DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_FALSE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setTemperature(multiIDs.getTemperature());
                    }

                    if (multiIDs.getTemperatureUpdateSecond() != DefaultStaticValues.DEFAULT_SKY_BEACON_TEMPERATURE_UPDATE_FALSE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setTemperatureUpdateSecond(multiIDs.getTemperatureUpdateSecond());
                    }

                    if (multiIDs.isLocked() != DefaultStaticValues.DEFAULT_SKY_BEACON_IS_LOCKED_FALSE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setLocked(multiIDs.isLocked());
                    }

                    if (multiIDs.isEncrypted() != DefaultStaticValues.DEFAULT_SKY_BEACON_IS_ENCRYPTED_FALSE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setEncrypted(multiIDs.isEncrypted());
                    }

                    if (multiIDs.isSeekcyBeacon() != DefaultStaticValues.DEFAULT_SKY_BEACON_IS_SEEKCY_IBEACON) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setSeekcyBeacon(multiIDs.isSeekcyBeacon());
                    }

                    if (multiIDs.getLedState() != DefaultStaticValues.DEFAULT_SKY_BEACON_LED_STATE) {
                        ibeaconMultiIDsMap.get(multiIDs.getDeviceAddress()).setLedState(multiIDs.getLedState());
                    }
                } else {
                    // A device seen for the first time is stored only when a hardware version
                    // other than the default was parsed; otherwise the sighting is dropped from
                    // this map, though it remains in the locate list and the nearby history.
                    if (multiIDs.getHardwareVersion() != DefaultStaticValues.DEFAULT_SKY_BEACON_HARDWARE_VERSION) {
                        multiIDs.addBeaconList(ibeacon);
                        ibeaconMultiIDsMap.put(multiIDs.getDeviceAddress(), multiIDs);
                    }
                }
            }
        }
    }

    /**
     * Public, so callers outside filterBeacons can also feed the history; it takes lock for the
     * whole update.
     */
    public void addDeviceNearby(PriviLin ibeacon) {
        if (ibeacon == null) {
            return;
        }
        synchronized (lock) {
            if (ibeaconNearbyUsed.containsKey(ibeacon.getDeviceAddress())) {
                LinkedList<PriviLin> realBeaconList = ibeaconNearbyUsed.get(ibeacon.getDeviceAddress());
                if (realBeaconList != null) {
                    // Smoothing uses only the newest stored sighting and weights the new reading
                    // at 0.6. For example, new -71 and previous -80 give -42.6 + -32.0 = -74.6,
                    // and the int cast truncates that to -74.
                    if (ibeacon.getTimestampMillisecond() - realBeaconList.getFirst().getTimestampMillisecond() < 3000) {
                        ibeacon.setRssi((int) (ibeacon.getRssi() * 0.6 + realBeaconList.getFirst().getRssi() * 0.4));
                        ibeacon.setDistance(PriviLinScanProtocol.solveDistance(ibeacon.getMeasuredPower(), ibeacon.getRssi()));
                    }
                    // Pushed at the head so the list stays newest-first, which the tail trimming
                    // in removeTimeoutBeacons depends on.
                    ibeaconNearbyUsed.get(ibeacon.getDeviceAddress()).addFirst(ibeacon);
                } else {
                    LinkedList<PriviLin> beaconList = new LinkedList<>();
                    beaconList.addFirst(ibeacon);
                    ibeaconNearbyUsed.put(ibeacon.getDeviceAddress(), beaconList);
                }
            } else {
                LinkedList<PriviLin> beaconList = new LinkedList<>();
                beaconList.addFirst(ibeacon);
                ibeaconNearbyUsed.put(ibeacon.getDeviceAddress(), beaconList);
            }
        }
    }

    /**
     * Returns true when the beacon should be excluded. A region field equal to its default acts as
     * a wildcard. The checks run in order (address, proximity UUID, major, minor), and the first
     * mismatch excludes the beacon, so a region with all defaults excludes nothing.
     */
    private boolean isFilter(PriviLin beacon, SKYRegion skyRegion) {
        if (skyRegion == null) {
            return false;
        }

        if (!skyRegion.getDeviceAddress().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS)) {
            if (!skyRegion.getDeviceAddress().equals(beacon.getDeviceAddress())) {
                return true;
            }
        }

        if (!skyRegion.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)) {
            if (!skyRegion.getProximityUUID().equals(beacon.getProximityUUID())) {
                return true;
            }
        }

        if (skyRegion.getMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE) {
            if (skyRegion.getMajor() != beacon.getMajor()) {
                return true;
            }
        }

        if (skyRegion.getMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE) {
            if (skyRegion.getMinor() != beacon.getMinor()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same wildcard rule as the single-ID version, but only the device address is compared.
     */
    private boolean isFilter(PriviLinMultiIDs multiIDs, SKYRegion skyRegion) {
        if (skyRegion == null) {
            return false;
        }

        if (!skyRegion.getDeviceAddress().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS)) {
            if (!skyRegion.getDeviceAddress().equals(multiIDs.getDeviceAddress())) {
                return true;
            }
        }

        return false;
    }

}
