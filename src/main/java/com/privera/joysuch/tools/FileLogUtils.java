/*
 * Appends text to one log file; init must set the path first, and writes before that are dropped.
 */
package com.privera.joysuch.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends lines to the app's log file, logs/log.txt in the app's files folder.
 */
public class FileLogUtils {

    /**
     * Null until init, and write returns at once while it is null.
     */
    private static File logFile;

    public static synchronized void init(Context context) {
        logFile = new File(new File(context.getFilesDir(), "logs"), "log.txt");
    }

    /**
     * Synchronized with init, so lines from different threads never interleave. Each call reopens
     * the file in append mode and closes it again.
     */
    public static synchronized void write(String text) {
        if (logFile == null) {
            return;
        }
        logFile.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            Log.e("FileLogUtils", "write failed: " + e.getMessage());
        }
    }
}
