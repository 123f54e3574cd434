/*
 * Profile page for one user, either the signed-in user or someone else. The user comes from the
 * intent and is shown at once, then refreshed from the user-center endpoint; every refresh goes
 * through bindUserInfo. Friend status drives the action button and its click handling, and friend
 * events and ACTION_USER_INFO_CHANGED broadcasts update the shown user while the page lives. A
 * square ViewPager shows background images with an n/total indicator, and a horizontal list shows
 * the games from the server response.
 */
package com.qihoo.litegame.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerio.FriendManagerFactory;
import com.velmerio.db.FriendManager;
import com.google.gson.reflect.TypeToken;
import com.bramebex.litegame.R;
import com.misarex.callback.JsonCallback;
import com.misarex.util.JsonUtil;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.dialog.AlertListDialog;
import com.qihoo.litegame.dialog.CommonDialog;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.image.AgeFormatter;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.person.adapter.ImagePagerAdapter;
import com.qihoo.litegame.person.adapter.PersonGameAdapter;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonHomePageActivity extends StatFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, FriendManager.FriendListener {

    private TextView nameTv;
    // 图像集
    private ViewPager bgViewPager;
    private TextView bgIndicator;
    private TextView ageTv;

    private TextView locationTv;

    private TextView xzTv;
    private TextView signTv;
    private TextView appNumTv;
    private TextView actionBtn;

    private QHUserInfo userInfo;
    private List<GameBean> games;

    private ImagePagerAdapter backImageAdapter;

    private RecyclerView playedGameList;
    private View moreBtn;
    private View actionLayout;
    private View gameLayout;
    private View editBtn;
    private View topBar;

    private View feedbackLayout;
    private View settingLayout;

    private PersonGameAdapter gameAdapter;

    @Override
    protected boolean needEventObserver() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentEnable(true);
        // Must run before bindUserInfo and loadUserInfo, which both read userInfo.
        readIntentUser();
        setContentView(R.layout.person_center_aty);
        initViews();
        // Shows whatever the intent carried straight away; the server response in loadUserInfo
        // calls bindUserInfo again with fresher data.
        bindUserInfo();
        loadUserInfo();
        // Paired with removeListener in onDestroy.
        FriendManager.getInstance().addListener(this);
        StatHelper.onEventAction("personalhomepage", "pageshown");
    }

    /**
     * Prefers a full parcelable user; otherwise it builds a bare user holding only the qid, and it
     * leaves userInfo null when neither extra is present.
     */
    private void readIntentUser() {
        userInfo = getIntent().getParcelableExtra("user");
        if (userInfo == null) {
            String qid = getIntent().getStringExtra("qid");
            if (!TextUtils.isEmpty(qid)) {
                userInfo = new QHUserInfo();
                userInfo.qid = qid;
            }
        }
    }

    private void initViews() {
        topBar = findViewById(R.id.topbar);
        gameLayout = findViewById(R.id.game_layout);
        playedGameList = (RecyclerView) findViewById(R.id.played_game_list);
        playedGameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nameTv = (TextView) findViewById(R.id.name_tv);
        bgViewPager = (ViewPager) findViewById(R.id.bg_page_view);
        bgIndicator = (TextView) findViewById(R.id.bg_indicator);
        actionBtn = (TextView) findViewById(R.id.action_btn);
        appNumTv = (TextView) findViewById(R.id.app_num_tv);
        signTv = (TextView) findViewById(R.id.sign_tv);
        ageTv = (TextView) findViewById(R.id.age_tv);
        locationTv = (TextView) findViewById(R.id.location_tv);
        xzTv = (TextView) findViewById(R.id.xz_tv);
        editBtn = findViewById(R.id.edit_btn);
        moreBtn = findViewById(R.id.more_btn);
        actionLayout = findViewById(R.id.action_layout);
        // Pushes the top bar below the status bar; statusBarHeight is inherited from the base
        // class.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        // The params object is the same one just edited; setting it back makes the bar lay out
        // again with the new margin.
        topBar.setLayoutParams(topBar.getLayoutParams());

        layoutParams = (ViewGroup.MarginLayoutParams) bgViewPager.getLayoutParams();
        // Makes the image pager as tall as the screen is wide, so each page is square.
        layoutParams.height = DisplayUtil.getDisplayMetrics().widthPixels;
        bgViewPager.setLayoutParams(bgViewPager.getLayoutParams());
        bgViewPager.addOnPageChangeListener(this);
        feedbackLayout = findViewById(R.id.feedback_layout);
        ((TextView) feedbackLayout.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_home_feedback);
        feedbackLayout.setOnClickListener(this);
        settingLayout = findViewById(R.id.setting_layout);
        ((TextView) settingLayout.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_home_setting);
        settingLayout.setOnClickListener(this);

        findViewById(org.cocos2dx.lib.R.id.top_left_btn).setOnClickListener(this);
        editBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        actionBtn.setOnClickListener(this);
    }

    /**
     * The self/other visibility split runs even when userInfo is null, where isSelf is false and
     * the visitor layout shows. The text fields and the button, image and game updates run only
     * with a user.
     */
    private void bindUserInfo() {
        if (isSelf()) {
            actionLayout.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
        }
        if (userInfo != null) {
            nameTv.setText(userInfo.nick_name);
            appNumTv.setText(getString(R.string.person_home_qnum, userInfo.qid));
            if (!TextUtils.isEmpty(userInfo.signature)) {
                signTv.setText(userInfo.signature);
            } else {
                signTv.setText(R.string.person_home_sign_null);
            }

            if (!TextUtils.isEmpty(userInfo.region)) {
                locationTv.setText(userInfo.region);
            } else {
                locationTv.setText(R.string.person_home_location_null);
            }
            // Gender 1 shows the male icon and 2 the female icon; any other value clears the left
            // drawable.
            if (userInfo.gender == 1) {
                ageTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person_home_sex_m, 0, 0, 0);
            } else if (userInfo.gender == 2) {
                ageTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.person_home_sex_f, 0, 0, 0);
            } else {
                ageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            ageTv.setText(AgeFormatter.formatAge(userInfo.birthday));
            xzTv.setText(AgeFormatter.getZodiac(userInfo.birthday));
            // Runs after the visibility split above, so the moreBtn visibility it sets is the one
            // that stays.
            updateActionButton();
            updateBackImages();
            updateGameList();
        }
    }

    /**
     * Maps friend status to the button. Status 1 (friend) enables send-message and shows the more
     * menu, 4 disables the button while waiting, and 5 offers accept. Any other value offers add
     * friend. It reads userInfo.status with no null check, so userInfo must be set.
     */
    public void updateActionButton() {
        if (userInfo.status == 1) {// 已加好友
            moreBtn.setVisibility(View.VISIBLE);
            actionBtn.setEnabled(true);
            actionBtn.setText(getString(R.string.send_msg));
        } else if (userInfo.status == 4) {// 等待添加
            moreBtn.setVisibility(View.GONE);
            actionBtn.setEnabled(false);
            actionBtn.setText(getString(R.string.waiting_fro_other_agree));
        } else if (userInfo.status == 5) {// 请求添加
            moreBtn.setVisibility(View.GONE);
            actionBtn.setEnabled(true);
            actionBtn.setText(getString(R.string.add));
        } else {
            moreBtn.setVisibility(View.GONE);
            actionBtn.setEnabled(true);
            actionBtn.setText(getString(R.string.add_friend_title));
        }
    }

    /**
     * The section is hidden for a null or empty list. The adapter is built once with the first
     * list, and later lists go through setData.
     */
    public void updateGameList() {
        if ((games == null || games.isEmpty())) {
            gameLayout.setVisibility(View.GONE);
        } else {
            gameLayout.setVisibility(View.VISIBLE);
        }
        if (gameAdapter == null) {
            gameAdapter = new PersonGameAdapter(this, games);
            playedGameList.setAdapter(gameAdapter);
        } else {
            gameAdapter.setData(games);
        }

    }

    /**
     * With no background images, the avatar becomes the only image, written into
     * userInfo.back_imgs itself. Each call makes a new adapter, resets the pager to page 0 and
     * refreshes the indicator without logging the swipe stat.
     */
    public void updateBackImages() {
        if (userInfo != null) {
            if (userInfo.back_imgs == null || userInfo.back_imgs.isEmpty()) {
                userInfo.back_imgs = new ArrayList<String>();
                userInfo.back_imgs.add(userInfo.avator);
            }
            backImageAdapter = new ImagePagerAdapter(this, userInfo.back_imgs);
            bgViewPager.setAdapter(backImageAdapter);
            bgViewPager.setCurrentItem(0);
            updateIndicator(bgViewPager.getCurrentItem(), false);
        }
    }

    /**
     * True only when the shown user and the login info both exist and their qids are equal; a bare
     * qid from the intent is enough to match.
     */
    public boolean isSelf() {
        return userInfo != null
                && UserLoginManager.getInstance().getUserLoginInfo() != null
                && (userInfo.qid != null && userInfo.qid
                        .equals(UserLoginManager.getInstance().getUserLoginInfo().mQid));
    }

    /**
     * Without a user or qid there is nothing to request, so a not-found toast is shown and the
     * page closes.
     */
    public void loadUserInfo() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.qid)) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.find_result_nothing_title);
            finish();
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("qid", userInfo.qid);
        // The qid goes both into the URL and into the form body. Errors are ignored, so the data
        // from the intent stays on screen.
        HttpClientProvider.getHttpClient().post(
                this,
                DataFactory.withParams(DataFactory.userCenterUrl(userInfo.qid)), param,
                new JsonCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JSONObject object, int id) {
                        if (object != null) {
                            JSONObject dataObject = object.optJSONObject("data");
                            if (dataObject != null) {
                                // The object returned by updateFromJson replaces userInfo, and
                                // games is read from the "games" key, with "[]" used when the key
                                // is absent.
                                userInfo = userInfo.updateFromJson(dataObject);
                                games = JsonUtil
                                        .fromJson(dataObject.optString("games", "[]"),
                                                new TypeToken<ArrayList<GameBean>>() {}.getType());
                                bindUserInfo();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (org.cocos2dx.lib.R.id.top_left_btn == v.getId()) {
            finish();
        } else if (R.id.edit_btn == v.getId()) {
            // While a guest login is available, edit goes to guest login first; the click stat is
            // logged only on the other path.
            if (GuestLogin.isGuestAvailable()) {
                GuestLogin.startGuestLogin(this, "avatareditbutton");
            } else {
                StatHelper.onEventLabel("personalhomepage", "click", "editbutton");
                ActivityLauncher.openPersonInfoEdit(this, userInfo, 0);
            }
        } else if (actionBtn == v) {
            // Status 5 accepts directly and 1 opens chat. Any other status goes to the add-friend
            // verify screen, or to guest login first; status 4 leaves the button disabled.
            if (userInfo.status == 5) {
                FriendManagerFactory.getFriendOperation().acceptFriend(userInfo);
                StatHelper.onEventLabel("personalhomepage", "click", "acceptfriendsbutton");
            } else if (userInfo.status == 1) {
                ActivityLauncher.openChat(this, userInfo, 2);
                StatHelper.onEventLabel("personalhomepage", "click", "sendmsgbutton");
            } else {
                if (GuestLogin.isGuestAvailable()) {
                    GuestLogin.startGuestLogin(this, "homepageadd");
                } else {
                    ActivityLauncher.openRequestVerify(this, userInfo);
                    StatHelper.onEventLabel("personalhomepage", "click", "addfriendsbutton");
                }

            }
        } else if (settingLayout == v) {
            StatHelper.onEventLabel("personalhomepage", "click", "settings");
            ActivityLauncher.openSetting(this);
        } else if (feedbackLayout == v) {
            ActivityLauncher.openFeedback(this);
        } else if (moreBtn == v) {
            // Item 0 of the more menu opens a confirmation. Only its OK button deletes the friend,
            // and Cancel has no listener.
            new AlertListDialog(this, getResources().getStringArray(R.array.add_friend_delete),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                CommonDialog confirmDialog = new CommonDialog(
                                        PersonHomePageActivity.this);
                                confirmDialog.setTitleText(String.format(
                                        getString(R.string.delete_friend_tips),
                                        userInfo.nick_name));
                                confirmDialog.setPositiveButton(
                                        getString(org.cocos2dx.lib.R.string.OK),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                FriendManagerFactory.getFriendOperation()
                                                        .deleteFriend(userInfo);
                                            }
                                        });
                                confirmDialog.setNegativeButton(
                                        getString(org.cocos2dx.lib.R.string.Cancel), null);
                                confirmDialog.show();
                            }
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops friend events from reaching this activity once it is destroyed.
        FriendManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onEvent2Subscriber(Intent intent) {
        super.onEvent2Subscriber(intent);
        // Only a change with the same qid replaces the whole user and rebinds. userInfo.qid and
        // the "user" extra must both be non-null here.
        if ("ACTION_USER_INFO_CHANGED".equals(intent.getAction())) {
            QHUserInfo changeUser = intent.getParcelableExtra("user");
            if (userInfo.qid.equals(changeUser.qid)) {
                userInfo = changeUser;
                bindUserInfo();
            }
        }
    }

    @Override
    public void onFriendEvent(int event, QHUserInfo user) {
        // TextUtils.equals also matches when both qids are null. Only the status is copied over,
        // and then only the button is refreshed.
        if (TextUtils.equals(userInfo.qid, user.qid)) {
            userInfo.status = user.status;
            updateActionButton();
        }
    }

    @Override
    public void onFriendsChanged(List<QHUserInfo> friends) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Example: page index 0 of 3 images shows 1/3, while a single image hides the indicator. The
     * scroll flag only decides whether the swipe stat is logged.
     */
    public void updateIndicator(int position, boolean scroll) {
        if (scroll) {
            StatHelper.onEventAction("personalhomepage", "coverflow");
        }
        if (backImageAdapter != null) {
            if (backImageAdapter.getCount() > 1) {
                bgIndicator.setVisibility(View.VISIBLE);
                bgIndicator.setText((position + 1) + "" + "/" + backImageAdapter.getCount());
            } else {
                bgIndicator.setVisibility(View.GONE);
            }
        }
    }
}
