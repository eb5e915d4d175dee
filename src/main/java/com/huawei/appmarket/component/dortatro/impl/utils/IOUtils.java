package com.huawei.appmarket.component.dortatro.impl.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    // Closes quietly: a null closeable is skipped and a close failure is ignored.
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
