/*
 * Picasso transformation that blurs a bitmap in place with a RenderScript intrinsic blur at a
 * fixed radius. The script is created once and reused by every transform call. Once destroy
 * releases it together with the RenderScript context, images pass through unblurred.
 */
package com.rentenia.dash.app.util.transform;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blur;
    private final String key;

    private boolean released = false;

    public BlurTransformation(RenderScript rs, float radius) {
        renderScript = rs;
        blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(radius);
        key = "BlurTransformation:" + radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A bitmap with a null config, or any bitmap after destroy, is returned unchanged.
        // Otherwise the blurred pixels are copied back into source, so no new bitmap is created.
        if (source.getConfig() != null && !released) {
            final Allocation src = Allocation.createFromBitmap(renderScript, source);
            final Allocation dst = Allocation.createTyped(renderScript, src.getType());
            blur.setInput(src);
            blur.forEach(dst);
            dst.copyTo(source);

            src.destroy();
            dst.destroy();
        }
        return source;
    }

    @Override
    public String key() {
        return key;
    }

    public void destroy() {
        released = true;
        blur.destroy();
        renderScript.destroy();
    }
}
