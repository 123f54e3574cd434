/*
 * Shows account error dialogs through one shared ErrorDialogManager instance, building each dialog
 * from an IErrorDialog class that setErrorDialog must have registered first. The code-based
 * showErrorDialog first calls initErrorDialogTitleMessage, which writes the title and message into
 * mTitle and mMessage. It then picks button labels and hands everything to the string-based
 * showErrorDialog, which creates, sizes and shows the Android Dialog. Button presses come back as
 * an index, and each wrapper maps index 0 to R.id.qihoo_accounts_dialog_cancel and any other index
 * to R.id.qihoo_accounts_dialog_ok. Because mTitle and mMessage live on the single instance, a
 * call that doesn't assign them reuses what the previous call left.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;
import com.qihoo360.accounts.ui.base.v.IErrorDialog;

public class ErrorDialogManager {
    public static final int VALUE_SMS_CODE_ERROR = 1351;

    /**
     * Rows of {error code, string resource id}, scanned in order by the category 10001/10002 path,
     * which takes the first row whose code matches. Each code appears once, so row order doesn't
     * change the result; for example, code 20100 yields the no_network string.
     */
    private final int[][] DIALOG_ERROR_MESSAGE = {
            {20001, R.string.qihoo_accounts_dialog_error_bad_data},
            {20002, R.string.qihoo_accounts_dialog_error_bad_data},
            {20003, R.string.qihoo_accounts_dialog_error_no_captcha},
            {20004, R.string.qihoo_accounts_dialog_error_no_captcha},
            {20005, R.string.qihoo_accounts_dialog_error_up_reg_cannot_send},
            {20012, R.string.qihoo_accounts_dialog_error_out_of_valid_time},
            {20016, R.string.qihoo_accounts_dialog_error_empty_captcha},
            {20017, R.string.qihoo_accounts_dialog_error_ssl_exception},

            {20100, R.string.qihoo_accounts_dialog_error_no_network},
            {20101, R.string.qihoo_accounts_dialog_error_trans_data},
            {20102, R.string.qihoo_accounts_dialog_error_trans_data},
            {20103, R.string.qihoo_accounts_dialog_error_connect_timeout},
            {20104, R.string.qihoo_accounts_dialog_error_trans_timeout},
            {20105, R.string.qihoo_accounts_dialog_error_http_error},

            {20108, R.string.qihoo_accounts_dialog_error_message_active},
            {201010, R.string.qihoo_accounts_register_error_license},
            {20107, R.string.qihoo_accounts_dialog_error_trans_data},
            {20109, R.string.qihoo_accounts_login_error_active_email},
            {201011, R.string.qihoo_accounts_image_captcha_error},
            {201015, R.string.qihoo_accounts_leak_pwd},
            {201016, R.string.qihoo_accounts_leak_pwd_limit},
            {201017, R.string.qihoo_accounts_weak_pwd},
    };

    /**
     * Callback for the code-based show methods; the wrappers below map button index 0 to the
     * cancel id and every other index to the ok id.
     */
    public interface ErrorDialogOnClickListener {
        /**
         * @param dialog       dialog
         * @param whichButton R.id.qihoo_accounts_dialog_cancel or
         *                     R.id.qihoo_accounts_dialog_ok
         */
        void onClick(Dialog dialog, int whichButton);
    }


    /**
     * Filled in by initErrorDialogTitleMessage and read by the code-based showErrorDialog; they
     * start empty and are never reset between calls, so a branch that skips assignment keeps the
     * earlier value.
     */
    private String mTitle = "";
    private String mMessage = "";
    /**
     * Class instantiated anew on each show call; it stays null until setErrorDialog runs.
     */
    private Class<? extends IErrorDialog> mErrorDialog = null;
    /**
     * Must run before any show method; the class is created with Class.newInstance, so it needs an
     * accessible no-argument constructor.
     */
    public void setErrorDialog(Class<? extends IErrorDialog> mErrorDialog) {
        this.mErrorDialog = mErrorDialog;
    }

    /**
     * Private, so the only instance is the one held by SingletonInstance.
     */
    private ErrorDialogManager(){

    }

    /**
     * Holder class: the JVM initializes it, and so creates INSTANCE exactly once, on the first
     * getInstance call.
     */
    private static class SingletonInstance{
        private static final ErrorDialogManager INSTANCE = new ErrorDialogManager();
    }


    public static ErrorDialogManager getInstance(){
        return SingletonInstance.INSTANCE;
    }

	/*
     * Show an error dialog with the given title, message and button labels.
	 */
    public Dialog showErrorDialog(final Activity activity, final String title,
            final CharSequence message, final OnDialogClickEvent clickEvent,
             final String... args) {
        // The IErrorDialog supplies the content view and receives the title, message and button
        // labels in args, and its button callbacks are forwarded to clickEvent together with the
        // Dialog; the result is null when the IErrorDialog can't be created or the activity is
        // finishing, otherwise the shown Dialog.
        Dialog resultDialog = null;
        IErrorDialog dialog = null;
        try {
            // Any exception here, including the one from a null mErrorDialog, is caught and leaves
            // dialog null, which makes the method return null.
            dialog = mErrorDialog.newInstance();
        } catch (Exception e) {
        }

        if (dialog == null) {
            return null;
        } else {
            // realDialog is a second, never-reassigned reference so the anonymous listener can
            // capture it; resultDialog itself may be set to null further down.
            Dialog realDialog = resultDialog = new Dialog(activity,
                    R.style.qihoo_accounts_dialog_style) ;
            // Touches outside the dialog don't dismiss it.
            resultDialog.setCanceledOnTouchOutside(false);
            View dialogView = dialog
                    .onCreateDialogView(activity.getLayoutInflater());
            // The listener passes the IErrorDialog's button id on to clickEvent along with the
            // Dialog it belongs to; args carries the labels in the order the wrappers pass them,
            // cancel label first.
            dialog.setDialogInfo(new IErrorDialog.OnErrorDialogClickListener() {
                @Override
                public void onClick(int buttonId) {
                    clickEvent.onClick(realDialog, buttonId);
                }
            }, title, message, args);
            resultDialog.setContentView(dialogView);
            // Runs after setContentView; the width comes from DialogWidthTools and the height
            // wraps the content.
            resultDialog.getWindow().setLayout(
                    DialogWidthTools.getWidthOfDialog(activity),
                    LayoutParams.WRAP_CONTENT);
            // On a finishing activity nothing is shown and null is returned in place of the
            // unshown Dialog.
            if (!activity.isFinishing()) {
                resultDialog.show();
            } else {
                resultDialog = null;
            }
        }
        return resultDialog;
    }

    /**
     * 显示带按钮拦截器的错误弹框
     *
     * @param activity
     * @param title
     * @param message
     * @param clickEvent
     * @param interceptor
     * @param args
     * @return Dialog
     */
    public Dialog showCountDownErrorDialog(final Activity activity, final String title,
            final CharSequence message,final OnDialogClickEvent clickEvent, 
            final IErrorDialog.OnErrorDialogBtnInterceptor interceptor, final String... args) {
        // Same flow as the string-based showErrorDialog, except that interceptor is handed to the
        // IErrorDialog before setDialogInfo.
        Dialog resultDialog = null;
        IErrorDialog dialog = null;
        try {
            dialog = mErrorDialog.newInstance();
        } catch (Exception e) {
        }

        if (dialog == null) {
            return null;
        } else {
            resultDialog = new Dialog(activity,
                    R.style.qihoo_accounts_dialog_style);
            resultDialog.setCanceledOnTouchOutside(false);
            View dialogView = dialog
                    .onCreateDialogView(activity.getLayoutInflater());
            // Set after the view is created and before setDialogInfo.
            dialog.setOnErrorDialogBtnInterceptor(interceptor);
            // Captured by the listener because resultDialog may be reassigned to null below.
            Dialog realDialog = resultDialog;
            dialog.setDialogInfo(new IErrorDialog.OnErrorDialogClickListener() {
                @Override
                public void onClick(int buttonId) {
                    clickEvent.onClick(realDialog, buttonId);
                }
            }, title, message, args);
            resultDialog.setContentView(dialogView);
            resultDialog.getWindow().setLayout(
                    DialogWidthTools.getWidthOfDialog(activity),
                    LayoutParams.WRAP_CONTENT);
            if (!activity.isFinishing()) {
                resultDialog.show();
            } else {
                resultDialog = null;
            }
        }
        return resultDialog;
    }

    /**
     * 显示错误弹框
     * 
     * @param activity
     * @param listener
     * @param type
     * @param category
     * @param errCode
     * @param message
     * @return
     */
    public Dialog showErrorDialog(final Activity activity,
            final ErrorDialogOnClickListener listener, final int type,
            final int category, final int errCode, final String message ) {
        // Fills mTitle and mMessage; it must run before the call below, which reads those fields.
        initErrorDialogTitleMessage(activity,type,category,errCode,message) ;
        int okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm;
        int cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_cancel;
        // Type 6 sets its labels first, and the errCode branches that follow override them; for
        // example, type 6 with errCode 20109 ends up with the login_active labels.
        if (type == 6) {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_active;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_cancel_active;
        }
        // Codes 201012, 201013 and 201014 all get the same pair of labels.
        if (errCode == 201013
                || errCode == 201012) {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_reg;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_continue_register;
        } else if (errCode == 201014) {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_reg;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_continue_register;
        } else if (errCode == 20109) {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_login_active;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_cancel_login_active;
        } else if (errCode == 155000) {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_get_dynamic_pwd;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_get_dynamic_repeat;
        }else if(errCode == 201016){
            okLabelID = R.string.qihoo_accounts_chang_pwd;
            cancelLabelID = R.string.qihoo_accounts_later_login;
        }else if(errCode == 201017 || errCode == 201015){
            okLabelID = R.string.qihoo_accounts_chang_pwd;
            cancelLabelID = R.string.qihoo_accounts_later_modify;
        }
        // Labels go in as args, cancel first and ok second; the listener maps button index 0 to
        // the cancel id and anything else to the ok id.
        return showErrorDialog(activity, mTitle, mMessage,
                new OnDialogClickEvent() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if(which == 0){
                            listener.onClick(dialog,R.id.qihoo_accounts_dialog_cancel);
                        }else{
                            listener.onClick(dialog,R.id.qihoo_accounts_dialog_ok);
                        }
                    }
                }, ResourceReadUtils.getString(activity, cancelLabelID),
              ResourceReadUtils.getString(activity, okLabelID));
    }

    /**
     * 初始化提示语与展示语
     * @param context
     * @param type
     * @param category
     * @param errCode
     * @param message
     */
    private void initErrorDialogTitleMessage(Context context,int type, final int category, final int errCode, String message){
        // The title is chosen from type and the message from category. messageId is the default
        // text, or the active text for type 6, and is appended after a bracketed "[category,
        // errCode]" prefix whenever no better text is found. For type 2 with codes other than
        // 201012 to 201014, and for types other than 1, 2 and 6, mTitle is left as the previous
        // call set it.
        int messageId  = R.string.qihoo_accounts_dialog_error_message_default;
        // 根据type 初始化Title
        if (type == 1) {
            // 判断是否为账户激活
            if (errCode == 20109) {
                mTitle = ResourceReadUtils.getString(context,R.string.qihoo_accounts_dialog_error_login_title).toString();
            } else if(errCode == 155000){
                mTitle = ResourceReadUtils.getString(context,R.string.qihoo_accounts_dialog_error_login_title).toString();
            }else {
                mTitle = ResourceReadUtils.getString(context,R.string.qihoo_accounts_dialog_error_remind).toString();
            }
        } else if (type == 2) {
            // 判断是否 去注册标题与继续注册标题
            if (errCode == 201013
                    || errCode == 201012) {
                mTitle = ResourceReadUtils.getString(context,R.string.qihoo_accounts_dialog_error_mobile_reg_title).toString();
            } else if (errCode == 201014) {
                mTitle = ResourceReadUtils.getString(context,R.string.qihoo_accounts_dialog_error_email_reg_title).toString();
            }
        } else if (type == 6) {
            // 判断是否为账户激活
            mTitle = ResourceReadUtils.getString(context,R.string.qihoo_accounts_dialog_error_active_title).toString();
            // Type 6 also switches the fallback text used in the bracketed messages below.
            messageId = R.string.qihoo_accounts_dialog_error_message_active;
        }
        // 根据错误码 category 初始化提示语
        if (category == 10000) {
            // Category 10000 prefers the caller's message; with a null or empty one it falls back,
            // so category 10000 with code 5 gives "[10000, 5]" followed by the fallback text.
            if (!TextUtils.isEmpty(message)) {
                mMessage = message;
            } else {
                mMessage = "[" + category + ", " + errCode + "]";
                mMessage += ResourceReadUtils.getString(context,messageId);
            }
        } else if (category == 10001
                || category == 10002) {
            // Categories 10001 and 10002 look the code up in DIALOG_ERROR_MESSAGE and ignore
            // message; code 20104 gives the trans_timeout string, while an unlisted code such as
            // 30000 under category 10001 gives "[10001, 30000]" plus the fallback text.
            boolean hasError = false;
            for (int i = 0; i < DIALOG_ERROR_MESSAGE.length; i++) {
                if (errCode == DIALOG_ERROR_MESSAGE[i][0]) {
                    mMessage = ResourceReadUtils.getString(context, DIALOG_ERROR_MESSAGE[i][1]);
                    hasError = true;
                    break;
                }
            }
            if (!hasError) {
                mMessage = "[" + category + ", " + errCode + "]";
                mMessage += ResourceReadUtils.getString(context,messageId).toString();
            }
        } else if(category == 10003){
        	  // Category 10003 takes message verbatim, with no bracketed fallback.
        	  mMessage = message;
        }else {
            // Any other category uses the bracketed fallback and ignores message.
            mMessage = "[" + category + ", " + errCode + "]";
            mMessage += ResourceReadUtils.getString(context,messageId).toString();
        }
    }


    /**
     * 绑定手机号的倒计时错误对话框
     * @param activity   Activity
     * @param clickListener  点击监听
     * @return Dialog
     */
    public Dialog showCountDownErrorDialog(final Activity activity,
            final ErrorDialogOnClickListener clickListener,final int type) {
        // Title, content and labels are fixed here; only clickListener varies between calls.
        int okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_continue_bind;
        int cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_cancel_reg;

        // Goes through the interceptor variant with a SampleErrorDialogCountDownInterceptor(1);
        // the labels are passed cancel first, matching the index mapping below.
        return showCountDownErrorDialog(activity,
                ResourceReadUtils.getString(activity, R.string.qihoo_accounts_dialog_error_title_bind_mobile),
                ResourceReadUtils.getString(activity, R.string.qihoo_accounts_dialog_error_content_bind_mobile),
                new OnDialogClickEvent() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if(which == 0){
                            clickListener.onClick(dialog,R.id.qihoo_accounts_dialog_cancel);
                        }else{
                            clickListener.onClick(dialog,R.id.qihoo_accounts_dialog_ok);
                        }
                    }
                }, new SampleErrorDialogCountDownInterceptor(1),
                ResourceReadUtils.getString(activity, cancelLabelID),
                ResourceReadUtils.getString(activity, okLabelID));
    }


    /**
     * 用于返回强调内容的错误对话框
     * @param activity Activity
     * @param clickListener  点击监听
     * @param type type
     * @param category category
     * @param errCode 错误码
     * @param message 强调的消息
     * @return Dialog
     */
    public Dialog showEmphaticContentErrorDialog(final Activity activity,
                                                 final ErrorDialogOnClickListener clickListener, final int type,
                                                 final int category, final int errCode, final CharSequence message)
    {
        // Unlike the code-based showErrorDialog, message is shown exactly as given, and mMessage
        // is neither read nor written; only the labels, and possibly mTitle, depend on errCode.
        int okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm;
        int cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_cancel;
        if (errCode == 201013
                || errCode == 201012)
        {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_reg;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_continue_register;
        }
        else if (errCode == 201014)
        {
            okLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_reg;
            cancelLabelID = R.string.qihoo_accounts_dialog_error_btn_confirm_continue_register;
        }

        // 根据type 初始化Title
        if (type == 2)
        {
            // 判断是否 去注册标题与继续注册标题
            if (errCode == 201013
                    || errCode == 201012)
            {
                mTitle = ResourceReadUtils.getString(activity, R.string.qihoo_accounts_dialog_error_mobile_reg_title);
            }
            else if (errCode == 201014)
            {
                mTitle = ResourceReadUtils.getString(activity, R.string.qihoo_accounts_dialog_error_email_reg_title);
            }
        }

        // The title is mTitle, which this method updates only for type 2 with codes 201012 to
        // 201014; otherwise it is whatever an earlier call set, or empty if no call has set it.
        return showErrorDialog(activity, mTitle, message,
                new OnDialogClickEvent() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if(which == 0){
                            clickListener.onClick(dialog,R.id.qihoo_accounts_dialog_cancel);
                        }else{
                            clickListener.onClick(dialog,R.id.qihoo_accounts_dialog_ok);
                        }
                    }
                }, ResourceReadUtils.getString(activity, cancelLabelID),
                ResourceReadUtils.getString(activity, okLabelID));
    }


}
