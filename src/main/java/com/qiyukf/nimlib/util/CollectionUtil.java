/*
 * Treats a null collection the same as one with no elements.
 */
package com.qiyukf.nimlib.util;

import java.util.Collection;

public final class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
