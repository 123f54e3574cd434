/*
 * User search by id. As the user types, the screen mirrors the text and shows a clear button, and
 * past five characters it shows a search tip that starts the lookup. The lookup posts to the
 * user-center endpoint. A successful reply becomes a QHUserInfo and opens that user's home page,
 * while any other reply shows the empty-result view. Network errors only show a toast.
 */
package com.qihoo.litegame.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.misarex.callback.JsonCallback;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.InputMethodLeakFixer;
import com.qihoo.utils.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 搜索人页面
 */
public class SearchActivity extends StatFragmentActivity implements TextWatcher, View.OnClickListener {
    private EditText searchInput;
    private View clearButton;
    private View cancelButton;
    private View searchTipsLayout;
    private TextView userIdView;
    private View resultEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear);
        cancelButton = findViewById(R.id.cancel_btn);
        searchTipsLayout = findViewById(R.id.search_tips_layout);
        userIdView = (TextView) findViewById(R.id.user_id);
        resultEmptyView = findViewById(R.id.result_empty);

        // All three start hidden; onTextChanged sets their visibility from then on.
        searchTipsLayout.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        resultEmptyView.setVisibility(View.GONE);

        searchTipsLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.clear:
                searchInput.setText("");
                break;
            case R.id.search_tips_layout:
                // Empty input gets a toast instead of a request.
                if (searchInput.getText().toString().isEmpty()) {
                    ToastUtils.show(this, getString(R.string.search_empty_tips));
                } else {
                    searchUser(searchInput.getText().toString());
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tip needs at least six characters: "12345" keeps it hidden and "123456" shows it.
        searchTipsLayout.setVisibility(s.length() > 5 ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Typing hides an earlier empty result, but clearing the text leaves it showing.
        if (resultEmptyView.getVisibility() == View.VISIBLE && s.length() > 0) {
            resultEmptyView.setVisibility(View.GONE);
        }
        // Echoes the current input into the tip row, which shows the id that will be searched.
        userIdView.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void searchUser(String userId) {
        InputMethodLeakFixer.hideSoftInput(this, searchInput);
        // Posts to the user-center URL for this id after DataFactory.withParams adds its
        // parameters, with null as the third argument; the anonymous callback refers back to this
        // activity.
        HttpClientProvider.getHttpClient().post(this,
                DataFactory.withParams(DataFactory.userCenterUrl(userId)),
                null,
                new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int source) {
                        // Only a toast is shown; the empty-result view and the tips stay as they
                        // were.
                        ToastUtils.show(SearchActivity.this, getString(R.string.Net_Error));
                    }

                    @Override
                    public void onResponse(JSONObject json, int source) {
                        QHUserInfo user = null;
                        if (json != null) {
                            JSONObject data = json.optJSONObject("data");
                            // optInt yields 0 when errno is absent, so a reply with data but no
                            // errno counts as success.
                            int errno = json.optInt("errno");

                            // Example: {"errno":0,"data":{...}} builds a user and opens the home
                            // page, while errno 1, a missing data object or a null reply all fall
                            // through to the empty view.
                            if (data != null && errno == 0) {
                                user = new QHUserInfo();
                                user.nick_name = data.optString("nick_name");
                                user.im_name = data.optString("im_name");
                                // The server's face_url fills avator and friend_state fills
                                // status.
                                user.avator = data.optString("face_url");
                                user.qid = data.optString("qid");
                                user.status = data.optInt("friend_state");

                                ActivityLauncher.openPersonHome(SearchActivity.this, user);
                            }
                        }

                        if (user == null) {
                            resultEmptyView.setVisibility(View.VISIBLE);
                            searchTipsLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
