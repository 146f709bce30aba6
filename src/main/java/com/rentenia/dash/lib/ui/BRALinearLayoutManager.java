/*
 * A linear layout manager that sizes the RecyclerView to its content. onMeasure measures every
 * adapter item through measureChild, which borrows the item's view from the recycler, measures it
 * with the parent padding and the child margins, writes the size into a shared two-int array and
 * gives the view back. Along the orientation the sizes are summed. Across it, the first item's
 * size is used.
 */
package com.rentenia.dash.lib.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BRALinearLayoutManager extends LinearLayoutManager {

    /**
     * Reused for every item so onMeasure allocates nothing per child. Index 0 holds the width and
     * index 1 the height, margins included.
     */
    private final int[] measuredSize = new int[2];

    public BRALinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // Wraps the content: sums child sizes along the orientation unless the size is exact
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every item is inflated and measured on each pass, so cost grows with the item count, not
        // just with the visible items.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            if (getOrientation() == HORIZONTAL) {
                // Horizontal example: items of 100x40, 120x50 and 80x30 give width 300 and height
                // 40, taken from the first item only.
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // An EXACTLY spec wins over the content size. AT_MOST and UNSPECIFIED both take the summed
        // size, without capping it to the spec.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] outDimensions) {
        View child = recycler.getViewForPosition(position);
        if (child != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() +
                            getPaddingRight(), layoutParams.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() +
                            getPaddingBottom(), layoutParams.height);
            child.measure(childWidthSpec, childHeightSpec);
            outDimensions[0] = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            outDimensions[1] = child.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
            // The view goes back to the recycler right after measuring, so the measuring pass
            // keeps no views.
            recycler.recycleView(child);
        }
    }
}
