/*
 * Turns an error category and code into user-facing text without showing anything, following the
 * same rules as ErrorDialogManager's message step. Here the rules are static methods with no
 * shared state. getErrorMessage returns the text, and isNetErrorCode classifies a code.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;

public class ErrorMessageManager {

	/**
	 * The same code-to-string rows as ErrorDialogManager, held statically; the codes are unique,
	 * so lookup order doesn't matter.
	 */
	private static final int[][] DIALOG_ERROR_MESSAGE = {
			{ 20001,
					R.string.qihoo_accounts_dialog_error_bad_data },
			{ 20002,
					R.string.qihoo_accounts_dialog_error_bad_data },
			{ 20003,
					R.string.qihoo_accounts_dialog_error_no_captcha },
			{ 20004,
					R.string.qihoo_accounts_dialog_error_no_captcha },
			{ 20005,
					R.string.qihoo_accounts_dialog_error_up_reg_cannot_send },
			{ 20012,
					R.string.qihoo_accounts_dialog_error_out_of_valid_time },
			{ 20016,
					R.string.qihoo_accounts_dialog_error_empty_captcha },
			{ 20017,
					R.string.qihoo_accounts_dialog_error_ssl_exception },

			{ 20100,
					R.string.qihoo_accounts_dialog_error_no_network },
			{ 20101,
					R.string.qihoo_accounts_dialog_error_trans_data },
			{ 20102,
					R.string.qihoo_accounts_dialog_error_trans_data },
			{ 20103,
					R.string.qihoo_accounts_dialog_error_connect_timeout },
			{ 20104,
					R.string.qihoo_accounts_dialog_error_trans_timeout },
			{ 20105,
					R.string.qihoo_accounts_dialog_error_http_error },

			{ 20108,
					R.string.qihoo_accounts_dialog_error_message_active },
			{ 201010,
					R.string.qihoo_accounts_register_error_license },
			{ 20107,
					R.string.qihoo_accounts_dialog_error_trans_data },
			{ 20109,
					R.string.qihoo_accounts_login_error_active_email },
			{ 201011,
					R.string.qihoo_accounts_image_captcha_error },
			{ 201015, R.string.qihoo_accounts_leak_pwd },
			{ 201016,
					R.string.qihoo_accounts_leak_pwd_limit },
			{ 201017,
					R.string.qihoo_accounts_weak_pwd }, };

	/**
	 * 是否是网络问题
	 * @param errCode 错误码
	 * @return 布尔值
	 */
	public static boolean isNetErrorCode(final int errCode)
	{
		// True for exactly 20100, 20101, 20102, 20103, 20104 and 20107; 20105 returns false even
		// though the table lists it.
		if (errCode == 20101
				|| errCode == 20102
				|| errCode == 20103
				|| errCode == 20104
				|| errCode == 20107
				|| errCode == 20100)
		{
			return true;
		}
		return false;
	}

	/**
	 * 初始化提示语与展示语
	 *
	 * @param ctx
	 * @param category
	 * @param errCode
	 * @param message
	 */
	public static String getErrorMessage(Context ctx, final int category, final int errCode, String message)
	{
		// A missing context or missing resources yields an empty string before any lookup.
		if (ctx == null || ctx.getResources() == null) {
			return "";
		}
		String outMessage = "";

		// There is no type parameter, so the fallback text is always the default one; category 99
		// with code 7 gives "[99, 7]" followed by it.
		int messageId = R.string.qihoo_accounts_dialog_error_message_default;
		// 根据错误码 category 初始化提示语
		if (category == 10000)
		{
			if (!TextUtils.isEmpty(message))
			{
				outMessage = message;
			}
			else
			{
				outMessage = "[" + category + ", " + errCode + "]";
				outMessage += ResourceReadUtils.getString(ctx, messageId);
			}
		}
		else if (category == 10001
				|| category == 10002)
		{
			boolean hasError = false;
			for (int i = 0; i < DIALOG_ERROR_MESSAGE.length; i++)
			{
				if (errCode == DIALOG_ERROR_MESSAGE[i][0])
				{
					outMessage = ResourceReadUtils.getString(ctx, DIALOG_ERROR_MESSAGE[i][1]);
					hasError = true;
					break;
				}
			}
			if (!hasError)
			{
				outMessage = "[" + category + ", " + errCode + "]";
				outMessage += ResourceReadUtils.getString(ctx, messageId);
			}
		}
		else if (category == 10003)
		{
			// Returned as given, so a null message yields null.
			outMessage = message;
		}
		else
		{
			outMessage = "[" + category + ", " + errCode + "]";
			outMessage += ResourceReadUtils.getString(ctx, messageId);
		}

		return outMessage;
	}

}
