/*
 * Runs the find-players radar. startScan begins the sweep and, two seconds later, a loop of
 * Handler messages. The loop fetches random users once, then repeatedly picks one, places the
 * avatar view around the find button, preloads its picture and fades it in and out. Message 111
 * runs showNextUser, whose preload callback posts 112 after 300 ms; 112 runs animateUser, which
 * posts 111 again after 4 s. stopScan bumps scanGeneration and clears the queue so late network
 * and image callbacks stop feeding the loop. Clicks open the match screen or the filter popup.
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
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.misarex.callback.JsonCallback;
import com.bratenix.ImageLoadCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.home.bean.SearchUserOption;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindToPlayView extends FrameLayout implements Handler.Callback, View.OnClickListener {
    private FindScanAnimLayout scanView;
    private FindUserImgView userImage;
    private TextView optionView;
    private TextView findButton;

    /**
     * Null until the first response arrives, which is what makes showNextUser fetch; an empty list
     * is kept as it is.
     */
    private List<QHUserInfo> users;
    private int userIndex;
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Each request or preload captures this value and schedules its next step only if the value is
     * unchanged, so callbacks from a stopped scan stay out of the loop.
     */
    private int scanGeneration;
    private Animation showAnimation;
    private Animation hideAnimation;
    private SearchUserOption searchOption = new SearchUserOption();
    private SearchOptionPopup filterPopup;

    public FindToPlayView(Context context){
        super(context);
        init();
    }

    public FindToPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init(){
        inflate(getContext(), R.layout.find2play_radar_view, this);
        scanView = (FindScanAnimLayout) findViewById(R.id.scan_view);
        optionView = (TextView) findViewById(R.id.find2play_option);
        findButton = (TextView) findViewById(R.id.btn_find2play);

        userImage = (FindUserImgView) findViewById(R.id.user);

        findButton.setOnClickListener(this);
        optionView.setOnClickListener(this);

        optionView.setText(getContext().getString(R.string.find2play_option_txt_s, searchOption.getDisplayText()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 111){
            showNextUser();
        }else if(msg.what == 112){
            animateUser();
        }
        return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    public void startScan(){
        if(scanView != null){
            scanView.startScan();
            // Calling startScan again without stopScan queues another 111, which runs a second
            // loop alongside the first.
            handler.sendEmptyMessageDelayed(111, 2000);
        }
    }

    public void stopScan(){
        // Bumped before the messages are cleared, so a request or preload already in flight sees a
        // changed generation when it completes.
        scanGeneration++;
        if(scanView != null){
            scanView.stopScan();
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void animateUser(){
        if(showAnimation == null){
            showAnimation = AnimationUtils.loadAnimation(getContext(), org.cocos2dx.lib.R.anim.alpha_in);
        }
        if(hideAnimation == null){
            hideAnimation = AnimationUtils.loadAnimation(getContext(), org.cocos2dx.lib.R.anim.alpha_out);
        }
        userImage.show(showAnimation, hideAnimation);

        // The avatar hides itself after 2 s and turns invisible at about 2.4 s, so the next pick
        // at 4 s starts from a hidden avatar.
        handler.sendEmptyMessageDelayed(111, 4000);
    }

    public void getRandomUserFromServer(){
        final int generation = scanGeneration;
        HttpClientProvider.getHttpClient().post(getContext(),
                DataFactory.withParams(DataFactory.randomUserUrl()),
                null, new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(generation == scanGeneration){
                            // Retries after 4 s; users is still null then, so showNextUser fetches
                            // again.
                            handler.sendEmptyMessageDelayed(111, 4000);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // users is replaced even when the generation no longer matches. If the
                        // data array is missing or empty, the list stays empty. showNextUser
                        // neither fetches nor shows for an empty non-null list, so the loop stops
                        // there.
                        users = new ArrayList<>();
                        JSONArray array = response.optJSONArray("data");
                        if(array != null){
                            for(int i=0; i<array.length(); i++){
                                QHUserInfo userInfo = new QHUserInfo();
                                users.add(userInfo.updateFromJson(array.optJSONObject(i)));
                            }
                        }

                        if(generation == scanGeneration && users != null && !users.isEmpty()){
                            showNextUser();
                        }
                    }
                });
    }

    public void showNextUser(){
        if(users == null){
            getRandomUserFromServer();
        }else if(users != null && !users.isEmpty()){
            // Steps forward by 1 plus RandomUtils.nextInt(3), wrapping with the list size. With
            // size 5, index 0 and a random 2, the next index is 3. With one user, the index is
            // always 0.
            userIndex = (userIndex + 1 + RandomUtils.nextInt(3)) % users.size();
            final QHUserInfo user = users.get(userIndex);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
            // If the avatar view has no layout params, nothing is scheduled and the loop ends.
            if(params != null){
                int part = RandomUtils.nextInt(6);
                positionView(userImage, part);

                final int generation = scanGeneration;
                ImageLoaderProvider.getImageLoader().preload(getContext(), user.avator, new ImageLoadCallback() {
                    @Override
                    public void onResult(int state, Object param) {
                        // Runs whatever state the preload reports, and even for a stale
                        // generation; only the follow-up 112 is suppressed.
                        userImage.setData(user);
                        if(generation == scanGeneration){
                            handler.sendEmptyMessageDelayed(112, 300);
                        }
                    }
                });
            }
        }
    }

    /**
     * Anchors the view to a corner of the find button chosen by part and offsets it by random dp
     * margins. It then gives the view a random square size starting at 30 dp.
     */
    public void positionView(View view, int part){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if(params != null){
            //Reset rules first
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_RIGHT, 0);

            // Margins set by an earlier call on sides not touched below are kept.
            int dx;
            if(part == 0){
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_find2play);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_find2play);
                dx = RandomUtils.nextInt(60) - 40;
                // A negative top margin lifts the view above the button's top edge. For example,
                // random values 10 and 5 give dx -30 dp and dy -35 dp.
                int dy = -RandomUtils.nextInt(20) - 30;
                params.leftMargin = DisplayUtil.dpToPx(dx);
                params.topMargin = DisplayUtil.dpToPx(dy);
            }else if(part == 1){
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_find2play);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.btn_find2play);
                dx = RandomUtils.nextInt(60) - 50;
                int dy = -RandomUtils.nextInt(20) - 40;
                params.rightMargin = DisplayUtil.dpToPx(dx);
                params.topMargin = DisplayUtil.dpToPx(dy);
            }else if(part == 2){
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_find2play);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.btn_find2play);
                dx = RandomUtils.nextInt(55) - 45;
                int dy = -RandomUtils.nextInt(20) - 30;
                params.rightMargin = DisplayUtil.dpToPx(dx);
                params.bottomMargin = DisplayUtil.dpToPx(dy);
            }else if(part == 3){
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_find2play);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_find2play);
                dx = RandomUtils.nextInt(60) - 50;
                int dy = -RandomUtils.nextInt(20) - 40;
                params.leftMargin = DisplayUtil.dpToPx(dx);
                params.bottomMargin = DisplayUtil.dpToPx(dy);
            }else if(part == 4){
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_find2play);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_find2play);
                // Parts 4 and 5 push the view out past the button's side with a negative
                // horizontal margin, and down below its top edge with a positive top margin.
                dx = -RandomUtils.nextInt(25) - 35;
                int dy = RandomUtils.nextInt(40) + 40;
                params.leftMargin = DisplayUtil.dpToPx(dx);
                params.topMargin = DisplayUtil.dpToPx(dy);
            }else{
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_find2play);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.btn_find2play);
                dx = -RandomUtils.nextInt(25) - 35;
                int dy = RandomUtils.nextInt(40) + 40;
                params.rightMargin = DisplayUtil.dpToPx(dx);
                params.topMargin = DisplayUtil.dpToPx(dy);
            }

            int size = DisplayUtil.dpToPx(30 + RandomUtils.nextInt(15));
            params.width =  size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == findButton){
            // When GuestLogin reports a guest login is available, that login starts instead of the
            // match screen, and no stat event is sent in this branch.
            if(GuestLogin.isGuestAvailable()){
                GuestLogin.startGuestLogin(getContext(), "findpeoplebutton");
            }else{
                StatHelper.onEventLabel("findpeoplepage", "click", "findpeoplebutton");
                ActivityLauncher.openPersonMatch(getContext(), searchOption);
            }
        }else if(v == optionView){
            StatHelper.onEventLabel("findpeoplepage", "click", "filterbutton");
            // Created once and reused. Its dismiss listener refreshes the label from searchOption,
            // which the popup receives by reference on each showAt.
            if(filterPopup == null){
                filterPopup = new SearchOptionPopup(getContext());
                filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        optionView.setText(getContext().getString(R.string.find2play_option_txt_s, searchOption.getDisplayText()));
                    }
                });
            }
            filterPopup.showAt(v, searchOption);
        }
    }
}
