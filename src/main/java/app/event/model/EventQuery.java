/*
 * Turns an event into a record and tests its time against a range.
 */
package app.event.model;

public interface EventQuery {
    EventRecord toRecord();

    boolean isWithin(long startTime, long endTime);
}
