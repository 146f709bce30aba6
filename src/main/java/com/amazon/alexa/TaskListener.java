/*
 * Callbacks for each stage of a task's life, from start through pause, retry and detach. Each
 * receives a ListenerEvent, and onFailed also gets the exception.
 */
package com.amazon.alexa;

public interface TaskListener {

  void onStarted(ListenerEvent event);

  void onFailed(ListenerEvent event, Exception e);

  void onFinished(ListenerEvent event);

  void onCanceled(ListenerEvent event);

  void onPaused(ListenerEvent event);

  void onResumed(ListenerEvent event);

  void onBlocked(ListenerEvent event);

  void onRetried(ListenerEvent event);

  void onDetached(ListenerEvent event);
}
