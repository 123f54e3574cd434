package com.qihoo360.accounts.ui.base.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.qihoo360.accounts.base.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches a content URI. It hands the first six-digit code from a matching unread message to the
 * listener, then stops observing.
 */
public class DxInboxContentObserver extends ContentObserver {
    private static final String TAG = "SmsContentObserver";
    private static final String SMS_URI_INBOX = "MXFhenhzdzI0cmZ2Y2RlM2NvbnRlbnQ6Ly9zbXMvaW5ib3g5aWpubWtvMDV0Z2J2ZnI0";
    private ContentResolver mResolver;
    private OnFillSmsCodeListener mFillAction;

    private Handler mHandler;
    /**
     * Finds the first run of six digits, so "1234567" yields "123456".
     */
    private final Pattern pattern = Pattern.compile("(\\d{6})");

    public interface OnFillSmsCodeListener {
        void fillSmsCode(String smsCode);
    }

    public DxInboxContentObserver(Context context, OnFillSmsCodeListener fillAction) {
        super(new Handler());
        mResolver = context.getContentResolver();
        mFillAction = fillAction;
        mHandler = new Handler();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Waits 2000 ms before querying. Each change posts its own delayed read, so several
        // changes in a row give several reads.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                readMsg();
            }
        }, 2000);

    }

    private void readMsg() {
        Cursor cursor = null;

        try {
            final long mCurrentTime = System.currentTimeMillis();
            final long mTestTime = mCurrentTime - (60000 * 2);
            String[] projection = new String[]{ "body", "read", "date" };// 查询sms 表的列

            // Matches unread rows whose body holds either bracketed tag and the keyword. Rows come
            // newest first, and only the first one is read.
            String where = "( body like ? or body like ? ) and body like ? and read=? ";
            String[] selection_args = new String[]{ "%[360]%", "%【360】%", "%验证码%", "0" };

            cursor = mResolver.query(Uri.parse(CommonUtils.decodeKey(SMS_URI_INBOX)), projection, where,
                    selection_args, "date desc");

        } catch (Exception e) {

        }

        if (cursor != null) {
            cursor.moveToFirst();

            if (cursor.moveToFirst()) {

                String body = cursor.getString(cursor.getColumnIndex("body"));

                Matcher matcher = pattern.matcher(body);

                if (matcher.find()) {
                    String matcherStr = matcher.group();

                    if (matcherStr != null) {
                        if (mFillAction != null) {
                            mFillAction.fillSmsCode(matcherStr);
                        }
                        // The observer only unregisters after a code is found, so changes without
                        // a match keep it listening.
                        mResolver.unregisterContentObserver(this);
                    }
                }

            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }
}
