// Stands in for the OpenInstall SDK's public com.fm.openinstall.listener.AppWakeUpListener (its jar is not served).
package com.fm.openinstall.listener;

public interface AppWakeUpListener {
    /**
     * Called on the main thread. data is what the server decoded from the wake-up link (a JSON
     * text), null when it could not; error is the server's or the network's message, or null.
     */
    void onWakeUpFinish(String data, String error);
}
