/*
 * Pairs a target section with a row's bind value and attaches click listeners that route to
 * NavigationManager.INSTANCE.
 */
package com.rentenia.dash.app.ui.navigation;

import android.view.View;

public class SectionClickHandler<T> {
    public static final View.OnClickListener DISMISS_CLICK_LISTENER = view -> {
        NavigationManager.INSTANCE.onDismiss();
    };

    public final String section;
    public final T value;

    public SectionClickHandler(String section, T value) {
        this.section = section;
        this.value = value;
    }

    /**
     * The section "none" removes any listener; any other name makes a click show that section.
     * section must be non-null.
     */
    public View attachTo(View view) {
        if (!section.equals("none")) {
            attachSection(view, section);
        } else {
            view.setOnClickListener(null);
        }
        return view;
    }

    public static void attachDismiss(View view) {
        view.setOnClickListener(DISMISS_CLICK_LISTENER);
    }

    public static void attachSection(View view, String section) {
        view.setOnClickListener(v -> {
            NavigationManager.INSTANCE.onSectionShown(section);
        });
    }
}
