/*
 * Opens local files and downloads remote ones for the web layer, handing each file to the Intent
 * built by OpenFile.openFile and starting that activity. openFile acts on the given path at once
 * and reports success to the callback. downFile first checks that the file name stays under
 * external storage, then downloads on a new thread and opens the file only when the download
 * succeeds; it never calls the callback.
 */
package com.privera.joysuch;

import android.content.Intent;
import android.os.Environment;

import com.privera.joysuch.tools.DownloadUtil;
import com.privera.joysuch.tools.OpenFile;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

public class OpenFileTool extends StandardFeature {


    public void openFile(IWebview webview, JSONArray args) {
        String callbackId = args.optString(0);
        String filePath = args.optString(1);
        System.out.println(callbackId);
        System.out.println(args);
        File filePathFile = new File(filePath);
        Intent intent = OpenFile.openFile(webview.getContext(), filePathFile);
        webview.getContext().startActivity(intent);

        // Success is reported as soon as the activity has been started.
        JSUtil.execCallback(webview, callbackId, "success", JSUtil.OK, false);
    }



    public void downFile(IWebview webview, JSONArray args) {
        String callbackId = args.optString(0);
        String path = args.optString(1);
        String fileName =args.optString(2);
        String auth = args.optString(3);
        System.out.println(callbackId);
        System.out.println(args);

        // A name that resolves outside the storage directory ends the call with no download and no
        // callback.
        if (!isInsideDirectory(Environment.getExternalStorageDirectory(), fileName)) {
            return;
        }

        // The download runs off the calling thread; progress and failure are ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadUtil.get().download(path, Environment.getExternalStorageDirectory().getAbsolutePath(), fileName,auth,new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Intent intent = OpenFile.openFile(webview.getContext(), file);
                        webview.getContext().startActivity(intent);
                    }
                    @Override
                    public void onDownloading(int progress) {
                    }
                    @Override
                    public void onDownloadFailed(Exception e) {
                    }
                });
            }
        }).start();


    }

    /**
     * Both paths are canonicalised, which resolves .. segments, and the target must start with the
     * base plus a separator. So a/b.pdf passes, ../x resolves outside and fails, and an empty name
     * resolves to the base itself and fails. An IOException also counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, String name) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
