package com.qiyukf.unicorn.util.storage;

/**
 * The folders of the SDK's storage for temporary files and videos, each under the storage root.
 */
public enum StorageType {
    TYPE_TEMP("temp/"),
    TYPE_VIDEO("video/"),
    ;

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
