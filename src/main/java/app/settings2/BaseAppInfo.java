/*
 * Abstract source of app build and policy details, such as version, SDK levels, permissions and
 * collection flags. ConfigManager holds one instance as its provider.
 */
package app.settings2;

public abstract class BaseAppInfo {
    public abstract int getVersionCode();

    public abstract String getSdkVersionName();

    public abstract String getAppName();

    public abstract int getBuildType();

    public abstract String getBuildId();

    public abstract String getCountryCode();

    public abstract String getChannel();

    public abstract boolean isDebuggable();

    public abstract int getMinSdkVersion();

    public abstract int getTargetSdkVersion();

    public abstract String[] getPermissions();

    public abstract boolean isCollectEnabled();

    public abstract boolean isOverseas();
}
