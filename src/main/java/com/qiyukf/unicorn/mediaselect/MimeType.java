/*
 * Each constant carries its MIME string. toString returns it, and Matisse.pickIntent reads it to
 * build the picker's type and EXTRA_MIME_TYPES.
 */
package com.qiyukf.unicorn.mediaselect;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker can offer.
 */
public enum MimeType {
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
