/*
 * Carries the settings passed to NIMClient.init. SdkContext keeps this object, and other classes
 * read its public fields directly on each use, for example LogWriter on every line it writes. A
 * field changed after init therefore takes effect at its next read.
 */
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

/**
 * SDK全局配置。Defaults match those of SdkOptionsConfig.
 */
public class SDKOptions {

    /**
     * Returned by SdkContext.getAppKey, which gives null until init has run.
     */
    public String appKey;

    public boolean useAssetServerAddressConfig = false;

    /**
     * SDK存储根目录；its "log" folder holds the nim_sdk log files.
     */
    public String sdkStorageRootPath;

    public boolean preloadAttach = true;

    public int thumbnailSize = 350;

    public boolean sessionReadAck = false;

    public boolean improveSDKProcessPriority = true;

    /**
     * Left null, message receive-time reporting stays off and ServerEnv reports neither the test
     * nor the pre-release environment.
     */
    public ServerAddresses serverConfig;

    public boolean preLoadServers = true;

    public boolean teamNotificationMessageMarkUnread = false;

    public boolean useXLog = false;

    public boolean animatedImageThumbnailEnabled = false;

    public boolean asyncInitSDK = false;

    public boolean reducedIM = false;

    public boolean checkManifestConfig = false;

    public MixPushConfig mixPushConfig;

    public boolean enableBackOffReconnectStrategy = true;

    public boolean enableLBSOptimize = true;

    public boolean enableTeamMsgAck = false;

    public boolean shouldConsiderRevokedMessageUnreadCount = false;

    public String loginCustomTag;

    /**
     * 为 true 时推送进程不唤醒 UI 进程
     */
    public boolean disableAwake = false;

    /**
     * 两次同步服务器时间之间的最短间隔（毫秒）
     */
    public long fetchServerTimeInterval = 2000L;

    public boolean reportImLog = false;

    public String customPushContentType = "";

    public boolean notifyStickTopSession = false;

    public boolean enableForegroundService = false;

    public int cdnRequestDataInterval = 3000;

    public boolean rollbackSQLCipher = false;

    public int coreProcessStartTimeout = -1;

    public boolean clearTimeTagAtBeginning = false;

    public boolean enableDatabaseBackup = false;

    /**
     * Built with all three flags true unless replaced.
     */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);

    /**
     * Null by default; the timeout it carries is counted in seconds.
     */
    public SecondTimeoutConfig secondTimeoutForSendMessage;

    public String flutterSdkVersion;
}
