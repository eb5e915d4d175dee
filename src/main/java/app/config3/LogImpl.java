/*
 * Single shared helper: it checks whether any kept instance has settings for an event type, builds
 * callbacks that report events of that type, and writes info lines to the log.
 */
package app.config3;

import app.log.HiLog;
import app.settings2.ConfigManager;
import app.settings2.InstData;

final class LogImpl {
    private static final LogImpl instance = new LogImpl();

    private LogImpl() {
    }

    static LogImpl getInstance() {
        return instance;
    }

    /**
     * True when some instance kept in ConfigManager has settings for the event type.
     */
    boolean isEnabled(String eventType) {
        ConfigManager manager = ConfigManager.getInstance();
        for (String name : manager.getConfigNames()) {
            InstData inst = manager.getConfig(name);
            // Names whose instance is gone are skipped, and with no instances at all the answer is
            // false.
            if (inst != null && inst.getConfig(eventType) != null) {
                return true;
            }
        }
        return false;
    }

    InitCallback createCallback(String eventType) {
        return new BaseCallback(eventType);
    }

    void logInfo(String message) {
        HiLog.info("HianalyticsSDK", message);
    }
}
