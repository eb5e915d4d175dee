/*
 * Holds three flags fixed at construction, one each for device model, OS version and network
 * operator, and turns them into and out of a JSON object. toJson always writes all three keys.
 * fromJson reads each key on its own with true as the fallback, so a round trip keeps the flags,
 * and a null or partial object means capture is allowed for whatever is absent.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息采集配置：which device details the SDK may read and report.
 */
public class CaptureDeviceInfoConfig implements Serializable {

    /**
     * toJson and fromJson share these key names, so changing one stops JSON that was written
     * earlier from being read back.
     */
    private static final String KEY_MODEL = "model";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_NETWORK_OPERATOR = "network_operator";

    private final boolean captureModel;
    private final boolean captureOsVersion;
    private final boolean captureNetworkOperator;

    public CaptureDeviceInfoConfig(boolean captureModel, boolean captureOsVersion, boolean captureNetworkOperator) {
        this.captureModel = captureModel;
        this.captureOsVersion = captureOsVersion;
        this.captureNetworkOperator = captureNetworkOperator;
    }

    public boolean isCaptureModel() {
        return captureModel;
    }

    public boolean isCaptureOsVersion() {
        return captureOsVersion;
    }

    public boolean isCaptureNetworkOperator() {
        return captureNetworkOperator;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_MODEL, captureModel);
            json.put(KEY_OS_VERSION, captureOsVersion);
            json.put(KEY_NETWORK_OPERATOR, captureNetworkOperator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A null object or a missing key gives the default, capture allowed, as a new SdkOptionsConfig
     * has.
     */
    public static CaptureDeviceInfoConfig fromJson(JSONObject json) {
        if (json == null) {
            return new CaptureDeviceInfoConfig(true, true, true);
        }
        // Each key falls back on its own, so {"model": false} gives model off and the other two
        // on.
        return new CaptureDeviceInfoConfig(json.optBoolean(KEY_MODEL, true),
                json.optBoolean(KEY_OS_VERSION, true),
                json.optBoolean(KEY_NETWORK_OPERATOR, true));
    }
}
