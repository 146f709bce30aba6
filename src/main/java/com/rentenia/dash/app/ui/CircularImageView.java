/*
 * Shows the image view's content cut to a circle. When the size changes, the circle path is
 * rebuilt. On each draw the filled circle goes onto the canvas, the normal image drawing runs
 * inside a layer whose paint uses SRC_IN, and restoring that layer keeps only the image pixels
 * that fall on the circle. The view uses a software layer with a SRC_ATOP paint.
 */
package com.rentenia.dash.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircularImageView extends AppCompatImageView {

    private final Xfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Path clipPath = new Path();

    private final Paint fillPaint = new Paint();
    private final Paint layerPaint = new Paint();

    public CircularImageView(final Context context) {
        this(context, null);
    }

    public CircularImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotCacheDrawing(false);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // The view is drawn through a software layer, and this paint's SRC_ATOP mode applies when
        // that layer is composited.
        setLayerType(LAYER_TYPE_SOFTWARE, layerPaint);
    }

    @Override
    public void draw(final Canvas canvas) {
        // The paint still carries SRC_IN from the previous draw, so it is reset before the circle
        // is drawn in normal mode.
        fillPaint.setXfermode(null);
        canvas.drawPath(clipPath, fillPaint);

        fillPaint.setXfermode(srcInXfermode);
        // 4: layer with alpha channel
        final int saveCount = canvas.saveLayer(null, fillPaint, 4);
        // When the layer is restored, its paint's SRC_IN mode keeps the image only where the
        // circle was drawn.
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    private void updateClipPath(final int width, final int height) {
        // The radius is half the shorter side, so a 200 by 100 view gets a circle of radius 50
        // centred at (100, 50).
        final float size = Math.min(width, height) / 2f;
        clipPath.rewind();

        clipPath.addCircle(width / 2f, height / 2f, size, Path.Direction.CCW);
    }

}
