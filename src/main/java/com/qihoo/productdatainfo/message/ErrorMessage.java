/*
 * Builds a user-facing error line of the form message(errno), e.g. "Timeout(500)".
 */
package com.qihoo.productdatainfo.message;

import android.text.TextUtils;

import com.qihoo.productdatainfo.ResourceIds;
import com.qihoo.utils.AppContextHolder;

public class ErrorMessage {
    public static String format(String message,String errno) {
        // A null or empty message is replaced by the login_error_tips string; a null errno yields
        // "(null)".
        if (TextUtils.isEmpty(message)) {
            message = AppContextHolder.getContext().getString(ResourceIds.StringRes.login_error_tips);
        }
        StringBuilder sb = new StringBuilder(message);
        sb.append("(");
        sb.append(errno);
        sb.append(")");
        return sb.toString();
    }
}
