/*
 * Singleton that builds and shows a modal prompt dialog whose content comes from a pluggable
 * IPromptDialog class. setPromptDialog stores the class, and showPromptDialog creates a fresh
 * instance of it on each call through its no-argument constructor. That instance inflates the view
 * and receives the title, the button labels and a click listener, and the view is then placed in a
 * styled Dialog sized by DialogWidthTools. The class must be set before the first showPromptDialog
 * call; otherwise no dialog is built and null is returned.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.v.IPromptDialog;

/**
 * 异常的统一提示对话框 封装类
 */
public class PromptDialogManager {

    /**
     * Null until setPromptDialog is called; it is read on every showPromptDialog call.
     */
    private Class<? extends IPromptDialog> mPromptDialog;

    // 静态内部类的单例模式
    private static class SingletonInstance {
        /**
         * Built the first time getInstance is called, and the JVM's class initialization makes
         * that creation happen only once.
         */
        private static final PromptDialogManager INSTANCE = new PromptDialogManager();
    }

    public static PromptDialogManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private PromptDialogManager() {
        mPromptDialog = null;
    }

    /**
     * 设置异常统一提示对话框的样式
     * <p>
     * <b>必须在使用page前</b>设置
     *
     * @param promptDialog 设置的异常统一提示对话框
     */
    public void setPromptDialog(Class<? extends IPromptDialog> promptDialog) {
        mPromptDialog = promptDialog;
    }

    /**
     * 创建异常样式的对话框
     *
     * @param activity     activity的上下文
     * @param title        标题内容
     * @param clickEvent   对话框点击事件
     * @param buttonTitles 按钮面值
     * @return 异常样式的对话框
     */
    public Dialog showPromptDialog(final Activity activity, CharSequence title,
                                   final OnDialogClickEvent clickEvent, String... buttonTitles) {

        IPromptDialog exceptionDialog = null;
        try {
            // Any failure to create the instance, including no class having been set, is swallowed
            // here and leads to a null return.
            exceptionDialog = mPromptDialog.newInstance();
        } catch (Exception e) {
        }
        if (exceptionDialog == null) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.qihoo_accounts_dialog_style);
        // A touch outside the dialog does not dismiss it, so the buttons are the intended way out.
        dialog.setCanceledOnTouchOutside(false);
        View view = exceptionDialog.onCreateDialogView(activity.getLayoutInflater());
        // Each button click is forwarded with this dialog and the index the view reports;
        // clickEvent is called without a null check, so callers must pass one.
        exceptionDialog.setDialogInfo(new IPromptDialog.OnErrorDialogClickListener() {
            @Override
            public void onClick(int i) {
                clickEvent.onClick(dialog, i);
            }
        }, title, buttonTitles);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(DialogWidthTools.getWidthOfDialog(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //如果Activity被销毁,就不再显示dialog
        if (!activity.isFinishing()) {
            dialog.show();
            return dialog;
        } else {
            // A finishing activity gets no dialog, so callers must handle null both here and when
            // instantiation fails.
            return null;
        }
    }
}
