/*
 * Callback for components that react when their screen is dismissed.
 */
package com.rentenia.dash.app.fragment;

public interface DismissAware {
    void onDismiss();
}
