/*
 * Stack-like list of tasks with the head at index 0. push inserts at the front, so the newest task
 * is the one peek and pop see. The bulk methods walk from newest to oldest, starting, resuming or
 * pausing tasks according to their state.
 */
package com.amazon.alexa;

import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
  private final List<Task> tasks;

  public TaskQueue() {
    tasks = new LinkedList<>();
  }

  private Task find(InteractionIdentifier interaction) {
    for (int i = 0; i < tasks.size(); i++) {
      Task task = tasks.get(i);
      if (interaction.equals(task.getIdentifier())) {
        return task;
      }
    }
    return null;
  }

  /**
   * pop and peek throw IndexOutOfBoundsException on an empty queue, so check isEmpty first.
   */
  public Task pop() {
    return tasks.remove(0);
  }

  public void push(Task task) {
    tasks.add(0, task);
  }

  public boolean contains(InteractionIdentifier identifier) {
    return find(identifier) != null;
  }

  public Task peek() {
    return tasks.get(0);
  }

  /**
   * Searches twice and removes the first task equal to the match. If no task matches, the list is
   * left unchanged.
   */
  public void remove(InteractionIdentifier interaction) {
    if (find(interaction) != null) {
      tasks.remove(find(interaction));
    }
  }

  public void startPending() {
    for (Task task : tasks) {
      if (!task.isPaused()) {
        task.start();
      }
    }
  }

  public void resumeAll() {
    for (Task task : tasks) {
      if (task.isPaused()) {
        task.resume();
      }
    }
  }

  public void pauseAll() {
    for (Task task : tasks) {
      if (!task.isFinished()) {
        task.pause();
      }
    }
  }

  public void clear() {
    tasks.clear();
  }

  public boolean isEmpty() {
    return tasks.isEmpty();
  }
}
