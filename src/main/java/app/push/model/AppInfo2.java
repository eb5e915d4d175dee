package app.push.model;

/**
 * One "key,value" entry of a push config store. The key is a package name or a setting name.
 */
public final class AppInfo2 {
    private final String packageName;
    private final String value;

    public AppInfo2(String packageName, String value) {
        this.packageName = packageName;
        this.value = value;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getValue() {
        return value;
    }
}
