/*
 * A FrameLayout whose height always follows its measured width and a width:height ratio. The ratio
 * is read once at construction from two integer attributes. If either attribute is missing, the
 * default of 1.33 applies.
 */
package com.rentenia.dash.lib.ui;

import com.rentenia.dash.lib.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio;

    public FixedAspectRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAspectRatio(context, attrs);
    }

    public FixedAspectRatioFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAspectRatio(context, attrs);
    }

    public FixedAspectRatioFrameLayout(final Context context) {
        super(context);
        readAspectRatio(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedAspectRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAspectRatio(context, attrs);
    }

    private void readAspectRatio(Context context, AttributeSet attrs) {
        // Called with null attrs from the one-argument constructor, in which case the attributes
        // are normally absent and the default applies.
        final TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        if (styleAttrs.hasValue(R.styleable.FixedAspectRatioFrameLayout_aspectRatioWidth)
                && styleAttrs.hasValue(R.styleable.FixedAspectRatioFrameLayout_aspectRatioHeight)) {
            // The cast to float before the divide avoids integer division. For example, 16 and 9
            // give about 1.78.
            aspectRatio = (float) styleAttrs.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioWidth, 0) /
                    styleAttrs.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioHeight, 0);
        } else {
            aspectRatio = 1.33f;
        }
        // The TypedArray is recycled after every read, on both branches.
        styleAttrs.recycle();
    }

    // Height is derived from the measured width and the aspect ratio
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Truncates toward zero. With the default 1.33, a width of 400 gives 400 / 1.33 = 300.75,
        // so the height is 300. The incoming height spec is ignored entirely.
        final int calculatedHeight = (int) (originalWidth / aspectRatio);
        // Both specs are forced EXACTLY, so children are measured within exactly this box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(originalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
    }
}
