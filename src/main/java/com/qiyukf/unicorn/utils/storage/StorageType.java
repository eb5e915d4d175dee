package com.qiyukf.unicorn.utils.storage;

/**
 * The folders of the SDK's storage, each under the storage root.
 */
public enum StorageType {
    TYPE_FILE("file/"),
    ;

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
