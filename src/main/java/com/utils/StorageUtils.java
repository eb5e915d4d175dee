package com.utils;

import android.os.Environment;

import java.io.File;

/*
* 存储路径工具类
* */
public class StorageUtils {
    /**
     * The shared external storage folder, ending with a separator.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
