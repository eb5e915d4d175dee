package com.huawei.appmarket.component.dortatro.impl.utils;

public class Checker {
    // Fails with the given message when the object is null.
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
