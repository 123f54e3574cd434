// Stand-in for the account sign-in SDK's AbsBasePresenter: the logic behind a page of AppViewActivity.
package com.qihoo360.accounts.ui.base.p;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.AppViewActivity;
import com.qihoo360.accounts.ui.base.IJump;
import com.qihoo360.accounts.ui.base.ViewFragment;

public class AbsBasePresenter {
    protected AppViewActivity mActivity;
    protected ViewFragment mView;
    protected IJump mJump;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPress() {
        return false;
    }

    public void setActivity(AppViewActivity activity) {
        mActivity = activity;
    }

    public void setView(ViewFragment view) {
        mView = view;
    }

    public void setJumpManager(IJump jump) {
        mJump = jump;
    }
}
