/*
 * Keeps at most a fixed number of items in first-in, first-out order, evicting the oldest entry to
 * make room when a new item arrives at capacity. Every public method takes the same ReentrantLock,
 * so offer's size check, eviction and insertion happen as one step relative to poll, isEmpty and
 * clear.
 */
package com.rentenia.dash.lib.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public final class BoundedQueue<T> {
    private final int capacity;
    private final ArrayBlockingQueue<T> queue;
    private final ReentrantLock lock;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
        // ArrayBlockingQueue throws IllegalArgumentException for a capacity below 1 and rejects
        // null elements, so offer(null) throws NullPointerException.
        this.queue = new ArrayBlockingQueue<T>(this.capacity);
        this.lock = new ReentrantLock();
    }

    public final boolean isEmpty() {
        ReentrantLock lock = this.lock;
        lock.lock();
        boolean empty;
        try {
            empty = this.queue.isEmpty();
        } finally {
            lock.unlock();
        }

        return empty;
    }

    public final T poll() {
        ReentrantLock lock = this.lock;
        lock.lock();

        T head;
        try {
            // Returns null when the queue is empty.
            head = this.queue.poll();
        } finally {
            lock.unlock();
        }

        return head;
    }

    public final boolean offer(T item) {
        ReentrantLock lock = this.lock;
        lock.lock();

        boolean added;
        try {
            // Drop the oldest item when the queue is full.
            if (this.queue.size() == this.capacity) {
                this.queue.poll();
            }

            // The slot freed above under the same lock keeps add from failing. For example, with
            // capacity 3 holding a, b and c, offer(d) leaves b, c and d.
            added = this.queue.add(item);
        } finally {
            lock.unlock();
        }

        return added;
    }

    public final void clear() {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            this.queue.clear();
        } finally {
            lock.unlock();
        }

    }
}
