/*
 * Bulk view helpers: ButterKnife actions set visibility or enabled state on each given view,
 * setEnabledRecursive walks a view hierarchy, and crossFade swaps two views by animating their
 * alpha at the same time.
 */
package com.rentenia.dash.lib.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.ViewPropertyAnimatorCompatSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Collection;

public final class ViewUtils {
    /**
     * Listener that ignores every click.
     */
    public static final View.OnClickListener noOpClickListener = view -> { /* ignore */ };

    /**
     * INVISIBLE hides a view but keeps its layout space; goneAction frees the space as well.
     */
    public static final ButterKnife.Action<View> hideAction = (view, index) -> view.setVisibility(View.INVISIBLE);
    public static final ButterKnife.Action<View> showAction = (view, index) -> view.setVisibility(View.VISIBLE);
    public static final ButterKnife.Action<View> goneAction = (view, index) -> view.setVisibility(View.GONE);
    public static final ButterKnife.Setter<View, Boolean> setEnabledAction = (view, value, index) -> view.setEnabled(value);

    /**
     * Applies the action to each view in the collection's iteration order.
     */
    public static <T extends View> void forEachView(final Collection<T> views, final ViewAction<? super T> action) {
        for (T view : views) {
            action.apply(view);
        }
    }

    public static void show(View... views) {
        ButterKnife.apply(Arrays.asList(views), showAction);
    }

    public static void gone(View... views) {
        ButterKnife.apply(Arrays.asList(views), goneAction);
    }

    public static void hide(View... views) {
        ButterKnife.apply(Arrays.asList(views), hideAction);
    }

    public static void enable(View... views) {
        setEnabledViews(true, views);
    }

    public static void disable(View... views) {
        setEnabledViews(false, views);
    }

    public static void setEnabledViews(boolean enable, View... views) {
        ButterKnife.apply(Arrays.asList(views), setEnabledAction, enable);
    }

    /**
     * Each group and every descendant gets the same enabled state; a group is set before its
     * children, and nested groups recurse.
     */
    public static void setEnabledRecursive(boolean enable, ViewGroup... views) {
        for (ViewGroup v : views) {
            v.setEnabled(enable);
            int childCount = v.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = v.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        setEnabledRecursive(enable, (ViewGroup) child);
                    } else {
                        child.setEnabled(enable);
                    }
                }
            }
        }
    }

    /**
     * Both animations run together for the given duration in ms, with linear timing.
     */
    public static void crossFade(final View fadeOutView, final View fadeInView, long duration) {
        ViewPropertyAnimatorCompat animatorA = ViewCompat.animate(fadeOutView)
                .alpha(0f)
                .withEndAction(() -> {
                    // When the fade ends, the view becomes INVISIBLE and its alpha returns to 1,
                    // so showing it later makes it fully opaque.
                    fadeOutView.setVisibility(View.INVISIBLE);
                    fadeOutView.setAlpha(1f);
                });

        // Setting alpha to 0 before making the view visible keeps it from flashing at full opacity
        // before the fade starts.
        fadeInView.setAlpha(0f);
        fadeInView.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat animatorB = ViewCompat.animate(fadeInView).alpha(1f);

        ViewPropertyAnimatorCompatSet animatorSet = new ViewPropertyAnimatorCompatSet();
        animatorSet.setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .play(animatorA)
                .play(animatorB)
                .start();
    }

    public interface ViewAction<T extends View> {
        void apply(T view);
    }
}
