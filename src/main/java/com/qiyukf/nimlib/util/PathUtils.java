package com.qiyukf.nimlib.util;

/**
 * 路径工具
 */
public final class PathUtils {

    /**
     * The file name of the path without its extension: "/a/b/c.zip" gives "c".
     */
    public static String toFileName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
