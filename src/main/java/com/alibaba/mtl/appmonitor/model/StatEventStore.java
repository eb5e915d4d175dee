/*
 * Process-wide singleton list of registered StatEvents, searched by module and monitor point.
 * addEvent and removeEvent go through StatEvent.equals, which compares module, monitor point and
 * tag.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class StatEventStore {
    private static StatEventStore instance;

    public List<StatEvent> events;

    private StatEventStore(int size) {
        this.events = new ArrayList<StatEvent>(size);
    }

    public static synchronized StatEventStore getInstance() {
        if (instance == null) {
            instance = new StatEventStore(3);
        }
        return instance;
    }

    public void addEvent(StatEvent event) {
        // An event equal to one already stored is not added again.
        if (!events.contains(event)) {
            events.add(event);
        }
    }

    /**
     * Returns the first event whose module and monitor point match, ignoring tag. A null module or
     * monitor point returns null straight away.
     */
    public StatEvent findEvent(String module, String monitorPoint) {
        if (module == null || monitorPoint == null) {
            return null;
        }

        if (events != null) {
            final int size = events.size();
            StatEvent statEvent;
            for (int i = 0; i < size; i++) {
                statEvent = events.get(i);
                if (statEvent != null && statEvent.getModule().equals(module)
                        && statEvent.getMonitorPoint().equals(monitorPoint)) {
                    return statEvent;
                }
            }
        }

        return null;
    }

    public boolean removeEvent(StatEvent event) {
        //if event do not exists,just return true,otherwise invoke remove
        return events.contains(event) ? events.remove(event) : true;
    }
}
