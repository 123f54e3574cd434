package com.qihoo.litegame.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velmerio.FriendManagerFactory;
import com.bramebex.litegame.R;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.InputMethodLeakFixer;

public class RequestVerifyActivity extends StatFragmentActivity implements View.OnClickListener {
    private EditText inputText;
    private View cancelButton;
    private View okButton;

    private QHUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_verify);

        userInfo = getIntent().getParcelableExtra("user");
        inputText = (EditText) findViewById(R.id.input);
        cancelButton = findViewById(R.id.cancel);
        okButton = findViewById(R.id.ok);

        // The message is prefilled with the current user's encrypted qid, and the user can edit
        // it.
        inputText.setText(String.format(getString(R.string.add_friend_verify_tips),
                UserLoginManager.getInstance().getEncryptQid()));

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // The soft keyboard is hidden before super.onPause, while the input view is still
        // attached.
        InputMethodLeakFixer.hideSoftInput(this, inputText);
        super.onPause();
    }

    /**
     * Both buttons close the page. Only ok sends the friend request first, with the text as typed.
     * userInfo comes from the "user" extra and may be null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                FriendManagerFactory.getFriendOperation().requestAddFriend(userInfo, inputText.getText().toString());
                break;
        }
        finish();
    }
}
