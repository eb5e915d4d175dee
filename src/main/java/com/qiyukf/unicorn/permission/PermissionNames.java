package com.qiyukf.unicorn.permission;

import android.Manifest;

/**
 * The permissions each SDK scene asks for.
 */
public final class PermissionNames {

    /** Saving a picture to the device. */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] STORAGE_PERMISSIONS = STORAGE;

    /** Recording a video. */
    public static final String[] VIDEO_CAPTURE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Picking a video from the device. */
    public static final String[] LOCAL_MEDIA = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
}
