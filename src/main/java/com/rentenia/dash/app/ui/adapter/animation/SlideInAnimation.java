/*
 * Slides an item in by animating translationX from its right coordinate to its left one.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.support.v7.widget.RecyclerView;

public class SlideInAnimation extends HorizontalItemAnimation {

    public SlideInAnimation(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo holderInfo) {
        super(viewHolder, holderInfo.right, holderInfo.left);
    }

}
