/*
 * Callbacks taking section names for showing, changing, replacing and removing sections, plus
 * dismissal.
 */
package com.rentenia.dash.app.ui.navigation;

public interface NavigationCallbacks {
    void onSectionShown(String section);
    void onSectionChanged(String section, Object eventData);
    void onSectionReplaced(String section, Object data);
    void onDismiss();
    void onSectionRemoved(String section);
}
