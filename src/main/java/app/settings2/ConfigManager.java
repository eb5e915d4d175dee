/*
 * Process-wide holder of analytics settings. One lazily created instance owns the params, the
 * service info and an app-info provider, while a static map holds an InstData for each name.
 * Provider access goes through a lock, and the map and other objects are returned directly for
 * callers to read and change.
 */
package app.settings2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigManager {
    private static final Object lock = new Object();
    private static ConfigManager instance;
    /**
     * Static, so its entries belong to the class rather than to an instance.
     */
    static Map<String, InstData> configs = new HashMap<String, InstData>();
    private AnalyticsParams params = new AnalyticsParams();
    private BaseAppInfo provider = null;
    private ServiceInfo serviceInfo = new ServiceInfo();
    private boolean providerSet = false;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        // The unsynchronized check skips locking once the instance exists. createInstance checks
        // again under the class lock, so two racing first calls still create only one instance.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public AnalyticsParams getParams() {
        return params;
    }

    /**
     * Returns null for a name with no entry.
     */
    public InstData getConfig(String header1) {
        return configs.get(header1);
    }

    public void setProvider(BaseAppInfo provider) {
        synchronized (lock) {
            this.provider = provider;
            // The flag records that setProvider was called, so it is true even when the provider
            // passed in is null.
            providerSet = true;
        }
    }

    public void putConfig(String key, InstData value) {
        configs.put(key, value);
    }

    public void clearProvider() {
        synchronized (lock) {
            this.provider = null;
            providerSet = false;
        }
    }

    public Set<String> getConfigNames() {
        // Returns the map's live key view, so later puts and removals show through it.
        return this.configs.keySet();
    }

    public boolean isProviderSet() {
        synchronized (lock) {
            return this.providerSet;
        }
    }

    public BaseAppInfo getProvider() {
        synchronized (lock) {
            return this.provider;
        }
    }
}
