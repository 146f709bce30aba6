/*
 * Draws a rotating sweep-gradient spinner that fills its clip rectangle. An infinite linear
 * animator feeds angles to setRotation, which rebuilds the shader matrix and invalidates. setColor
 * runs a fade-out and fade-in alpha animation. At the fully faded midpoint, a listener rebuilds
 * the paint and gradient in the new color. Rotation only runs between start and stop.
 */
package com.rentenia.dash.lib.ui.spinner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Base drawable for spinners.
 */
public class SpinnerDrawable extends Drawable {

  /**
   * Called on each rotation frame with the current angle, from 0 to 360.
   */
  private final ValueAnimator.AnimatorUpdateListener updateListener = animator -> {
    //noinspection WrongThread
    setRotation((float) animator.getAnimatedValue());
  };
  private Shader shader;
  private Paint paint;
  private Matrix matrix;
  private float rotation;
  private ValueAnimator rotateAnimator;
  private ValueAnimator alphaAnimator;
  private int color;
  /**
   * bounds caches the last clip rectangle seen in draw, so the matrix is rebuilt only when it
   * changes.
   */
  private final Rect bounds, clipBounds;

  public SpinnerDrawable(int color) {
    // Default of 10000 ms for one full turn.
    this(color, 10000);
  }

  public SpinnerDrawable(int color, long duration) {
    this.color = color;
    this.initPaint();

    bounds = new Rect();
    clipBounds = new Rect();

    rotateAnimator = new ValueAnimator();
    rotateAnimator.setFloatValues(0, 360);
    rotateAnimator.setDuration(duration);
    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotateAnimator.setInterpolator(new LinearInterpolator());

    alphaAnimator = new ValueAnimator();
    // Alpha goes from 255 to 0, then reverses once back to 255, so a color change takes 1000 ms in
    // total.
    alphaAnimator.setIntValues(255, 0);
    alphaAnimator.setRepeatCount(1);
    alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
    alphaAnimator.setDuration(500);
    alphaAnimator.setInterpolator(new LinearInterpolator());
  }

  private void initPaint() {
    // The gradient is centered at the origin and runs from transparent, to the color at half alpha
    // at 0.8 of the sweep, to the full color at 1.
    shader = new SweepGradient(0f, 0f,
        new int[] {0x00000000, (color & 0xffffff) | 0x80000000, color},
        new float[] {0f, 0.8f, 1f});

    matrix = new Matrix();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    paint.setShader(shader);
    paint.setStyle(Paint.Style.FILL);
  }

  private void setRotation(float rotation) {
    // Skips matrix work and redraws when the angle is unchanged.
    if (this.rotation != rotation) {
      this.rotation = rotation;
      updateMatrix();
      invalidateSelf();
    }
  }

  private void updateMatrix() {
    // Rotating before translating spins the gradient about its own center before moving that
    // center to the middle of the bounds.
    matrix.setRotate(rotation);
    matrix.postTranslate(bounds.width() / 2f, bounds.height() / 2f);
    shader.setLocalMatrix(matrix);
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void draw(Canvas canvas) {
    // Size comes from the canvas clip rather than getBounds.
    canvas.getClipBounds(clipBounds);
    if (!bounds.equals(clipBounds)) {
      bounds.set(clipBounds);
      updateMatrix();
    }

    if (alphaAnimator.isRunning()) {
      // During a color change, the fade value overrides the paint alpha.
      paint.setAlpha((int) alphaAnimator.getAnimatedValue());
    } else {
      paint.setAlpha(255);
    }

    canvas.drawRect(bounds, paint);
  }

  public void start() {
    // The guard keeps the update listener from being added twice.
    if (!rotateAnimator.isStarted()) {
      rotateAnimator.addUpdateListener(updateListener);
      rotateAnimator.start();
    }
  }

  public void stop() {
    if (rotateAnimator.isStarted()) {
      rotateAnimator.removeUpdateListener(updateListener);
      rotateAnimator.cancel();
    }
  }

  public void setColor(int color) {
    if (this.color != color) {
      this.color = color;
      // Clearing the listeners first leaves only one reset listener, even after repeated color
      // changes.
      alphaAnimator.removeAllListeners();
      alphaAnimator.addListener(new GradientResetListener());
      alphaAnimator.start();
    }
  }

  /**
   * Rebuilds the gradient with the new color while the paint is fully faded out.
   */
  private class GradientResetListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
      // initPaint replaces the shader and matrix, so updateMatrix must reapply the current angle
      // and center to the new shader.
      initPaint();
      updateMatrix();
    }
  }
}
