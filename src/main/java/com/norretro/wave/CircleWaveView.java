/*
 * Draws waveCount concentric circles that grow from the view centre and fade as they widen. One
 * endless linear animator sweeps from 0 to 1 every duration milliseconds. Each update offsets the
 * circles from one another by 1/waveCount and stores the fractions in waveRadii. onDraw scales
 * those fractions by maxRadius and fades each circle by its size.
 */
package com.norretro.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.qihoo.utils.DisplayUtil;

/**
 * 圆形放大波纹
 */

public class CircleWaveView extends View {

  private float maxRadius = DisplayUtil.dpToPx(150.0f);
  private long duration = 8000;
  private float[] waveRadii;
  private int centerX;
  private int centerY;
  private int waveCount = 4;
  private int waveColor = 0xFFFE7488;
  private Paint paint;
  private ValueAnimator animator;

  public CircleWaveView(Context context) {
    super(context);
    initialize(context);
  }

  public CircleWaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  private void initialize(Context context) {
    paint = new Paint();
    waveRadii = new float[waveCount];

    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(duration);
    // 无限重复
    animator.setRepeatCount(-1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        for (int i = 0; i < waveRadii.length; i++) {
          // Wave i lags by i/waveCount. With value 0.1 and i = 2 this gives -0.4. On the very
          // first pass the old radius is 0, so the value stays negative until the wave begins.
          // After a repeat the old radius is positive, so the value wraps to 0.6 and the wave
          // continues without a jump.
          float waveRadius = value - i * 1f / waveCount;
          if (waveRadius < 0 && waveRadii[i] > 0) {
            waveRadius += 1;
          }
          waveRadii[i] = waveRadius;
        }
        invalidate();
      }
    });
    // The waves start as soon as the view is built, with no call from outside.
    startWave();
  }

  public void startWave() {
    if (animator != null && !animator.isRunning()) {
      animator.start();
    }
  }

  public void stopWave() {
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    stopWave();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (Float waveRadius : waveRadii) {
      paint.setColor(waveColor);
      // Alpha falls linearly from 60 at radius 0 to 0 at full size. A wave at 0.5 draws with alpha
      // 30.
      paint.setAlpha((int) (60 * (1 - waveRadius)));
      canvas.drawCircle(centerX, centerY, waveRadius * maxRadius, paint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The centre is recomputed on every measure pass, so the waves stay centred after a resize.
    centerX = getMeasuredWidth() / 2;
    centerY = getMeasuredHeight() / 2;
  }
}
