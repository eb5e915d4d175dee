/*
 * Abstract base whose subclasses supply a BaseAppInfo through getConfig.
 */
package app.config3;

import app.settings2.BaseAppInfo;

public abstract class ConfigProvider {
    abstract BaseAppInfo getConfig();
}
