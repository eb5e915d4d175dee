// Stands in for the OpenInstall SDK's public com.fm.openinstall.listener.GetUpdateApkListener (its jar is not served).
package com.fm.openinstall.listener;

import java.io.File;

public interface GetUpdateApkListener {
    /** The copy of the app's own APK without its channel, or null when the copy failed. */
    void onGetFinish(File apk);
}
