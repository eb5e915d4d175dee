package com.huawei.appmarket.component.buoycircle.api;

import java.io.Serializable;

/**
 * The game the buoy is shown for, as the game passes it in. Serializable, because it travels as an
 * Intent extra to the bridge activity.
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appId;
    private String cpId;
    private String packageName;
    private String sdkVersionCode;

    public AppInfo(String appId, String cpId, String packageName, String sdkVersionCode) {
        this.appId = appId;
        this.cpId = cpId;
        this.packageName = packageName;
        this.sdkVersionCode = sdkVersionCode;
    }

    /**
     * The app id.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * The cp id.
     */
    public String getCpId() {
        return cpId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    @Override
    public String toString() {
        return "AppInfo [appId=" + appId + ", cpId=" + cpId + ", packageName=" + packageName
                + ", sdkVersionCode=" + sdkVersionCode + "]";
    }
}
