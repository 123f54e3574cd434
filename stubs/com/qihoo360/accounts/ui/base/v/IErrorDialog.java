// Stand-in for the account sign-in SDK's IErrorDialog: the error dialog of its pages.
package com.qihoo360.accounts.ui.base.v;

import android.view.LayoutInflater;
import android.view.View;

public interface IErrorDialog {
    View onCreateDialogView(LayoutInflater inflater);

    void setDialogInfo(OnErrorDialogClickListener listener, String title, CharSequence message, String... buttons);

    void setOnErrorDialogBtnInterceptor(OnErrorDialogBtnInterceptor interceptor);

    interface OnErrorDialogClickListener {
        void onClick(int buttonId);
    }

    interface OnErrorDialogBtnInterceptor {
    }
}
