/*
 * Draws this RelativeLayout scaled about its own centre by a factor set through setScale, and
 * remembers the results of findViewById by id so later lookups skip the search.
 */
package com.rentenia.dash.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

public final class CarouselLayout extends RelativeLayout {
    private HashMap viewCache;
    
    private float scale = 1.0f;

    public CarouselLayout(final Context context) {
        super(context);
        // Layouts skip onDraw unless this flag is cleared, so without it the scale would never be
        // applied.
        setWillNotDraw(false);
    }

    public CarouselLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }
    
    public final void setScale(final float value) {
        scale = value;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final float scale = this.scale;
        // The pivot is the view's centre, so a factor of 0.5 on a 200 by 100 view keeps the point
        // (100, 50) fixed and shrinks the drawing toward it.
        canvas.scale(scale, scale, (float)getWidth() / 2.0f, (float)getHeight() / 2.0f);
        super.onDraw(canvas);
    }

    /**
     * The map is created on the first call, and the int id is boxed as the key. A null lookup
     * result is stored too, but it reads back as null, so a missing id is looked up again on every
     * call.
     */
    public View findCachedView(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
