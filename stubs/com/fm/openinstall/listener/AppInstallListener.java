// Stands in for the OpenInstall SDK's public com.fm.openinstall.listener.AppInstallListener (its jar is not served).
package com.fm.openinstall.listener;

public interface AppInstallListener {
    /**
     * Called on the main thread. data is the install parameters the server answered init with (a
     * JSON text), null when there are none; error is the server's or the network's message, or null.
     */
    void onInstallFinish(String data, String error);
}
