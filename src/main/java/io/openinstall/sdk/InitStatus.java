package io.openinstall.sdk;

/**
 * Codes are what PrefsStore keeps under the app key.
 */
public enum InitStatus {
    UNINITIALIZED(0), INITIALIZING(1), SUCCESS(2), FAILED(3), ERROR(4);

    private final int code;

    InitStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** An unknown code gives UNINITIALIZED. */
    public static InitStatus fromCode(int code) {
        for (InitStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNINITIALIZED;
    }
}
