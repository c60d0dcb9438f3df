/*
 * Exercises the file, log, push and trace plug-ins through Host, with a new Host for each test
 * whose replies, started activities and logs are then inspected. The file tests check the content
 * URIs that the app's FileProvider issues. The download test serves a file from a local HTTP
 * server. The push and trace tests read the log that Robolectric captures.
 */
package com.privera.joysuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import io.dcloud.Host;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The file, log, push and trace plug-ins, called through the host stand-in as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

    /**
     * Created anew in setUp, so replies and started activities never carry over between tests.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so reflection must open it before it can be read
        // and cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        host = new Host(System.out);
    }

    @Test
    public void logToFileAppendsTagAndTextAndRepliesSuccess() throws Exception {
        host.call("Log2File", "logToFile", "[\"1\",\"t1\",\"one\"]");
        host.call("Log2File", "logToFile", "[\"2\",\"t2\",\"two\"]");

        File log = new File(host.app.getFilesDir(), "logs/log.txt");
        // Each call appends a block with the tag framed by dashes and asterisks, then the text,
        // each on a line of its own, and the second call adds to the first rather than replacing
        // it.
        assertEquals("------*t1*------\none\n------*t2*------\ntwo\n",
                new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        // The reply to the second call, callback id 2, reports success and is not kept for later
        // replies.
        assertEquals("callback 2 1 success keep=false", host.replies.get(1).toString());
    }

    @Test
    public void openFileStartsAViewerThroughTheFileProvider() throws Exception {
        File pdf = new File(host.app.getFilesDir(), "a.pdf");
        Files.write(pdf.toPath(), new byte[] {1});

        host.call("OpenFileTool", "openFile", "[\"1\",\"" + pdf.getAbsolutePath() + "\"]");

        Intent view = host.startedActivities.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A file under getFilesDir maps to the files root of the provider, so a.pdf becomes
        // files/a.pdf in the URI.
        assertEquals("content://com.joysuch.wwyt.fileprovider/files/a.pdf", view.getData().toString());
        // The MIME type follows from the .pdf extension.
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("success", host.replies.get(0).message);
    }

    @Test
    public void downFileFetchesWithAuthThenOpensAndRefusesANameOutsideStorage() throws Exception {
        AtomicReference<String> auth = new AtomicReference<>();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            auth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "body".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            // A name that climbs out with ../ is refused before any request is made: the header
            // stays unset and no viewer starts.
            host.call("OpenFileTool", "downFile", "[\"1\",\"" + url + "\",\"../x.txt\",\"k\"]");
            host.waitMillis(300);
            assertNull(auth.get());
            assertTrue(host.startedActivities.isEmpty());

            host.call("OpenFileTool", "downFile", "[\"2\",\"" + url + "\",\"d/x.txt\",\"Bearer k\"]");
            // Waits up to 300 times 10 ms for the download to finish and the viewer to start.
            for (int i = 0; i < 300 && host.startedActivities.isEmpty(); i++) {
                host.waitMillis(10);
            }
        } finally {
            // Stopped in finally so the port is released even if the wait throws.
            server.stop(0);
        }
        assertEquals("Bearer k", auth.get());
        File saved = new File(Environment.getExternalStorageDirectory(), "d/x.txt");
        assertEquals("body", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // A file under external storage maps to the external root of the provider.
        assertEquals("content://com.joysuch.wwyt.fileprovider/external/d/x.txt",
                host.startedActivities.get(0).getData().toString());
    }

    @Test
    public void accountBindBindsANewAccountOnceAndOnlyWhenAsked() throws Exception {
        // With the flag false nothing is bound and nothing reaches the push log.
        host.call("PushUtil", "accountBind", "[\"1\",false,\"ab-12\"]");
        assertTrue(ShadowLog.getLogsForTag("PushManager").isEmpty());

        host.call("PushUtil", "accountBind", "[\"2\",true,\"ab-12\"]");
        host.call("PushUtil", "accountBind", "[\"3\",true,\"ab-12\"]");
        // The repeated account is bound only once, and the hyphen in ab-12 becomes an underscore
        // in the alias ab_12.
        assertEquals(1, ShadowLog.getLogsForTag("PushManager").size());
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.startsWith("alias ab_12 "));

        host.call("PushUtil", "accountBind", "[\"4\",true,\"cd\"]");
        assertEquals(2, ShadowLog.getLogsForTag("PushManager").size());
        // None of the four accountBind calls sends a reply.
        assertTrue(host.replies.isEmpty());
    }

    @Test
    public void bindAliasModuleBindsInTheHostActivity() throws Exception {
        // Calls the module method directly, with no callback id, instead of going through a
        // plug-in call.
        host.module("AppModule", "bindAlias", "[\"alias1\"]");

        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.startsWith("alias alias1 "));
        // Binding also logs true under the tag TAG.
        assertEquals("true", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void traceLogsItsArgumentsWithoutReply() throws Exception {
        host.call("TraceTool", "trace", "[\"1\",\"query\",\"type1\",\"content1\"]");

        // Three log lines, the last holding the content argument.
        assertEquals(3, ShadowLog.getLogsForTag("zl_trace").size());
        assertEquals("content1", ShadowLog.getLogsForTag("zl_trace").get(2).msg);
        assertTrue(host.replies.isEmpty());
    }
}
