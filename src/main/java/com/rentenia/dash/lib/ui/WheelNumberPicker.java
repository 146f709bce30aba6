/*
 * Draws a vertical wheel of nine number slots around the selected value, projecting each onto a
 * cylinder so slots shrink vertically toward the top and bottom. Values are spaced by step,
 * rounded to a decimal precision derived from step, and clamped to minValue and maxValue.
 * updateItems caches each slot's text and text bounds, so onDraw only positions and scales them.
 * Drags go through a GestureDetector into scrollBy, which turns pixel distance into wheel angle
 * and moves the selection whenever the angle passes half a slot. On release and on taps, a
 * Scroller's offsets, scaled by 10000, are fed back into scrollBy from computeScroll.
 */
package com.rentenia.dash.lib.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.dash.lib.R;
import com.rentenia.dash.lib.util.TextSpans;

public class WheelNumberPicker extends View {

  /**
   * Default bounds span the full float range, so nothing is clamped until a setter narrows them.
   */
  private float minValue = -Float.MAX_VALUE;
  private float maxValue = Float.MAX_VALUE;
  private float selectedValue;
  private float step = 1.0f;

  private MeasurementUnit valueFormatter;
  /**
   * Used when no valueFormatter is set; updateFormat rewrites it to show as many decimals as step
   * needs.
   */
  private String formatPattern = "%1.0f";

  /**
   * Decimal places found by updateFormat; -1 until then, and any value of 0 or less makes roundTo
   * truncate to whole numbers.
   */
  private int precision = -1;

  /**
   * Wheel radius, chosen in initView so one slot spans PI/9 of arc.
   */
  private float radius;
  /**
   * Wheel rotation past the selected slot, in radians; scrollBy keeps it within about plus or
   * minus PI/18, half a slot.
   */
  private float scrollAngle;

  private float itemHeight;

  private final Paint paint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
  private final Rect textBounds = new Rect();
  private GestureDetector gestureDetector;
  private Scroller scroller;
  /**
   * Last Scroller position, so computeScroll passes on only the change since the previous frame.
   */
  private int lastScrollY;
  private int textColor;

  // derived from parameters:
  private float maxTextWidth;
  /**
   * Nine slots, index 4 holding the selected value and the others one step apart on each side;
   * updateItems fills all four arrays together.
   */
  private final float[] itemPositions = new float[9];
  private final String[] itemTexts = new String[9];
  private final float[] itemWidths = new float[9];
  private final float[] itemHeights = new float[9];



  //region Initialization

  public WheelNumberPicker(final Context context) {
    this(context, null);
  }

