/*
 * Requests an SMS verification code for a phone number and reports the outcome to an optional
 * ISendSmsCodeListener. Instances come from Builder, which defaults to the default ClientAuthKey,
 * method CommonAccount.sendSmsCodeNew and condition "0", or from the deprecated constructors,
 * which leave the SMS scene unset. Every send overload funnels into the four-argument send. It
 * checks network, phone and captcha pairing locally, then asynchronously posts account and
 * condition plus the optional sms_scene, sc/uc and vt parameters. Each listener callback is
 * skipped when no listener is set.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.ISendSmsCodeListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRpc;
import com.qihoo360.accounts.api.auth.p.model.DownSmsResultInfo;
import com.qihoo360.accounts.api.http.HttpRequestException;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.NetCheckUtil;

/**
 * @note 通过此类发送手机号短信验证码
 */
public class SendSmsCode {
    private Context mContext;

    private ISendSmsCodeListener mListener;

    private ClientAuthKey mAuthKey;

    /**
     * Always sent as the "condition" parameter, so a null here is passed as is to params.
     */
    private String mCondition;

    private String mMethod;

    /**
     * Set only through Builder; the deprecated constructors leave it null, so sms_scene is never
     * sent for them.
     */
    private String mSmsScene;

    @Deprecated
    public SendSmsCode(Context context,
            ClientAuthKey authKey,
            String condition,
            ISendSmsCodeListener listener) {
        this(context, authKey, condition, "CommonAccount.sendSmsCodeNew", listener);
    }

    @Deprecated
    public SendSmsCode(Context context,
            ClientAuthKey authKey,
            String condition,
            String method,
            ISendSmsCodeListener listener) {
        mContext = context;
        mAuthKey = authKey;
        mCondition = condition;
        mMethod = method;
        mListener = listener;
    }

    /**
     * Values are copied at build time, so changing the Builder afterwards does not affect this
     * instance.
     */
    private SendSmsCode(Builder builder) {
        mContext = builder.mContext;
        mAuthKey = builder.mAuthKey;
        mMethod = builder.mMethod;
        mCondition = builder.mCondition;
        mSmsScene = builder.mSmsScene;
        mListener = builder.mListener;
    }

    /**
     * 发送短信
     *
     * @param phone 手机
     */
    public void send(String phone) {
        send(phone, null, null);
    }

    /**
     * 发送短信
     *
     * @param phone    手机
     * @param sec_code 验证码的 id
     * @param code     验证码
     */
    public void send(String phone, String sec_code, String code) {
        send(phone, sec_code, code, null);
    }

    /**
     * 发送短信
     *
     * @param phone    手机
     * @param verifyId 验证
     */
    public void send(String phone, String verifyId) {
        // Sends a verification id without any captcha pair.
        send(phone, null, null, verifyId);
    }

    /**
     * 发送短信
     *
     * @param phone    手机
     * @param sec_code 验证码的 id
     * @param code     验证码
     * @param verifyId 验证
     */
    public void send(String phone, String sec_code, String code, String verifyId) {

        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onSmsCodeError(10002, 20100, null);
            }

            return;
        }

        // The isEmpty check on the raw value comes first so that trim is never called on null.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            if (mListener != null) {
                mListener.onSmsCodeError(10002, 20015, null);
            }

            return;
        }

        // Rejects a code without its id. An id without a code passes this check, but the pair
        // check below then sends neither sc nor uc.
        if (TextUtils.isEmpty(sec_code) && !TextUtils.isEmpty(code)) {
            if (mListener != null) {
                mListener.onSmsCodeError(10002, 20016, null);
            }

            return;
        }

        // Trimming happens after the emptiness check, which already rejects a whitespace-only
        // phone.
        phone = phone.trim();
        UserCenterRpc ucr = new UserCenterRpc(mContext, mAuthKey, mMethod);
        ucr.params("account", phone).params("condition", mCondition);

        // Omitted entirely when unset or empty, rather than sent as an empty value.
        if (!TextUtils.isEmpty(mSmsScene)) {
            ucr.params("sms_scene", mSmsScene);
        }

        // Both must be non-empty for the captcha pair to be sent together.
        if (!TextUtils.isEmpty(sec_code) && !TextUtils.isEmpty(code)) {
            ucr.params("sc", sec_code);
            ucr.params("uc", code);
        }
        if (!TextUtils.isEmpty(verifyId)) {
            ucr.params("vt", verifyId);
        }

        new AsyncStringPostRequestWrapper(mContext, ucr, null) {

            @Override
            protected void dataArrival(String rawdata) {

                DownSmsResultInfo info = new DownSmsResultInfo();

                if (!info.from(rawdata)) {

                    if (mListener != null) {
                        mListener.onSmsCodeError(10002, 20001, null);
                    }

                    return;
                }

                // Errno 5010 and 5011 get dedicated callbacks without the server message; any
                // other nonzero errno goes to onSmsCodeError with code 10000, and 0 to
                // onSmsCodeSuccess with the parsed info.
                if (info.errno != 0) {
                    if (info.errno == 5010) {
                        if (mListener != null) {
                            mListener.onSmsCodeNeedCaptcha();
                        }
                    } else if (info.errno == 5011) {
                        if (mListener != null) {
                            mListener.onSmsCodeWrongCaptcha();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onSmsCodeError(10000, info.errno, info.errmsg);
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onSmsCodeSuccess(info);
                    }
                }
            }

            @Override
            public void exceptionCaught(Exception e) {
                if (mListener != null) {
                    // As with parse errors, 20107 is used unless the exception is an
                    // HttpRequestException carrying its own code.
                    int errCode = 20107;
                    if (e instanceof HttpRequestException) {
                        errCode = ((HttpRequestException) e).getErrorCode();
                    }
                    mListener.onSmsCodeError(10001, errCode, e.getMessage());
                }
            }
        }.execute();
    }

    /**
     * Starts with usable defaults, so new Builder(context).build() already works, though without a
     * listener every result is dropped.
     */
    public static final class Builder {

        private Context mContext;

        private ISendSmsCodeListener mListener;

        /**
         * Evaluated when the Builder is constructed, not when build is called.
         */
        private ClientAuthKey mAuthKey = ClientAuthKey.getInstance();

        private String mMethod = "CommonAccount.sendSmsCodeNew";

        private String mCondition = "0";

        private String mSmsScene;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder clientAuthKey(ClientAuthKey authKey) {
            mAuthKey = authKey;
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder condition(String condition) {
            mCondition = condition;
            return this;
        }

        public Builder smsScene(String smsScene) {
            mSmsScene = smsScene;
            return this;
        }

        public Builder listener(ISendSmsCodeListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call creates a new instance, so one Builder can produce several senders with the
         * same settings.
         */
        public SendSmsCode build() {
            return new SendSmsCode(this);
        }
    }
}
