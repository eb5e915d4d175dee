/*
 * Holds the fields of a request sent to the service and converts them to and from a Parcel so the
 * request can cross processes. writeToParcel and readFromParcel handle the same ten strings and
 * two ints in one shared sequence. CREATOR builds a blank instance and fills it through
 * readFromParcel. Callers fill the object through setters, and method is the only field with a
 * getter.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestInfo implements Parcelable {
    /**
     * Android's Parcel reading code looks up this static field by name to recreate instances, so
     * it must stay public and static.
     */
    public static final Parcelable.Creator<RequestInfo> CREATOR = new Parcelable.Creator<RequestInfo>() {

        public RequestInfo createFromParcel(Parcel source) {
            RequestInfo reqInfo = new RequestInfo();
            reqInfo.readFromParcel(source);
            return reqInfo;
        }

        @Override // android.os.Parcelable.Creator
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };
    private String appId;
    private String callbackUrl;
    private String cpId;
    /**
     * Marshalled as the last int, and separate from the parcelableFlags argument that
     * writeToParcel receives.
     */
    private int flags;
    private String gameVersion;
    private String method;
    private String packageName;
    private String sdkVersionCode;
    private String sdkVersionName;
    private String signature;
    private String extraInfo;
    private int versionCode;

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setSdkVersionName(String versionName) {
        this.sdkVersionName = versionName;
    }

    public void setCallbackUrl(String url) {
        this.callbackUrl = url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * gameVersion, signature, extraInfo, callbackUrl, versionCode and flags do not appear in this
     * string.
     */
    public String toString() {
        return "RequestInfo [method=" + this.method + ", appId=" + this.appId + ", cpId=" + this.cpId + ", sdkVersionCode=" + this.sdkVersionCode + ", sdkVersionName=" + this.sdkVersionName + ", packageName=" + this.packageName + "]";
    }

    /**
     * The write order must match readFromParcel exactly because a Parcel carries no field names.
     * If appId were written before method, for example, every later value would land in the wrong
     * field on the reading side. parcelableFlags is not used.
     */
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(this.method);
        dest.writeString(this.appId);
        dest.writeString(this.cpId);
        dest.writeString(this.sdkVersionCode);
        dest.writeString(this.sdkVersionName);
        dest.writeString(this.packageName);
        dest.writeString(this.gameVersion);
        dest.writeString(this.signature);
        dest.writeString(this.extraInfo);
        dest.writeString(this.callbackUrl);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.flags);
    }

    /**
     * Returning 0 declares that the marshalled content holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes and overwrites every field, so an instance
     * reused here keeps nothing from its earlier state.
     */
    public void readFromParcel(Parcel in) {
        this.method = in.readString();
        this.appId = in.readString();
        this.cpId = in.readString();
        this.sdkVersionCode = in.readString();
        this.sdkVersionName = in.readString();
        this.packageName = in.readString();
        this.gameVersion = in.readString();
        this.signature = in.readString();
        this.extraInfo = in.readString();
        this.callbackUrl = in.readString();
        this.versionCode = in.readInt();
        this.flags = in.readInt();
    }
}
