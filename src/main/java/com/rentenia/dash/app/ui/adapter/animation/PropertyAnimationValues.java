/*
 * Holds a view property name with start and end floats, and builds an ObjectAnimator that animates
 * that property of a given view between them.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class PropertyAnimationValues {

    public final String propertyName;
    public final float startValue;
    public final float endValue;

    public PropertyAnimationValues(String propertyName, float startValue, float endValue) {
        this.propertyName = propertyName;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public Animator createAnimator(View targetView) {
        return ObjectAnimator.ofFloat(targetView, propertyName, startValue, endValue);
    }

}
