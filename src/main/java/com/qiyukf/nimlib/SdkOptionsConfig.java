/*
 * Holds the SDK start-up options as public mutable fields with defaults, and moves them between
 * three forms: this class, the SDKOptions object and a JSONObject. toSdkOptions and fromSdkOptions
 * copy field by field, renaming serverAddresses to serverConfig and secondTimeoutConfig to
 * secondTimeoutForSendMessage. toJson and fromJson use the private JK_ key constants, so a config
 * written by toJson reads back through fromJson. The static INSTANCE is one shared copy built with
 * the field defaults; the converters never touch it and build a fresh object for each non-null
 * input. Nested option objects are passed by reference in the SDKOptions conversions but rebuilt
 * through their own toJson/fromJson in the JSON path.
 */
package com.qiyukf.nimlib;

import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NIM SDK设置
 */
public final class SdkOptionsConfig implements Serializable {

    /**
     * Created once at class load with every field at its declared default; final only fixes the
     * reference, so any code can still change its public fields, and every reader of INSTANCE sees
     * those changes.
     */
    public static final SdkOptionsConfig INSTANCE = new SdkOptionsConfig();

    /**
     * 应用的appKey
     */
    public String appKey;

    /**
     * 是否使用assets里的服务器地址配置
     */
    public boolean useAssetServerAddressConfig = false;

    /**
     * SDK存储根目录
     */
    public String sdkStorageRootPath;

    /**
     * 数据库加密密钥
     */
    public String databaseEncryptKey;

    /**
     * Defaults to true both here and in fromJson, so a JSON object lacking this key keeps it on.
     */
    public boolean preloadAttach = true;

    /**
     * Stored as an int; fromJson falls back to the same 350 when the key is missing, so a missing
     * key and a fresh object agree.
     */
    public int thumbnailSize = 350;

    public boolean sessionReadAck = false;

    public boolean improveSDKProcessPriority = true;

    /**
     * 服务器配置
     */
    public ServerAddresses serverAddresses;

    public boolean preLoadServers = true;

    public boolean teamNotificationMessageMarkUnread = false;

    public boolean useXLog = false;

    public boolean animatedImageThumbnailEnabled = false;

    /**
     * 混合推送配置项
     */
    public MixPushConfig mixPushConfig;

    public boolean asyncInitSDK = false;

    public boolean reducedIM = false;

    /**
     * 是否检查Manifest的配置
     */
    public boolean checkManifestConfig = false;

    public boolean enableBackOffReconnectStrategy = true;

    public boolean enableLBSOptimize = true;

    public boolean enableTeamMsgAck = false;

    /**
     * Has no initializer, so it starts as false, the same fallback fromJson uses for it.
     */
    public boolean shouldConsiderRevokedMessageUnreadCount;

    /**
     * 登录时需要携带的自定义标识参数
     */
    public String loginCustomTag;

    /**
     * Written to and read from JSON, but neither toSdkOptions nor fromSdkOptions copies it, so a
     * config made by fromSdkOptions always has the default true here.
     */
    public boolean useNtServer = true;

    public boolean disableAwake = false;

    /**
     * A long, so toJson stores it as a JSON number and fromJson reads it with optLong, falling
     * back to 2000 like this initializer.
     */
    public long fetchServerTimeInterval = 2000L;

    public boolean reportImLog = false;

    /**
     * Starts as an empty string rather than null, and fromJson uses the same empty fallback;
     * toJson therefore writes this key unless the field was set to null.
     */
    public String customPushContentType = "";

    public boolean notifyStickTopSession = false;

    public boolean enableForegroundService = false;

    /**
     * Read back from JSON with optInt and the same 3000 fallback.
     */
    public int cdnRequestDataInterval = 3000;

    public boolean rollbackSQLCipher = false;

    /**
     * Starts at -1, and fromJson uses -1 when the key is absent, so this value survives a missing
     * key unchanged.
     */
    public int coreProcessStartTimeout = -1;

    public boolean clearTimeTagAtBeginning = false;

    public boolean enableDatabaseBackup = false;

