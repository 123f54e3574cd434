/*
 * Validates login, phone and email input before account requests, showing a toast with a localized
 * message when input fails. Phone and email checks take a numeric result code from InputChecker
 * and look it up in a code-to-message table through checkValid. The login check only requires a
 * non-blank name. The NoToast variant gives the same phone verdict silently.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.InputChecker;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;

public class AccountCheckUtil {
    /**
     * Result code meaning the input passed; its table rows carry resource id 0, which checkValid
     * reads as no error.
     */
    private static final int VALUE_VALID = 0;

    /**
     * Each row pairs an InputChecker result code with the message shown for it; codes absent from
     * the table fall back to the default message.
     */
    private static final int[][] PHONE_ERRORS_MAP = { { VALUE_VALID, 0 },
            { 1, R.string.qihoo_accounts_valid_phone_error_null },
            { 2, R.string.qihoo_accounts_valid_phone_error_blankspace },
            { 3, R.string.qihoo_accounts_valid_phone_error_no_number } };

    private static final int[][] EMAIL_ERRORS_MAP = { { VALUE_VALID, 0 },
            { 1, R.string.qihoo_accounts_valid_email_error_null },
            { 2, R.string.qihoo_accounts_valid_email_error_blankspace },
            { 3, R.string.qihoo_accounts_valid_email_error_no_email } };

    public static boolean isLoginAccountValid(Context context, String userName) {
        // Trimming first means a name of only spaces, such as "  ", is rejected like an empty one.
        if (!TextUtils.isEmpty(userName.trim())) {
            return true;
        } else {
            String msg = ResourceReadUtils.getString(context, R.string.qihoo_accounts_valid_login_error_empty_username);
            ToastManager.getInstance().showToast(context, msg);
            return false;
        }
    }

    public static boolean isPhoneNumberValid(Context context, String phoneNumber, String areaCode) {
        int result = InputChecker.isPhoneNumberValid(phoneNumber, areaCode);
        return checkValid(context, result, PHONE_ERRORS_MAP, R.string.qihoo_accounts_valid_phone_error_null);
    }

    public static boolean isPhoneNumberValidNoToast(Context context, String phoneNumber, String areaCode) {
        int result = InputChecker.isPhoneNumberValid(phoneNumber, areaCode);
        return result == VALUE_VALID;
    }

    public static boolean isEmailValid(Context context, String emailAddress) {
        int result = InputChecker.isEmailValid(emailAddress);
        return checkValid(context, result, EMAIL_ERRORS_MAP, R.string.qihoo_accounts_valid_email_error_null);
    }

    /**
     * Scans the table for the first row whose code equals value; a zero resource means valid, and
     * any other resource is toasted and false is returned. For example, phone code 2 shows the
     * blank-space message and returns false, while an unlisted code such as 9 shows defaultResId
     * and also returns false.
     */
    private static boolean checkValid(Context context, int value, int[][] errors, int defaultResId) {
        boolean isValid = false;

        for (int i = 0; i < errors.length; i++) {
            if (value == errors[i][0]) {
                if (errors[i][1] == 0) {
                    isValid = true;
                } else {
                    String msg = ResourceReadUtils.getString(context, errors[i][1]);
                    ToastManager.getInstance().showToast(context, msg);
                }
                return isValid;
            }
        }
        // Unknown result code: show the default message
        String msg = ResourceReadUtils.getString(context, defaultResId);
        ToastManager.getInstance().showToast(context, msg);
        return isValid;
    }
}
