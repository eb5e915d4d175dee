package com.qiyukf.unicorn.utils.file;

/**
 * 文件工具
 */
public final class FileUtils {

    /**
     * The extension of the file name, without the dot; empty when it has none.
     */
    public static String getExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
