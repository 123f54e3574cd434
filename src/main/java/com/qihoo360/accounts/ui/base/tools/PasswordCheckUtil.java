/*
 * Checks a password for registration or for login and, when it fails, shows a toast picked by
 * mapping a numeric result code to a string resource. Both public checks reduce the input to a
 * code and hand it to checkValid, which looks the code up in PASSWORD_ERRORS_MAP. Code 0 means
 * valid, any other listed code shows the message in its row, and an unlisted code shows the
 * fallback message the caller supplies. Every toast goes through the ToastManager singleton.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.InputChecker;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;

public class PasswordCheckUtil {

    /**
     * 验证密码是否合法  注册相关
     */
    public static boolean isPasswordValid(Context context, String pwd) {
        boolean isValid = false;
        // The external checker's code is computed first but only used when the password has no
        // space; a space anywhere goes straight to its own message and returns false.
        int passwordValid = InputChecker.isPasswordValid(pwd);
        //如果原密码中包含一个或多个空格，也人为不合法
        if (!TextUtils.isEmpty(pwd) && pwd.contains(" ")) {
            // 密码中包含空格
            ToastManager.getInstance().showToast(
                    context,
                    ResourceReadUtils.getString(context, R.string.qihoo_accounts_valid_password_error_blank));
        } else {
            isValid = checkValid(context, passwordValid, PASSWORD_ERRORS_MAP,
                    R.string.qihoo_accounts_valid_password_error_null);
        }
        return isValid;
    }

    /**
     * 验证密码是否合法  登录相关
     */
    public static boolean isLoginPasswordValid(Context context, String pwd) {
        boolean isValid = false;
        // 长度不少于6位即合法，否则按错误码提示
        int value = 1;
        // A non-empty password of 6 or more characters returns true with no toast; a shorter one
        // becomes code 1 and an empty or null one code 2, so "abc" shows the message in the row
        // for code 1.
        if (!TextUtils.isEmpty(pwd)) {
            if (pwd.length() >= 6) {
                return true;
            }
        } else {
            value = 2;
        }
        // The value here is only 1 or 2, and both are rows in the table, so the fallback resource
        // is not reached from this method.
        isValid = checkValid(context, value, PASSWORD_ERRORS_MAP,
                R.string.qihoo_accounts_valid_password_error_blankspace);
        return isValid;
    }

    /**
     * Scans the first column row by row, and the first row whose code matches decides the result.
     * Returns true only when that row's second column equals VALUE_VALID; otherwise it toasts the
     * resource id in that column and returns false.
     */
    private static boolean checkValid(Context context, int value, int[][] map, int defaultMsgRes) {
        boolean isValid;
        for (int i = 0; i < map.length; i++) {
            if (value == map[i][0]) {
                if (map[i][1] == VALUE_VALID) {
                    isValid = true;
                } else {
                    ToastManager.getInstance().showToast(
                            context,
                            ResourceReadUtils.getString(context, map[i][1]));
                    isValid = false;
                }
                return isValid;
            }
        }

        // No row matched the code, so the caller's fallback message is shown and the password
        // counts as invalid.
        ToastManager.getInstance().showToast(
                context, ResourceReadUtils.getString(context, defaultMsgRes));

        isValid = false;
        return isValid;
    }

    /**
     * 密码是否合法的状态数值
     */
    private static final int VALUE_VALID = 0;

    /**
     * 密码合法性验证的内容
     */
    private static final int[][] PASSWORD_ERRORS_MAP = {
            {0, VALUE_VALID},
            {1,
                    R.string.qihoo_accounts_valid_password_error_null},
            {2,
                    R.string.qihoo_accounts_valid_password_error_blankspace},
            {3,
                    R.string.qihoo_accounts_valid_password_error_length_short},
            {4,
                    R.string.qihoo_accounts_valid_password_error_length_long},
            {5,
                    R.string.qihoo_accounts_valid_password_error_chinese},
            {6,
                    R.string.qihoo_accounts_valid_password_error_samechars},
            {7,
                    R.string.qihoo_accounts_valid_password_error_continuous},
            {8,
                    R.string.qihoo_accounts_valid_password_error_weak}};
}
