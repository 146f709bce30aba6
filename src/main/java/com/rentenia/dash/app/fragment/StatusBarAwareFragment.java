/*
 * Moves fragment views clear of a translucent status bar. The first onCreate of any instance reads
 * the platform's status bar height and translucent-decor setting into static fields, and every
 * instance shares them. The protected helpers then use those fields to push a view down by its top
 * margin or to make a fixed-height view taller. Before that first onCreate the flag is false, so
 * the helpers do nothing.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

public class StatusBarAwareFragment extends LifecycleSubscriptionFragment {

    //region Constants
    private static final boolean VIEW_SHIFTING_ENABLED = false;
    //endregion Constants

    //region Fields
    private static boolean transparentStatusBarEnabled;
    private static int statusBarHeight = -1;
    //endregion Fields

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A height of -1 means the values have not been read yet, so the lookups run once per
        // process; a height of 0 afterwards still counts as read.
        if (statusBarHeight < 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }

            resourceId = getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
            transparentStatusBarEnabled = resourceId != 0 && getResources().getBoolean(resourceId);
            // While VIEW_SHIFTING_ENABLED is false, the flag stays false whatever the platform
            // reports, so each helper returns at its first check.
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
            // The height is added to the existing margin, so repeated calls stack: with a 24px
            // bar, a margin of 8px becomes 32px, then 56px on a second call.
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

            // Negative heights are the MATCH_PARENT and WRAP_CONTENT markers and are left
            // unchanged; a fixed 56px height with a 24px bar becomes 80px.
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
