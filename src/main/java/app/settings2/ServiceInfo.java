/*
 * Holds a service version, app id and package name. Only version has a setter here, so the other
 * two getters return null.
 */
package app.settings2;

public class ServiceInfo {
    private String version;
    private String appId;
    private String packageName;

    public ServiceInfo() {
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
