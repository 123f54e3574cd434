// Stand-in for the account sign-in SDK's IToast: a toast of its pages.
package com.qihoo360.accounts.ui.base.v;

import android.content.Context;

public interface IToast {
    boolean showToast(Context context, CharSequence message);
}
