package io.openinstall.sdk;

import android.content.ClipData;
import android.content.Context;

import com.fm.openinstall.Configuration;

/**
 * What the app hands the SDK before the first InstallManager.getInstance(): its context, app key
 * and configuration, plus the clipboard switches.
 */
public class SdkSession {
    private static final SdkSession instance = new SdkSession();

    private Context context;
    private String appKey;
    private Configuration configuration = new Configuration.Builder().build();
    /** Whether the device serial number is collected. */
    private boolean enabledFlag;
    /** Whether the clipboard is read at all ("pb"). */
    private boolean pbEnabled = true;
    /** Whether clipboard reads wait for the activity signals (resume, focus) instead of giving up. */
    private boolean pbSignal;
    /** A clip the app read itself and hands over. */
    private ClipData clipData;

    public static SdkSession getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, which must be an Application.
     */
    public void init(Context context, String appKey, Configuration configuration) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.configuration = configuration;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public boolean getPbEnabled() {
        return pbEnabled;
    }

    public void setPbEnabled(boolean pbEnabled) {
        this.pbEnabled = pbEnabled;
    }

    public boolean getPbSignal() {
        return pbSignal;
    }

    public void setPbSignal(boolean pbSignal) {
        this.pbSignal = pbSignal;
    }

    public ClipData getClipData() {
        return clipData;
    }

    public void setClipData(ClipData clipData) {
        this.clipData = clipData;
    }
}
