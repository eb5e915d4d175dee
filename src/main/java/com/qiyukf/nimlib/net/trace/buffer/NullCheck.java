/*
 * Returns its argument unchanged and throws NullPointerException when it is null.
 */
package com.qiyukf.nimlib.net.trace.buffer;

public final class NullCheck {
    public static <T> T checkNotNull(T t) {
        if (t != null) {
            return t;
        }
        throw null;
    }
}
