/*
 * Drives LocateTool through Host, with three beacons added by host.run, and checks its replies. A
 * denied permission must yield no reply at all; a granted one yields exactly one JSON array, and
 * no second reply follows once ranging has stopped.
 */
package com.privera.joysuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.dcloud.Host;

import java.io.OutputStream;
import java.io.PrintStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocateToolTest {

    @Test
    public void deniedRepliesNothingGrantedRepliesOnceWithMatchingBeaconsStrongestFirst() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        host.run("beacon AA:00:00:00:00:01 19181234-0000-0000-0000-000000000001 1 2 -70");
        host.run("beacon AA:00:00:00:00:02 FDA51234-0000-0000-0000-000000000002 3 43981 -55");
        host.run("beacon AA:00:00:00:00:03 12345678-0000-0000-0000-000000000003 5 6 -40");

        // Callback id "1" belongs to the denied request, so any reply to it would fail the empty
        // check below.
        host.run("call LocateTool startLocate [\"1\",\"\",\"\"]");
        host.run("permission deny");
        host.waitMillis(1500);
        assertTrue(host.replies.isEmpty());

        host.run("call LocateTool startLocate [\"2\",\"\",\"\"]");
        host.run("permission grant");
        // Polls up to 50 times 100 ms, so the first reply may take up to five seconds.
        for (int i = 0; i < 50 && host.replies.isEmpty(); i++) {
            host.waitMillis(100);
        }
        host.waitMillis(2000); // ranging has stopped: no second reply
        assertEquals(1, host.replies.size());
        assertEquals("2", host.replies.get(0).callbackId);
        JSONArray beacons = new JSONArray(host.replies.get(0).message);
        // The third beacon is left out even though it is the strongest at -40, so two entries
        // remain, ordered -55 before -70.
        assertEquals(2, beacons.length());
        // The id ends in major and minor as four hex digits each: major 3 gives 0003 and minor
        // 43981 gives ABCD.
        assertEquals("00000003ABCD", beacons.getJSONObject(0).getString("id"));
        assertEquals("-55", beacons.getJSONObject(0).getString("rssi"));
        assertEquals("FDA51234-0000-0000-0000-000000000002", beacons.getJSONObject(0).getString("uuid"));
        assertEquals("000100010002", beacons.getJSONObject(1).getString("id"));
        assertEquals("-70", beacons.getJSONObject(1).getString("rssi"));
    }
}
