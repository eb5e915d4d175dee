/*
 * Copies the installed app's APK from its source path to "<package>.apk" in the app's files
 * directory, using ApkChannelWriter with a null first argument. It then hands the copy, or null if
 * the write failed with an IOException, to the listener.
 */
package io.openinstall.sdk;

import android.content.Context;

import com.fm.openinstall.listener.GetUpdateApkListener;

import java.io.File;
import java.io.IOException;

public class ApkCopyTask implements Runnable {
    private final GetUpdateApkListener listener;

    public ApkCopyTask(GetUpdateApkListener l) {
        listener = l;
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        Context context = SdkSession.getInstance().getContext();
        String src = context.getApplicationInfo().sourceDir;
        String dest = context.getFilesDir() + File.separator + context.getPackageName() + ".apk";
        // The variable stays null unless writeApkWithChannel returns normally, so the listener
        // receives null on an IOException.
        File file = null;
        try {
            File srcFile = new File(src);
            File destFile = new File(dest);
            ApkChannelWriter.writeApkWithChannel(null, srcFile, destFile);
            file = destFile;
        } catch (IOException e) {
            if (SdkLog.enabled) {
                e.printStackTrace();
            }
        }
        System.currentTimeMillis();
        // The callback runs on the thread executing this task, on success and on failure alike.
        listener.onGetFinish(file);
    }
}
