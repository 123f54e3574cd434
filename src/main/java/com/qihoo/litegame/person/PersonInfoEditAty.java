/*
 * Profile edit activity that binds five label/value rows and a draggable image strip to a
 * presenter. onCreate builds the presenter, passes it the launch intent, wires the views and then
 * asks it to fill them. After that, each tap opens a picker or a text editor, and each picked
 * value, activity result or location fix goes back to the presenter, which updates the screen
 * through the setters below. Saving goes through saveIfChanged, and the screen closes through
 * finishWithResult or the cancel button.
 */
package com.qihoo.litegame.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norretro.draglayout.DragRecyclerView;
import com.norretro.draglayout.listener.OnItemClickListener;
import com.bramebex.litegame.R;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.dialog.AlertListDialog;
import com.qihoo.litegame.dialog.SingleChoiceDialog;
import com.qihoo.litegame.helper.LocationProvider;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.lbs.LbsLocationListener;
import com.qihoo.litegame.lbs.bean.LbsLocationBean;
import com.qihoo.litegame.person.GameEventListener.Presenter;
import com.qihoo.litegame.person.adapter.PersonImageAdapter;
import com.qihoo.litegame.person.edit.EditUserInfoPresenter;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.timepicker.DatePickerDialog;
import com.qihoo.utils.AgeUtils;
import com.qihoo.utils.Logger;

/**
 * Profile edit screen. It is the View side of the pair: it shows values and opens pickers, while
 * the presenter holds and saves the edited state.
 */
