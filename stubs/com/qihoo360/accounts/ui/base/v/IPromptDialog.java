// Stand-in for the account sign-in SDK's IPromptDialog: the prompt dialog of its pages.
package com.qihoo360.accounts.ui.base.v;

import android.view.LayoutInflater;
import android.view.View;

public interface IPromptDialog {
    View onCreateDialogView(LayoutInflater inflater);

    void setDialogInfo(OnErrorDialogClickListener listener, CharSequence message, String... buttons);

    interface OnErrorDialogClickListener {
        void onClick(int buttonId);
    }
}
