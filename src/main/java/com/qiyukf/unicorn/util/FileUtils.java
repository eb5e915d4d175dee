package com.qiyukf.unicorn.util;

/**
 * File helpers.
 */
public final class FileUtils {

    /**
     * The file icons (com.qiyukf.unicorn.util.file.FileIconHelper).
     */
    public static class FileIconHelper extends com.qiyukf.unicorn.util.file.FileIconHelper {
    }
}
