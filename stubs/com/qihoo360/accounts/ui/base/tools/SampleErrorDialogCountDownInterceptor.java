// Stand-in for the account sign-in SDK's SampleErrorDialogCountDownInterceptor: holds a dialog button for a count of seconds.
package com.qihoo360.accounts.ui.base.tools;

import com.qihoo360.accounts.ui.base.v.IErrorDialog;

public class SampleErrorDialogCountDownInterceptor implements IErrorDialog.OnErrorDialogBtnInterceptor {
    private final int seconds;

    public SampleErrorDialogCountDownInterceptor(int seconds) {
        this.seconds = seconds;
    }
}
