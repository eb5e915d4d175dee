/*
 * Wraps one BaseEvent and answers EventQuery from its fields: toRecord copies them into a new
 * EventRecord, and isWithin hands the time check to TimeRangeUtils.
 */
package app.event.model;

public class EventQueryImpl implements EventQuery {
    private BaseEvent event;

    /**
     * The event is kept by reference, so later changes to it show in later queries. A null event
     * makes both methods throw NullPointerException.
     */
    public EventQueryImpl(BaseEvent event) {
        this.event = event;
    }

    @Override
    public EventRecord toRecord() {
        EventRecord record = new EventRecord();
        record.setEventName(event.getEventName());
        record.setEventTime(event.getEventTime());
        record.setEventId(event.getEventId());
        record.setContent(event.getContent());
        record.setExtra(event.getExtra());
        record.setType(event.getType());
        record.setTag(event.getTag());
        return record;
    }

    @Override
    public boolean isWithin (long startTime, long endTime) {
        // The event time (milliseconds, as a string) is what is checked against the range.
        return com.huawei.hianalytics.security.TimeRangeUtils.isWithin(event.getEventTime(), startTime, endTime);
    }
}
