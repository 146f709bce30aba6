package com.amazon.alexa;

import java.util.concurrent.Executor;

/**
 * A session as a channel queue holds it. Each lifecycle change is recorded here at once and handed
 * to the session on the executor, so the session's hooks run one at a time, in call order. Once
 * stopped, a task passes nothing more to its session.
 */
public class Task {
    private enum State {
        PENDING,
        STARTED,
        PAUSED,
        FINISHED
    }

    private final BaseSpeechSession session;
    private final Executor executor;
    private State state = State.PENDING;

    public Task(BaseSpeechSession session, Executor executor) {
        this.session = session;
        this.executor = executor;
    }

    public InteractionIdentifier getIdentifier() {
        return session.getIdentifier();
    }

    public synchronized boolean isPaused() {
        return state == State.PAUSED;
    }

    public synchronized boolean isFinished() {
        return state == State.FINISHED;
    }

    /**
     * Brings the session to the foreground unless it already runs or has finished.
     */
    public synchronized void start() {
        if (state == State.PENDING || state == State.PAUSED) {
            onForeground();
        }
    }

    public synchronized void pause() {
        if (state != State.FINISHED) {
            onBackground();
        }
    }

    public synchronized void resume() {
        if (state == State.PAUSED) {
            onForeground();
        }
    }

    public synchronized void onForeground() {
        if (state == State.FINISHED) {
            return;
        }
        state = State.STARTED;
        executor.execute(session::onForeground);
    }

    public synchronized void onBackground() {
        if (state == State.FINISHED) {
            return;
        }
        state = State.PAUSED;
        executor.execute(session::onBackground);
    }

    public synchronized void onVisible() {
        if (state == State.FINISHED) {
            return;
        }
        executor.execute(session::onVisible);
    }

    public synchronized void onHidden() {
        if (state == State.FINISHED) {
            return;
        }
        executor.execute(session::onHidden);
    }

    public synchronized void onStop() {
        if (state == State.FINISHED) {
            return;
        }
        state = State.FINISHED;
        executor.execute(session::onStop);
    }
}
