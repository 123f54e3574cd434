/*
 * Registers and unregisters a content observer that watches an encoded content address for
 * incoming messages, and runs a countdown on the verification-code button. One static
 * CountDownTimer serves every button. startTimer disables the button, writes the remaining seconds
 * through the format string once a second, and at the end re-enables the button and restores its
 * label. The startCodeTimer overloads start a full 120-second run or resume what is left of one
 * from an earlier start time. clearCountDownTimer cancels the timer without restoring the button.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.qihoo360.accounts.base.utils.CommonUtils;

/**
 * 短信验证码相关工具：注册短信数据库的监听器，以及验证码按钮的倒计时。
 * <p>
 * 为了清除倒计时，页面销毁时最好调用clearCountDownTimer
 */
public class SmsObserverUtil {

    /**
     * Kept encoded and turned into the watched address by CommonUtils.decodeKey at registration.
     */
    public static final String SMS_URI = "dmRKe0FbcmpjLEZYSEEyeGNvbnRlbnQ6Ly9zbXMvdEU0Xm9LczlBWTNWeXEjaQ==";

    /**
     * One timer is shared by all buttons, so starting a countdown cancels the previous one. The
     * previous one's onFinish is then run, so its button is re-enabled.
     */
    private static CountDownTimer codeTimer;

    /**
     * 注册短信数据库的监听器
     */
    public static DxInboxContentObserver getSmsContent(
            Context context, DxInboxContentObserver.OnFillSmsCodeListener listener) {
        // The true flag also reports changes under sub-paths of the address; the caller keeps the
        // returned observer and must pass it to unRegisterSmsContent.
        DxInboxContentObserver content = new DxInboxContentObserver(context, listener);
        context.getContentResolver().registerContentObserver(Uri.parse(CommonUtils.decodeKey(SMS_URI)),
                true, content);
        return content;
    }

    /**
     * 判断传递进来的监听器是否为空 ，如果不为空则注销
     */
    public static void unRegisterSmsContent(Context context, DxInboxContentObserver msgContent) {
        if (msgContent != null) {
            context.getContentResolver().unregisterContentObserver(msgContent);
        }
    }

    private static final int STSRT_TIME_120000 = 120000;

    public static void startTimer(
            final TextView smsCodeBtn, long startTime, final String format, final String statString) {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
        // The button stays disabled and unclickable until this timer's onFinish runs.
        smsCodeBtn.setClickable(false);
        smsCodeBtn.setEnabled(false);
        codeTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 119,400 ms left shows 119; format needs
                // one %s placeholder for that number.
                smsCodeBtn.setText(String.format(format,
                        String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                smsCodeBtn.setClickable(true);
                smsCodeBtn.setEnabled(true);
                smsCodeBtn.setText(statString);
            }
        }.start();
    }

    /**
     * 启动短信验证码的倒计时 120秒
     */
    public static void startCodeTimer(final TextView smsCodeBtn,
                                      final String format, final String statString) {
        startTimer(smsCodeBtn, STSRT_TIME_120000, format, statString);
    }

    /**
     * 启动短信验证码的倒计时 时间依据startTime
     */
    public static void startCodeTimer(final TextView smsCodeBtn, long startTime,
                                      final String format, final String statString) {
        long mCurrentTime = System.currentTimeMillis();

        // Milliseconds since the earlier start: 30,000 elapsed resumes with 90,000 left, while
        // more than 120,000 does nothing and leaves the button as it is. Exactly 120,000 starts a
        // zero-length timer that finishes at once, and a start time in the future gives more than
        // 120 seconds.
        long exTime = mCurrentTime - startTime;
        if (exTime > STSRT_TIME_120000) {
            // 超过了2分钟
        } else {
            // 没有超过2分钟继续倒计时
            startTimer(smsCodeBtn, STSRT_TIME_120000 - exTime, format, statString);
        }
    }

    /**
     * timer 置空
     */
    public static void clearCountDownTimer() {
        // cancel keeps onFinish from running, so the button is left disabled and showing its last
        // countdown text.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
