package com.privera.joysuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import io.dcloud.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoToolTest {

    @Test
    public void repliesWithThePathMainActivityRecordedTo() throws Exception {
        Host host = new Host(System.out);
        host.call("RecordVideoTool", "startRecord", "[\"7\",\"video\",\"\"]");
        host.permission(true);
        host.tap("Record");
        MediaRecorder recorder = ((MainActivity) host.screen()).recorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        String path = shadowOf(recorder).getOutputPath();
        host.tap("Stop");

        assertEquals(1, host.replies.size());
        assertEquals("7", host.replies.get(0).callbackId);
        assertEquals(path, host.replies.get(0).message);
        assertTrue(path.startsWith(host.app.getExternalFilesDir(null).getAbsolutePath()));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void aDeniedPermissionShowsNoScreenAndSendsNoReply() throws Exception {
        Host host = new Host(System.out);
        host.call("RecordVideoTool", "startRecord", "[\"8\",\"video\",\"\"]");
        host.permission(false);

        assertEquals(host.activity, host.screen());
        assertTrue(host.replies.isEmpty());
    }
}
