/*
 * Builds analytics events for the floating buoy and sends them through one shared BuoyBIHandler,
 * which must be installed with setBuoyBIHandler before anything is reported. Most report methods
 * first validate their inputs. They then use createReport to start a pipe-separated record, append
 * event-specific fields, and pass the string with an event id to the handler. The HiApp update
 * result instead gathers named values into a map and sends them as a JSON object. When the
 * handler, context or app info is missing, the report is dropped after a warning.
 */
package buoy.analytics;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.api.BuoyBIHandler;
import com.huawei.appmarket.component.buoycircle.impl.utils.NetworkUtils;
import com.huawei.appmarket.component.buoycircle.impl.utils.DeviceUtils;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;

import app.buoy.log.BuoyLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BuoyAnalytics {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce one instance.
     */
    private static BuoyAnalytics buoyAnalyticsHelper;
    // 事件Id
    private static final String EVENT_CLICK_ID = "15150106";
    private final static String EVENT_DOWNLOAD_ID = "15150107";

    private static final String EVENT_REPORT_EXPOSURE = "15150806";

    private static final String EVENT_REPORT_CLOSE = "15150906";

    private static final String EVENT_REPORT_DOWNLOAD_INSTALL_STATE = "15151012";

    private static final String EVENT_REPORT_HIAPP_UPDATE_RESULT = "HMS_SDK_UPDATE"; // hiapp升级上报
    /**
     * Receives every report and supplies player ids. While it is null, every report method returns
     * early without sending anything.
     */
    private BuoyBIHandler buoyBIHandler;

    private BuoyAnalytics() {
    }

    public static synchronized BuoyAnalytics getInstance() {
        if (buoyAnalyticsHelper == null) {
            buoyAnalyticsHelper = new BuoyAnalytics();
        }
        return buoyAnalyticsHelper;
    }

    public void setBuoyBIHandler(BuoyBIHandler buoyBIHandler) {
        this.buoyBIHandler = buoyBIHandler;
    }

    /**
     * 浮标图标曝光上报
     */
    public void reportExposure(final Context context, final AppInfo appInfo) {
        if (isInvalid(context, appInfo)) {
            return;
        }
        ReportBuilder builder = createReport(appInfo.getPackageName(), appInfo.getAppId(), appInfo.getSdkVersionCode());
        reportBI(EVENT_REPORT_EXPOSURE, builder.build());
    }

    /**
     * 点击上报
     */
    public void reportClick(final Context context, final AppInfo appInfo) {
        if (isInvalid(context, appInfo)) {
            return;
        }
        ReportBuilder builder = createReport(appInfo.getPackageName(), appInfo.getAppId(), appInfo.getSdkVersionCode());
        // Click records extend the common fields with phone model and EMUI version, for example
        // 01|p|com.a|1|2|M|E.
        builder.addPhoneModel(DeviceUtils.getPhoneModel());
        builder.addEmuiVersion(DeviceUtils.getEmuiVersion());
        reportBI(EVENT_CLICK_ID, builder.build());
    }

    /**
     * 下载上报
     */
    public void reportDownload(final Context context, final AppInfo appInfo, int result) {
        if (isInvalid(context, appInfo)) {
            return;
        }
        boolean networkConnected = NetworkUtils.isNetworkConnected(context);
        ReportBuilder builder = createReport(appInfo.getPackageName(), appInfo.getAppId(), appInfo.getSdkVersionCode());
        builder.addPhoneModel(DeviceUtils.getPhoneModel());
        builder.addEmuiVersion(DeviceUtils.getEmuiVersion());
        // Call order fixes the layout: the result goes before the network flag. A download with
        // result 3 while connected therefore ends in |M|E|3|01.
        builder.addResult(result);
        builder.addNetworkConnected(networkConnected);
        reportBI(EVENT_DOWNLOAD_ID, builder.build());
    }

    /**
     * 查询当前下载状态上报
     */
    public void reportInstallState(final Context context, final AppInfo appInfo) {
        if (isInvalid(context, appInfo)) {
            return;
        }
        boolean networkConnected = NetworkUtils.isNetworkConnected(context);
        ReportBuilder builder = createReport(appInfo.getPackageName(), appInfo.getAppId()
                , appInfo.getSdkVersionCode());
        // Install-state records carry only the network flag after the common fields, with no
        // device fields.
        builder.addNetworkConnected(networkConnected);
        reportBI(EVENT_REPORT_DOWNLOAD_INSTALL_STATE, builder.build());
    }

    /**
     * 浮标关闭上报
     */
    public void reportClose(final Context context, final AppInfo appInfo) {
        if (isInvalid(context, appInfo)) {
            return;
        }
        ReportBuilder builder = createReport(appInfo.getPackageName(), appInfo.getAppId(),
                appInfo.getSdkVersionCode());
        reportBI(EVENT_REPORT_CLOSE, builder.build());
    }

    /**
     * HiAppUpdate更新结果上报
     */
    public void reportUpdateResult(final Context context, final String targetPackage,
                                   final String sdkVersion, final String triggerApi,
                                   final String updateResult, final int updateType) {
        // App info is not needed here, so only the context and the handler are checked.
        if (context == null || buoyBIHandler == null) {
            BuoyLog.logWarn("BuoyAnalyticHelper",
                    "onReportUpdateHiAppResult failed, params invalid");
            return;
        }
        PackageManagerHelper packageManager = new PackageManagerHelper(context);
        // The version code of the target package, looked up through PackageManagerHelper and sent
        // as text in target_ver.
        final int targetVersion = packageManager.getVersionCode(targetPackage);
        Map<String, String> paramMap = new HashMap<>();
        // A HashMap keeps no fixed key order, so the JSON field order may differ between reports.
        paramMap.put("package", context.getPackageName());
        paramMap.put("target_package", targetPackage);
        paramMap.put("target_ver", String.valueOf(targetVersion));
        paramMap.put("sdk_ver", sdkVersion);
        paramMap.put("app_id", DeviceUtils.getAppId(context));
        paramMap.put("trigger_api", triggerApi);
        paramMap.put("update_type", String.valueOf(updateType));
        paramMap.put("net_type", String.valueOf(NetworkUtils.getNetworkType(context)));
        paramMap.put("result", updateResult);
        reportBI(EVENT_REPORT_HIAPP_UPDATE_RESULT, mapToJson(paramMap));
    }


    /**
     * This dereferences the handler with no null check, so callers must have validated it first.
     */
    private void reportBI(String eventId, String content) {
        buoyBIHandler.onBIReport(eventId, content);
    }


    private ReportBuilder createReport(String packageName, String appId, String sdkVersionCode) {
        ReportBuilder builder = new ReportBuilder();
        // Written without a separator, so each record starts with these two characters and every
        // later field follows a pipe.
        builder.appendRaw("01");
        // Appended before the package and app id, which makes the player id the second field of
        // every record.
        builder.addPlayerId(queryPlayerId(appId));
        builder.addPackageName(packageName);
        builder.addAppId(appId);
        builder.addSdkVersion(sdkVersionCode);
        return builder;
    }

    /**
     * Returns null when no handler is set. addString then writes an empty field, so the positions
     * of later fields stay the same.
     */
    private String queryPlayerId(String appId) {
        if (buoyBIHandler != null) {
            return buoyBIHandler.getPlayerId(appId);
        }
        return null;
    }

    private String mapToJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject postData = new JSONObject();
        try {
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> mapEntry : set) {
                postData.put(mapEntry.getKey(), mapEntry.getValue());
            }
        } catch (JSONException exception) {
            BuoyLog.logError("BuoyAnalyticHelper",
                    "AnalyticsHelper create json exception");
        }
        return postData.toString();
    }

    /**
     * The handler is checked first, so its warning is the one logged even when context and app
     * info are also null. A true result tells the caller to skip the report.
     */
    private boolean isInvalid(final Context context, final AppInfo appInfo) {
        if (buoyBIHandler == null) {
            BuoyLog.logWarn("BuoyAnalyticHelper",
                    "buoyBIHandler = null");
            return true;
        }
        if (appInfo == null) {
            BuoyLog.logWarn("BuoyAnalyticHelper",
                    "appInfo = null");
            return true;
        }
        if (context == null) {
            BuoyLog.logWarn("BuoyAnalyticHelper",
                    "context = null");
            return true;
        }
        return false;
    }

    /**
     * Accumulates one pipe-delimited record. Field order is exactly the order of the add calls, so
     * the callers define the layout.
     */
    private static class ReportBuilder {
        private StringBuffer buffer;

        ReportBuilder() {
            this.buffer = new StringBuffer();
        }

        ReportBuilder addPhoneModel(String model) {
            addString(model);
            return this;
        }

        ReportBuilder addPackageName(String packageName) {
            addString(packageName);
            return this;
        }

        ReportBuilder addNetworkConnected(boolean connected) {
            // A connected network is encoded as 01 and a disconnected one as 02.
            if (connected) {
                addString("01");
            } else {
                addString("02");
            }
            return this;
        }

        ReportBuilder addPlayerId(String playerId) {
            addString(playerId);
            return this;
        }

        ReportBuilder addResult(int result) {
            // The integer is appended directly and, unlike addString, needs no null handling.
            this.buffer.append("|").append(result);
            return this;
        }

        ReportBuilder appendRaw(String value) {
            this.buffer.append(value);
            return this;
        }

        ReportBuilder addSdkVersion(String sdkVersionCode) {
            addString(sdkVersionCode);
            return this;
        }

        ReportBuilder addEmuiVersion(String emuiVersion) {
            addString(emuiVersion);
            return this;
        }

        ReportBuilder addAppId(String appId) {
            addString(appId);
            return this;
        }

        ReportBuilder addString(String value) {
            // A null value becomes an empty field. For example, a null player id yields
            // 01||com.a|1|2, so later fields never shift position.
            if (value == null) {
                value = "";
            }
            this.buffer.append("|").append(value);
            return this;
        }

        String build() {
            return this.buffer.toString();
        }
    }
}
