package com.amazon.alexa;

public class DelegatingListener extends BaseSpeechSession {
    private final EventChannel delegate;

    public DelegatingListener(EventChannel delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStop() {
        this.delegate.dispatch(StopCaptureEvent.create());
    }

    /**
     * Going to the background or being hidden stops capture at once through the event channel, as
     * stopping does. Coming to the foreground or being shown does nothing.
     */
    @Override
    public void onBackground() {
        onStop();
    }

    @Override
    public void onHidden() {
        onStop();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onVisible() {
    }
}
