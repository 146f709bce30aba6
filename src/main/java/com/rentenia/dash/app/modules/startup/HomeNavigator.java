/*
 * Shared RxJava action that reports the home section as shown to NavigationManager, whatever it
 * receives; call casts the value to Long, which navigateHome ignores.
 */
package com.rentenia.dash.app.modules.startup;

import android.support.annotation.Nullable;

import com.rentenia.dash.app.ui.navigation.NavigationManager;

final class HomeNavigator<T> implements rx.functions.Action1 {

    public static final HomeNavigator instance = new HomeNavigator<>();

    @Override
    public void call(Object data) {
        navigateHome((Long) data);
    }

    public final void navigateHome(@Nullable Long data) {
        NavigationManager.INSTANCE.onSectionShown("home");
    }
}
