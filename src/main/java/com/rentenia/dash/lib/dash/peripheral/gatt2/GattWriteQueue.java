/*
 * Collects split-write chunks in the order their GATT actions succeeded and, as each write
 * callback arrives, pops the oldest and records whether that write failed. When the popped chunk
 * is the last of its write, the write is reported as completed through the event manager, or
 * handed to failure handling if any of its chunks failed, and the failure flag is cleared for the
 * next write. The lock guards the queue and flag between the enqueuing and the callback threads.
 */
package com.rentenia.dash.lib.dash.peripheral.gatt2;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.PayloadHolder;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Tracks written split-write chunks and reports the outcome once the last chunk of a write is done.
 */
public class GattWriteQueue {

    private Lock lock = new ReentrantLock();
    private Queue<BleCommand.CustomWriteCommand.SplitWriteChunk> pending = new LinkedBlockingQueue<>();
    /**
     * Sticky across the chunks of one write: a single failed chunk marks the whole write failed
     * until finishWrite resets it.
     */
    private boolean failedWrite = false;

    GattWriteQueue() {
    }

    void enqueue(BleCommand.CustomWriteCommand.SplitWriteChunk chunk) {
        lock.lock();
        pending.add(chunk);
        lock.unlock();
    }

    void complete(boolean write_status) {
        lock.lock();
        BleCommand.CustomWriteCommand.SplitWriteChunk current = pending.poll();
        if(!write_status) {
            failedWrite = true;
        }
        if(current.isLastChunk()) {
            finishWrite(current);
        }
        lock.unlock();
    }

    private void finishWrite(BleCommand.CustomWriteCommand.SplitWriteChunk writeChunk) {
        if(!failedWrite) {
            notifyCompleted(writeChunk);
        } else {
            timber.log.Timber.d("finishing failed write for: %s", writeChunk.exchangeType);
            finishFailedWrite(writeChunk);
        }
        failedWrite = false;
    }

    private void notifyCompleted(BleCommand.CustomWriteCommand.SplitWriteChunk writeChunk) {
        postEvent((Typed) writeChunk.source);
    }

    /**
     * For payload sources, an activity report failure ends the activity sync query and other types
     * issue a read command for the same payload type; other sources are only logged.
     */
    private void finishFailedWrite(BleCommand.CustomWriteCommand.SplitWriteChunk writeChunk) {
        if(writeChunk.source instanceof AbstractPayload) {
            if(writeChunk.exchangeType == DataExchangeType.ACTIVITY_REPORTS) {
                DashBridge.INSTANCE.activitySyncState.queryFinished();
            } else {
                DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomReadCommand(((AbstractPayload)writeChunk.source).type));
            }
        } else {
            timber.log.Timber.e("Finishing failed write is not implemented for standard data");
        }
    }

    private void postEvent(Typed event) {
        DashBridge.INSTANCE.eventManager.onEvent(new PayloadHolder(event));
    }
}
