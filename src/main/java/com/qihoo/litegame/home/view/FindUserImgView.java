/*
 * Shows one user's avatar for a fixed spell and opens that user's profile on click. show plays the
 * entry animation and posts a hide after 2 s. hide plays the exit animation and switches the view
 * to INVISIBLE 400 ms later. The view never re-shows itself, so the next appearance depends on
 * another call to show; detaching drops any pending messages.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;

public class FindUserImgView extends ImageView implements Handler.Callback, View.OnClickListener {
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Holds the last non-null user passed to setData; it is kept across shows and read by clicks.
     */
    private QHUserInfo user;

    private Animation showAnimation;
    private Animation hideAnimation;

    public FindUserImgView(Context context) {
        super(context);
        init();
    }

    public FindUserImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init(){
        setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 668 finishes a hide and 667 starts one; other codes are ignored.
        if(msg.what == 668){
            setVisibility(View.INVISIBLE);
        }else if(msg.what == 667){
            hide();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void setData(QHUserInfo user){
        if(user != null){
            this.user = user;
            AvatarLoader.loadAvatar(this, this.user.avator);
        }
    }

    /**
     * 显示
     * @param animation 显示动画
     * @param exitAnimation 隐藏动画
     */
    public void show(Animation animation, Animation exitAnimation){

        // Null arguments keep the previous animations, so callers can pass null after the first
        // call.
        if(animation != null){
            showAnimation = animation;
        }
        if(exitAnimation != null){
            hideAnimation = exitAnimation;
        }

        setVisibility(View.VISIBLE);

        if(showAnimation == null){
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_select);
        }
        startAnimation(showAnimation);

        if(handler != null){
            handler.sendEmptyMessageDelayed(667, 2000);
        }
    }

    /**
     * 隐藏，动画后置为不可见
     */
    public void hide(){
        // Falls back to the show animation only while no exit animation has ever been given.
        if(hideAnimation == null){
            hideAnimation = showAnimation;
        }

        startAnimation(hideAnimation);

        if(handler != null){
            handler.sendEmptyMessageDelayed(668, 400);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == this){
            // Clicks do nothing until a user with a non-empty qid has been set.
            if(user != null && !TextUtils.isEmpty(user.qid)){
                StatHelper.onEventLabel("findpeoplepage", "click", "avatar");
                ActivityLauncher.openPersonHome(getContext(), user);
            }
        }
    }
}
