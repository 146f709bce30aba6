package com.amazon.alexa;

/**
 * The set of channels in the system.
 *
 * Items in this enum are ordered from highest priority to lowest so that an ordinal comparison
 * will accurately reflect precedence. The system iterates over the set of channels in order
 * to determine what Task may run next.
 */
public enum Channel {
  /**
   * Declaration order sets priority; reordering constants changes which channel is checked first.
   */
  INPUT,
  DIALOG,
  ALERTS,
  CONTENT,
}
