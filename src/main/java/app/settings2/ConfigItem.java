/*
 * Settings for one configuration entry: name, endpoint, encryption and enable flags, priority,
 * limit, and a nested ReportSwitches.
 */
package app.settings2;

public class ConfigItem {
    private String name;
    private boolean encrypted;
    private boolean enabled;
    private String endpoint;
    /**
     * priority and limit both start at 0 until their setters are called.
     */
    private int priority;
    private int limit;
    /**
     * tag, title, value and key start as empty strings and have no setters here, so their getters
     * return empty strings rather than null.
     */
    private String tag = "";
    private String title = "";
    /**
     * Each item gets its own ReportSwitches, and getSwitches returns that same object, so callers
     * change switches in place.
     */
    private ReportSwitches switches = new ReportSwitches();
    private String value = "";
    private String key = "";
    /**
     * Starts true, unlike enabled and encrypted, which start false.
     */
    private boolean defaultOn = true;

    public ConfigItem() {
    }

    public int getPriority() {
        return this.priority;
    }

    public ReportSwitches getSwitches() {
        return this.switches;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setName(String path) {
        this.name = path;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setDefaultOn(boolean enabled) {
        this.defaultOn = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public String getName() {
        return this.name;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isDefaultOn() {
        return this.defaultOn;
    }
}
