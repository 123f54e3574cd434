/*
 * Blinks an image on a repeating cycle driven by delayed messages on a main-thread Handler. show
 * plays the show animation, schedules a hide after 800 ms and a fresh show after 1800 ms plus a
 * random offset from RandomUtils.nextInt(1000). hide plays its animation and marks the view
 * invisible 200 ms later. Each show re-arms both messages, so the cycle keeps running until
 * cancelPending or detaching clears the queue.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bramebex.litegame.R;
import com.qihoo.utils.RandomUtils;

public class FindDotImgView extends ImageView implements Handler.Callback  {
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private Animation showAnimation;
    private Animation hideAnimation;

    public FindDotImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init(){
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 668 ends a hide, 667 starts one, and 666 restarts show with the last show
        // animation.
        if(msg.what == 668){
            setVisibility(View.INVISIBLE);
        }else if(msg.what == 667){
            hide();
        }else if(msg.what == 666){
            show(showAnimation);
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelPending();
        super.onDetachedFromWindow();
    }

    /**
     * 显示，之后自动隐藏并在随机延时后再次显示
     * @param animation 显示动画，为空时沿用已设置的动画
     */
    public void show(Animation animation){

        if(animation != null){
            showAnimation = animation;
        }

        setVisibility(View.VISIBLE);

        if(showAnimation == null){
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_select);
        }
        startAnimation(showAnimation);

        // Each call queues its own pair of messages without removing pending ones, so calling show
        // while a cycle is running starts a second, overlapping cycle.
        if(handler != null){
            handler.sendEmptyMessageDelayed(667, 800);
            handler.sendEmptyMessageDelayed(666, 1800+ RandomUtils.nextInt(1000));
        }
    }

    public void cancelPending(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 隐藏，动画后置为不可见
     */
    public void hide(){
        // The first hide fixes hideAnimation to whatever showAnimation is at that moment, and
        // later changes to the show animation do not reach it.
        if(hideAnimation == null){
            hideAnimation = showAnimation;
        }
        startAnimation(hideAnimation);

        if(handler != null){
            handler.sendEmptyMessageDelayed(668, 200);
        }
    }
}
