/*
 * Lets one globally registered ReportHandler fill in the Report part of each outgoing packet.
 * dispatch wraps the proto builder in a ReportBuilder, calls the handler with success set when the
 * command code is 10000, and then flushes the collected values into the builder. Values left at
 * their defaults are not written: ints are copied only when positive and strings only when
 * non-empty. When no handler is registered, the report stays empty.
 */
package com.qihoo.socket.client;

import android.text.TextUtils;

public class ReportDispatcher {

    public interface ReportHandler {
        void onReport(ReportBuilder builder, boolean success);
    }

    public static class ReportBuilder{

        private final PacketProto.Report.Builder builder;

        private int resultCode;
        private int subCode;
        private String message;
        private String detail;
        private String source;
        private String target;
        private int flags;
        private String sessionId;
        /**
         * Starts at -1 so an unset sequence is skipped by flush; 0 is skipped as well, because
         * flush requires a value above 0.
         */
        private int sequence = -1;
        private String tag;
        private String appName;
        private String remark;

        /**
         * Private, so only dispatch creates instances, each wrapping the builder of one packet.
         */
        private ReportBuilder(PacketProto.Report.Builder builder) {
            this.builder = builder;
        }

        /**结果码*/
        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        /**应用名称*/
        public void setAppName(String appName) {
            this.appName = appName;
        }

        /**详情*/
        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**源类型*/
        public void setSource(String source) {
            this.source = source;
        }

        /**目标类型*/
        public void setTarget(String target) {
            this.target = target;
        }

        /**会话身份*/
        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**序号*/
        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        /**标签*/
        public void setTag(String tag) {
            this.tag = tag;
        }

        /**标记*/
        public void setFlags(int flags) {
            this.flags = flags;
        }

        /**子码*/
        public void setSubCode(int subCode) {
            this.subCode = subCode;
        }

        /**消息*/
        public void setMessage(String message) {
            this.message = message;
        }

        /**额外信息*/
        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Copies only meaningful values. For example, setResultCode(0) or setFlags(-1) leaves that
         * field unset, and setMessage("") is treated like null.
         */
        private void flush(){
            if(resultCode > 0)builder.setResultCode(resultCode);
            if(subCode > 0)builder.setSubCode(subCode);
            if(!TextUtils.isEmpty(message))builder.setMessage(message);
            if(!TextUtils.isEmpty(detail))builder.setDetail(detail);
            if(!TextUtils.isEmpty(source))builder.setSource(source);
            if(!TextUtils.isEmpty(target))builder.setTarget(target);
            if(flags > 0)builder.setFlags(flags);
            if(!TextUtils.isEmpty(sessionId))builder.setSessionId(sessionId);
            if(!TextUtils.isEmpty(tag))builder.setTag(tag);
            if(!TextUtils.isEmpty(appName))builder.setAppName(appName);
            if(sequence > 0)builder.setSequence(sequence);
            if(!TextUtils.isEmpty(remark))builder.setRemark(remark);
        }
    }

    private static ReportHandler handler;

    static void dispatch(PacketProto.Report.Builder builder, int code) {
        if(handler != null){
            final ReportBuilder reportBuilder = new ReportBuilder(builder);
            // The handler must set values during onReport, because flush runs right after it
            // returns; values set on the ReportBuilder later are never copied.
            handler.onReport(reportBuilder, code == 10000);
            reportBuilder.flush();
        }
    }

    public static void setHandler(ReportHandler reportHandler){
        // The first non-null handler wins and later calls are ignored; passing null leaves the
        // slot open for the next call.
        if(handler == null)handler = reportHandler;
    }

}
