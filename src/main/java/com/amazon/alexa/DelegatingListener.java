package com.amazon.alexa;

public class DelegatingListener extends BaseSpeechSession {
    private final EventChannel delegate;

    public DelegatingListener(EventChannel delegate) {
        this.delegate = delegate;
    }

    @Override
    public void stopCapture() {
        this.delegate.dispatch(StopCaptureEvent.create());
    }

    /**
     * Starting or resuming stops capture at once through the event channel. Pausing and finishing
     * do nothing.
     */
    @Override
    public void onStarted() {
        stopCapture();
    }

    @Override
    public void onResumed() {
        stopCapture();
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onFinished() {
    }
}
