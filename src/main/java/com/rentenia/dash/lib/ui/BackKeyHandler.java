/*
 * One-method interface: handle a back-key press and return a boolean.
 */
package com.rentenia.dash.lib.ui;

public interface BackKeyHandler {
  boolean handleBackKey();
}
