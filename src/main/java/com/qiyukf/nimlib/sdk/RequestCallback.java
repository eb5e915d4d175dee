package com.qiyukf.nimlib.sdk;

import com.qiyukf.basemodule.interfaces.VideoRequestCallback;

/**
 * Result of an asynchronous SDK request: exactly one of onSuccess, onFailed (with the error code)
 * and onException is called. The same three outcomes as the video module's callback.
 */
public interface RequestCallback<T> extends VideoRequestCallback<T> {
}
