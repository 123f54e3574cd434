/*
 * Edits a user profile on a copy of the user passed in the intent, and sends it to the server only
 * when the copy differs from the original. readIntent must run first, and showUserInfo creates the
 * background image list before other methods index into it. Setters and picker callbacks change
 * the copy and push each change to the view. Saving validates the copy, uploads each local image
 * path, swaps in each returned URL, and posts the profile once no local paths remain; success
 * finishes the view with the edited user.
 */
package com.qihoo.litegame.person.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bramebex.litegame.R;
import com.misarex.BaseResposeBean;
import com.misarex.callback.JsonCallback;
import com.misarex.callback.StringCallback;
import com.misarex.util.JsonUtil;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.helper.LocationProvider;
import com.qihoo.litegame.image.PhotoPicker;
import com.qihoo.litegame.lbs.bean.LbsLocationBean;
import com.qihoo.litegame.localimg.LocalImageGridAty;
import com.qihoo.litegame.localimg.SelectResultCallback;
import com.qihoo.litegame.person.GameEventListener;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.utils.AgeUtils;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 编辑用户信息的Presenter
 *
 */
public class  EditUserInfoPresenter implements SelectResultCallback, GameEventListener.Presenter {

    private GameEventListener.View view;
    /**
     * Snapshot taken from the intent and compared with editUser to tell whether anything changed;
     * only readIntent assigns it.
     */
    private QHUserInfo originUser;
    /**
     * Working copy that every setter, picker result and upload callback writes into.
     */
    private QHUserInfo editUser;
    /**
     * Birthday picked in this session, in milliseconds; 0 means none was picked, so getBirthday
     * falls back to parsing the stored text.
     */
    private long birthdayMillis;
    /**
     * 当前放到这个位置
     */
    private int pendingImageIndex = -2;

    public EditUserInfoPresenter(GameEventListener.View view) {
        this.view = view;
    }

    @Override
    public void readIntent(Intent intent) {
        // A missing extra yields an empty user, so later calls never see a null originUser.
        originUser = intent.getParcelableExtra("user");
        if (originUser == null) {
            originUser = new QHUserInfo();
        }
        // Editing a copy keeps originUser unchanged for the isContentEqual checks in saveIfChanged
        // and onExit.
        editUser = originUser.copy();
    }

    @Override
    public void showUserInfo() {
        // uploadAndSave, saveUserInfo, removeBackImage and onImagesChosen read back_imgs without a
        // null check, so the list is created here.
        if (editUser.back_imgs == null) {
            editUser.back_imgs = new ArrayList<String>();
        }

        view.showUserInfo(editUser);
    }

