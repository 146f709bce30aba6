/*
 * Shows a moved item at its old top, then animates translationY to zero, which is its new
 * position.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.support.v7.widget.RecyclerView;

public class VerticalItemAnimation extends ItemAnimation {

    public VerticalItemAnimation(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        // Start offset example: an old top of 200 and a new top of 500 give -300, drawing the item
        // at 200 before it moves down.
        super(
                viewHolder,
                new PropertyAnimationValues(
                        "translationY",
                        -(postLayoutInfo.top - preLayoutInfo.top),
                        0
                )
        );
    }

    @Override
    protected void applyAnimatedValue(PropertyAnimationValues propertyAnimationValues) {
        viewHolder.itemView.setTranslationY(propertyAnimationValues.startValue);
    }

    @Override
    protected void resetView() {
        viewHolder.itemView.setTranslationY(0);
    }

}
