package com.qiyukf.unicorn.api.event;

/**
 * How the host's handler of an SDK event tells the SDK what became of it.
 */
public interface EventCallback<T> {

    void onProcessEventSuccess(T result);

    void onPorcessEventError();

    /**
     * The host stopped the SDK's own handling (e.g. the user declined the host's explanation).
     */
    void onInterceptEvent();

    void onNotPorcessEvent();
}
