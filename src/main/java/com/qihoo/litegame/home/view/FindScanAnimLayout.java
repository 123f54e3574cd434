/*
 * Draws a pulsing radar. A ValueAnimator sweeps angle linearly through one full turn every ten
 * seconds, and each update redraws the view. onDraw derives both the ring brightness and the
 * rotation of a sweep icon from that single angle. startScan and stopScan resume and pause the
 * animator, and detaching stops it.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.BitmapLoader;
import com.qihoo.utils.DisplayUtil;

import org.cocos2dx.lib.R;

public class FindScanAnimLayout extends View{

    private ValueAnimator animator;
    private float angle;
    private long duration = 10000L;

    private Paint paint;
    private RectF rect;
    private RadialGradient gradient;
    private Bitmap icon;
    private Matrix matrix;

    private int color = AppContextHolder.getContext().getResources().getColor(R.color.main_color);
    private int radius = DisplayUtil.dpToPx(150);
    private int strokeWidth = DisplayUtil.dpToPx(1);
    private int outerStrokeWidth = DisplayUtil.dpToPx(1.5f);

    public FindScanAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);

        rect = new RectF();

        matrix = new Matrix();

        animator = ValueAnimator.ofFloat(angle - 360, angle);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator kVar) {
                angle = (float) kVar.getAnimatedValue();
                postInvalidate();
            }
        });
    }

    public void startScan(){
        if(animator != null && !animator.isRunning()){
            // Re-centres the range on the angle left by the last stop, so a resumed sweep
            // continues from the same position. For example, stopping at -90 gives a range of -450
            // to -90, and -450 equals -90 modulo 360.
            animator.setFloatValues(angle-360, angle);
            animator.start();
        }
    }

    public void stopScan(){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int halfWidth = getWidth()/2;
        int halfHeight = getHeight()/2;


        // rate is a triangle wave over one turn: it rises from 0 at the start to 1 at half a turn,
        // then falls back to 0. For angle -90, a is 90, c is 0.25 and rate is 0.5; for -180, rate
        // is 1.
        float a = (angle < 0)? -angle : angle;
        float c = (a % 360)/360;
        float rate;
        if(c < 0.5){
            rate = 2*c;
        }else{
            rate = 2*(1f - c);
        }

        /* 背景 */
        if(gradient == null){
            // Built once from the view size at the first draw and never rebuilt, so its centre
            // stays at that first size.
            gradient = new RadialGradient(halfWidth, halfHeight, radius, 0x99ef4d4d, 0x01ef4d4d, Shader.TileMode.REPEAT);
        }
        paint.setColor(0xffef4d4d);
        // Paint alpha runs from 2 at rate 0 to 79 at rate 1, dimming the whole gradient fill.
        paint.setAlpha((int)((0.01f+rate*0.3f)*255));
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(halfWidth, halfHeight, radius*14/15, paint);

        paint.setShader(null);
        paint.setColor(0x33ef4d4d);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        //中圈
        paint.setAlpha((int)((0.01f+rate*0.2f)*255));
        canvas.drawCircle(halfWidth, halfHeight, radius*2/3, paint);

        // Opposite phase to the ring above: the half-radius ring is brightest when rate is 0, so
        // the two inner rings trade brightness.
        paint.setAlpha((int)((0.01f+(1f-rate)*0.2f)*255));
        canvas.drawCircle(halfWidth, halfHeight, radius/2, paint);

        //外圈
        paint.setAlpha((int)((0.01f+rate*0.1f)*255));
        canvas.drawCircle(halfWidth, halfHeight, radius*14/15, paint);

        if(icon == null){
            // A null result leaves icon null, so decoding is retried on the next frame and the
            // icon is skipped until then.
            icon = BitmapLoader.decodeSafely(getContext().getResources(), com.bramebex.litegame.R.drawable.find2play_scan_icon, 316, 316);
        }
        if(icon != null){
            paint.setShader(null);
            paint.setColor(color);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);

            c = angle;
            // Translating and then pre-rotating puts the bitmap's top-left corner at the view
            // centre and turns it about that corner by the current angle, so the icon sweeps
            // around the centre.
            matrix.setTranslate(halfWidth, halfHeight);
            matrix.preRotate(c);
            canvas.drawBitmap(icon, matrix, paint);
        }
    }
}
