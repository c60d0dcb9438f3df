/*
 * Tracks when devices enter and leave a set of monitored regions over repeated calls. Each call to
 * getBeaconsStates takes the latest single-ID and multi-ID beacon lists and tests each one against
 * every region with isUsed. It then advances a small state machine kept per device address, and
 * devices not matched in the call move along the exit side. Events come back as state codes, and
 * the matching region for each is appended to the caller's skyRegions list in the same order, so
 * the two lists line up index by index. Each record's isScan flag marks it as seen in the current
 * call and is cleared at the end, so the method expects one call per scan cycle.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.utils.DefaultStaticValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 监听区域触发的处理 The processing of monitoring region triggers
 *
 */
public class MonitorBeaconsProcess {

    /**
     * Per-device state codes. STATE_READY has no initializer, so Java sets it to 0, distinct from
     * 1, 11, 2 and 22. Only the two public *_INIT codes are returned to callers, as exit and entry
     * events.
     */
    public static int STATE_EXITED_INIT = 1; // 打开监听时离开的状态
    private static int STATE_EXITED = 11; // 上次notify是离开
    public static int STATE_ENTERED_INIT = 2; // 打开监听时进入的状态
    private static int STATE_ENTERED = 22; // 上次notify是进入
    private static int STATE_READY; // 打开监听一次进入或离开也没有

    /**
     * One record per device address. skyRegion holds a copy of the last region the device matched,
     * which the exit pass uses to find the region to report.
     */
    class BeaconStates {
        public int state = STATE_READY;
        public SKYRegion skyRegion;
        public boolean isScan = false;
    }

    private final String LOG_TAG = "MonitorLog:";
    /**
     * isUsed ignores weaker signals: RSSI -90 is accepted, and -91 is treated as not seen.
     */
    private static int RSSI_MIN_THRESHOLD = -90; // 最小RSSI阈值
    private ArrayList<SKYRegion> priviLinRegions = new ArrayList<>();
    /**
     * Keyed by device address. Nothing in this class removes an entry; records are only moved
     * between states.
     */
    private Map<String, BeaconStates> beaconsStates = new HashMap<String, BeaconStates>();

    public MonitorBeaconsProcess() {
    }

    public void addPriviLinRegion(SKYRegion region) {
        synchronized (priviLinRegions) {
            priviLinRegions.add(region);
        }
    }

    public void removePriviLinRegion(SKYRegion region) {
        synchronized (priviLinRegions) {
            priviLinRegions.remove(region);
        }
    }

    /**
     * Reads the size without taking the list lock that add and remove use.
     */
    public int getPriviLinRegionCount() {
        return priviLinRegions.size();
    }

