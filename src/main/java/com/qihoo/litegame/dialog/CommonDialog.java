/*
 * Shows a themed two-button dialog built from the base_dialog layout, with setters for the title,
 * button texts, colors and click listeners. Both constructors end in initViews, which makes the
 * dialog cancelable by back press and outside touch and caches the title, content and button
 * views. Each button reports its DialogInterface button constant to its listener and then
 * dismisses the dialog.
 */
package com.qihoo.litegame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.qihoo.litegame.base.R;

public class CommonDialog extends Dialog {

    private TextView titleView, contentView;
    private TextView button1, button2;
    private OnClickListener positiveListener, negativeListener;

    public CommonDialog(Context context) {
        this(context, R.style.bottom_in_dialog_theme);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(true);
    }

    private void initViews(boolean cancelable){
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // Must come before the findViewById calls, since the views only exist once this layout is
        // inflated.
        setContentView(R.layout.base_dialog);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

        button1 = (TextView) findViewById(R.id.btn1);
        button2 = (TextView) findViewById(R.id.btn2);
    }

    public void setTitleText(CharSequence text){
        if (titleView != null)
            titleView.setText(text);
    }

    public void setButton1TextColor(int color){
        if (button1 != null)
            button1.setTextColor(color);
    }

    public void setButton2TextColor(int color){
        if (button2 != null)
            button2.setTextColor(color);
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener){
        // Kept in a field that the click handler reads at click time, so calling this again swaps
        // the listener; with a null listener the button still dismisses.
        positiveListener = listener;
        if (button1 != null) {
            button1.setText(text);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveListener != null)
                        positiveListener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                    CommonDialog.this.dismiss();
                }
            });
        }
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener){
        // Mirrors setPositiveButton for the second button, passing BUTTON_NEGATIVE.
        negativeListener = listener;
        if (button2 != null) {
            button2.setText(text);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeListener != null)
                        negativeListener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    CommonDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
