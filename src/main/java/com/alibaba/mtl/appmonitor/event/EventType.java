package com.alibaba.mtl.appmonitor.event;

/**
 * The kinds of AppMonitor records. The id is the UT event id their records carry
 * (LogField.EVENTID) and the name the key their JSON goes under in an upload. The trigger count is
 * how many records make StatRepo flush the kind, the default rate its sampling rate out of 10000
 * (a seed in 0..9999 passes when below it), and the intervals, in seconds, how often its pending
 * stats are flushed while the app is in the foreground or in the background.
 */
public enum EventType {
    ALARM(65501, "alarm", 100, 10000, 300, 900),
    COUNTER(65502, "counter", 100, 10000, 300, 900),
    OFFLINE_COUNTER(65133, "offlinecounter", 100, 10000, 300, 900),
    STAT(65503, "stat", 100, 10000, 300, 900);

    private int id;
    private String name;
    private int triggerCount;
    private int defaultRate;
    private int foregroundInterval;
    private int backgroundInterval;

    EventType(int id, String name, int triggerCount, int defaultRate, int foregroundInterval,
            int backgroundInterval) {
        this.id = id;
        this.name = name;
        this.triggerCount = triggerCount;
        this.defaultRate = defaultRate;
        this.foregroundInterval = foregroundInterval;
        this.backgroundInterval = backgroundInterval;
    }

    /**
     * Null for an id that is no kind's.
     */
    public static EventType fromId(int id) {
        for (EventType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    /**
     * The given count becomes the trigger count.
     */
    public void addTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public int getDefaultRate() {
        return defaultRate;
    }

    public int getForegroundInterval() {
        return foregroundInterval;
    }

    public int getBackgroundInterval() {
        return backgroundInterval;
    }
}
