/*
 * Stand-in for com.audio.buffer.FloatRingBuffer (an audio library bundled with the Mimi SDK, not served).
 * A fixed-capacity first-in first-out ring of floats shared by two threads: the hearing-test page pushes
 * interleaved stereo samples in (HearingTestActivity2.pushHearingTestAudio -> write, size) and
 * io.mimi.sdk.core.AudioOutputThread drains them into an AudioTrack (peek, then consume what the track took).
 * Every method is synchronized on the buffer, so producer and consumer need no other lock. Nothing blocks:
 * the producer keeps writing after the consumer thread has been interrupted, so a waiting write could hang.
 *
 * Members, as the callers use them (counts are in floats, not frames):
 *   FloatRingBuffer(capacity)                 capacity in floats
 *   int peek(dst, count)                      copies up to count of the oldest floats into dst[0..], removes
 *                                             nothing, returns how many it copied
 *   int consume(dst, count, copyOut)          removes up to count of the oldest floats (a count <= 0, e.g. an
 *                                             AudioTrack error code, removes nothing); with copyOut they are
 *                                             also copied into dst[0..]; returns how many were removed
 *   int write(src, offset, count, overwrite)  appends src[offset .. offset+count); when there is not room for
 *                                             all of them, overwrite drops the oldest floats to make room
 *                                             (only the newest capacity floats are kept), otherwise only what
 *                                             fits is written; returns how many were written
 *   int size()                                floats stored now
 */
package com.audio.buffer;

public class FloatRingBuffer {
    private final float[] data;
    private int head;
    private int count;

    public FloatRingBuffer(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive: " + capacity);
        }
        this.data = new float[capacity];
    }

    public synchronized int size() {
        return count;
    }

    public synchronized int peek(float[] dst, int n) {
        int take = Math.max(0, Math.min(n, count));
        copyOut(dst, take);
        return take;
    }

    public synchronized int consume(float[] dst, int n, boolean copyOut) {
        int take = Math.max(0, Math.min(n, count));
        if (copyOut) {
            copyOut(dst, take);
        }
        head = (head + take) % data.length;
        count -= take;
        return take;
    }

    public synchronized int write(float[] src, int offset, int n, boolean overwrite) {
        if (n <= 0) {
            return 0;
        }
        if (offset < 0 || offset + n > src.length) {
            throw new ArrayIndexOutOfBoundsException("offset " + offset + " count " + n + " length " + src.length);
        }
        int capacity = data.length;
        if (overwrite) {
            if (n > capacity) {
                // only the newest capacity floats can be kept
                offset += n - capacity;
                n = capacity;
            }
            int drop = count + n - capacity;
            if (drop > 0) {
                head = (head + drop) % capacity;
                count -= drop;
            }
        } else {
            n = Math.min(n, capacity - count);
        }
        int tail = (head + count) % capacity;
        int first = Math.min(n, capacity - tail);
        System.arraycopy(src, offset, data, tail, first);
        System.arraycopy(src, offset + first, data, 0, n - first);
        count += n;
        return n;
    }

    private void copyOut(float[] dst, int n) {
        int first = Math.min(n, data.length - head);
        System.arraycopy(data, head, dst, 0, first);
        System.arraycopy(data, 0, dst, first, n - first);
    }
}
