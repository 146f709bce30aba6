/*
 * Base for slide animations that move translationX from a start to an end value and set
 * translationX back to zero when the animator ends, leaving the item at its laid-out position.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.support.v7.widget.RecyclerView;

public abstract class HorizontalItemAnimation extends ItemAnimation {

    public HorizontalItemAnimation(RecyclerView.ViewHolder viewHolder, int startLeft, int endLeft) {
        super(viewHolder, new PropertyAnimationValues("translationX", startLeft, endLeft));
    }

    @Override
    protected void applyAnimatedValue(PropertyAnimationValues propertyAnimationValues) {
        viewHolder.itemView.setTranslationX(propertyAnimationValues.startValue);
    }

    @Override
    protected void resetView() {
        viewHolder.itemView.setTranslationX(0);
    }

}
