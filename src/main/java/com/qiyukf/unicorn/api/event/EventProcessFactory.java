package com.qiyukf.unicorn.api.event;

/**
 * Gives the host's handler of an SDK event type, or null for none.
 */
public interface EventProcessFactory {

    UnicornEventBase eventOf(int eventType);
}
