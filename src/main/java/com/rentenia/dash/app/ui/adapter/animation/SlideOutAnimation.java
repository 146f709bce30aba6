/*
 * Slides an item out by animating translationX from its left coordinate to its right one.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.support.v7.widget.RecyclerView;

public class SlideOutAnimation extends HorizontalItemAnimation {

    public SlideOutAnimation(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo holderInfo) {
        super(viewHolder, holderInfo.left, holderInfo.right);
    }

}
