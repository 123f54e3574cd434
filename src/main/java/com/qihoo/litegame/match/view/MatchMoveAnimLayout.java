/*
 * Draws two circles, one in the main color and one blue, that start overlapped at the center and
 * slide 100dp apart in opposite directions over half a second. A main-looper Handler drives the
 * movement. startMove posts a start message, and handling it shows the view, runs a 0-to-1
 * animator and schedules a message that sets progress to 1 after the duration. Each animator step,
 * and that final message, report progress to an optional AnimListener.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DisplayUtil;

import org.cocos2dx.lib.R;

public class MatchMoveAnimLayout extends View implements Handler.Callback {

    private ValueAnimator animator;
    private Paint paint;
    //动画执行时间
    private long duration = 500;
    //距离中心点的位置
    private int distance=DisplayUtil.dpToPx(100);

    private int blueColor = AppContextHolder.getContext().getResources().getColor(R.color.color_blue);
    private int mainColor =  AppContextHolder.getContext().getResources().getColor(R.color.main_color);
    private int radius=DisplayUtil.dpToPx(43);

    private float progress;

    /**
     * Bound to the main looper, so posted messages run their view work on the main thread.
     */
    private Handler handler;
    private AnimListener animListener;

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 666 sets the final progress and notifies the listener without redrawing, 667 starts
        // the animation and 668 hides the view.
        if(msg.what==666){
            progress=1;
            if(animListener!=null){
                animListener.onProgress(progress);
            }
        }else if(msg.what==667){
            startAnimation();
        }else if(msg.what==668){
            setVisibility(View.GONE);
        }
        return true;
    }

    public interface AnimListener {
        void onProgress(float progress);
    }

    public MatchMoveAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler=new Handler(Looper.getMainLooper(),this);
        initView(context);
    }

    private void initView(Context context) {
        //初始化画笔
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
                if(animListener!=null){
                    animListener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Posts a message instead of starting directly, so the visibility change and start run on the
     * main thread. The running check avoids queuing a restart during a move.
     */
    public void startMove() {
        if (animator != null && !animator.isRunning()) {
            handler.sendEmptyMessageDelayed(667,0);
        }
    }

    private void startAnimation(){
        if (animator != null && !animator.isRunning()) {
            setVisibility(View.VISIBLE);
            animator.start();
            // Scheduled for the same duration as the animator, so the listener receives progress 1
            // once the move's time is up.
            handler.sendEmptyMessageDelayed(666,duration);
        }
    }

    /**
     * Also clears every pending message, so a queued start or final-progress message cannot fire
     * after stopping. progress keeps its last value.
     */
    public void stopMove() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMove();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerWidth=getWidth()/2;
        int centerHeight=getHeight()/2;
        paint.setColor(mainColor);
        // At progress 0.5, with distance 100dp, the main-color circle is drawn 50dp right of
        // center and the blue one 50dp left of it.
        canvas.drawCircle(centerWidth+distance*progress,centerHeight,radius,paint);
        paint.setColor(blueColor);
        canvas.drawCircle(centerWidth-distance*progress,centerHeight,radius,paint);
    }
}
