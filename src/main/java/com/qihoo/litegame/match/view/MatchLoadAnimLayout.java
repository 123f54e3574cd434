/*
 * Draws a filled circle ringed by twelve short rounded dots in the main color, with the dots
 * pulsing in length over a repeating one-second cycle. A value animator running from -1 to 1
 * stores its value in progress and redraws. onDraw turns progress into one dot rectangle to the
 * right of the circle. drawDots stamps that rectangle around the center in 30-degree steps.
 * startAnim and stopAnim start and cancel the loop, and detaching from the window stops it.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DisplayUtil;

import org.cocos2dx.lib.R;

public class MatchLoadAnimLayout extends View {

    private ValueAnimator animator;
    private Paint paint;
    //动画执行时间
    private long duration = 1000;

    private RectF dotRect;

    private int mainColor = AppContextHolder.getContext().getResources().getColor(R.color.main_color);
    private int circleRadius = DisplayUtil.dpToPx(43);

    //与圆边距离
    private int dotWidth = DisplayUtil.dpToPx(3);

    //dot 半径
    private int dotRadius = DisplayUtil.dpToPx(2.5f);
    //dot 长边
    private int dotLength = DisplayUtil.dpToPx(7);

    private float progress;

    public MatchLoadAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        //初始化画笔
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mainColor);

        dotRect=new RectF();

        // A repeat count of -1 loops until stopAnim. The range -1 to 1 splits each cycle into a
        // half where the dot grows and a half where it shrinks.
        animator = ValueAnimator.ofFloat(-1, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(-1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startAnim() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void stopAnim() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerWidth=getWidth()/2;
        int centerHeight=getHeight()/2;

        //画圆心
        canvas.drawCircle(centerWidth, centerHeight, circleRadius, paint);

        // The dot starts dotWidth beyond the circle's edge and reaches dotLength outward. Its
        // height is dotRadius, centered on the horizontal center line.
        float dotLeft = centerWidth + circleRadius + dotWidth;
        float dotRight = centerWidth + circleRadius + dotWidth + dotLength;
        float dotTop = centerHeight - dotRadius / 2;
        float dotBottom = dotTop + dotRadius;

        // Negative progress grows the dot from its inner end: at -0.5, dotRight sits half a
        // dotLength past dotLeft. Positive progress shrinks it from the inner end: at 0.5, dotLeft
        // moves half a dotLength outward while dotRight stays put. At 1 the dot has zero length.
        if (progress < 0) {
            dotRight = dotLeft + dotLength * ( 1+ progress);
            dotRect.set(dotLeft, dotTop, dotRight, dotBottom);
            drawDots(canvas, centerWidth, centerHeight,12);
        } else {
            dotLeft = dotLeft + dotLength * progress;
            dotRect.set(dotLeft, dotTop, dotRight, dotBottom);
            drawDots(canvas, centerWidth, centerHeight,12);
        }
    }

    private void drawDots(Canvas canvas, int centerWidth, int centerHeight, int size){
        for (int i = 0; i < size; i++) {
            // With size 12 each copy is 30 degrees apart. save and restore stop each rotation from
            // stacking onto the next.
            int degree = 360 / (size) * i;
            canvas.save();
            canvas.rotate(degree, centerWidth, centerHeight);
            //画dot
            canvas.drawRoundRect(dotRect, dotRadius, dotRadius, paint);
            canvas.restore();
        }
    }
}
