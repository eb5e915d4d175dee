/*
 * Keeps, beside the FileAttachment fields, a thumbnail path that is stored and returned as given,
 * with no checks.
 */
package com.qiyukf.nimlib.sdk.msg.attachment;

/**
 * 图片附件：原图之外还可有一张缩略图
 */
public class ImageAttachment extends FileAttachment {

    private String thumbPath;

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
