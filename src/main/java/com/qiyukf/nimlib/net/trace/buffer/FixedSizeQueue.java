/*
 * A bounded FIFO queue that holds at most three elements. Adding to a full queue drops the oldest
 * entry instead of rejecting the new one.
 */
package com.qiyukf.nimlib.net.trace.buffer;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Iterator;

public final class FixedSizeQueue<E> implements Serializable {
    private static final long serialVersionUID = 0;
    private final ArrayDeque<E> items;
    final int capacity = 3;

    private FixedSizeQueue() {
        this.items = new ArrayDeque<>(3);
    }

    public static <E> FixedSizeQueue<E> create() {
        return new FixedSizeQueue<>();
    }

    private int size() {
        return this.items.size();
    }

    public final int remainingCapacity() {
        return this.capacity - size();
    }

    public final E peekHead() {
        return this.items.peek();
    }

    public final Iterator<E> iterator() {
        return this.items.iterator();
    }

    // Evicts the oldest element when the queue is full.
    public final boolean add(E e) {
        // Null elements are refused with a NullPointerException before any eviction.
        NullCheck.checkNotNull(e);
        if (this.capacity == 0) {
            return true;
        }
        // With a, b and c held at capacity three, adding d removes a from the head and leaves b,
        // c, d.
        if (size() == this.capacity) {
            this.items.remove();
        }
        this.items.add(e);
        return true;
    }

    public final boolean remove(Object obj) {
        return this.items.remove(NullCheck.checkNotNull(obj));
    }
}
