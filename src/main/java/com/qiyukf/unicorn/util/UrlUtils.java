package com.qiyukf.unicorn.util;

import android.webkit.URLUtil;

import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.httpdns.util.Md5Util;

import java.io.File;

/**
 * Network addresses and where a copy of what one points at is kept on the device.
 */
public final class UrlUtils {

    public static boolean isUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * The cache file for the url: its MD5 in the app's cache folder.
     */
    public static String getLocalPath(String url) {
        return new File(Unicorn2.getContext().getCacheDir(), Md5Util.md5(url)).getAbsolutePath();
    }
}
