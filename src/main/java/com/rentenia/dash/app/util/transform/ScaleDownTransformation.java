/*
 * Picasso transformation that shrinks images wider than a fraction of the screen width, keeping
 * the aspect ratio. Narrower images pass through untouched. The target width is computed once from
 * the display size at construction.
 */
package com.rentenia.dash.app.util.transform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;

import com.squareup.picasso.Transformation;

public class ScaleDownTransformation implements Transformation {

    private final float targetWidth;
    private final String key;

    public ScaleDownTransformation(Activity context, float limitToWidth) {
        // Fractions outside (0, 1) fall back to 1, the full screen width, and the key records that
        // clamped value.
        if (limitToWidth >= 1 || limitToWidth <= 0) {
            limitToWidth = 1;
        }

        Display display = context.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        targetWidth = screenSize.x * limitToWidth;
        key = "ScaleDownTransformation:" + limitToWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // Example: on a 1080 px screen with fraction 0.5 the target is 540. A 2000x1000 source
        // gives ratio 0.27 and a 540x270 result.
        float ratio = targetWidth / source.getWidth();
        if (ratio >= 1)
            return source; // No scaledown for you!

        int destination_width = (int) targetWidth;
        int destination_height = (int) (source.getHeight() * ratio); // Maintaining ratio

        // A very small ratio can truncate the height to 0, in which case the source is returned
        // unscaled.
        if (destination_width > 0 && destination_height > 0) {
            Bitmap result = Bitmap.createScaledBitmap(source, destination_width, destination_height, true);
            source.recycle();
            return result;
        } else
            return source;
    }

    @Override
    public String key() {
        return key;
    }
}
