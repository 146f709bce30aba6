/*
 * Pairs a view holder with an animator built from property values, registers a listener that
 * resets the view when the animator ends, and applies the start value at once.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;

public abstract class ItemAnimation {

    public final RecyclerView.ViewHolder viewHolder;
    public final Animator animator;

    protected ItemAnimation(RecyclerView.ViewHolder viewHolder, PropertyAnimationValues propertyAnimationValues) {
        this.viewHolder = viewHolder;
        this.animator = propertyAnimationValues.createAnimator(viewHolder.itemView);
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetView();
            }
        });
        // Runs before subclass constructor bodies, so overrides may rely only on fields set here.
        applyAnimatedValue(propertyAnimationValues);
    }

    protected abstract void applyAnimatedValue(PropertyAnimationValues propertyAnimationValues);
    protected abstract void resetView();

}
