package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

/**
 * Receives the events of an observe* registration.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
