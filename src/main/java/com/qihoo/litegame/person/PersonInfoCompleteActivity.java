/*
 * Required profile form for a signed-in user, covering avatar, nickname, gender and birthday,
 * prefilled from the login info; without a login it opens the login screen and closes. Submitting
 * builds a fresh user and validates it field by field. A local avatar file is uploaded first when
 * the avatar is not an http URL, and then the profile is posted with the last known city and
 * coordinates. On success it updates the login manager, opens home and closes. The location
 * service started in onCreate is stopped in onDestroy.
 */
package com.qihoo.litegame.person;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.misarex.BaseResposeBean;
import com.misarex.callback.JsonCallback;
import com.misarex.callback.StringCallback;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.helper.LocationProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.image.PhotoPicker;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.lbs.bean.LbsLocationBean;
import com.qihoo.litegame.localimg.LocalImageGridAty;
import com.qihoo.litegame.localimg.SelectResultCallback;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.timepicker.DatePickerDialog;
import com.qihoo.utils.AgeUtils;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class PersonInfoCompleteActivity extends StatFragmentActivity implements
        View.OnClickListener,
        SelectResultCallback {

    private EditText nickNameEdit;

    private TextView sexMaleTv;
    private TextView sexFemaleTv;
    private TextView birthdayTv;
    private View nextBtn;

    private ImageView faceIcon;

    private DatePickerDialog birthdayDialog;
    private UserLoginInfo loginInfo;

    private long birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScrollBackEnable(false);
        super.onCreate(savedInstanceState);
        // On this branch no layout is set and location is not started, yet finishing still reaches
        // onDestroy, which calls stop.
        if (!UserLoginManager.getInstance().isLoggedIn()) {
            ActivityLauncher.openLogin(this, (Bundle) null);
            finish();
        } else {
            setContentView(R.layout.person_info_complete_aty);
            faceIcon = (ImageView) findViewById(R.id.face_icon);
            nickNameEdit = (EditText) findViewById(R.id.nick_name);

            sexFemaleTv = (TextView) findViewById(R.id.sex_f);
            sexMaleTv = (TextView) findViewById(R.id.sex_m);
            birthdayTv = (TextView) findViewById(R.id.birthday);
            nextBtn = findViewById(R.id.next);

            loginInfo = UserLoginManager.getInstance().getUserLoginInfo();
            fillViews();

            faceIcon.setOnClickListener(this);
            nextBtn.setOnClickListener(this);
            birthdayTv.setOnClickListener(this);
            sexMaleTv.setOnClickListener(this);
            sexFemaleTv.setOnClickListener(this);
            // Starts location updates so uploadProfile can later read a last location; with none,
            // the area fields are left out.
            LocationProvider.getLocationService().start(this, null);
            StatHelper.onEventAction("infocollectpage", "pageshown");
        }
    }

    /**
     * Only gender 1 or 2 selects a button; any other value leaves both unselected, so submit sets
     * no gender.
     */
    public void fillViews() {
        if (loginInfo != null) {
            ensureBirthday();
            AvatarLoader.loadAvatar(faceIcon, loginInfo.mAvatorUrl);
            nickNameEdit.setText(loginInfo.mNickname);
            showAge(birthday);
            if (loginInfo.gender == 1) {
                sexMaleTv.setSelected(true);
                sexFemaleTv.setSelected(false);
            } else if (loginInfo.gender == 2) {
                sexMaleTv.setSelected(false);
                sexFemaleTv.setSelected(true);
            }
        }
    }

    /**
     * Takes the login birthday while the field is still 0. It falls back to the fixed date when
     * that value is empty or parses to 0, so the picker and submit start from a date.
     */
    public void ensureBirthday() {
        if (birthday == 0 && loginInfo != null && !TextUtils.isEmpty(loginInfo.birthday)) {
            birthday = AgeUtils.parseBirthday(loginInfo.birthday);
        }
        if (birthday == 0) {
            birthday = AgeUtils.parseBirthday("1999-09-01");
        }
    }

    /**
     * A 0 date is skipped, leaving the previous text.
     */
    public void showAge(long birthday) {
        if (birthday != 0) {
            String txt = getString(R.string.person_edit_age_txt, AgeUtils.getAge(birthday),
                    AgeUtils.formatDate(birthday));
            birthdayTv.setText(txt);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.face_icon:
            // The chosen images come back through onImagesChosen, since this activity is passed as
            // the callback.
            LocalImageGridAty.start(this, true, true, 1, false, "", this);
            break;
        case R.id.sex_m:
            sexMaleTv.setSelected(true);
            sexFemaleTv.setSelected(false);
            break;
        case R.id.sex_f:
            sexMaleTv.setSelected(false);
            sexFemaleTv.setSelected(true);
            break;
        case R.id.next:
            submit();
            break;
        case R.id.birthday: {
            if (birthdayDialog == null) {
                // The dialog is built once, and setDate before each show resets it to the stored
                // birthday.
                birthdayDialog = new DatePickerDialog(this, birthday);
                birthdayDialog
                        .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(AlertDialog view, long date) {
                                // This listener is the only place the user's pick changes
                                // birthday.
                                showAge(date);
                                birthday = date;
                            }
                        });
            }
            birthdayDialog.setDate(birthday);
            birthdayDialog.show();
        }
            break;
        }
    }

    /**
     * Falls back to the generic network error text when the server sends no message.
     */
    private void showUploadError(String errorMsg) {
        dismissWaitDialog();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = AppContextHolder.getContext().getString(org.cocos2dx.lib.R.string.Net_Error);
        }
        ToastUtils.show(AppContextHolder.getContext(), errorMsg);
    }

    /**
     * Checks avatar, nickname, nickname display length against nick_name_length_max, gender and
     * birthday, in that order. It stops at the first failure with at most one toast, and a null
     * user gives false with no toast.
     */
    private boolean validateInfo(QHUserInfo userInfo, boolean showMsg) {
        boolean result = false;
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.avator)) {
                if (showMsg) {
                    ToastUtils.show(AppContextHolder.getContext(),
                            R.string.person_info_complete_head_empty);
                }
            } else if (TextUtils.isEmpty(userInfo.nick_name)) {
                if (showMsg) {
                    ToastUtils.show(AppContextHolder.getContext(),
                            R.string.person_info_complete_nickname_empty);
                }
            } else if (!TextUtils.isEmpty(userInfo.nick_name)
                    && NumberFormatUtils.getDisplayLength((CharSequence) userInfo.nick_name) > AppContextHolder
                            .getContext().getResources()
                            .getInteger(R.integer.nick_name_length_max)) {
                if (showMsg) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_nickname_max);
                }
            } else if (userInfo.gender == 0) {
                if (showMsg) {
                    ToastUtils.show(AppContextHolder.getContext(),
                            R.string.person_info_complete_sex_empty);
                }
            } else if (TextUtils.isEmpty(userInfo.birthday)) {
                if (showMsg) {
                    ToastUtils.show(AppContextHolder.getContext(),
                            R.string.person_info_complete_birthday_empty);
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    private void submit() {
        final QHUserInfo userInfo = new QHUserInfo();
        // Gender is set only when a button is selected, with male checked first; otherwise it
        // keeps the QHUserInfo default, which validation rejects if it is 0.
        if (sexMaleTv.isSelected() || sexFemaleTv.isSelected()) {
            userInfo.gender = sexMaleTv.isSelected() ? 1 : 2;
        }
        userInfo.nick_name = nickNameEdit.getText().toString();
        userInfo.qid = loginInfo.mQid;
        userInfo.birthday = AgeUtils.formatBirthday(birthday);
        userInfo.avator = loginInfo.mAvatorUrl;
        if (validateInfo(userInfo, true)) {
            showWaitDialog(AppContextHolder.getContext().getString(
                    R.string.person_edit_upload_wait_msg));
            String avatar = userInfo.avator;
            // 本地图片需先上传，取得返回的地址再提交资料
            if (!TextUtils.isEmpty(avatar) && !avatar.startsWith("http")) {
                HttpClientProvider.getHttpClient()
                        .uploadFile(this,
                                DataFactory.withParams(DataFactory.uploadImageUrl()),
                                "img",
                                new File(avatar), new JsonCallback() {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        showUploadError(null);
                                    }

                                    @Override
                                    public void onResponse(JSONObject object, int id) {
                                        // The upload response's data field holds the new URL; an
                                        // empty value is treated as a failure.
                                        String url = object.optString("data");
                                        if (TextUtils.isEmpty(url)) {
                                            showUploadError(null);
                                            return;
                                        }
                                        // userInfo is final, so the callback can write the
                                        // uploaded URL into it before posting the profile.
                                        userInfo.avator = url;
                                        uploadProfile(userInfo);
                                    }
                                });
            } else {
                uploadProfile(userInfo);
            }
        }
    }

    /**
     * Nickname, avatar URL, gender and birthday are always sent; area, latitude and longitude are
     * added only when a last location with a city exists.
     */
    public void uploadProfile(final QHUserInfo userInfo) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("nick_name", userInfo.nick_name);
        param.put("face_url", userInfo.avator);
        param.put("sex", String.valueOf(userInfo.gender));
        param.put("birthday", userInfo.birthday);
        LbsLocationBean locationBean = LocationProvider.getLocationService()
                .getLastLocation();
        if (locationBean != null && !locationBean.isCityEmpty()) {
            param.put("area", locationBean.city);
            param.put("latitude", String.valueOf(locationBean.latitude));
            param.put("longitude", String.valueOf(locationBean.longitude));
        }
        HttpClientProvider
                .getHttpClient()
                .post(this,
                        DataFactory.withParams(DataFactory.updateUrl()),
                        param,
                        new StringCallback<String>() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showUploadError(null);
                            }

                            @Override
                            public void onResponse(BaseResposeBean<String> response, int id) {
                                // errno 0 is success: the login manager gets the new user before
                                // home opens and this screen closes. Any other errno shows errmsg,
                                // or the network fallback when errmsg is empty.
                                if (response.errno == 0) {
                                    StatHelper.onEventAction("infocollectpage",
                                            "collectcompleted");
                                    UserLoginManager.getInstance().updateUserInfo(userInfo);
                                    dismissWaitDialog();
                                    ToastUtils.show(AppContextHolder.getContext(),
                                            R.string.person_info_complete_uplaod_suc);
                                    ActivityLauncher.openHome(
                                            PersonInfoCompleteActivity.this, (Bundle) null);
                                    finish();
                                } else {
                                    showUploadError(response.errmsg);
                                }
                            }
                        });
    }

    /**
     * Back is ignored, so this screen finishes itself only after a successful submit or when there
     * is no login.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        LocationProvider.getLocationService().stop();
        super.onDestroy();
    }

    @Override
    public void onImagesChosen(ArrayList<String> imgList) {
        if (imgList != null && !imgList.isEmpty()) {
            String source = imgList.get(0);
            source = PhotoPicker.compressImage(source);

            loginInfo.mAvatorUrl = source;
            AvatarLoader.loadAvatar(faceIcon, loginInfo.mAvatorUrl);
        }
    }
}
