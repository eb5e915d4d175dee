package com.qiyukf.nimlib.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A FIFO queue that keeps at most capacity elements: adding to a full queue drops the oldest.
 */
public final class BoundedQueue<E> {

    private final int capacity;

    private final ArrayDeque<E> items;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayDeque<>(capacity);
    }

    public synchronized void add(E e) {
        if (items.size() == capacity) {
            items.poll();
        }
        items.add(e);
    }

    /**
     * The oldest element, removed; null when empty.
     */
    public synchronized E poll() {
        return items.poll();
    }

    public synchronized int size() {
        return items.size();
    }

    /**
     * A copy, oldest first.
     */
    public synchronized List<E> toList() {
        return new ArrayList<>(items);
    }
}
