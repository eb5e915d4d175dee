/*
 * Checked exception whose integer code is appended to its message; the constructor that wraps a
 * cause always sets the code to 408.
 */
package com.qiyukf.unicorn.httpdns;

public final class HttpDnsException extends Exception {

    private int code;

    public HttpDnsException() {
    }

    public final int getCode() {
        return code;
    }

    public HttpDnsException(int code, String msg) {
        super(msg + " code is: " + code);
        this.code = code;
    }

    public HttpDnsException(String msg, Throwable e) {
        super(msg + " code is: 408", e);
        this.code = 408;
    }
}
