/*
 * Runs RecordVideoTool's startRecord through Host and the recording screen. After a granted
 * permission MainActivity opens. Taps on Record and Stop finish it with RESULT_OK and a filePath
 * extra, and that path comes back as the only reply. A denied permission opens nothing and sends
 * no reply.
 */
package com.privera.joysuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import io.dcloud.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoToolTest {

    @Test
    public void repliesWithThePathMainActivityRecordedTo() throws Exception {
        Host host = new Host(System.out);
        host.call("RecordVideoTool", "startRecord", "[\"7\",\"video\",\"\"]");
        host.permission(true);
        Activity screen = host.screen();
        assertTrue(screen instanceof MainActivity);
        host.tap("Record");
        host.tap("Stop");

        assertEquals(1, host.replies.size());
        assertEquals("7", host.replies.get(0).callbackId);
        String path = host.replies.get(0).message;
        // The recording lands under the app's external files folder as an .mp4 file; the path
        // doubles as the failure message.
        assertTrue(path, path.startsWith(host.app.getExternalFilesDir(null).getAbsolutePath()) && path.endsWith(".mp4"));
        ShadowActivity result = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(path, result.getResultIntent().getStringExtra("filePath"));
        // Finishing the recording screen returns the host to its own activity.
        assertEquals(host.activity, host.screen());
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
