/*
 * Declares an interface that reports availability and an integer status and supports a reset.
 */
package com.amazon.alexa;

public interface StatusProvider {
  boolean isAvailable();

  int getStatus();

  void reset();
}
