/*
 * Queue policy that keeps only the newest task. Adding pops and pauses every queued task before
 * pushing the new one, and removing just drops the matching task.
 */
package com.amazon.alexa;

public class InputPolicy implements QueuePolicy {

  private InputPolicy() {}

  public static InputPolicy create() {
    return new InputPolicy();
  }

  @Override
  public void remove(TaskQueue queue, InteractionIdentifier identifier) {
    queue.remove(identifier);
  }

  @Override
  public void add(TaskQueue queue, Task task) {
    while (!queue.isEmpty()) {
      queue.pop().pause();
    }
    queue.push(task);
  }
}
