/*
 * A parameterless action; UserManager runs one as its sync task.
 */
package io.mimi.sdk.callbacks;

public interface Task {
    void run();
}
