package com.qiyukf.nimlib.net.io.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates and copies files, making missing parent folders on the way.
 */
public class FileCreator {

    /**
     * The new (or existing) file at the path, or null when it cannot be created.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Copies src to dst, replacing dst; returns the bytes copied, or -1 on failure.
     */
    public static long copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src)) {
            return copyStream(in, dst);
        } catch (IOException e) {
            return -1L;
        }
    }

    public static long copy(String src, String dst) {
        return copyFile(src, dst);
    }

    public static boolean tryCopyFile(String src, String dst) {
        return copyFile(src, dst) != -1L;
    }

    /**
     * Copies what the uri opens (a content or file uri) to dst.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String dst) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && copyStream(in, dst) != -1L;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private static long copyStream(InputStream in, String dst) throws IOException {
        if (createFile(dst) == null) {
            return -1L;
        }
        long total = 0;
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
        }
        return total;
    }
}
