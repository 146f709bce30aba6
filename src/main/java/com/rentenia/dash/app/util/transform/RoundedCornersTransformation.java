/*
 * Picasso transformation that redraws an image into a new ARGB_8888 bitmap of the same size. The
 * image is drawn as a rounded rectangle inset by a margin on every side. Radius and margin are
 * given in dp and converted to pixels once, so the cache key differs between screen densities.
 */
package com.rentenia.dash.app.util.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;

import com.squareup.picasso.Transformation;

public final class RoundedCornersTransformation implements Transformation {

    private final float radiusPx;
    private final float marginPx;

    public RoundedCornersTransformation(Resources resources, int radiusDp, int marginDp) {
        // Example: radiusDp 8 at density 2.0 gives 16 px.
        radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, resources.getDisplayMetrics());
        marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, resources.getDisplayMetrics());
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // The area outside the inset rounded rectangle stays transparent in the new bitmap. The
        // shader clamps, so the image is not tiled into the margins.
        canvas.drawRoundRect(new RectF(marginPx, marginPx, source.getWidth() - marginPx, source.getHeight() - marginPx), radiusPx, radiusPx, paint);

        // Picasso's Transformation contract expects the source to be recycled when a different
        // bitmap is returned.
        if (!source.equals(output)) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        return "rounded(radiusPx=" + radiusPx + ", marginPx=" + marginPx + ")";
    }
}
