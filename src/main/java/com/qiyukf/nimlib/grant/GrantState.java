package com.qiyukf.nimlib.grant;

/**
 * What the server has granted this client; the link sets it from the server's answer at login.
 */
public final class GrantState {

    private static final GrantState INSTANCE = new GrantState();

    private volatile boolean serverGranted = false;

    public static GrantState getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the server allows the push process to end itself when the UI process cannot be woken.
     */
    public boolean isServerGranted() {
        return serverGranted;
    }

    public void setServerGranted(boolean serverGranted) {
        this.serverGranted = serverGranted;
    }
}
