/*
 * Strategy that ChannelManager uses to add a task to a channel's queue or remove one from it.
 */
package com.amazon.alexa;

public interface QueuePolicy {
  void remove(TaskQueue queue, InteractionIdentifier identifier);

  void add(TaskQueue queue, Task task);
}
