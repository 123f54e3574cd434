/*
 * A bottom-anchored confirmation dialog with a title, a message and positive and negative buttons,
 * built only through the nested Builder. Builder setters fill a DialogParams object, and its
 * create() builds a new BottomDialog, whose constructor inflates the layout and sizes the window
 * to the full display width. create() then sets the button texts and visibility, and routes both
 * buttons to one shared click listener. It also caps the scrolling message area at half the screen
 * height once the first layout measures the text.
 */
package com.norretro.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norretro.R;
import com.qihoo.utils.AndroidUtilsCompat;

/**
 * Its constructor is private, so instances come only from DialogParams.create(); views are looked
 * up during construction and are ready before create() fills them.
 */
public class BottomDialog extends Dialog {
    public static final class Builder {
        private final DialogParams params;

        public Builder(Context context) {
            this.params = new DialogParams(context);
        }

        /**
         * Each call builds a fresh dialog and overwrites params.dialog, so the shared click
         * listener always acts on the most recently created instance.
         */
        public BottomDialog create() {
            return this.params.create();
        }

        public Builder setPositiveText(String text) {
            params.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            params.negativeText = text;

            return this;
        }

        /**
         * A null listener is allowed; clicks then only dismiss, if dismissOnClick is set.
         */
        public Builder setClickListener(ButtonClickListener listener) {
            params.callback = listener;
            return this;
        }

        /**
         * Passed to Window.setGravity when the dialog is constructed; defaults to Gravity.BOTTOM.
         */
        public Builder setGravity(int gravity) {
            this.params.gravity = gravity;
            return this;
        }

        /**
         * When false, the button callback must dismiss the dialog itself.
         */
        public Builder setDismissOnClick(boolean needDismiss) {
            params.dismissOnClick = needDismiss;
            return this;
        }
    }

    private static final class DialogParams {
        private final Context context;
        private int gravity = Gravity.BOTTOM;
        private CharSequence message;
        private ButtonClickListener callback;
        private BottomDialog dialog;
        private String positiveText;
        private String negativeText;
        private String title;
        private boolean dismissOnClick = true;
        private boolean hidePositive;
        private boolean hideNegative;
        /**
         * Whether the dialog can not be canceled (closed) by the user hitting back. Default is
         * false.
         */
        private boolean notCancelable = false;
        /**
         * Applied in create() after initViews() has set it to false, so this default of true is
         * what takes effect.
         */
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnCancelListener cancelListener;

        private DialogParams(Context context) {
            this.context = context;
        }

        /**
         * Both buttons share this listener and it dispatches on view id; dismissal runs after the
         * callback, so the callback still sees a showing dialog.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.common_dialog_positive_btn) {
                    if (callback != null) {
                        callback.onPositiveClick(dialog);
                    }
                } else if (id == R.id.common_dialog_negative_btn) {
                    if (callback != null) {
                        callback.onNegativeClick(dialog);
                    }
                }
                // This runs for either button, even when no callback is set.
                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        };

        private BottomDialog create() {
            dialog = new BottomDialog(context, gravity);
            if (hidePositive) {
                dialog.positiveButton.setVisibility(View.GONE);
            } else {
                dialog.positiveButton.setVisibility(View.VISIBLE);
                dialog.positiveButton.setText(positiveText);
                dialog.positiveButton.setOnClickListener(clickListener);
            }
            if (hideNegative) {
                dialog.negativeButton.setVisibility(View.GONE);
            } else {
                dialog.negativeButton.setVisibility(View.VISIBLE);
                dialog.negativeButton.setText(negativeText);
                dialog.negativeButton.setOnClickListener(clickListener);
            }
            // The listener may be null, which leaves the dialog with no cancel callback.
            dialog.setOnCancelListener(cancelListener);
            dialog.contentView.setText(message);
            ViewTreeObserver viewTreeObserver = dialog.contentView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // A height of zero means the text has not been measured yet, so the
                            // listener stays registered until a real measurement arrives.
                            int contentLayoutHeight = dialog.contentView.getMeasuredHeight();
                            if (contentLayoutHeight != 0) {
                                // On a 1920 px screen the limit is 960: text measuring 1200 px
                                // clamps the scroll view to 960, while text measuring 800 px
                                // leaves it at WRAP_CONTENT.
                                if (contentLayoutHeight > dialog.screenHeight * 0.5) {
                                    dialog.contentScroll.getLayoutParams().height = (int) (dialog.screenHeight * 0.5);
                                } else {
                                    dialog.contentScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                                // The check runs only once, so later setMessage calls do not
                                // reapply the cap.
                                AndroidUtilsCompat.removeOnGlobalLayoutListener(dialog.contentView.getViewTreeObserver(), this);
                            }
                        }
                    });
            dialog.titleView.setText(title);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // Cancelable is the inverse of notCancelable, so back-press cancel is on by default.
            dialog.setCancelable(!this.notCancelable);
            return dialog;
        }
    }

    public interface ButtonClickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }


    /**
     * Display height in pixels, read once in initViews() and used for the half-screen cap on the
     * message.
     */
    private int screenHeight;
    private Button positiveButton, negativeButton;
    private TextView titleView, contentView;
    private ScrollView contentScroll;
    private int gravity = Gravity.BOTTOM;


    /**
     * The theme must be given to super() before initViews() touches the window and inflates the
     * layout.
     */
    private BottomDialog(Context context, int gravity) {
        super(context, R.style.bottom_in_dialog_theme);
        this.gravity = gravity;
        initViews();
    }


    private void applyWindowStyle() {
        Window window = getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(R.style.bottom_in_dialog_style);
    }

    private void initViews() {
        this.applyWindowStyle();
        // create() overrides this with the canceledOnTouchOutside value from the params.
        this.setCanceledOnTouchOutside(false);
        // The layout must be inflated before the findViewById calls below, or they cannot find the
        // views.
        this.setContentView(R.layout.common_dialog);
        this.positiveButton = (Button) findViewById(R.id.common_dialog_positive_btn);
        this.negativeButton = (Button) findViewById(R.id.common_dialog_negative_btn);
        this.titleView = (TextView) findViewById(R.id.common_dialog_title);
        this.contentView = (TextView) findViewById(R.id.common_dialog_content);
        this.contentScroll = (ScrollView) findViewById(R.id.common_dialog_content_scroll);
        // The metrics come from the default display through the application context, so the width
        // is the full screen width in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        setDialogWidth(metrics.widthPixels);
    }

    /**
     * Writes the width into the window's layout attributes, making the dialog span that many
     * pixels.
     */
    private void setDialogWidth(int width) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    /**
     * Changes only the text; it does not set the scroll height again once the layout listener has
     * been removed.
     */
    public void setMessage(String content) {
        if (contentView != null)
            this.contentView.setText(content);
    }
}
