/*
 * Immutable, serializable key-value pair; equality and hash use both parts, and either may be
 * null.
 */
package com.qiyukf.nimlib.sdk.util;

import java.io.Serializable;

/**
 * 简单的k-v对，无法修改k，而且k，v的hashcode方法都必须实现<br>
 * 不是用来替代java.util.Map
 */

public class Entry<K extends Serializable, V extends Serializable> implements Serializable {

    public final K key;

    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Factory that lets the type arguments be inferred from a and b.
     */
    public static <A extends Serializable, B extends Serializable> Entry<A, B> create(A a, B b) {
        return new Entry<A, B>(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null counting as 0; a pair whose key and value hash equally
        // gives 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof ignores type arguments, so Entries of any generic types compare by content
        // alone.
        if (!(o instanceof Entry)) {
            return false;
        }
        Entry<?, ?> e = (Entry<?, ?>) o;
        return (key == null ? e.key == null : key.equals(e.key))
                && (value == null ? e.value == null : value.equals(e.value));
    }
}
