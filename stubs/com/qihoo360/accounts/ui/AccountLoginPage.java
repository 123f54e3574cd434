// Stand-in for the account sign-in SDK's sign-in pages: a title, a user-name field and a button.
// The typed name is signed in as is: the token names it (u, username, nickname), its qid is made
// from it, and Q/T are cookies the API server stand-in reads back (Q = qid:name).
package com.qihoo360.accounts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import java.net.URLEncoder;

public class AccountLoginPage extends Activity {
    public static final String KEY_TITLE = "standin_title";
    public static final String KEY_PLATFORM = "standin_platform";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        final EditText name = new EditText(this);
        name.setHint("user name");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = name.getText().toString().trim();
                if (!TextUtils.isEmpty(user)) {
                    signIn(user);
                }
            }
        });
        layout.addView(title);
        layout.addView(name);
        layout.addView(ok);
        setContentView(layout);
    }

    private void signIn(String user) {
        UserTokenInfo token = new UserTokenInfo();
        token.u = user;
        token.mUsername = user;
        token.mNickname = user;
        token.qid = String.valueOf(user.hashCode() & 0x7fffffff);
        try {
            token.q = token.qid + ":" + URLEncoder.encode(user, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        token.t = "T" + Long.toHexString(System.nanoTime());
        token.mPlatformName = getIntent().getStringExtra(KEY_PLATFORM);
        finish();
        AddAccountsUtils.pendingListener.handleLoginSuccess(null, token);
    }
}
