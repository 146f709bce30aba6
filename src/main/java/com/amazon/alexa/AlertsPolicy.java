package com.amazon.alexa;

public class AlertsPolicy implements QueuePolicy {
  private AlertsPolicy() {}

  public static AlertsPolicy create() {
    return new AlertsPolicy();
  }

  @Override
  public void remove(TaskQueue queue, InteractionIdentifier identifier) {
    // After the removal, a paused task left at the head is resumed.
    queue.remove(identifier);
    if (!queue.isEmpty()) {
      Task task = queue.peek();
      if (task.isPaused()) {
        task.resume();
      }
    }
  }

  @Override
  public void add(TaskQueue queue, Task task) {
    // The current head is paused before the new task is pushed above it.
    if (!queue.isEmpty()) {
      queue.peek().pause();
    }
    queue.push(task);
  }
}