  public WheelNumberPicker(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WheelNumberPicker(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public WheelNumberPicker(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(final Context context) {
    // 30dp text with a 3dp gap above and below gives the slot height.
    final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, context.getResources().getDisplayMetrics());
    final float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());

    textColor = getResources().getColor(R.color.Rentenia_WHI);
    paint.setColor(textColor);
    paint.setTextAlign(Paint.Align.CENTER);

    // The custom font is not loaded in the layout editor preview.
    if (!isInEditMode()) {
      final Typeface typeface = TextSpans.loadTypeface(context, R.font.font_light);
      paint.setTypeface(typeface);
    }

    paint.setTextSize(textSize);
    itemHeight = textSize + gap * 2;

    // A PI/9 arc centred on the axis has chord 2*radius*sin(PI/18), so this radius makes that
    // chord equal itemHeight; for itemHeight 36 px, radius is about 103.7 px.
    radius = (float) (itemHeight / 2.0f / Math.sin(Math.PI / 18.0f));

    // Used by the listener as the minimum total drag before scrolling starts.
    final float flingSensitivity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
    final ScrollGestureListener listener = new ScrollGestureListener(flingSensitivity);
    gestureDetector = new GestureDetector(context, listener);
    scroller = new Scroller(context, new DecelerateInterpolator());
  }

  //endregion

  //region Rendering

  @Override
  protected void onDraw(final Canvas canvas) {
    final int top = getTop() + getPaddingTop();
    final int bottom = getBottom() - getPaddingBottom();
    final int height = bottom - top;
    // A view with no height left after padding draws nothing.
    if (height <= 0) {
      return;
    }

    final int centerY = height / 2;
    final int width = getRight() - getLeft();

    for (int i = 0; i < 9; i++) {
      final float value = itemPositions[i];
      // Slots outside the bounds stay blank, so the wheel appears to end at minValue and maxValue.
      if ((value < minValue) || (value > maxValue)) {
        continue;
      }

      // Slot i spans from angleTop down one PI/9; slot 4 is centred on scrollAngle, and lower
      // indices, holding lower values, sit higher on screen.
      final double angleTop = (scrollAngle + Math.PI / 18.0) + (4 - i) * (Math.PI / 9.0);
      final double angleBottom = angleTop - (Math.PI / 9.0);

      final double top2 = (Math.sin(angleTop) * radius);
      final double bottom2 = (Math.sin(angleBottom) * radius);
      // Projected slot height is radius times the difference of the two sines; at rest slot 4
      // gives itemHeight (scaleY 1) and slot 0 about 0.17 of it, and a slot turned past the top or
      // bottom gives zero or less.
      final double halfHeight = top2 - bottom2;
      if (halfHeight <= 0) {
        continue;
      }

      final double scaleY = (halfHeight / itemHeight);
      // Text is drawn on its baseline, so placing the baseline this far above the slot's lower
      // edge centres the glyph bounds within the scaled slot.
      final double yOffset = (itemHeight - itemHeights[i]) / 2 * scaleY;

      // Saving and restoring around each slot keeps one slot's translate and scale from adding to
      // the next.
      canvas.save(Canvas.MATRIX_SAVE_FLAG);
      canvas.translate(width / 2.0f, (float) (centerY - bottom2 - yOffset));
      canvas.scale(1.0f, (float) scaleY);
      canvas.drawText(itemTexts[i], 0, 0, paint);
      canvas.restore();
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // Without an exact width, the ideal is maxValue's text width plus padding, capped by an
    // AT_MOST limit.
    if (widthMode != MeasureSpec.EXACTLY) {
      final int ideal = (int) (getPaddingLeft() + getPaddingRight() + maxTextWidth);
      widthSize = widthMode == MeasureSpec.AT_MOST
              ? Math.min(ideal, widthSize)
              : ideal;
    }

    // The ideal height is the full wheel diameter plus padding.
    if (heightMode != MeasureSpec.EXACTLY) {
      final int ideal = (int) (getPaddingTop() + getPaddingBottom() + radius * 2);
      heightSize = heightMode == MeasureSpec.AT_MOST
              ? Math.min(ideal, heightSize)
              : ideal;
    }

    setMeasuredDimension(widthSize, heightSize);
  }

  private void updateFormat() {
    // Step is floored to a multiple of 0.02; any step below 0.02 floors to zero and is rejected.
    final float normalized = (float) Math.floor(step * 50.0f) / 50.0f;
    if (normalized == 0.0f) {
      throw new IllegalArgumentException(String.format("The step precision is limited to %d decimals.", 5));
    }

    final int precision = 5;
    float frac = normalized - (float) Math.floor(normalized);
    int count = 0;
    // Counts decimals by shifting the fraction one digit left at a time, stopping at five; step
    // 0.5 gives fraction 0.5, then 0 after one shift, so pattern %1.1f, while step 1 gives %1.0f.
    while (frac > 0.0f && count < precision) {
      final float scaled = frac * 10;
      frac = scaled - (float) Math.floor(scaled);
      count++;
    }

    formatPattern = "%1." + count + "f";
    this.precision = count;
    // Both the width and the item texts depend on the new pattern, so both are rebuilt.
    updateMaxWidth();
    updateItems();
  }

  private void updateMaxWidth() {
    // Only maxValue's text is measured, and its width drives onMeasure.
    final String maxText = String.format(formatPattern, maxValue);
    paint.getTextBounds(maxText, 0, maxText.length(), textBounds);
    maxTextWidth = textBounds.width();

    // Measured width depends on maxTextWidth, so layout must run again.
    requestLayout();
  }

  private float stepValue(final int count) {
    // With a positive precision, step is rounded to whole grid units before multiplying: step 0.5,
    // precision 1, count 3 gives round(5.0)*3/10 = 1.5.
    if (precision <= 0) {
      return count * step;
    }

    return (float) (Math.round(step * Math.pow(10, precision)) * count / Math.pow(10, precision));
  }

  /**
   * Grid is 10^-precision. With precision 1, 2.37 becomes 2.4 with half set and 2.3 without.
   * With no precision, values are truncated to whole numbers.
   */
  private float roundTo(final float value, final boolean half) {
    if (precision <= 0) {
      // Casting truncates toward zero, so -2.7 becomes -2, not -3.
      return (int) value;
    }

    final float scale = (float) Math.pow(10, precision);
    final float corrected = half ? (float) Math.round(value * scale) : (int) (value * scale);
    return corrected / scale;
  }

  private float clampValue(float value) {
    // Rounding comes before clamping, so a value rounded past a bound is pulled back: with
    // precision 1 and maxValue 5.0, 5.06 rounds to 5.1 and then clamps to 5.0.
    if (precision > 0) {
      value = roundTo(value, true);
    }
    if (value < minValue) {
      value = minValue;
    }
    if (value > maxValue) {
      value = maxValue;
    }

    return value;
  }

  //endregion

  //region Setup and layout

  public void setSelectedValue(final float value) {
    selectedValue = clampValue(value);

    // onDraw reads only the cached slot arrays, so they must be rebuilt before invalidating.
    updateItems();
    invalidate();
  }

  private void updateItems() {
    // Slot 0 starts four steps below the selection, so selected 10 with step 0.5 gives slots 8.0,
    // 8.5 up to 12.0.
    final float initial = selectedValue - stepValue(4);
    for (int i = 0; i < 9; i++) {
      itemPositions[i] = initial + i * step;
      // Snapping after adding i*step means the text and onDraw's bound test both use the grid
      // value.
      itemPositions[i] = roundTo(itemPositions[i], true);
      if (valueFormatter != null) {
        itemTexts[i] = valueFormatter.format(itemPositions[i]);
      } else {
        itemTexts[i] = String.format(formatPattern, itemPositions[i]);
      }
      // onDraw uses each cached height to centre its text.
      paint.getTextBounds(itemTexts[i], 0, itemTexts[i].length(), textBounds);
      itemWidths[i] = textBounds.width();
      itemHeights[i] = textBounds.height();
    }
  }

  //endregion

  //region Public interface

  public float getSelectedValue() {
    return selectedValue;
  }

  public float getMinValue() {
    return minValue;
  }

  public void setMinValue(final float min) {
    // The bound is truncated onto the grid, then setSelectedValue re-clamps the selection and
    // rebuilds items.
    minValue = roundTo(min, false);
    setSelectedValue(selectedValue);
  }

  public float getMaxValue() {
    return maxValue;
  }

  public void setMaxValue(final float max) {
    maxValue = roundTo(max, false);
    setSelectedValue(selectedValue);
    // Measured width comes from maxValue's text, so it is recomputed after the bound changes.
    updateMaxWidth();
  }

  public void setStep(final float step) {
    this.step = step;
    // updateFormat must run first, since the re-snapping below uses the precision it sets; bounds
    // and selection are truncated, not half-rounded.
    updateFormat();
    minValue = roundTo(minValue, false);
    maxValue = roundTo(maxValue, false);
    selectedValue = roundTo(selectedValue, false);
    invalidate();
  }

  public void setValueFormatter(final MeasurementUnit formatter) {
    this.valueFormatter = formatter;
    // Same order as setStep; with a formatter set, updateItems takes texts from it instead of
    // formatPattern.
    updateFormat();
    minValue = roundTo(minValue, false);
    maxValue = roundTo(maxValue, false);
    selectedValue = roundTo(selectedValue, false);
    invalidate();
  }

  //endregion

  //region Scroll and fling handling

  private void scrollBy(final float yDistance) {
    // Positive distances turn the wheel toward higher values.
    int steps = 0;

    float date = yDistance;
    // asin accepts only ratios up to 1, so whole radius lengths are removed first, each counted as
    // nine steps: 250 px at radius 100 gives 18 steps and asin(0.5) = PI/6 of angle.
    if (Math.abs(date) > radius) {
      final int rotations = (int) (date / radius);
      steps += rotations * 9;
      date -= rotations * radius;
    }

    scrollAngle += (float) Math.asin(date / radius);

    // At a bound the wheel cannot turn further past it, so the angle is zeroed instead.
    if ((selectedValue == maxValue && scrollAngle > 0.0f) || (selectedValue == minValue && scrollAngle < 0.0f)) {
      scrollAngle = 0;
    } else if (Math.abs(scrollAngle) > Math.PI / 18.0) {
      // Each full item (PI/9) advances one value. The angle is then taken relative to the
      // nearest item, so 1.2 half-items becomes -0.8.
      final int rotations = (int) Math.round(scrollAngle / (Math.PI / 9.0));
      scrollAngle -= rotations * (Math.PI / 9.0);
      steps += rotations;
    }

    if (steps != 0) {
      // If clamping leaves the value unchanged, no items are rebuilt and the reduced angle stands.
      final float newValue = clampValue(selectedValue + stepValue(steps));
      if (newValue != selectedValue) {
        setSelectedValue(newValue);

        // The selection may have just reached a bound, so overshoot past it is dropped as above.
        if ((selectedValue == maxValue && scrollAngle > 0.0f) || (selectedValue == minValue && scrollAngle < 0.0f)) {
          scrollAngle = 0;
        }
      }
    }

    // The redraw also runs computeScroll again on the next frame while the Scroller is active.
    postInvalidateOnAnimation();
  }

  @Override
  public void computeScroll() {
    // Called during each draw; does nothing once the Scroller has no motion left.
    if (!scroller.computeScrollOffset()) {
      return;
    }

    final int y = scroller.getCurrY();
    final int delta = y - lastScrollY;
    // scroller positions are scaled by 10000 for sub-pixel precision
    final float yMove = delta / 10000.0f;

    lastScrollY = y;
    scrollBy(yMove);

    // Any leftover angle at the end is dropped so the wheel rests exactly on the selected slot.
    if (scroller.isFinished()) {
      scrollAngle = 0;
      postInvalidateOnAnimation();
    }
  }

  private void settle() {
    scroller.forceFinished(true);
    // The scroll's own distance is zero, so the whole offset arrives as computeScroll's first
    // delta (current Y minus lastScrollY 0), and asin of -sin(scrollAngle) turns the angle
    // straight back to zero.
    final int scrollDist = (int) (Math.sin(scrollAngle) * radius * 10000);
    if (scrollDist != 0) {
      lastScrollY = 0;
      scroller.startScroll(0, -scrollDist, 0, 0);
    }
    postInvalidateOnAnimation();
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    final boolean value = gestureDetector.onTouchEvent(event);
    final int action = event.getActionMasked();
    // On release or cancel, a wheel left between slots is brought back onto the selected one.
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
      if (scrollAngle != 0) {
        settle();
      }
    }
    return value;
  }

  private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Vertical drag is summed in scrolledDistance, and onScroll moves the wheel only once that sum
     * reaches touchSlop.
     */
    private final float touchSlop;
    private float scrolledDistance;

    private ScrollGestureListener(final float touchSlop) {
      this.touchSlop = touchSlop;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
      // Stops any running animation so the finger takes over at the current angle; returning true
      // claims the down event, so the view receives the rest of the gesture.
      scroller.forceFinished(true);
      return true;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
      scrolledDistance = 0;
      return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
      scrolledDistance += Math.abs(distanceY);
      if (scrolledDistance >= touchSlop) {
        scrollBy(distanceY);
      }
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
      // Taps above the middle slot move one slot toward lower values and taps more than itemHeight
      // below the middle move one toward higher values, each only if not already at that bound.
      final float y = e.getY();
      final int height = getHeight();
      if (selectedValue > minValue && (y < (height - itemHeight) / 2)) {
        scrollAngle = 0;
        lastScrollY = 0;
        // The scroll covers itemHeight pixels in 1/10000 units, which computeScroll turns through
        // scrollBy into roughly one slot's arc.
        scroller.startScroll(0, 0, 0, -Math.round(itemHeight) * 10000);
        postInvalidateOnAnimation();
        return true;
      } else if (selectedValue < maxValue && (y > height / 2 + itemHeight)) {
        scrollAngle = 0;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(itemHeight) * 10000);
        postInvalidateOnAnimation();
        return true;
      }

      return false;
    }
  }

  //endregion
}
