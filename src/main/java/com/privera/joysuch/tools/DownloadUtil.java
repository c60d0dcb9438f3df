/*
 * Runs the whole download synchronously: the connection, the status check and the copy all block
 * the caller. Any exception, including a status other than 200, ends in onDownloadFailed, and
 * otherwise onDownloadSuccess follows the copy. The connection is disconnected on both outcomes.
 */
package com.privera.joysuch.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file with an HTTP GET on the calling thread, reporting progress and the
 * outcome to an OnDownloadListener.
 */
public class DownloadUtil {

    /**
     * Eager singleton with no fields, so concurrent downloads share no state.
     */
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** @param progress percent of the body received, 0 to 100 */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    /**
     * @param auth sent as the Authorization header when not empty
     */
    public void download(String url, String saveDir, String fileName, String auth, OnDownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (auth != null && !auth.isEmpty()) {
                connection.setRequestProperty("Authorization", auth);
            }
            // getResponseCode sends the GET; any code other than 200, a 206 for example, is thrown
            // as an IOException that the catch below passes to onDownloadFailed.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            // -1 when the server sends no length, and then no progress is reported at all.
            long total = connection.getContentLengthLong();
            File file = new File(saveDir, fileName);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // The file is created or truncated here, and both streams are closed before
            // onDownloadSuccess is called.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long received = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    received += count;
                    if (total > 0) {
                        // Computed in long arithmetic, so large files do not overflow: 4096 of
                        // 8192 bytes gives 50. The same percent can repeat across chunks.
                        listener.onDownloading((int) (received * 100 / total));
                    }
                }
            }
            listener.onDownloadSuccess(file);
        } catch (Exception e) {
            listener.onDownloadFailed(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
