// Stand-in for the account sign-in SDK's LoadingDialogManager: which progress dialog its pages show.
package com.qihoo360.accounts.ui.base.tools;

import com.qihoo360.accounts.ui.base.v.IDoingDialog;

public class LoadingDialogManager {
    private static final LoadingDialogManager instance = new LoadingDialogManager();
    private Class<? extends IDoingDialog> doingDialogClazz;

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    public void setDoingDialogClazz(Class<? extends IDoingDialog> clazz) {
        doingDialogClazz = clazz;
    }
}