    public List<Integer> getBeaconsStates(List<PriviLin> skyBeacons, List<PriviLinMultiIDs> priviLinMultiIDs,
                                          List<SKYRegion> skyRegions) {
        // Event codes returned, kept parallel to the regions appended to skyRegions.
        List<Integer> states = new ArrayList<Integer>();
        // Any exception is swallowed, and the events gathered up to that point are returned.
        try {
            for (int j = 0; j < priviLinRegions.size(); j++) {
                for (int i = 0; i < skyBeacons.size(); i++) {
                    // A device seen for the first time gets a READY record with no event. On the
                    // next matched call READY becomes ENTERED_INIT and an entry is reported, then
                    // ENTERED, where it stays while it keeps being seen.
                    if (isUsed(skyBeacons.get(i), priviLinRegions.get(j))) {
                        if (beaconsStates.containsKey(skyBeacons.get(i).getDeviceAddress())) {
                            System.out.println(LOG_TAG + "single id:" + skyBeacons.get(i).getDeviceAddress());
                            System.out.println(LOG_TAG + "containsKey");
                            BeaconStates beaconState = beaconsStates.get(skyBeacons.get(i).getDeviceAddress());
                            beaconState.isScan = true;
                            System.out.println(LOG_TAG + "lastState:" + beaconState.state);
                            // The region copy is replaced on every match. If one device matches
                            // two regions in a call, its state steps twice, so a READY device
                            // reports entry only for the first region in list order.
                            beaconState.skyRegion = new SKYRegion(priviLinRegions.get(j));
                            if (beaconState.state == STATE_READY) {
                                beaconState.state = STATE_ENTERED_INIT;
                                beaconsStates.put(skyBeacons.get(i).getDeviceAddress(), beaconState);
                                states.add(STATE_ENTERED_INIT);
                                skyRegions.add(priviLinRegions.get(j));
                            } else if (beaconState.state == STATE_ENTERED_INIT) {
                                beaconState.state = STATE_ENTERED;
                                beaconsStates.put(skyBeacons.get(i).getDeviceAddress(), beaconState);
                            } else if (beaconState.state == STATE_EXITED_INIT) {
                                // A device seen again after an exit returns to READY silently; its
                                // next matched call reports entry again (EXITED_INIT to READY to
                                // ENTERED_INIT).
                                beaconState.state = STATE_READY;
                                beaconsStates.put(skyBeacons.get(i).getDeviceAddress(), beaconState);
                            } else if (beaconState.state == STATE_EXITED) {
                                beaconState.state = STATE_READY;
                                beaconsStates.put(skyBeacons.get(i).getDeviceAddress(), beaconState);
                            } else if (beaconState.state == STATE_ENTERED) {
                                beaconState.state = STATE_ENTERED;
                                beaconsStates.put(skyBeacons.get(i).getDeviceAddress(), beaconState);
                            }
                            System.out.println(LOG_TAG + "nowState:" + beaconState.state);
                        } else {
                            System.out.println(LOG_TAG + "single not containsKey");
                            System.out.println(LOG_TAG + "device:" + skyBeacons.get(i).getDeviceAddress() + ","
                                    + skyBeacons.get(i).getProximityUUID() + "," + skyBeacons.get(i).getMajor() + ","
                                    + skyBeacons.get(i).getMinor());
                            System.out.println(LOG_TAG + "region:" + priviLinRegions.get(j).getDeviceAddress() + ","
                                    + priviLinRegions.get(j).getProximityUUID() + ","
                                    + priviLinRegions.get(j).getMajor() + "," + priviLinRegions.get(j).getMinor());
                            BeaconStates beaconState = new BeaconStates();
                            beaconState.isScan = true;
                            beaconsStates.put(skyBeacons.get(i).getDeviceAddress(), beaconState);
                            System.out.println(LOG_TAG + "nowState:" + beaconState.state);
                        }
                    }
                }
                // A multi-ID device counts as matched when any beacon in its list matches. It uses
                // the same transitions keyed by its own address, so a single and a multi device
                // with the same address share one record.
                for (int i = 0; i < priviLinMultiIDs.size(); i++) {
                    if (isUsed(priviLinMultiIDs.get(i), priviLinRegions.get(j))) {
                        if (beaconsStates.containsKey(priviLinMultiIDs.get(i).getDeviceAddress())) {
                            System.out.println(LOG_TAG + "multi id:" + priviLinMultiIDs.get(i).getDeviceAddress());
                            System.out.println(LOG_TAG + "containsKey");
                            BeaconStates beaconState = beaconsStates.get(priviLinMultiIDs.get(i).getDeviceAddress());
                            beaconState.isScan = true;
                            System.out.println(LOG_TAG + "lastState:" + beaconState.state);
                            beaconState.skyRegion = new SKYRegion(priviLinRegions.get(j));
                            if (beaconState.state == STATE_READY) {
                                beaconState.state = STATE_ENTERED_INIT;
                                beaconsStates.put(priviLinMultiIDs.get(i).getDeviceAddress(), beaconState);
                                states.add(STATE_ENTERED_INIT);
                                skyRegions.add(priviLinRegions.get(j));
                            } else if (beaconState.state == STATE_ENTERED_INIT) {
                                beaconState.state = STATE_ENTERED;
                                beaconsStates.put(priviLinMultiIDs.get(i).getDeviceAddress(), beaconState);
                            } else if (beaconState.state == STATE_EXITED_INIT) {
                                beaconState.state = STATE_READY;
                                beaconsStates.put(priviLinMultiIDs.get(i).getDeviceAddress(), beaconState);
                            } else if (beaconState.state == STATE_EXITED) {
                                beaconState.state = STATE_READY;
                                beaconsStates.put(priviLinMultiIDs.get(i).getDeviceAddress(), beaconState);
                            } else if (beaconState.state == STATE_ENTERED) {
                                beaconState.state = STATE_ENTERED;
                                beaconsStates.put(priviLinMultiIDs.get(i).getDeviceAddress(), beaconState);
                            }
                            System.out.println(LOG_TAG + "nowState:" + beaconState.state);
                        } else {
                            System.out.println(LOG_TAG + "multi not containsKey");
                            System.out.println(LOG_TAG + "device:" + priviLinMultiIDs.get(i).getDeviceAddress());
                            System.out.println(LOG_TAG + "region:" + priviLinRegions.get(j).getDeviceAddress() + ","
                                    + priviLinRegions.get(j).getProximityUUID() + ","
                                    + priviLinRegions.get(j).getMajor() + "," + priviLinRegions.get(j).getMinor());
                            BeaconStates beaconState = new BeaconStates();
                            beaconState.isScan = true;
                            beaconsStates.put(priviLinMultiIDs.get(i).getDeviceAddress(), beaconState);
                            System.out.println(LOG_TAG + "nowState:" + beaconState.state);
                        }
                    }
                }
            }

            // The exit pass covers every record, including devices known only from earlier calls.
            Iterator<Map.Entry<String, BeaconStates>> it = beaconsStates.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BeaconStates> entry = it.next();
                BeaconStates beaconState = entry.getValue();
                if (beaconState.isScan == false) {
                    System.out.println(LOG_TAG + "not scan:" + entry.getKey());
                    System.out.println(LOG_TAG + "lastState:" + beaconState.state);
                    // A first miss after an entered state gives EXITED_INIT and reports exit. A
                    // miss after READY, which reported no entry, or a further miss gives EXITED
                    // with no report.
                    if (beaconState.state == STATE_READY) {
                        beaconState.state = STATE_EXITED;
                    } else if (beaconState.state == STATE_ENTERED_INIT) {
                        beaconState.state = STATE_EXITED_INIT;
                    } else if (beaconState.state == STATE_ENTERED) {
                        beaconState.state = STATE_EXITED_INIT;
                    } else if (beaconState.state == STATE_EXITED) {
                        beaconState.state = STATE_EXITED;
                    } else if (beaconState.state == STATE_EXITED_INIT) {
                        beaconState.state = STATE_EXITED;
                    }
                    System.out.println(LOG_TAG + "nowState:" + beaconState.state);
                    // An exit event is reported only on the call where the state has just become
                    // EXITED_INIT, and only for regions that still equal the remembered one. A
                    // region removed since the entry therefore gets no exit event, and a region
                    // listed twice is reported twice.
                    if (beaconState.state == STATE_EXITED_INIT) {
                        for (int i = 0; i < priviLinRegions.size(); i++) {
                            if (priviLinRegions.get(i).equals(beaconState.skyRegion)) {
                                System.out.println(LOG_TAG + "add region:" + beaconState.skyRegion.getIdentifier());
                                states.add(STATE_EXITED_INIT);
                                skyRegions.add(priviLinRegions.get(i));
                            }
                        }
                    }
                }
                // Cleared for every record, seen or not, so the next call starts with all devices
                // unmarked.
                beaconState.isScan = false;
            }
        } catch (Exception e) {
        }

