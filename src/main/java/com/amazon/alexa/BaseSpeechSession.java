package com.amazon.alexa;

/**
 * One interaction a channel can schedule: a dialog, or the engine behind a dialog's request or
 * response (recognizer, speech queue). Its Task calls these hooks on the task's executor as the
 * interaction moves to the foreground or background, is shown or hidden, or is stopped.
 */
public abstract class BaseSpeechSession {
    private final InteractionIdentifier identifier = InteractionIdentifier.generate();

    public abstract void onForeground();

    public abstract void onBackground();

    public abstract void onVisible();

    public abstract void onHidden();

    public abstract void onStop();

    /**
     * Names this interaction in its channel queue and in the dialog events it sends.
     */
    public InteractionIdentifier getIdentifier() {
        return identifier;
    }
}
