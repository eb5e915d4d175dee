package app.config3;

/**
 * Holds no state; every method hands off to the LogImpl singleton.
 */
public abstract class LogFacade {
    public static boolean isEnabled(String str) {
        return LogImpl.getInstance().isEnabled(str);
    }

    public static InitCallback createCallback(String eventType) {
        return LogImpl.getInstance().createCallback(eventType);
    }

    public static void logInfo(String str) {
        LogImpl.getInstance().logInfo(str);
    }
}