public class PersonInfoEditAty extends StatFragmentActivity implements View.OnClickListener, LbsLocationListener, GameEventListener.View {
    private TopBar topBar;
    private DragRecyclerView imageDragView;
    private TextView nicknameText;
    private TextView sexText;
    private TextView ageText;
    private TextView locationText;
    private TextView signText;
    private PersonImageAdapter imageAdapter;
    private DatePickerDialog birthdayDialog;
    private SingleChoiceDialog sexDialog;
    private AlertListDialog locationDialog;
    private AlertListDialog imageChooseDialog;
    private Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter exists and has read the intent before any view is looked up, so its
        // getters are ready when showUserInfo runs at the end of onCreate.
        presenter = new EditUserInfoPresenter(this);
        super.onCreate(savedInstanceState);
        presenter.readIntent(getIntent());
        setContentView(R.layout.person_edit_aty);
        topBar = (TopBar) findViewById(R.id.topbar);
        imageDragView = (DragRecyclerView) findViewById(R.id.img_drag_view);
        View nickNameView = findViewById(R.id.nickname_layout);
        // Each row reuses a layout with a left_tv label and a right_tv value. Only the value view
        // is kept in a field, and the row itself is the click target handled in onClick.
        nicknameText = (TextView) nickNameView.findViewById(org.cocos2dx.lib.R.id.right_tv);
        ((TextView) nickNameView.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_edit_nickname_lable);
        nickNameView.setOnClickListener(this);
        View sexView = findViewById(R.id.sex_layout);
        sexText = (TextView) sexView.findViewById(org.cocos2dx.lib.R.id.right_tv);
        ((TextView) sexView.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_edit_sex_lable);
        sexView.setOnClickListener(this);
        View ageView = findViewById(R.id.age_layout);
        ageText = (TextView) ageView.findViewById(org.cocos2dx.lib.R.id.right_tv);
        ((TextView) ageView.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_edit_age_lable);
        ageView.setOnClickListener(this);
        View locationView = findViewById(R.id.location_layout);
        locationText = (TextView) locationView.findViewById(org.cocos2dx.lib.R.id.right_tv);
        ((TextView) locationView.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_edit_location_lable);
        locationView.setOnClickListener(this);
        View signView = findViewById(R.id.sign_layout);
        signText = (TextView) signView.findViewById(org.cocos2dx.lib.R.id.right_tv);
        ((TextView) signView.findViewById(org.cocos2dx.lib.R.id.left_tv)).setText(R.string.person_edit_sign_lable);
        signView.setOnClickListener(this);
        topBar.setTitle(getString(R.string.person_edit_top));
        // The top bar's text actions report clicks with the top_left_text and top_right_text ids,
        // which onClick maps to cancel and save.
        topBar.setLeftTextAction(getString(org.cocos2dx.lib.R.string.Cancel), this);
        topBar.setRightTextAction(getString(R.string.person_edit_ok), this);
        // Created here but attached to the drag view only in showUserInfo; refreshImages later
        // feeds it new lists.
        imageAdapter = new PersonImageAdapter();
        // Must stay last, because the setters write into the TextViews and the drag view found
        // above.
        presenter.showUserInfo();
    }

    /**
     * These public overrides let the base activity's wait dialog satisfy the View contract.
     */
    @Override
    public void dismissWaitDialog() {
        super.dismissWaitDialog();
    }

    @Override
    public void showWaitDialog(String message) {
        super.showWaitDialog(message);
    }

    @Override
    public void showUserInfo(QHUserInfo userInfo) {
        // Builds the image strip in mode 0 with the adapter and a click handler. A tap on a slot
        // with an empty URL asks the presenter to pick a new image with position -1. A tap on a
        // filled slot opens a two-item menu, where 0 removes the image at that position and 1
        // replaces it.
        imageDragView.setImages(userInfo.back_imgs).setDragAdapter(imageAdapter).setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, final int position, String t) {
                Logger.log("PersonInfoEditAty", position + " onItemClick " + t);
                if (TextUtils.isEmpty(t)) {
                    presenter.pickImage(PersonInfoEditAty.this, -1);
                } else {
                    if (imageChooseDialog == null) {
                        imageChooseDialog = new AlertListDialog(PersonInfoEditAty.this);
                    }
                    // The dialog object is reused, but setItems runs on every tap, so the listener
                    // captures the position that was just tapped.
                    imageChooseDialog.setItems(PersonInfoEditAty.this, getResources().getStringArray(R.array.person_change_img_choose), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    presenter.removeBackImage(PersonInfoEditAty.this, position);
                                    break;
                                case 1:
                                    presenter.pickImage(PersonInfoEditAty.this, position);
                                    break;
                            }

                        }
                    });
                    imageChooseDialog.show();
                }
            }
        }).setMode(0).build();
        // Nickname, birthday and signature come from the presenter's getters, whereas gender and
        // region are taken from the userInfo argument.
        setNickName(presenter.getNickName());
        setBirthday(presenter.getBirthday());
        setGender(userInfo.gender);
        setLocation(userInfo.region);
        setSignature(presenter.getSignature());
    }

    @Override
    public void setNickName(String nickname) {
        nicknameText.setText(nickname);
    }

    @Override
    public void setSignature(String signature) {
        signText.setText(signature);
    }

    @Override
    public void refreshImages(QHUserInfo userInfo) {
        imageAdapter.setItems(userInfo.back_imgs);
    }

    @Override
    public void setBirthday(long time) {
        // The age row shows one formatted string holding both the computed age and AgeUtils'
        // description for the same timestamp.
        String s = getString(R.string.person_edit_age_txt, AgeUtils.getAge(time), AgeUtils.getAgeDesc(time));
        ageText.setText(s);

    }

    @Override
    public void setGender(int gender) {
        // Gender codes 1 and 2 select the two gender strings; any other value, such as 0, shows
        // the unset text.
        if (gender == 1) {
            sexText.setText(getString(R.string.person_edit_sex_m));
        } else if (gender == 2) {
            sexText.setText(getString(R.string.person_edit_sex_f));
        } else {
            sexText.setText(getString(R.string.person_edit_sex_null));
        }
    }

    @Override
    public void setLocation(String location) {
        locationText.setText(location);
    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        // The result is set before finish so that the calling activity receives it.
        setResult(resultCode, data);
        finish();
    }


    @Override
    public void onClick(View v) {
        // Cancel finishes without saveIfChanged, so pending edits are not saved; onDestroy still
        // calls presenter.onExit.
        if (v.getId() == org.cocos2dx.lib.R.id.top_left_text) {
            finish();
        } else if (v.getId() == org.cocos2dx.lib.R.id.top_right_text) {
            presenter.saveIfChanged();
        } else if (v.getId() == R.id.nickname_layout) {
            // Opens the text editor with field type 1 and request code 6000, and its reply returns
            // to the presenter through onActivityResult. The signature row uses type 2 and code
            // 6001.
            ActivityLauncher.openPersonEditText(this, 1, presenter.getNickName(), 6000);
        } else if (v.getId() == R.id.sex_layout) {
            if (sexDialog == null) {
                // Built on first use, with the presenter's gender index as the checked item; the
                // chosen index i goes straight to presenter.setGender.
                sexDialog = new SingleChoiceDialog(this, getString(R.string.person_edit_sex_dialog_title), getResources().getStringArray(R.array.person_sex_choose), presenter.getGenderIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        presenter.setGender(i);
                    }
                });
            }
            sexDialog.show();
        } else if (v.getId() == R.id.age_layout) {
            if (birthdayDialog == null) {
                // Created once, but setDate below resets it on every open, so it always starts at
                // the presenter's current birthday.
                birthdayDialog = new DatePickerDialog(this, presenter.getBirthday());
                birthdayDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(AlertDialog dialog, long date) {
                        presenter.setBirthday(date);
                    }
                });
            }
            birthdayDialog.setDate(presenter.getBirthday());
            birthdayDialog.show();
        } else if (v.getId() == R.id.location_layout) {
            if (locationDialog == null) {
                // Option 0 shows the wait dialog and starts the location service with this
                // activity as both context and listener, so the answer arrives in
                // onLocationChanged. Option 1 clears the region by passing null to setRegion.
                locationDialog = new AlertListDialog(this, getResources().getStringArray(R.array.person_loacation_choose), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                showWaitDialog(getString(R.string.person_edit_location_wait_msg));
                                LocationProvider.getLocationService().start(PersonInfoEditAty.this, PersonInfoEditAty.this);
                                break;
                            case 1:
                                presenter.setRegion(null);
                                break;
                        }
                    }
                });
            }
            locationDialog.show();
        } else if (v.getId() == R.id.sign_layout) {
            ActivityLauncher.openPersonEditText(this, 2, presenter.getSignature(), 6001);
        }
    }

    @Override
    protected void onPause() {
        // Open pickers are dismissed whenever the activity pauses.
        if (birthdayDialog != null) {
            birthdayDialog.dismiss();
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        if (sexDialog != null) {
            sexDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before the shared service stops, so no location fix reaches a
        // destroyed activity.
        LocationProvider.getLocationService().setLocationListener(null);
        LocationProvider.getLocationService().stop();
        presenter.onExit();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including text editor codes 6000 and 6001, is forwarded to the presenter;
        // its boolean return value is not used here.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onLocationChanged(LbsLocationBean bean) {
        // The lookup is one-shot: the wait dialog closes, the listener is removed so later fixes
        // are ignored, and the bean becomes the new region.
        dismissWaitDialog();
        LocationProvider.getLocationService().setLocationListener(null);
        presenter.setRegion(bean);
    }
}
