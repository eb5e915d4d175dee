/*
 * DimensionValueSet that can read an event id back out of its dimension values. Pool recycle and
 * init pass straight to the parent class.
 */
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.util.IntParser;
import com.alibaba.mtl.log.model.LogField;

import java.util.HashSet;

public class UTDimensionValueSet extends DimensionValueSet{

    static {
        new HashSet<LogField>() {{
            add(LogField.PAGE);
            add(LogField.ARG1);
            add(LogField.ARG2);
            add(LogField.ARG3);
            add(LogField.ARGS);
        }};
    }

    public UTDimensionValueSet() {
        super();
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void init(Object... params) {
        super.init(params);
    }

    /**
     * Looks up the value stored under the string form of LogField.EVENTID and parses it. A null
     * map, a missing key or a NumberFormatException gives 0; e.g. "2101" yields 2101.
     */
    public Integer getEventId() {
        int eventId = 0;
        if (this.values != null) {
            String eventIdStr = this.values.get(LogField.EVENTID.toString());
            if (eventIdStr != null) {
                try {
                    eventId = IntParser.parseIntSafely(eventIdStr);
                } catch (NumberFormatException e) {
                    eventId = 0;
                }
            }

        }

        return eventId;
    }
}
