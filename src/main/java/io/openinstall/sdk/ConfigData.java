package io.openinstall.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * What the server configures, kept as JSON under "FM_config_data": the install id it gave this
 * device (token), the two statistics switches and the report interval in seconds. A key the
 * server leaves out stays unset: the switches then count as on, and no interval means no reports.
 */
public class ConfigData {
    private String token;
    private Boolean eventStatsEnabled;
    private Boolean registerStatsEnabled;
    private Long reportInterval;

    /**
     * Empty or malformed JSON gives an unset ConfigData.
     */
    public static ConfigData parse(String json) {
        ConfigData data = new ConfigData();
        if (TextUtils.isEmpty(json)) {
            return data;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("token")) {
                data.token = object.getString("token");
            }
            if (object.has("eventStatsEnabled")) {
                data.eventStatsEnabled = object.getBoolean("eventStatsEnabled");
            }
            if (object.has("registerStatsEnabled")) {
                data.registerStatsEnabled = object.getBoolean("registerStatsEnabled");
            }
            if (object.has("reportInterval")) {
                data.reportInterval = object.getLong("reportInterval");
            }
        } catch (JSONException ignored) {
        }
        return data;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("eventStatsEnabled", eventStatsEnabled);
            object.put("registerStatsEnabled", registerStatsEnabled);
            object.put("reportInterval", reportInterval);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    /**
     * Takes every value the other one has set.
     */
    public void update(ConfigData other) {
        if (other.token != null) {
            token = other.token;
        }
        if (other.eventStatsEnabled != null) {
            eventStatsEnabled = other.eventStatsEnabled;
        }
        if (other.registerStatsEnabled != null) {
            registerStatsEnabled = other.registerStatsEnabled;
        }
        if (other.reportInterval != null) {
            reportInterval = other.reportInterval;
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isEventStatsEnabled() {
        return eventStatsEnabled == null || eventStatsEnabled;
    }

    public boolean isRegisterStatsEnabled() {
        return registerStatsEnabled == null || registerStatsEnabled;
    }

    public Long getReportInterval() {
        return reportInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigData)) return false;
        ConfigData that = (ConfigData) o;
        return Objects.equals(token, that.token)
                && Objects.equals(eventStatsEnabled, that.eventStatsEnabled)
                && Objects.equals(registerStatsEnabled, that.registerStatsEnabled)
                && Objects.equals(reportInterval, that.reportInterval);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, eventStatsEnabled, registerStatsEnabled, reportInterval);
    }
}
