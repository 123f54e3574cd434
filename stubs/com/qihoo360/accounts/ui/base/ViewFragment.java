// Stand-in for the account sign-in SDK's ViewFragment: one page of its page host (AppViewActivity).
package com.qihoo360.accounts.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewFragment {
    String mKey;
    int mIndex;
    private boolean firstPage;
    private IJump jump;
    private AppViewActivity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public String generateCurrentKey() {
        return mKey + mIndex;
    }

    public void setJump(IJump jump) {
        this.jump = jump;
    }

    public void setActivity(AppViewActivity activity) {
        this.activity = activity;
    }
}