    @Override
    public void saveIfChanged() {
        // An unchanged profile closes with RESULT_CANCELED and no data, and no request is sent.
        if (!editUser.isContentEqual(originUser)) {
            uploadAndSave();
        } else {
            view.finishWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so at most one toast appears:
     * avatar, nickname present, nickname length, gender, birthday, then signature length. Returns
     * false for a null user. An empty signature passes; only a signature that is too long fails.
     */
    private boolean validate(QHUserInfo user, boolean showToast) {
        if (user != null) {
            if (TextUtils.isEmpty(user.avator)) {
                if (showToast) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_complete_head_empty);
                }
                return false;
            } else if (TextUtils.isEmpty(user.nick_name)) {
                if (showToast) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_complete_nickname_empty);
                }
                return false;
            } else if (!TextUtils.isEmpty(user.nick_name)
                    && NumberFormatUtils.getCharCount((CharSequence) user.nick_name) > AppContextHolder.getContext().getResources().getInteger(R.integer.nick_name_length_max)) {
                if (showToast) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_nickname_max);
                }
                return false;
            } else if (user.gender == 0) {
                if (showToast) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_complete_sex_empty);
                }
                return false;
            } else if (TextUtils.isEmpty(user.birthday)) {
                if (showToast) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_complete_birthday_empty);
                }
                return false;
            } else if (!TextUtils.isEmpty(user.signature)
                    && NumberFormatUtils.getCharCount((CharSequence) user.signature) > AppContextHolder.getContext().getResources().getInteger(R.integer.signature_length_max)) {
                if (showToast) {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.person_info_signature_max);
                }
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows the wait dialog and calls saveUserInfo once. That call posts right away when there are
     * no local paths, and otherwise returns early. Each local path is uploaded on its own, and
     * every successful upload calls saveUserInfo again, so the post is sent from whichever upload
     * finishes last.
     */
    public void uploadAndSave() {
        if (validate(editUser, true)) {
            view.showWaitDialog(AppContextHolder.getContext().getString(R.string.person_edit_upload_wait_msg));

            saveUserInfo();

            for (int i = 0; i < editUser.back_imgs.size(); i++) {
                String imagePath = editUser.back_imgs.get(i);
                if (!TextUtils.isEmpty(imagePath)) {
                    // Entries that already start with http count as uploaded and are skipped.
                    if (!imagePath.startsWith("http")) {

                        // Copied into a final local so the callback replaces the same slot it
                        // uploaded.
                        final int imageIndex = i;
                        HttpClientProvider.getHttpClient().uploadFile(view, DataFactory.withParams(DataFactory.uploadImageUrl()), "img", new File(imagePath), new JsonCallback() {

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {
                                // A failed upload hides the dialog and shows the generic network
                                // error, and the profile is not posted.
                                showError(null);
                            }

                            @Override
                            public void onResponse(JSONObject response, int id) {
                                String newImageUrl = response.optString("data");
                                // Replacing the local path with the returned URL is what lets a
                                // later saveUserInfo call get past its local-path check.
                                editUser.back_imgs.set(imageIndex, newImageUrl);

                                saveUserInfo();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds a compacted list of uploaded URLs, dropping empty entries, then posts the profile
     * form. Example: [A, empty, B], with A and B both http URLs, gives [A, B], and A becomes the
     * avatar.
     */
    public void saveUserInfo() {
        ArrayList<String> newImageUrl = new ArrayList<String>();
        for (String imagePath : editUser.back_imgs) {
            if (!TextUtils.isEmpty(imagePath)) {
                // Wait until every local image has been uploaded
                if (!imagePath.startsWith("http")) {
                    return;
                }
                newImageUrl.add(imagePath);
            }
        }

        if (newImageUrl.size() > 0) {
            // The first background image also serves as the avatar that is sent as face_url.
            editUser.avator = newImageUrl.get(0);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nick_name", editUser.nick_name);
        params.put("face_url", editUser.avator);
        params.put("sex", String.valueOf(editUser.gender));
        params.put("birthday", editUser.birthday);
        // Sent as a JSON array string built from the compacted list, not from back_imgs.
        params.put("back_imgs", JsonUtil.getGson().toJson(newImageUrl));
        params.put("signature", editUser.signature);
        params.put("area", editUser.region);
        LbsLocationBean locationBean = LocationProvider.getLocationService().getLastLocation();
        // Coordinates are added only when a last location exists and has a city.
        if (locationBean != null && !locationBean.isCityEmpty()) {
            params.put("latitude", String.valueOf(locationBean.latitude));
            params.put("longitude", String.valueOf(locationBean.longitude));
        }

        HttpClientProvider.getHttpClient().post(view, DataFactory.withParams(DataFactory.updateUrl()), params, new StringCallback<String>() {

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                showError(null);
            }

            @Override
            public void onResponse(BaseResposeBean<String> response, int id) {
                if (response.errno == 0) {
                    // The stored list drops its empty slots only after the server accepts the
                    // update.
                    editUser.back_imgs = newImageUrl;
                    onSaveSuccess();
                } else {
                    showError(response.errmsg);
                }
            }
        });
    }

    /**
     * A null or empty message falls back to the shared network error string.
     */
    private void showError(String msg) {
        view.dismissWaitDialog();

        if (TextUtils.isEmpty(msg)) {
            msg = AppContextHolder.getContext().getString(org.cocos2dx.lib.R.string.Net_Error);
        }
        ToastUtils.show(AppContextHolder.getContext(), msg);
    }

    private void onSaveSuccess() {
        view.dismissWaitDialog();
        ToastUtils.show(AppContextHolder.getContext(), R.string.person_edit_net_ok);

        // Updates the logged-in user's cached info before returning the edited user to the caller.
        UserLoginManager.getInstance().updateUserInfo(editUser);

        Intent intent = new Intent();
        intent.putExtra("user", editUser);
        view.finishWithResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void setBirthday(long time) {
        // Keeps both forms: the formatted text that is sent to the server, and the milliseconds
        // that getBirthday prefers.
        editUser.birthday = AgeUtils.formatBirthday(time);
        birthdayMillis = time;
        view.setBirthday(birthdayMillis);
    }

    @Override
    public long getBirthday() {
        if (birthdayMillis != 0) {
            return birthdayMillis;
        } else {
            return AgeUtils.parseBirthday(editUser.birthday);
        }
    }

    @Override
    public String getNickName() {
        return editUser.nick_name;
    }

    @Override
    public String getSignature() {
        return editUser.signature;
    }

    @Override
    public int getGenderIndex() {
        // Gender is stored 1-based while the view uses a 0-based index, so an unset gender of 0
        // gives -1.
        return editUser.gender - 1;
    }

    @Override
    public void setGender(int index) {
        editUser.gender = index + 1;
        view.setGender(editUser.gender);
    }

    @Override
    public void pickImage(Activity activity, int index) {
        // Saved for onImagesChosen, which receives the picked image through this object's
        // callback.
        pendingImageIndex = index;
        LocalImageGridAty.start(activity, true, true, 1, false, "",
                this);
    }

    @Override
    public void removeBackImage(Activity activity, int index) {
        // An index out of range changes nothing but still refreshes the view.
        if (index >= 0 && index < editUser.back_imgs.size()) {
            // The last remaining image cannot be removed.
            if (editUser.back_imgs.size() == 1) {
                ToastUtils.show(AppContextHolder.getContext(), R.string.person_edit_bg_img_one);
                return;
            } else {
                editUser.back_imgs.remove(index);
            }
        }

        view.refreshImages(editUser);
    }

    @Override
    public void setRegion(LbsLocationBean locationBean) {
        // A null location clears the region, while a location with no city leaves the current
        // region unchanged.
        if (locationBean != null) {
            if (!locationBean.isCityEmpty()) {
                editUser.region = locationBean.city;
            }
        } else {
            editUser.region = null;
        }
        view.setLocation(editUser.region);
    }

    @Override
    public void onExit() {
        // The cache is cleared only when the copy differs from the original; editUser is null if
        // readIntent never ran.
        if (editUser != null && !editUser.isContentEqual(originUser)) {
            PhotoPicker.clearCache();
        }
    }

    @Override
    public boolean onActivityResult(Activity aty, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 6000 returns an edited nickname and 6001 an edited signature, both in
            // the content extra; the method always returns false.
            if (requestCode == 6000) {
                editUser.nick_name = data.getStringExtra("content");
                view.setNickName(editUser.nick_name);
            } else if (requestCode == 6001) {
                editUser.signature = data.getStringExtra("content");
                view.setSignature(editUser.signature);
            }
        }

        return false;
    }

    @Override
    public void onImagesChosen(ArrayList<String> imageList) {
        if (imageList != null && !imageList.isEmpty()) {
            // Only the first chosen image is used, and it is compressed and stored as a local path
            // to upload later.
            String imgPath = PhotoPicker.compressImage(imageList.get(0));
            // Example: with three images, index 1 replaces the second one, while index 3 or the
            // initial -2 appends a fourth.
            if (pendingImageIndex >= 0 && pendingImageIndex < editUser.back_imgs.size()) {
                editUser.back_imgs.set(pendingImageIndex, imgPath);
            } else {
                editUser.back_imgs.add(imgPath);
            }

            view.refreshImages(editUser);
        }
    }
}
