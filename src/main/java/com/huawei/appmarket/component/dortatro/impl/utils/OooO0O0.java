package com.huawei.appmarket.component.dortatro.impl.utils;

public class OooO0O0 {
    // Fails with the given message when the object is null.
    public static void OooO0O0(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
