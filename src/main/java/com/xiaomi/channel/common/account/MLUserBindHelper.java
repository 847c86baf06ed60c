/*
 * Builds form requests that bind or remove a phone number or email on the account, and that ask
 * the account service for phone quotas, verification codes and code checks. Each method returns
 * the service's reply text. The bind and delete calls take the uuid from the XiaoMiJID singleton,
 * except the overloads that take uuid, sid and serviceToken as arguments. The body goes to
 * HttpHelper with a processor object that selects the protocol variant and signing. Several
 * passport calls expect replies that start with SECURITY_PREFIX and strip it, but they differ on
 * what they return when the prefix is missing.
 */
package com.xiaomi.channel.common.account;

import com.xiaomi.accountsdk.request.SimpleRequest;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV1PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostSidTokenProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MLUserBindHelper {

    public static final String TYPE_PHONE = "PH";
    public static final String TYPE_EMAIL = "EM";
    public static final int ERROR_CODE_NEED_ICODE = 20031;
    public static final int ERROR_PHONE_HAS_BINDED = 25001;
    public static final int ERROR_PHONE_HAS_REGISTERED = 25005;
    public static final int ERROR_VARIFICATION_CODE_WRONG = 10017;

    /**
     * 绑定一个符合规范的手机号,得到激活码
     */
    public static String bindPhoneNum(String phone, Context context) {

        // XiaoMiJID.getInstance(context) can return null when no account is loaded or no factory
        // is installed; jid.getUUID() then throws NullPointerException, so an account must exist
        // before this is called.
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        List<NameValuePair> postBody = new ArrayList<NameValuePair>(2);
        NameValuePair nameValuePair = new BasicNameValuePair("phone", phone);
        postBody.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("uuid", jid.getUUID());
        postBody.add(nameValuePair);
        // The same uuid goes both into the form body and into the placeholder of the URL template.
        String bindUrl = String.format(XMConstants.BIND_INPUT_PHONE, jid.getUUID());
        String result = HttpHelper.httpRequest(context, bindUrl, postBody,
                new HttpV2PostProcessorMilink(), true);
        return result;
    }
    
    /**
     * Takes the credentials as arguments instead of reading XiaoMiJID; sid and serviceToken go to
     * HttpV3PostSidTokenProcessorMilink, and sentTicket is always sent as "true".
     */
    public static String bindPhoneNum(Context context, String uuid, String sid, String serviceToken, String phone){

        List<NameValuePair> postBody = new ArrayList<NameValuePair>(2);
        NameValuePair nameValuePair = new BasicNameValuePair("phone", phone);
        postBody.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("uuid", uuid);
        postBody.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("sentTicket", String.valueOf(true));
        postBody.add(nameValuePair);
        String bindUrl = String.format(XMConstants.BIND_INPUT_PHONE, uuid);
        String result = HttpHelper.httpRequest(context, bindUrl, postBody,
                new HttpV3PostSidTokenProcessorMilink(sid, serviceToken), true);
        return result;
    }
    
    /**
     * 绑定一个符合规范的手机号,得到激活码
     */
    public static String bindPhoneNum(String phone, Context context, boolean sentTicket) {
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
        NameValuePair phoneValuePair = new BasicNameValuePair("phone", phone);
        postBody.add(phoneValuePair);
        NameValuePair uuidValuePair = new BasicNameValuePair("uuid", jid.getUUID());
        postBody.add(uuidValuePair);
        // The flag is sent as the text "true" or "false".
        NameValuePair sentTicketValuePair = new BasicNameValuePair("sentTicket", String.valueOf(sentTicket));
        postBody.add(sentTicketValuePair);
        String bindUrl = String.format(XMConstants.BIND_INPUT_PHONE, jid.getUUID());
        // The request uses the application context from GlobalData.app(); the passed context
        // serves only the JID lookup.
        String result = HttpHelper.httpRequest(GlobalData.app(), bindUrl, postBody,
                new HttpV3PostProcessorMilink(), true);
        return result;
    }

    /**
     * 绑定一个邮箱
     */
    public static String bindEmail(String email, Context context) {
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
        NameValuePair emailValuePair = new BasicNameValuePair("email", email);
        postBody.add(emailValuePair);
        NameValuePair uuidValuePair = new BasicNameValuePair("uuid", jid.getUUID());
        postBody.add(uuidValuePair);
        String bindUrl = String.format(XMConstants.UPDATE_EMAIL_URL, jid.getUUID());
        // As in the sentTicket overload of bindPhoneNum, the request runs on GlobalData.app()
        // rather than the passed context.
        String result = HttpHelper.httpRequest(GlobalData.app(), bindUrl, postBody,
                new HttpV3PostProcessorMilink(), true);
        return result;
    }
    
    /**
     * Uses the uuid exactly as given, with no lookup, and signs with the explicit sid and
     * serviceToken.
     */
    public static String bindEmail(Context context, String uuid, String sid, String serviceToken,String email){
        List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
        NameValuePair emailValuePair = new BasicNameValuePair("email", email);
        postBody.add(emailValuePair);
        NameValuePair uuidValuePair = new BasicNameValuePair("uuid", uuid);
        postBody.add(uuidValuePair);
        String bindUrl = String.format(XMConstants.UPDATE_EMAIL_URL, uuid);
        String result = HttpHelper.httpRequest(context, bindUrl, postBody,
                new HttpV3PostSidTokenProcessorMilink(sid, serviceToken), true);
        return result;
    }

    /**
     * 删除一个绑定
     */
    public static String deleteExternalID(String externalId, String type, Context context) {
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
        NameValuePair emailValuePair = new BasicNameValuePair("externalId", externalId);
        postBody.add(emailValuePair);
        NameValuePair uuidValuePair = new BasicNameValuePair("uuid", jid.getUUID());
        postBody.add(uuidValuePair);
        // Upper-casing turns "ph" or "Ph" into "PH", matching TYPE_PHONE; a null type throws
        // NullPointerException before any request is sent.
        NameValuePair typeValuePair = new BasicNameValuePair("type", type.toUpperCase());
        postBody.add(typeValuePair);
        String bindUrl = String.format(XMConstants.DELETE_EXTERNAL_ID_URL, jid.getUUID());
        String result = HttpHelper.httpRequest(GlobalData.app(), bindUrl, postBody,
                new HttpV3PostProcessorMilink(), true);
        return result;

    }

    /**
     * Marks the start of passport replies; for example "&&&START&&&abc" is returned as "abc".
     */
    public static final String SECURITY_PREFIX = "&&&START&&&";

    /**
     * 检查手机号的配额
     * 
     * @param context
     *            上下文对象
     * @param phone
     *            手机号码
     * @return 去掉安全前缀后的结果, 失败时返回null
     */
    public static String getPhoneQuota(Context context, String phone) {

        ArrayList<NameValuePair> v = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new BasicNameValuePair("address", phone);
        v.add(valuePair);
        // Plain v1 POST, without the trailing flag that the bind calls pass.
        String phoneCheckInfo = HttpHelper.httpRequest(context, XMConstants.PASSPORT_GET_QUOTA, v,
                new HttpV1PostProcessorMilink());

        // Null, empty or unprefixed replies all become null, so a caller can't tell a failed
        // request from an unexpected body.
        if (!TextUtils.isEmpty(phoneCheckInfo) && phoneCheckInfo.startsWith(SECURITY_PREFIX)) {
            phoneCheckInfo = phoneCheckInfo.substring(SECURITY_PREFIX.length());
            return phoneCheckInfo;
        } else {
            return null;
        }
    }

    public static String getPhoneVerificationCode(Context context, String phone) {
        ArrayList<NameValuePair> v = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new BasicNameValuePair("phone", phone);
        v.add(valuePair);
        String phoneCheckInfo = HttpHelper.httpRequest(context, XMConstants.PASSPORT_VERIFY_PHONE,
                v, new HttpV1PostProcessorMilink());

        // Same prefix rule as getPhoneQuota: anything without the marker returns null.
        if (!TextUtils.isEmpty(phoneCheckInfo)
                && phoneCheckInfo.startsWith(SECURITY_PREFIX)) {
            phoneCheckInfo = phoneCheckInfo.substring(SECURITY_PREFIX.length());
            return phoneCheckInfo;
        } else {
            return null;
        }
    }

    /**
     * Same endpoint as getPhoneVerificationCode, but with an icode form field and the ick value
     * sent as a request header rather than a field.
     */
    public static String getPhoneVerificationCodeWithIcode(Context context, String phone,
            String icode, String ick) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("icode", icode);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("ick", ick);
        SimpleRequest.StringContent content = null;
        // Each failure is only printed, and content stays null.
        try {
            // Goes through the account SDK's SimpleRequest instead of HttpHelper, so its failures
            // arrive as exceptions rather than a null reply.
            content = SimpleRequest.postAsString(XMConstants.PASSPORT_VERIFY_PHONE, params, headers, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
            e.printStackTrace();
        }
        String result = content == null ? null : content.getBody();
        // Unlike getPhoneVerificationCode, a reply without the prefix comes back unchanged, so an
        // empty body stays empty; only a failed request yields null.
        if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
            return result.substring(SECURITY_PREFIX.length());
        } else {
            return result;
        }

    }

    /**
     * 检查手机号码和对应激活码
     */
    public static String checkPhoneVerificationCode(Context context, String phone,
            String verification) {
        ArrayList<NameValuePair> v = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new BasicNameValuePair("phone", phone);
        v.add(valuePair);
        NameValuePair ticket = new BasicNameValuePair("ticket", verification);
        v.add(ticket);
        // Sends phone and ticket through the v2 GET processor; a reply without the prefix returns
        // null.
        String phoneCheckInfo = HttpHelper.httpRequest(context,
                XMConstants.PASSPORT_VERIFY_PHONE_TICKET, v,
                new HttpV2GetProcessorMilink(null));
        if (!TextUtils.isEmpty(phoneCheckInfo) && phoneCheckInfo.startsWith(SECURITY_PREFIX)) {
            phoneCheckInfo = phoneCheckInfo.substring(SECURITY_PREFIX.length());
            return phoneCheckInfo;
        } else {
            return null;
        }
    }

    /**
     * Looks up the given number as an external id of type PH; the reply comes back raw, with no
     * prefix stripping and no null fallback.
     */
    public static String checkExternalId(Context context, String phone) {
        ArrayList<NameValuePair> v = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new BasicNameValuePair("externalId", phone);
        v.add(valuePair);
        valuePair = new BasicNameValuePair("type", TYPE_PHONE);
        v.add(valuePair);
        String phoneCheckInfo = HttpHelper.httpRequest(context,
                "https://api.account.example/pass/v3/user@id", v, new HttpV2GetProcessorMilink(
                        null));
        return phoneCheckInfo;
    }

    // 发送手机激活消息; serviceToken 为 "serviceToken,sSecurity" 形式
    public static String sendPhoneVerificationCode(Context context, String userId, String phone,
            String serviceToken) {
        // Example: "abc,xyz" gives token "abc" and sSecurity "xyz"; "abc" alone splits into one
        // element and returns null before any request; parts after the second are ignored.
        String[] serviceTokens = serviceToken.split(",");
        if (serviceTokens == null || serviceTokens.length < 2) {
            return null;
        }
        String token = serviceTokens[0];
        String sSecurity = serviceTokens[1];
        ArrayList<NameValuePair> v = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new BasicNameValuePair("userId", userId);
        v.add(valuePair);
        valuePair = new BasicNameValuePair("addressType", TYPE_PHONE);
        v.add(valuePair);
        valuePair = new BasicNameValuePair("address", phone);
        v.add(valuePair);
        String urlStr = "https://api.account.example/pass/v2/safe/sendActivateMessage";

        Uri uri = Uri.parse(urlStr);
        String result;
        try {
            // Utils.doGetV1WithEncryptParams encrypts the parameters with userId, the token and
            // sSecurity; an IOException is logged and the method returns null.
            result = Utils.doGetV1WithEncryptParams(uri, v, context, userId, token, sSecurity);
        } catch (IOException e) {
            result = null;
            MyLog.e(e);
        }
        return result;
    }

    /**
     * 绑定手机
     * 
     * @param serviceToken "serviceToken,sSecurity" 形式
     */
    public static String bindPhone(Context context, long userId, String phone, String serviceToken) {
        // Same split as sendPhoneVerificationCode; a token without a comma returns null before any
        // request.
        String[] serviceTokens = serviceToken.split(",");
        if (serviceTokens == null || serviceTokens.length < 2) {
            return null;
        }
        String token = serviceTokens[0];
        String sSecurity = serviceTokens[1];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userId));
        params.put("key", phone);
        // A fixed type code, sent as decimal text.
        params.put("type", String.valueOf(150006));
        HashMap<String, String> headers = new HashMap<String, String>();
        // The service token and user id go in headers; the form carries user_id, key and type.
        headers.put("serviceToken", token);
        headers.put("userId", String.valueOf(userId));
        String remoteUrl = "https://api.account.example/pass/user/%s/key/%s";
        // userId and phone fill the two %s placeholders of the path, so the phone appears both in
        // the path and as the key field.
        remoteUrl = String.format(remoteUrl, userId, phone);

        SimpleRequest.StringContent content = null;
        try {
            content = SimpleRequest.postAsString(remoteUrl, params, headers, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
            e.printStackTrace();
        }
        String result = content == null ? null : content.getBody();
        // Same prefix handling as getPhoneVerificationCodeWithIcode: unprefixed bodies are
        // returned as they are, and null only when the request failed.
        if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
            return result.substring(SECURITY_PREFIX.length());
        } else {
            return result;
        }
    }

}
