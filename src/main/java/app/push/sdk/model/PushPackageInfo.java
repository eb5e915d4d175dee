package app.push.sdk.model;

/**
 * The installed push service package, and whether it is disabled.
 */
public final class PushPackageInfo {
    private final String packageName;
    private final boolean disabled;

    public PushPackageInfo(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
