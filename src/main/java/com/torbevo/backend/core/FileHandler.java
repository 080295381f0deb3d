/*
 * Reads and writes files in named folders under the app's private files directory. GraphicsAPI
 * saves sponsor images through saveFile, and SplashActivity lists them with getFilesFromFolder.
 */
package com.torbevo.backend.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Files kept in folders under the app's files dir.
 */
public class FileHandler {

    public static File[] getFilesFromFolder(Context context, String folder) {
        File[] files = new File(context.getFilesDir(), folder).listFiles();
        // listFiles gives null when the folder is missing or is not a directory; returning an
        // empty array instead lets callers simply test the length.
        if (files == null) {
            return new File[0];
        }
        // Sorting by path name gives a stable order.
        Arrays.sort(files);
        return files;
    }

    public static void saveFile(Context context, String folder, String fileName, InputStream in) throws IOException {
        File dir = new File(context.getFilesDir(), folder);
        // The folder is created on the first save.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            copy(in, out);
        }
    }

    /**
     * Neither stream is closed here; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
