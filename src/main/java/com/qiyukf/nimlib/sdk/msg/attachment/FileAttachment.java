package com.qiyukf.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

/**
 * 文件附件：本地路径、大小、显示名和上传后的地址
 */
public class FileAttachment implements MsgAttachment {

    private String path;

    private long size;

    private String displayName;

    private String url;

    /**
     * When the server drops the file (ms since the epoch); 0 when it keeps it.
     */
    private long expire;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * The extension of the display name, else of the path, without the dot; empty if neither has
     * one.
     */
    public String getExtension() {
        String name = TextUtils.isEmpty(displayName) ? nameOf(path) : displayName;
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file's name without its extension, taken from the local path, else from the url.
     */
    public String getFileName() {
        String name = nameOf(TextUtils.isEmpty(path) ? url : path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String nameOf(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
