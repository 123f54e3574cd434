// Stand-in for the account sign-in SDK's OnDialogClickEvent.
package com.qihoo360.accounts.ui.base.tools;

import android.app.Dialog;

public interface OnDialogClickEvent {
    void onClick(Dialog dialog, int which);
}
