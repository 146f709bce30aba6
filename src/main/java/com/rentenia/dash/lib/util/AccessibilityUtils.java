package com.rentenia.dash.lib.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public class AccessibilityUtils {

    /**
     * Makes the accessibility text of the given view be retrieved from the provided textView
     */
    public static void bindAccessibilityText(View view, TextView textView) {
        // Replaces any accessibility delegate already set on view.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Read each time the node info is built, so later text changes are used without
                // binding again.
                info.setText(textView.getText());
            }
        });
    }
}
