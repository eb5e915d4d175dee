package com.qiyukf.unicorn.api.event;

import android.content.Context;

/**
 * A host handler of one SDK event, e.g. 5 (a permission request), given the event's entry.
 */
public interface UnicornEventBase<T> {

    void onEvent(T event, Context context, EventCallback callback);

    /**
     * Called when the system refused the request; true if the host told the user itself.
     */
    boolean onDenyEvent(Context context, T event);
}
