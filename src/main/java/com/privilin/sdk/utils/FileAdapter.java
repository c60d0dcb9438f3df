/*
 * Appends UTF-8 text to a file, making the folder and any missing parents first.
 */
package com.privilin.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写类
 */
public class FileAdapter {

    /**
     * Appends text to fileName in the folder directory, creating both when missing.
     */
    public static void writeSDFileAppend(String directory, String fileName, String text) throws IOException {
        File folder = new File(directory);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Passing true opens the file in append mode, so earlier text stays and each call adds to
        // the end; a missing file is created.
        FileOutputStream outputStream = new FileOutputStream(new File(folder, fileName), true);
        try {
            outputStream.write(text.getBytes("UTF-8"));
        } finally {
            // Closing in finally means a failed write still releases the file.
            outputStream.close();
        }
    }
}
