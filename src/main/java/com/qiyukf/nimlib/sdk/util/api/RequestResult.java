/*
 * Mutable holder for a request's status code, optional data and exception.
 */
package com.qiyukf.nimlib.sdk.util.api;

public class RequestResult<T> {
    public int code;
    public Throwable exception;
    public T data;

    /**
     * Leaves data and exception null.
     */
    public RequestResult(int code) {
        this.code = code;
    }

    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }

    @Override
    public String toString() {
        // Unset data or exception prints as null.
        return "RequestResult{" +
                "code=" + code +
                ", exception=" + exception +
                ", data=" + data +
                '}';
    }
}
