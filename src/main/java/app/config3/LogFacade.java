/*
 * Static entry points that pass each call to the LogImpl singleton: checking whether an event type
 * is enabled, creating a callback, and logging a message.
 */
package app.config3;

public abstract class LogFacade {
    public static boolean isEnabled(String eventType) {
        return LogImpl.getInstance().isEnabled(eventType);
    }

    public static InitCallback createCallback(String eventType) {
        return LogImpl.getInstance().createCallback(eventType);
    }

    public static void logInfo(String message) {
        LogImpl.getInstance().logInfo(message);
    }
}
