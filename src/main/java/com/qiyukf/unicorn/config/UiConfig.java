package com.qiyukf.unicorn.config;

import org.json.JSONObject;

/**
 * The theme the customer-service server sets for the SDK's screens: status 1 turns tinting on,
 * and themeColor is a colour string Color.parseColor reads. Until one is fetched, tinting is off
 * and the theme colour is the SDK's blue.
 */
public class UiConfig {

    private int status = 0;
    private String themeColor = "#337EFF";

    public UiConfig() {
    }

    public static UiConfig fromJson(JSONObject json) {
        UiConfig config = new UiConfig();
        config.status = json.optInt("status", 0);
        config.themeColor = json.optString("color", config.themeColor);
        return config;
    }

    public int getStatus() {
        return status;
    }

    public String getThemeColor() {
        return themeColor;
    }
}
