/*
 * The three public writers share write, which opens a FileOutputStream in replace or append mode
 * after creating any missing parent folders. Failures are logged under FileUtil and never thrown,
 * so callers get no sign that a write failed.
 */
package com.calrorel.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Replaces the file's content with text.
     */
    public static void writeNewTxtFile(String text, String path) {
        write(text.getBytes(StandardCharsets.UTF_8), path, false);
    }

    /**
     * Appends data to the file, creating it if needed.
     */
    public static void writeByteFileAdd(byte[] data, String path) {
        write(data, path, true);
    }

    /**
     * Creates an empty file, replacing any file already there.
     */
    public static void createFile(String path) {
        write(new byte[0], path, false);
    }

    private static void write(byte[] data, String path, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent and is written relative to the working directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write " + path + " error=" + e.getMessage());
        }
    }
}
