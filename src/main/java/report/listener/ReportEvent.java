/*
 * Holds one report's name, priority, payload, size and source in public mutable fields, and checks
 * that the minimum fields are filled.
 */
package report.listener;

/**
 * 上报实体
 */
public class ReportEvent {
    public int priority = 0;
    public String eventName = "";
    public String payload = "";
    public int size = 0;
    public String source = "";

    public ReportEvent(String eventName, int priority, String payload, int size, String source) {
        super();
        this.eventName = eventName;
        this.priority = priority;
        this.payload = payload;
        this.size = size;
        this.source = source;
    }

    /**
     * Valid only when priority and size are at least 1 and payload is non-empty; eventName and
     * source are never checked, so priority 0 fails despite a payload.
     */
    public boolean isValid() {
        if (this.priority <= 0) {
            return false;
        }
        if (this.size <= 0) {
            return false;
        }
        if (this.payload == null || this.payload.isEmpty()) {
            return false;
        }
        return true;
    }


}
