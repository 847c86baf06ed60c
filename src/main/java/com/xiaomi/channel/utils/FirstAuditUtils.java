/*
 * Sends the first-audit request for a user id, with an optional avatar URL and nickname, and turns
 * the server's result codes into text for the user. getFirstAuditResponse builds the request,
 * sends it and hands back the raw reply. getErrMsg can then take a code and the server's message
 * and return a localized string for each known code. FirstAuditResult pairs such a code with its
 * message.
 */
package com.xiaomi.channel.utils;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.evteria.live.proto.User.FirstAudit4ProReq;
import com.evteria.live.proto.User.FirstAudit4ProRsp;
import com.evteria.live.statistics.ProtoRequestSender;

public class FirstAuditUtils {
    /**
     * Tag for the debug logs of each request and reply.
     */
    private static final String TAG = FirstAuditUtils.class.getSimpleName();

    /** retCode of a request that succeeded. */
    public static final int OK = 0;
    /**
     * Each code from here through 7023 has its own localized string in getErrMsg. OK and any code
     * not listed fall back to the server text.
     */
    public static final int ERROR_ALREADY_BIND = 7012;
    public static final int ERR_IDCARD_INVALID_ERROR = 7013;
    public static final int ERROR_CODE_PARAM_ERROR = 7015;//参数错误
    public static final int ERROR_REALNAME_VERIFY = 7016;//实名认证失败
    public static final int ERROR_MIUI_IDENTITY = 7017;
    public static final int ERROR_ALREADY_WAITING_CER = 7018;//已提交过申请
    public static final int ERROR_ALREADY_WAITING_REAL = 7019;//已提交过申请
    public static final int ERROR_REALNAME_NO_BIRTHDAY = 7020;
    public static final int ERR_HAS_ANTISPAM_ERROR = 7021;// 有敏感词
    public static final int INVALID_NICKNAME_ERROR = 7022; //非法昵称
    public static final int INVALID_USER_CERTIFY_TYPE_ERROR = 7023; //非法认证类型

    /**
     * Pairs a result code with the message to show for it. Both fields are public and can be
     * changed after construction.
     */
    public static class FirstAuditResult {
        public int retCode;
        public String errMsg;

        public FirstAuditResult(int code, String msg) {
            retCode = code;
            errMsg = msg;
        }

        @Override
        public String toString() {
            return "FirstAuditResult[" + retCode + " " + errMsg + "]";
        }
    }

    /**
     * A known code wins over serverMsg: for 7013 the bundled err_idcard_invalid_error string is
     * returned whatever the server sent. For 0 or an unlisted code such as 7014, serverMsg is
     * returned as is, including null. Every case reads resources through GlobalData.app(), so the
     * global application must already be set.
     */
    public static String getErrMsg(int code, String serverMsg) {
        switch (code) {
            case ERROR_ALREADY_BIND:
                return GlobalData.app().getResources().getString(R.string.error_already_bind);
            case ERR_IDCARD_INVALID_ERROR:
                return GlobalData.app().getResources().getString(R.string.err_idcard_invalid_error);
            case ERROR_CODE_PARAM_ERROR:
                return GlobalData.app().getResources().getString(R.string.error_code_param_error);
            case ERROR_REALNAME_VERIFY:
                return GlobalData.app().getResources().getString(R.string.error_realname_verify);
            case ERROR_MIUI_IDENTITY:
                return GlobalData.app().getResources().getString(R.string.error_miui_identity);
            case ERROR_ALREADY_WAITING_CER:
                return GlobalData.app().getResources().getString(R.string.error_already_waiting_cer);
            case ERROR_ALREADY_WAITING_REAL:
                return GlobalData.app().getResources().getString(R.string.error_already_waiting_real);
            case ERROR_REALNAME_NO_BIRTHDAY:
                return GlobalData.app().getResources().getString(R.string.error_realname_no_birthday);
            case ERR_HAS_ANTISPAM_ERROR:
                return GlobalData.app().getResources().getString(R.string.err_has_antispam_error);
            case INVALID_NICKNAME_ERROR:
                return GlobalData.app().getResources().getString(R.string.invalid_nickname_error);
            case INVALID_USER_CERTIFY_TYPE_ERROR:
                return GlobalData.app().getResources().getString(R.string.invalid_user_certify_type_error);
            default:
                return serverMsg;
        }
    }

    /**
     * The uid is always set. headUrl and nickname are set only when non-empty, so an empty
     * nickname leaves the field absent rather than sending an empty string. The reply comes back
     * as the return value, so the caller waits for sendRequest to finish and must check for null.
     */
    public static FirstAudit4ProRsp getFirstAuditResponse(long mManagerUid, String headUrl, String nickname) {
        FirstAudit4ProReq.Builder builder = new FirstAudit4ProReq.Builder()
                .setZuid(mManagerUid);
        if (!TextUtils.isEmpty(headUrl)) {
            builder.setHeadurl(headUrl);
        }
        if (!TextUtils.isEmpty(nickname)) {
            builder.setNickname(nickname);
        }
        FirstAudit4ProReq firstAuditReq = builder.build();
        MyLog.debugWithTag(TAG, " getFirstAuditResponse request : \n" + firstAuditReq.toString());
        // The reply is decoded with the Wire ADAPTER of FirstAudit4ProRsp. A null result is
        // returned without being logged.
        FirstAudit4ProRsp response = ProtoRequestSender.sendRequest(firstAuditReq, "miliao.user.firstaudit4pro", FirstAudit4ProRsp.ADAPTER);
        if (response != null) {
            MyLog.debugWithTag(TAG, " getFirstAuditResponse response : \n" + response.toString());
        }
        return response;
    }

}
