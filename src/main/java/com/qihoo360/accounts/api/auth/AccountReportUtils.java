/*
 * Sends diagnostic log entries to a reporting endpoint in the background without blocking the
 * caller. report and reportNetException wrap an AccountReport with a log type ("sso" or "net") and
 * a key, and queue a JobThread on one shared single-thread executor, so reports run one at a time
 * in the order they were submitted. Each job builds a UserCenterRpc for REPORT_LOG, posts its
 * encrypted parameters with the RPC's cookie, and discards the response or any failure. NetReport
 * turns a request's parameters and an exception chain into the JSON text sent as the log message.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRpc;
import com.qihoo360.accounts.api.http.HttpPostRequest;
import com.qihoo360.accounts.api.http.StringHttpRequest;
import com.qihoo360.accounts.api.http.m.Result;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountReportUtils {
    /**
     * Static and shared by every caller; with a single worker thread, jobs queue up and run
     * strictly one after another.
     */
    private static ExecutorService mService = Executors.newSingleThreadExecutor();
    public static final String REPORT_LOG = "UserIntf.reportLog";
    public static final String REPORT_URL = "report.passport.example";

    public static void report(Context context, String logKey, AccountReport report) {
        realReport(context, "sso", logKey, report);
    }

    private static void realReport(Context context, String logType, String logKey, AccountReport report) {
        // execute returns at once, so the report's toJson runs later on the worker thread and sees
        // the report's state at that time, not at the moment of the call.
        mService.execute(new JobThread(context, logType, logKey, report));
    }

    /**
     * method is dereferenced before anything else, so a null method throws NullPointerException on
     * the caller's thread.
     */
    public static void reportNetException(Context context, String method, List<NameValuePair> params, Throwable e) {
        // Failures of the report call itself are not reported again
        if (!method.equals(REPORT_LOG)) {
            realReport(context, "net", method, new NetReport(params, e));
        }
    }

    static class NetReport implements AccountReport {
        private List<NameValuePair> mParams;
        private Throwable mException;

        public NetReport(List<NameValuePair> params, Throwable exception) {
            mParams = params;
            mException = exception;
        }

        /**
         * Builds a flat object whose "errorMsg" is the exception message followed by each cause's
         * message, joined by "|". For example, "timeout" caused by "reset" gives "timeout|reset".
         * Each parameter then becomes its own key, so a parameter named errorMsg overwrites it and
         * a repeated name keeps its last value. A null mException is caught by the generic
         * handler, giving "{}".
         */
        @Override
        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                // An exception or cause with a null message appends the text "null".
                StringBuffer buffer = new StringBuffer(String.valueOf(mException.getMessage()));
                for (Throwable cause = mException.getCause(); cause != null; cause = cause.getCause()) {
                    buffer.append("|");
                    buffer.append(cause.getMessage());
                }
                object.put("errorMsg", buffer.toString());
                if (mParams != null && mParams.size() > 0) {
                    for (NameValuePair pair : mParams) {
                        object.put(pair.getName(), pair.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            return object.toString();
        }
    }

    private static class JobThread implements Runnable {
        private AccountReport info;

        private Context mContext;
        private String msgType;

        private String msgTitle;

        public JobThread(Context c, String oType, String oTitle, AccountReport jsonArr) {
            mContext = c;
            msgType = oType;
            msgTitle = oTitle;
            info = jsonArr;
        }

        @Override
        public void run() {
            // The auth key pairs REPORT_URL with the default ClientAuthKey instance, and the three
            // log fields carry type, key and serialized report.
            UserCenterRpc rpc = new UserCenterRpc(mContext,
                    new ClientAuthKey(REPORT_URL, ClientAuthKey.getInstance()),
                    REPORT_LOG)
                    .params("log_type", msgType)
                    .params("log_key", msgTitle)
                    .params("log_msg", info.toJson());

            // The URI, cookie and encrypted parameters are all read from rpc only after every
            // params call, so the encryption covers the log fields.
            HttpPostRequest httpRequest = new HttpPostRequest();
            httpRequest.setUri(rpc.getUri());
            httpRequest.addHttpHeader("Cookie", rpc.getCookie());
            httpRequest.setPostParameters(rpc.getCryptedParams());

            Result<String> result = new Result<>();
            StringHttpRequest stringRequest = new StringHttpRequest(httpRequest);
            try {
                result.data = stringRequest.requestString();
                result.data = rpc.deCryptResult(result.data);
            } catch (Throwable e) {
                // reporting failures are ignored
            }
        }
    }
}
