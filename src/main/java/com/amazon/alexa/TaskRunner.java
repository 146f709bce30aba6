/*
 * Creates Task objects for speech sessions and hands each one the same ExecutorService. By default
 * that is a new single-thread executor.
 */
package com.amazon.alexa;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Creates tasks that run on a shared executor.
 */
public class TaskRunner {
    private final ExecutorService executor;

    public TaskRunner() {
        this(Executors.newSingleThreadExecutor());
    }

    public TaskRunner(ExecutorService executor) {
        this.executor = executor;
    }

    public Task createTask(BaseSpeechSession session) {
        return new Task(session, executor);
    }

}
