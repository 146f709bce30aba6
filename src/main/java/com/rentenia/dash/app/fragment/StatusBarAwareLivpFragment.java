/*
 * Gives presenter-backed fragments the same status bar adjustments, using PresenterFragment's
 * onFragmentCreated hook instead of onCreate. The height and translucent-decor flag are static
 * fields of this class only and are read on the first onFragmentCreated. After that the helpers
 * shift a view's top margin or make a fixed height taller by the status bar height. Any call made
 * before that hook finds the flag false and leaves the view alone.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.mvp.MvpContracts;
import com.rentenia.mvp.PresenterFragment;

import timber.log.Timber;

public abstract class StatusBarAwareLivpFragment<V extends MvpContracts.View> extends PresenterFragment<V> {

    //region Constants
    private static final boolean VIEW_SHIFTING_ENABLED = false;
    //endregion Constants

    //region Fields
    private static boolean transparentStatusBarEnabled;
    private static int statusBarHeight = -1;
    //endregion Fields

    //region Lifecycle
    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        // The -1 starting value makes the platform lookups run only once; if no dimen is found the
        // height is stored as 0, which stops the lookups from running again.
        if (statusBarHeight < 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }

            resourceId = getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
            // getIdentifier returns 0 for a missing resource, so the && skips getBoolean and the
            // flag is false.
            transparentStatusBarEnabled = resourceId != 0 && getResources().getBoolean(resourceId);
            // While the constant is false this forces the flag false, so the helpers below never
            // change a view.
            transparentStatusBarEnabled = transparentStatusBarEnabled && VIEW_SHIFTING_ENABLED;
        }
    }
    //endregion Lifecycle

    //region StatusBar Methods
    protected static void shiftViewBelowStatusBar(View rootView, int viewId) {
        if (!transparentStatusBarEnabled) { return; }

        View view = rootView.findViewById(viewId);
        if (view != null) {
            shiftViewBelowStatusBar(view);
        } else {
            Timber.e("Failed to a find view with the given id.");
        }
    }

    protected static void shiftViewBelowStatusBar(View view) {
        // TODO: this presently only modifies layout params of type MarginLayoutParams
        if (!transparentStatusBarEnabled) { return; }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Each call adds the height again: with a 24px bar, a 0px margin becomes 24px, then
            // 48px on a second call.
            marginLayoutParams.topMargin += statusBarHeight;
            view.setLayoutParams(layoutParams);
        } else {
            Timber.e("Cannot shift view with params of type %s", layoutParams != null ? layoutParams.getClass().getSimpleName() : null);
        }
    }

    protected void increaseViewHeightForStatusBar(View rootView, int viewId) {
        if (!transparentStatusBarEnabled) { return; }

        View view = rootView.findViewById(viewId);
        if (view != null) {

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Only fixed sizes are changed, because negative values are the MATCH_PARENT and
            // WRAP_CONTENT markers; a 100px height with a 24px bar becomes 124px.
            if (layoutParams.height >= 0) {
                layoutParams.height += statusBarHeight;
                view.setLayoutParams(layoutParams);
            } else {
                Timber.e("Cannot increase view height as the value is not a positive one.");
            }
        } else {
            Timber.e("Failed to a find view with the given id.");
        }
    }
    //endregion StatusBar Methods
}