        return states;
    }

    /**
     * Address, UUID, major and minor each match when the region holds the default value or equals
     * the beacon's value; the "A || (!A && B)" form is the same as "A || B". For example, a region
     * with the default address, default UUID and default minor but major 100 matches any beacon
     * with major 100 and RSSI of at least -90. A null region never matches.
     */
    private boolean isUsed(PriviLin priviLin, SKYRegion region) {
        if (priviLin.getDeviceAddress().equals("19:18:FC:00:18:6C")) {
        }
        if (region != null) {
            if (region.getDeviceAddress().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS)
                    || (!region.getDeviceAddress().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS)
                    && region.getDeviceAddress().equals(priviLin.getDeviceAddress()))) {
                if (region.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)
                        || (!region.getProximityUUID().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_PROXIMITY_UUID)
                        && region.getProximityUUID().equals(priviLin.getProximityUUID()))) {
                    if (region.getMajor() == DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE || (region.getMajor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MAJOR_FALSE && region.getMajor() == priviLin.getMajor())) {
                        if (region.getMinor() == DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE || (region.getMinor() != DefaultStaticValues.DEFAULT_SKY_BEACON_MINOR_FALSE && region.getMinor() == priviLin.getMinor())) {
                            if (priviLin.getRssi() >= RSSI_MIN_THRESHOLD) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any member beacon matches the region; an empty beacon list or a null region
     * gives false.
     */
    private boolean isUsed(PriviLinMultiIDs priviLinMultiIDs, SKYRegion region) {
        if (region != null) {
            for (int index = 0; index < priviLinMultiIDs.getBeaconList().size(); ++index) {
                if (isUsed(priviLinMultiIDs.getBeaconList().get(index), region)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the region names a specific address different from the given one; a default
     * address, an equal address or a null region gives false.
     */
    private boolean isFilter(String messageDeviceAddress, SKYRegion region) {
        if (region != null) {
            if (!region.getDeviceAddress().equals(DefaultStaticValues.DEFAULT_SKY_BEACON_DEVICE_ADDRESS)
                    && !region.getDeviceAddress().equals(messageDeviceAddress)) {
                return true;
            }
        }
        return false;
    }
}