    /**
     * The only field whose default is an object; fromJson overwrites it with whatever
     * CaptureDeviceInfoConfig.fromJson returns, even when the key is absent, so a parsed config
     * holds that method's result rather than this (true, true, true) instance.
     */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);

    /**
     * 发送消息的超时时间配置
     */
    public SecondTimeoutConfig secondTimeoutConfig;

    public String flutterSdkVersion;

    /**
     * Returns null for null input; otherwise a new SDKOptions with each mapped field assigned
     * directly. Nested objects (server addresses, mix push, capture device info, timeout config)
     * are assigned by reference, so changing one afterwards shows through both objects.
     * databaseEncryptKey and useNtServer have no assignment here, so the SDKOptions keeps its own
     * values for whatever it holds in their place.
     */
    public static SDKOptions toSdkOptions(SdkOptionsConfig options) {
        if (options == null) {
            return null;
        }
        SDKOptions sdkOptions = new SDKOptions();
        sdkOptions.appKey = options.appKey;
        sdkOptions.useAssetServerAddressConfig = options.useAssetServerAddressConfig;
        sdkOptions.sdkStorageRootPath = options.sdkStorageRootPath;
        sdkOptions.preloadAttach = options.preloadAttach;
        sdkOptions.thumbnailSize = options.thumbnailSize;
        sdkOptions.sessionReadAck = options.sessionReadAck;
        sdkOptions.improveSDKProcessPriority = options.improveSDKProcessPriority;
        sdkOptions.serverConfig = options.serverAddresses;
        sdkOptions.preLoadServers = options.preLoadServers;
        sdkOptions.teamNotificationMessageMarkUnread = options.teamNotificationMessageMarkUnread;
        sdkOptions.useXLog = options.useXLog;
        sdkOptions.animatedImageThumbnailEnabled = options.animatedImageThumbnailEnabled;
        sdkOptions.asyncInitSDK = options.asyncInitSDK;
        sdkOptions.reducedIM = options.reducedIM;
        sdkOptions.checkManifestConfig = options.checkManifestConfig;
        sdkOptions.mixPushConfig = options.mixPushConfig;
        sdkOptions.enableBackOffReconnectStrategy = options.enableBackOffReconnectStrategy;
        sdkOptions.enableLBSOptimize = options.enableLBSOptimize;
        sdkOptions.enableTeamMsgAck = options.enableTeamMsgAck;
        sdkOptions.shouldConsiderRevokedMessageUnreadCount = options.shouldConsiderRevokedMessageUnreadCount;
        sdkOptions.loginCustomTag = options.loginCustomTag;
        sdkOptions.disableAwake = options.disableAwake;
        sdkOptions.fetchServerTimeInterval = options.fetchServerTimeInterval;
        sdkOptions.reportImLog = options.reportImLog;
        sdkOptions.customPushContentType = options.customPushContentType;
        sdkOptions.notifyStickTopSession = options.notifyStickTopSession;
        sdkOptions.enableForegroundService = options.enableForegroundService;
        sdkOptions.cdnRequestDataInterval = options.cdnRequestDataInterval;
        sdkOptions.rollbackSQLCipher = options.rollbackSQLCipher;
        sdkOptions.coreProcessStartTimeout = options.coreProcessStartTimeout;
        sdkOptions.clearTimeTagAtBeginning = options.clearTimeTagAtBeginning;
        sdkOptions.enableDatabaseBackup = options.enableDatabaseBackup;
        sdkOptions.captureDeviceInfoConfig = options.captureDeviceInfoConfig;
        sdkOptions.secondTimeoutForSendMessage = options.secondTimeoutConfig;
        sdkOptions.flutterSdkVersion = options.flutterSdkVersion;
        return sdkOptions;
    }

    /**
     * Mirror of toSdkOptions: null gives null; otherwise a new config whose fields are copied
     * back, with serverConfig landing in serverAddresses and secondTimeoutForSendMessage in
     * secondTimeoutConfig. Because databaseEncryptKey and useNtServer are not read, they stay at
     * null and true. A new option has to be added to both methods, or it reverts to its default on
     * an SDKOptions round trip.
     */
    public static SdkOptionsConfig fromSdkOptions(SDKOptions sdkOptions) {
        if (sdkOptions == null) {
            return null;
        }
        SdkOptionsConfig options = new SdkOptionsConfig();
        options.appKey = sdkOptions.appKey;
        options.useAssetServerAddressConfig = sdkOptions.useAssetServerAddressConfig;
        options.sdkStorageRootPath = sdkOptions.sdkStorageRootPath;
        options.preloadAttach = sdkOptions.preloadAttach;
        options.thumbnailSize = sdkOptions.thumbnailSize;
        options.sessionReadAck = sdkOptions.sessionReadAck;
        options.improveSDKProcessPriority = sdkOptions.improveSDKProcessPriority;
        options.serverAddresses = sdkOptions.serverConfig;
        options.preLoadServers = sdkOptions.preLoadServers;
        options.teamNotificationMessageMarkUnread = sdkOptions.teamNotificationMessageMarkUnread;
        options.useXLog = sdkOptions.useXLog;
        options.animatedImageThumbnailEnabled = sdkOptions.animatedImageThumbnailEnabled;
        options.asyncInitSDK = sdkOptions.asyncInitSDK;
        options.reducedIM = sdkOptions.reducedIM;
        options.checkManifestConfig = sdkOptions.checkManifestConfig;
        options.mixPushConfig = sdkOptions.mixPushConfig;
        options.enableBackOffReconnectStrategy = sdkOptions.enableBackOffReconnectStrategy;
        options.enableLBSOptimize = sdkOptions.enableLBSOptimize;
        options.enableTeamMsgAck = sdkOptions.enableTeamMsgAck;
        options.shouldConsiderRevokedMessageUnreadCount = sdkOptions.shouldConsiderRevokedMessageUnreadCount;
        options.loginCustomTag = sdkOptions.loginCustomTag;
        options.disableAwake = sdkOptions.disableAwake;
        options.fetchServerTimeInterval = sdkOptions.fetchServerTimeInterval;
        options.reportImLog = sdkOptions.reportImLog;
        options.customPushContentType = sdkOptions.customPushContentType;
        options.notifyStickTopSession = sdkOptions.notifyStickTopSession;
        options.enableForegroundService = sdkOptions.enableForegroundService;
        options.cdnRequestDataInterval = sdkOptions.cdnRequestDataInterval;
        options.rollbackSQLCipher = sdkOptions.rollbackSQLCipher;
        options.coreProcessStartTimeout = sdkOptions.coreProcessStartTimeout;
        options.clearTimeTagAtBeginning = sdkOptions.clearTimeTagAtBeginning;
        options.enableDatabaseBackup = sdkOptions.enableDatabaseBackup;
        options.captureDeviceInfoConfig = sdkOptions.captureDeviceInfoConfig;
        options.secondTimeoutConfig = sdkOptions.secondTimeoutForSendMessage;
        options.flutterSdkVersion = sdkOptions.flutterSdkVersion;
        return options;
    }

    /**
     * Builds a flat JSONObject keyed by the JK_ constants. putOpt skips a pair whose value is
     * null, so null strings and null nested objects produce no key at all and fromJson falls back
     * to its defaults for them, while primitives are always written. Nested configs are written
     * through their own toJson. A JSONException is only printed, and the object filled up to that
     * point is returned, never null.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(JK_APP_KEY, appKey);
            json.putOpt(JK_USE_ASSET_SERVER_ADDRESS_CONFIG, useAssetServerAddressConfig);
            json.putOpt(JK_SDK_STORAGE_ROOT_PATH, sdkStorageRootPath);
            json.putOpt(JK_DATABASE_ENCRYPT_KEY, databaseEncryptKey);
            json.putOpt(JK_PRELOAD_ATTACH, preloadAttach);
            json.putOpt(JK_THUMBNAIL_SIZE, thumbnailSize);
            json.putOpt(JK_SESSION_READ_ACK, sessionReadAck);
            json.putOpt(JK_IMPROVE_S_D_K_PROCESS_PRIORITY, improveSDKProcessPriority);
            // A null reference stays null so putOpt leaves the key out; a non-null value is nested
            // as the object its own toJson builds.
            json.putOpt(JK_SERVER_CONFIG, serverAddresses == null ? null : serverAddresses.toJson());
            json.putOpt(JK_PRE_LOAD_SERVERS, preLoadServers);
            json.putOpt(JK_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD, teamNotificationMessageMarkUnread);
            json.putOpt(JK_USE_X_LOG, useXLog);
            json.putOpt(JK_ANIMATED_IMAGE_THUMBNAIL_ENABLED, animatedImageThumbnailEnabled);
            json.putOpt(JK_ASYNC_INIT_S_D_K, asyncInitSDK);
            json.putOpt(JK_REDUCED_I_M, reducedIM);
            json.putOpt(JK_CHECK_MANIFEST_CONFIG, checkManifestConfig);
            json.putOpt(JK_MIX_PUSH_CONFIG, mixPushConfig == null ? null : mixPushConfig.toJson());
            json.putOpt(JK_ENABLE_BACK_OFF_RECONNECT_STRATEGY, enableBackOffReconnectStrategy);
            json.putOpt(JK_ENABLE_L_B_S_OPTIMIZE, enableLBSOptimize);
            json.putOpt(JK_ENABLE_TEAM_MSG_ACK, enableTeamMsgAck);
            json.putOpt(JK_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT, shouldConsiderRevokedMessageUnreadCount);
            json.putOpt(JK_USE_NT_SERVER, useNtServer);
            json.putOpt(JK_LOGIN_CUSTOM_TAG, loginCustomTag);
            json.putOpt(JK_DISABLE_AWAKE, disableAwake);
            json.putOpt(JK_FETCH_SERVER_TIME_INTERVAL, fetchServerTimeInterval);
            json.putOpt(JK_REPORT_IM_LOG, reportImLog);
            json.putOpt(JK_CUSTOM_PUSH_CONTENT_TYPE, customPushContentType);
            json.putOpt(JK_NOTIFY_STICK_TOP_SESSION, notifyStickTopSession);
            json.putOpt(JK_ENABLE_FOREGROUND_SERVICE, enableForegroundService);
            json.putOpt(JK_CDN_REQUEST_DATA_INTERVAL, cdnRequestDataInterval);
            json.putOpt(JK_ROLLBACK_S_Q_L_CIPHER, rollbackSQLCipher);
            json.putOpt(JK_CORE_PROCESS_START_TIMEOUT, coreProcessStartTimeout);
            json.putOpt(JK_CLEAR_TIME_TAG_AT_BEGINNING, clearTimeTagAtBeginning);
            json.putOpt(JK_ENABLE_DATABASE_BACKUP, enableDatabaseBackup);
            json.putOpt(JK_CAPTURE_DEVICE_INFO_CONFIG, captureDeviceInfoConfig == null ? null
                    : captureDeviceInfoConfig.toJson());
            json.putOpt(JK_SECOND_TIMEOUT_FOR_SEND_MESSAGE, secondTimeoutConfig == null ? null
                    : secondTimeoutConfig.toJson());
            json.putOpt(JK_FLUTTER_SDK_VERSION, flutterSdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null for null input; otherwise each key is read with an opt method whose fallback
     * matches the field initializer (false, true, 350, 2000, 3000, -1, empty string or null), so a
     * missing key and a fresh object agree. For example, an empty JSONObject yields thumbnailSize
     * 350, fetchServerTimeInterval 2000 and coreProcessStartTimeout -1. A value the opt method
     * cannot convert to the wanted type also gets the fallback.
     */
    public static SdkOptionsConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SdkOptionsConfig config = new SdkOptionsConfig();
        // optString turns a non-string value into its text form, so a number stored under this key
        // would read back as a string.
        config.appKey = json.optString(JK_APP_KEY, null);
        config.useAssetServerAddressConfig = json.optBoolean(JK_USE_ASSET_SERVER_ADDRESS_CONFIG, false);
        config.sdkStorageRootPath = json.optString(JK_SDK_STORAGE_ROOT_PATH, null);
        config.databaseEncryptKey = json.optString(JK_DATABASE_ENCRYPT_KEY, null);
        config.preloadAttach = json.optBoolean(JK_PRELOAD_ATTACH, true);
        config.thumbnailSize = json.optInt(JK_THUMBNAIL_SIZE, 350);
        config.sessionReadAck = json.optBoolean(JK_SESSION_READ_ACK, false);
        config.improveSDKProcessPriority = json.optBoolean(JK_IMPROVE_S_D_K_PROCESS_PRIORITY, true);
        // optJSONObject gives null when the key is missing or its value is not an object, so the
        // nested fromJson receives null in that case and its result decides the field.
        config.serverAddresses = ServerAddresses.fromJson(json.optJSONObject(JK_SERVER_CONFIG));
        config.preLoadServers = json.optBoolean(JK_PRE_LOAD_SERVERS, true);
        config.teamNotificationMessageMarkUnread = json.optBoolean(JK_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD, false);
        config.useXLog = json.optBoolean(JK_USE_X_LOG, false);
        config.animatedImageThumbnailEnabled = json.optBoolean(JK_ANIMATED_IMAGE_THUMBNAIL_ENABLED, false);
        config.asyncInitSDK = json.optBoolean(JK_ASYNC_INIT_S_D_K, false);
        config.reducedIM = json.optBoolean(JK_REDUCED_I_M, false);
        config.checkManifestConfig = json.optBoolean(JK_CHECK_MANIFEST_CONFIG, false);
        config.mixPushConfig = MixPushConfig.fromJson(json.optJSONObject(JK_MIX_PUSH_CONFIG));
        config.enableBackOffReconnectStrategy = json.optBoolean(JK_ENABLE_BACK_OFF_RECONNECT_STRATEGY, true);
        config.enableLBSOptimize = json.optBoolean(JK_ENABLE_L_B_S_OPTIMIZE, true);
        config.enableTeamMsgAck = json.optBoolean(JK_ENABLE_TEAM_MSG_ACK, false);
        config.shouldConsiderRevokedMessageUnreadCount = json.optBoolean(JK_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT, false);
        config.useNtServer = json.optBoolean(JK_USE_NT_SERVER, true);
        config.loginCustomTag = json.optString(JK_LOGIN_CUSTOM_TAG, null);
        config.disableAwake = json.optBoolean(JK_DISABLE_AWAKE, false);
        config.fetchServerTimeInterval = json.optLong(JK_FETCH_SERVER_TIME_INTERVAL, 2000L);
        config.reportImLog = json.optBoolean(JK_REPORT_IM_LOG, false);
        config.customPushContentType = json.optString(JK_CUSTOM_PUSH_CONTENT_TYPE, "");
        config.notifyStickTopSession = json.optBoolean(JK_NOTIFY_STICK_TOP_SESSION, false);
        config.enableForegroundService = json.optBoolean(JK_ENABLE_FOREGROUND_SERVICE, false);
        config.cdnRequestDataInterval = json.optInt(JK_CDN_REQUEST_DATA_INTERVAL, 3000);
        config.rollbackSQLCipher = json.optBoolean(JK_ROLLBACK_S_Q_L_CIPHER, false);
        config.coreProcessStartTimeout = json.optInt(JK_CORE_PROCESS_START_TIMEOUT, -1);
        config.clearTimeTagAtBeginning = json.optBoolean(JK_CLEAR_TIME_TAG_AT_BEGINNING, false);
        config.enableDatabaseBackup = json.optBoolean(JK_ENABLE_DATABASE_BACKUP, false);
        config.captureDeviceInfoConfig = CaptureDeviceInfoConfig.fromJson(json.optJSONObject(JK_CAPTURE_DEVICE_INFO_CONFIG));
        config.secondTimeoutConfig = SecondTimeoutConfig.fromJson(json.optJSONObject(JK_SECOND_TIMEOUT_FOR_SEND_MESSAGE));
        // Like the other string reads, this one has a null fallback, so a missing key gives null,
        // the field default.
        config.flutterSdkVersion = json.optString(JK_FLUTTER_SDK_VERSION, null);
        return config;
    }

    /**
     * Stored JSON depends on these exact strings; changing one makes fromJson miss values written
     * earlier under the old key and fall back to defaults. As compile-time constants they can be
     * used in the methods above even though they are declared after them.
     */
    private static final String JK_APP_KEY = "KEY_APP_KEY";
    private static final String JK_USE_ASSET_SERVER_ADDRESS_CONFIG = "KEY_USE_ASSET_SERVER_ADDRESS_CONFIG";
    private static final String JK_SDK_STORAGE_ROOT_PATH = "KEY_SDK_STORAGE_ROOT_PATH";
    private static final String JK_DATABASE_ENCRYPT_KEY = "KEY_DATABASE_ENCRYPT_KEY";
    private static final String JK_PRELOAD_ATTACH = "KEY_PRELOAD_ATTACH";
    private static final String JK_THUMBNAIL_SIZE = "KEY_THUMBNAIL_SIZE";
    private static final String JK_SESSION_READ_ACK = "KEY_SESSION_READ_ACK";
    private static final String JK_IMPROVE_S_D_K_PROCESS_PRIORITY = "KEY_IMPROVE_S_D_K_PROCESS_PRIORITY";
    private static final String JK_SERVER_CONFIG = "KEY_SERVER_CONFIG";
    private static final String JK_PRE_LOAD_SERVERS = "KEY_PRE_LOAD_SERVERS";
    private static final String JK_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD = "KEY_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD";
    private static final String JK_USE_X_LOG = "KEY_USE_X_LOG";
    private static final String JK_ANIMATED_IMAGE_THUMBNAIL_ENABLED = "KEY_ANIMATED_IMAGE_THUMBNAIL_ENABLED";
    private static final String JK_ASYNC_INIT_S_D_K = "KEY_ASYNC_INIT_S_D_K";
    private static final String JK_REDUCED_I_M = "KEY_REDUCED_I_M";
    private static final String JK_CHECK_MANIFEST_CONFIG = "KEY_CHECK_MANIFEST_CONFIG";
    private static final String JK_MIX_PUSH_CONFIG = "KEY_MIX_PUSH_CONFIG";
    private static final String JK_ENABLE_BACK_OFF_RECONNECT_STRATEGY = "KEY_ENABLE_BACK_OFF_RECONNECT_STRATEGY";
    private static final String JK_ENABLE_L_B_S_OPTIMIZE = "KEY_ENABLE_L_B_S_OPTIMIZE";
    private static final String JK_ENABLE_TEAM_MSG_ACK = "KEY_ENABLE_TEAM_MSG_ACK";
    private static final String JK_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT = "KEY_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT";
    private static final String JK_USE_NT_SERVER = "KEY_USE_NT_SERVER";
    private static final String JK_LOGIN_CUSTOM_TAG = "KEY_LOGIN_CUSTOM_TAG";
    private static final String JK_DISABLE_AWAKE = "KEY_DISABLE_AWAKE";
    private static final String JK_FETCH_SERVER_TIME_INTERVAL = "KEY_FETCH_SERVER_TIME_INTERVAL";
    private static final String JK_REPORT_IM_LOG = "KEY_REPORT_IM_LOG";
    private static final String JK_CUSTOM_PUSH_CONTENT_TYPE = "KEY_CUSTOM_PUSH_CONTENT_TYPE";
    private static final String JK_NOTIFY_STICK_TOP_SESSION = "KEY_NOTIFY_STICK_TOP_SESSION";
    private static final String JK_ENABLE_FOREGROUND_SERVICE = "KEY_ENABLE_FOREGROUND_SERVICE";
    private static final String JK_CDN_REQUEST_DATA_INTERVAL = "KEY_CDN_REQUEST_DATA_INTERVAL";
    private static final String JK_ROLLBACK_S_Q_L_CIPHER = "KEY_ROLLBACK_S_Q_L_CIPHER";
    private static final String JK_CORE_PROCESS_START_TIMEOUT = "KEY_CORE_PROCESS_START_TIMEOUT";
    private static final String JK_CLEAR_TIME_TAG_AT_BEGINNING = "KEY_CLEAR_TIME_TAG_AT_BEGINNING";
    private static final String JK_ENABLE_DATABASE_BACKUP = "KEY_ENABLE_DATABASE_BACKUP";
    private static final String JK_CAPTURE_DEVICE_INFO_CONFIG = "KEY_CAPTURE_DEVICE_INFO_CONFIG";
    private static final String JK_SECOND_TIMEOUT_FOR_SEND_MESSAGE = "KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE";
    private static final String JK_FLUTTER_SDK_VERSION = "KEY_FLUTTER_SDK_VERSION";

}
