package com.qiyukf.unicorn.utils.file;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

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

    /**
     * Whether the file message's file is on this device.
     */
    public static boolean isDownloaded(IMMessage message) {
        String path = ((FileAttachment) message.getAttachment()).getPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Whether the server no longer keeps the file message's file.
     */
    public static boolean isExpired(IMMessage message) {
        long expire = ((FileAttachment) message.getAttachment()).getExpire();
        return expire > 0 && expire < System.currentTimeMillis();
    }
}
