package com.amazon.alexa;

/**
 * A listener for events that occur during the handling of a directive.
 */
public interface DirectiveListener {

  /**
   * Called to indicate handling has failed.
   */
  void onError();

  /**
   * Called to indicate handling is finished.
   */
  void onFinished();

  /**
   * Called to indicate handling has aborted before completing.
   */
  void onAbort();
}
