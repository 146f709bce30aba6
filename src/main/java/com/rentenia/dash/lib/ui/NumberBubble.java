/*
 * Draws a filled circle centered in the view, with the given text centered inside it. The text and
 * its size come from XML attributes or setText. Color, alignment and typeface are set once in the
 * constructor, and onDraw recomputes the geometry from the canvas size and the measured text
 * bounds on every draw.
 */
package com.rentenia.dash.lib.ui;

import com.rentenia.dash.lib.R;
import com.rentenia.dash.lib.util.TextSpans;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public final class NumberBubble extends View {

    public static final Companion Companion = new Companion();

    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint();

    /**
     * Reused on every draw to hold the measured bounds of the current text.
     */
    private final Rect textBounds = new Rect();
    private String text = "";

    private float textSize;

    public NumberBubble(Context context) {
        this(context, null, 0);
    }

    public NumberBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberBubble(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.Rentenia_MIX));
        fillPaint.setStyle(Paint.Style.FILL);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.NumberBubble);
        if (styledAttrs.hasValue(R.styleable.NumberBubble_text)) {
            // Routed through setText so the redraw request applies to XML text as well.
            setText(styledAttrs.getText(R.styleable.NumberBubble_text).toString());
        }
        Resources resources = getResources();
        // Default text size of 14sp
        float defaultTextSize = TypedValue.applyDimension(2, 14.0f, resources.getDisplayMetrics());
        if (styledAttrs.hasValue(R.styleable.NumberBubble_textSize)) {
            // This runs only when the attribute exists, so the default passed here is never
            // actually used.
            textSize = styledAttrs.getDimension(R.styleable.NumberBubble_textSize, defaultTextSize);
        } else {
            textSize = defaultTextSize;
        }
        styledAttrs.recycle();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.Rentenia_GRY4));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        // Edit mode is the layout preview, where loading the custom font is skipped and the
        // default typeface is used.
        if (!isInEditMode()) {
            textPaint.setTypeface(TextSpans.loadTypeface(getContext(), R.font.font_black));
        }
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
        // postInvalidate schedules the redraw and can be called from threads other than the UI
        // thread. No relayout is requested, so the view size does not follow the text.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = (float) canvas.getWidth();
        // Half the shorter side, so the circle fits inside the view even when it is not square.
        float radius = Math.min(w, (float) canvas.getHeight()) / 2.0f;
        float xCenter = w / 2.0f;
        float yCenter = ((float) canvas.getHeight()) / 2.0f;
        canvas.drawCircle(xCenter, yCenter, radius, this.fillPaint);
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        // Uses the tight bounds of the glyphs rather than the font metrics. In a 40x40 view with
        // bounds left 1, width 20, height 14 and bottom 0, the text is drawn at x = 20 - 10 - 1 =
        // 9 with its baseline at y = 20 + 7 - 0 = 27.
        canvas.drawText(this.text, (xCenter - (((float) this.textBounds.width()) / 2.0f)) - ((float) this.textBounds.left),
                (yCenter + (((float) this.textBounds.height()) / 2.0f)) - ((float) this.textBounds.bottom), this.textPaint);
    }

    /**
     * Has no members. Its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
