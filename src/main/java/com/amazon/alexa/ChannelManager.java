/*
 * Routes tasks into one TaskQueue per registered channel and picks the task to run next. The
 * TreeMap keeps queues in ascending key order, so peek returns the head of the first non-empty
 * queue; for Channel that is enum order, with INPUT before CONTENT. Each queue's QueuePolicy
 * decides how adding or removing reshapes that queue, and every public method locks the manager.
 */
package com.amazon.alexa;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ChannelManager<T extends Comparable<T>> {
  private final Map<T, TaskQueue> queues;
  /**
   * Keyed by the queue object itself. TaskQueue does not override equals, so lookups go by
   * identity.
   */
  private final Map<TaskQueue, QueuePolicy> policies;

  public ChannelManager() {
    queues = new TreeMap<>();
    policies = new HashMap<>();
  }

  private TaskQueue findQueue(InteractionIdentifier identifier) {
    for (TaskQueue queue : queues.values()) {
      if (queue.contains(identifier)) {
        return queue;
      }
    }
    return null;
  }

  public synchronized Task peek() {
    for (TaskQueue queue : queues.values()) {
      if (!queue.isEmpty()) {
        return queue.peek();
      }
    }
    throw new IllegalStateException("Must call isEmpty before calling peek.");
  }

  public synchronized void remove(InteractionIdentifier identifier) {
    TaskQueue queue = findQueue(identifier);
    if (queue != null) {
      policies.get(queue).remove(queue, identifier);
    }
  }

  public synchronized void enqueue(T channel, Task task) {
      // Let the channel's policy add the task to its queue
      if (queues.containsKey(channel)) {
          TaskQueue queue = queues.get(channel);
          policies.get(queue).add(queue, task);
      }
  }

  public synchronized void register(T channel, QueuePolicy policy) {
    TaskQueue queue = new TaskQueue();

    // Registering a channel again replaces its queue, and any tasks the old queue held are no
    // longer reachable through queues.
    queues.put(channel, queue);
    policies.put(queue, policy);
  }

  public synchronized void startAll() {
    for (TaskQueue queue : queues.values()) {
      queue.startPending();
    }
  }

  public synchronized void resumeAll() {
    for (TaskQueue queue : queues.values()) {
      queue.resumeAll();
    }
  }

  public synchronized void pauseAll() {
    for (TaskQueue queue : queues.values()) {
      queue.pauseAll();
    }
  }

  public synchronized void clearAll() {
    for (TaskQueue queue : queues.values()) {
      queue.clear();
    }
  }

  public synchronized boolean isEmpty() {
    boolean result = true;
    for (TaskQueue queue : queues.values()) {
      result &= queue.isEmpty();
    }
    return result;
  }
}
