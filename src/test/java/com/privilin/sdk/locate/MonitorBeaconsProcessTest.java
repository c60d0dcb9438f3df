/*
 * Steps MonitorBeaconsProcess through one scan round per getBeaconsStates call and checks the
 * enter and exit states it reports for a region given only by UUID. A beacon must be seen in two
 * rounds in a row to enter, and one round without it makes it exit. Each reported state also
 * appends a region to the list passed in.
 */
package com.privilin.sdk.locate;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MonitorBeaconsProcessTest {

    private static final String UUID = "19181234-0000-0000-0000-000000000001";

    @Test
    public void beaconEntersOnSecondSightingAndExitsOnFirstMiss() {
        MonitorBeaconsProcess process = new MonitorBeaconsProcess();
        SKYRegion region = new SKYRegion("r", null, UUID, null, null);
        process.addPriviLinRegion(region);
        List<PriviLin> seen = new ArrayList<>();
        seen.add(new PriviLin("AA:00:00:00:00:01", UUID, 1, 2, -59, -60));
        seen.add(new PriviLin("AA:00:00:00:00:02", UUID, 1, 3, -59, -91)); // too weak
        seen.add(new PriviLin("AA:00:00:00:00:03", "FDA51234-0000-0000-0000-000000000002", 1, 4, -59, -60));
        List<PriviLin> none = Collections.emptyList();
        List<PriviLinMultiIDs> noMultiIDs = Collections.emptyList();
        List<SKYRegion> regions = new ArrayList<>();

        // First round: the matching beacon is seen once, which is not yet enough to enter.
        assertEquals(Collections.emptyList(), process.getBeaconsStates(seen, noMultiIDs, regions));
        // The second round gives a single entry state, so neither the weak beacon nor the one with
        // another UUID adds one.
        assertEquals(Collections.singletonList(MonitorBeaconsProcess.STATE_ENTERED_INIT),
                process.getBeaconsStates(seen, noMultiIDs, regions));
        // A third sighting while inside reports nothing new.
        assertEquals(Collections.emptyList(), process.getBeaconsStates(seen, noMultiIDs, regions));
        assertEquals(Collections.singletonList(MonitorBeaconsProcess.STATE_EXITED_INIT),
                process.getBeaconsStates(none, noMultiIDs, regions));
        // Once the beacon has exited, further empty rounds stay silent.
        assertEquals(Collections.emptyList(), process.getBeaconsStates(none, noMultiIDs, regions));
        // One region was appended per reported state, for the entry and the exit, and the second
        // equals the monitored region.
        assertEquals(2, regions.size());
        assertEquals(region, regions.get(1));
        // A region built from the same values has the same hash code.
        assertEquals(new SKYRegion("r", null, UUID, null, null).hashCode(), region.hashCode());
    }

    @Test
    public void multiIdBeaconEntersOnSecondSightingAndOneSightingGivesNoExit() {
        MonitorBeaconsProcess process = new MonitorBeaconsProcess();
        process.addPriviLinRegion(new SKYRegion("r", null, UUID, null, null));
        PriviLinMultiIDs multiIDs = new PriviLinMultiIDs();
        multiIDs.setDeviceAddress("AA:00:00:00:00:04");
        multiIDs.addBeaconList(new PriviLin("AA:00:00:00:00:04", UUID, 1, 2, -59, -60));
        List<PriviLin> noSingle = Collections.emptyList();
        List<PriviLinMultiIDs> seen = Collections.singletonList(multiIDs);
        List<PriviLinMultiIDs> none = Collections.emptyList();
        List<SKYRegion> regions = new ArrayList<>();

        // The multi-ID beacon follows the same two-sighting rule as a single beacon.
        assertEquals(Collections.emptyList(), process.getBeaconsStates(noSingle, seen, regions));
        assertEquals(Collections.singletonList(MonitorBeaconsProcess.STATE_ENTERED_INIT),
                process.getBeaconsStates(noSingle, seen, regions));
        assertEquals(Collections.singletonList(MonitorBeaconsProcess.STATE_EXITED_INIT),
                process.getBeaconsStates(noSingle, none, regions));
        // Seen once again, with no entry, then gone: no second exit.
        assertEquals(Collections.emptyList(), process.getBeaconsStates(noSingle, seen, regions));
        assertEquals(Collections.emptyList(), process.getBeaconsStates(noSingle, none, regions));
    }
}
