/*
 * Lazily created singleton that turns public SDK calls into background tasks: wake-up decoding,
 * install data and original APK copying run on the network pool, the init check on the worker
 * pool, and event reports go through one EventManager sharing the same AppComponents. Construction
 * takes the context from SdkSession, so the session must be set up before the first getInstance
 * call.
 */
package io.openinstall.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InstallManager {

    /**
     * volatile lets the double-checked locking in getInstance publish only a fully built instance.
     */
    private static volatile InstallManager instance;
    private final AppComponents core;
    private final EventManager reporter;

    public static InstallManager getInstance() {
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }

    private InstallManager() {
        Context context = SdkSession.getInstance().getContext();
        core = new AppComponents(context);
        reporter = new EventManager(core);
    }

    private void decodeWakeUp(Uri uri, AppWakeUpListener listener) {
        if (SdkLog.enabled) {
            SdkLog.logDebug("decodeWakeUp");
        }
        System.currentTimeMillis();
        WakeUpTask task = new WakeUpTask(core, uri, listener);
        core.getNetworkPool().execute(task);
        System.currentTimeMillis();
    }

    public void reportEffectPoint(String key, long pointValue, Map<String, String> extraData) {
        if (SdkLog.enabled) {
            SdkLog.logDebug("reportEffectPoint");
        }
        reporter.trackEvent(key, pointValue, extraData);
    }


    /**
     * Decodes the URI carried by the intent; fetchWakeUp passes null to decode without one.
     */
    public void decodeWakeUpIntent(Intent intent, AppWakeUpListener listener) {
        decodeWakeUp(intent.getData(), listener);
    }

    public void getOriginalApk(GetUpdateApkListener listener) {
        if (SdkLog.enabled) {
            SdkLog.logDebug("getOriginalApk");
        }
        System.currentTimeMillis();
        ApkCopyTask task = new ApkCopyTask(listener);
        core.getNetworkPool().execute(task);
        System.currentTimeMillis();
    }

    public void fetchWakeUp(AppWakeUpListener listener) {
        decodeWakeUp(null, listener);
    }

    public void getInstallData(Boolean persistent, int delay, AppInstallListener listener) {
        if (SdkLog.enabled) {
            SdkLog.logDebug("getInstallData");
        }
        System.currentTimeMillis();
        InstallDataTask task = new InstallDataTask(core, persistent, delay, listener);
        core.getNetworkPool().execute(task);
        System.currentTimeMillis();
    }

    /**
     * Uses clip data saved in the session. If it is missing or of type 0, the pb flag is on and
     * the stored init status for the app key is uninitialized, failed or error, it tracks the
     * activity and takes the tracker's last clip instead; the result can be null.
     */
    private ClipParser resolveChannelInfo(WeakReference<Activity> ref) {
        boolean usePb = SdkSession.getInstance().getPbEnabled();
        ClipParser clip = ClipParser.fromClipData(SdkSession.getInstance().getClipData());
        if ((clip == null || clip.getType() == 0) && usePb) {
            System.currentTimeMillis();
            InitStatus status = core.getPrefs().getStatus(SdkSession.getInstance().getAppKey());
            if (status == InitStatus.UNINITIALIZED || status == InitStatus.FAILED || status == InitStatus.ERROR) {
                core.getActivityTracker().trackActivity(ref);
                clip = core.getActivityTracker().getLastClip();
                System.currentTimeMillis();
            }
        }
        return clip;
    }

    public void reportEffect(String key, long pointValue) {
        reportEffectPoint(key, pointValue, null);
    }

    /**
     * The clip is resolved on the calling thread before submission, so the InitTask gets a fixed
     * value.
     */
    public void submitWakeUpCheck(WeakReference<Activity> ref, long pointValue) {
        ClipParser clip = resolveChannelInfo(ref);
        InitTask task = new InitTask(core, clip);
        core.getWorkerPool().submit(task);
        System.currentTimeMillis();
    }

    public void reportRegister() {
        if (SdkLog.enabled) {
            SdkLog.logDebug("reportRegister");
        }
        reporter.sendRegister();
    }
}
