/*
 * A lazily created singleton that accepts the first non-null Context passed to init. It then
 * initializes EventReporter and ContextInitializer with that Context, and report forwards events
 * to EventReporter.
 */
package app.config3;

import android.content.Context;
import app.report.EventReporter;
import app.init.ContextInitializer;

/*
 * SDK 的单例管理：保存全局 Context，并将初始化与事件上报转交给 EventReporter。
 */
public final class AnalyticsManager {
    private static AnalyticsManager instance;
    private final Object lock = new Object();
    private Context context;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
    }

    public void init(Context context) {
        synchronized (lock) {
            // Once a context is stored, later calls return here, but a null argument leaves the
            // field null and lets a later call set it.
            if (this.context != null) {
                return;
            }
            this.context = context;
        }
        // These run outside the lock and only on the call that got past the check.
        EventReporter.getInstance().init(this.context);
        ContextInitializer.init(this.context);
    }

    /**
     * The context argument is not used.
     */
    public void report(String eventType, Context context, String eventId, String eventData) {
        EventReporter.getInstance().report(eventType, eventId, eventData);
    }
}
