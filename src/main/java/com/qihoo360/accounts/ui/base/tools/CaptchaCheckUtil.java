/*
 * Checks that image captcha, SMS code and email code inputs are not blank, each showing its own
 * localized toast and returning false when blank. All three trim before testing, so
 * whitespace-only input such as "   " is treated as empty; no format or length check is made here.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;

public class CaptchaCheckUtil {
    public static boolean isCaptchaValid(Context context, String captcha) {
        // The message is resolved through ResourceReadUtils for the calling context and shown by
        // the shared ToastManager singleton.
        if (!TextUtils.isEmpty(captcha.trim())) {
            return true;
        } else {
            String msg = ResourceReadUtils.getString(context, R.string.qihoo_accounts_image_captcha_null);
            ToastManager.getInstance().showToast(context, msg);
            return false;
        }
    }

    public static boolean isSmsCodeValidate(Context context, String smsCode) {
        if (!TextUtils.isEmpty(smsCode.trim())) {
            return true;
        } else {
            String msg = ResourceReadUtils.getString(context, R.string.qihoo_accounts_sms_code_null);
            ToastManager.getInstance().showToast(context, msg);
            return false;
        }
    }

    public static boolean isEmailCodeValidate(Context context, String emailCode) {
        if (!TextUtils.isEmpty(emailCode.trim())) {
            return true;
        } else {
            String msg = ResourceReadUtils.getString(context, R.string.qihoo_accounts_email_code_null);
            ToastManager.getInstance().showToast(context, msg);
            return false;
        }
    }
}
