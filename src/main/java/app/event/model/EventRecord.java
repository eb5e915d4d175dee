package app.event.model;

/**
 * A snapshot of an event's seven fields, as EventQuery.toRecord builds it.
 */
public class EventRecord extends BaseEvent {
}
