/*
 * Looks up implementations registered for java.util.ServiceLoader. getService returns the first
 * one the loader yields, or null when none is registered. getServices collects every non-null
 * implementation into a new list, which is empty when none is found.
 */
package com.qiyukf.basemodule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * ServiceLoader的使用助手
 */
public class ServiceHelper {

    public static <T> T getService(Class<T> clzz) {
        ServiceLoader<T> impl = ServiceLoader.load(clzz);
        for (T item : impl) {
            return item;//返回找到的第一个
        }
        return null;
    }

    public static <T> List<T> getServices(Class<T> clzz) {
        ServiceLoader<T> impl = ServiceLoader.load(clzz);
        List<T> services = new ArrayList<>();
        for (T item : impl) {
            if (item != null) {
                services.add(item);
            }
        }
        return services;
    }
}
