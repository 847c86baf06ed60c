/*
 * Builds and sends account requests that bind, unbind or look up a user's phone number or email,
 * and that request and check phone verification codes. Each method assembles form parameters,
 * picks an endpoint URL (often with a UUID formatted into it) and passes them to HttpHelper with a
 * request processor chosen per endpoint. The calls that need custom headers go through
 * SimpleRequest instead. Some overloads read the UUID from the MLAccount singleton, while others
 * take the uuid, service token and security value from the caller. Many response bodies begin with
 * SECURITY_PREFIX, which is removed before the body is returned.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.channel.common.network.HttpV1PostProcessorMilink;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostSidTokenProcessorMilink;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MLUserBindHelper {
    /**
     * These type codes are sent as the 'type' or 'addressType' value; checkExternalId and
     * sendPhoneVerificationCode always send TYPE_PHONE.
     */
    public static final String TYPE_PHONE = "PH";
    public static final String TYPE_EMAIL = "EM";
    /**
     * Marker that prefixes some response bodies; the methods below strip it with
     * substring(SECURITY_PREFIX.length()), so "&&&START&&&{...}" becomes "{...}".
     */
    public static final String SECURITY_PREFIX = "&&&START&&&";

    /**
     * Server error code values exposed as public constants; no method in this class reads them.
     */
    public static final int ERROR_PHONE_HAS_REGISTERED = 25005;
    public static final int ERROR_PHONE_HAS_BINDED = 25001;
    public static final int ERROR_VARIFICATION_CODE_WRONG = 10017;

    public static final int ERROR_VARIFICATION_EXCEED_LIMIT = 70022;
    public static final int ERROR_CODE_NEED_ICODE = 20031;
    
    /**
     * @return the server response string
     */
    public static String bindPhoneNum(String phone, Context context) {
        // create parameters
        MLAccount account = MLAccount.getInstance();
        // The capacity of 2 matches the two pairs added, phone then uuid.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
        // make 'phone'
        BasicNameValuePair fromPhone = new BasicNameValuePair("phone", phone);
        parameters.add(fromPhone);
        // make 'user'
        BasicNameValuePair user = new BasicNameValuePair("uuid", account.getUUID());
        parameters.add(user);
        // get url
        String url = String.format(XMConstants.BIND_INPUT_PHONE, account.getUUID());
        // return post request response string
        return HttpHelper.httpRequest(context, url, parameters, new HttpV2PostProcessorMilink(), true);
    }

    /**
     * @return the server response string
     */
    public static String bindPhoneNum(Context context, String uuid, String serviceToken, String security, String phone) {
        // create parameters
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
        // make 'phone'
        BasicNameValuePair fromPhone = new BasicNameValuePair("phone", phone);
        parameters.add(fromPhone);
        // make 'user'
        BasicNameValuePair user = new BasicNameValuePair("uuid", uuid);
        parameters.add(user);

        // sentTicket is always "true" in this overload, whereas the three-argument overload lets
        // the caller choose it. Here the request is signed with the caller's serviceToken and
        // security, not the current account.
        BasicNameValuePair sendTicket = new BasicNameValuePair("sentTicket", String.valueOf(true));
        parameters.add(sendTicket);

        // get url
        String url = String.format(XMConstants.BIND_INPUT_PHONE, uuid);
        // return post request response string
        return HttpHelper.httpRequest(context, url, parameters,
                new HttpV3PostSidTokenProcessorMilink(serviceToken, security), true);
    }

    /**
     * @return the server response string
     */
    public static String bindPhoneNum(String phone, Context context, boolean needCode) {
        // create parameters
        MLAccount account = MLAccount.getInstance();
        // This list holds phone, uuid and sentTicket in that order.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
        // make 'phone'
        BasicNameValuePair fromPhone = null;
        // When phone is null or empty, no phone pair is built and the value added below is null.
        if (!TextUtils.isEmpty(phone)) {
            fromPhone = new BasicNameValuePair("phone", phone);
        }
        parameters.add(fromPhone);
        // make 'user'
        BasicNameValuePair user = new BasicNameValuePair("uuid", account.getUUID());
        parameters.add(user);
        // make 'sentTicket'
        BasicNameValuePair sendTicket = new BasicNameValuePair("sentTicket", String.valueOf(needCode));
        parameters.add(sendTicket);
        // get url
        String url = String.format(XMConstants.BIND_INPUT_PHONE, account.getUUID());
        // return post request response string

        String result = HttpHelper.httpRequest(GlobalData.app(), url, parameters, new HttpV3PostProcessorMilink(), true);
        // The request is built with GlobalData.app() rather than the context argument, which this
        // overload never reads.
        return result;
    }

    /**
     * @return the server response string
     */
    public static String bindEmail(String email, Context context) {
        // create parameters
        MLAccount account = MLAccount.getInstance();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
        // make 'email'
        BasicNameValuePair fromEmail = null;
        // An empty email works like the phone overload: no pair is built, and the URL carries the
        // current account's UUID.
        if (!TextUtils.isEmpty(email)) {
            fromEmail = new BasicNameValuePair("email", email);
        }
        parameters.add(fromEmail);
        // make 'user'
        BasicNameValuePair user = new BasicNameValuePair("uuid", account.getUUID());
        parameters.add(user);
        // get url
        String url = String.format(XMConstants.UPDATE_EMAIL_URL, account.getUUID());
        // return post request response string
        return HttpHelper.httpRequest(GlobalData.app(), url, parameters, new HttpV3PostProcessorMilink(), true);
    }
    /**
     * @return the server response string
     */
    public static String bindEmail(Context context, String uuid, String serviceToken, String security, String email) {
        // create parameters
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
        // make 'email'
        BasicNameValuePair fromEmail = new BasicNameValuePair("email", email);
        // Unlike the two-argument bindEmail, the email pair is always created. The caller's uuid
        // is used both as a parameter and in the URL.
        parameters.add(fromEmail);
        // make 'user'
        BasicNameValuePair user = new BasicNameValuePair("uuid", uuid);
        parameters.add(user);
        // get url
        String url = String.format(XMConstants.UPDATE_EMAIL_URL, uuid);
        // return post request response string
        return HttpHelper.httpRequest(context, url, parameters,
                new HttpV3PostSidTokenProcessorMilink(serviceToken, security), true);
    }
    /**
     * Deletes an external id (phone number or email) of the current user
     *
     * @param externalId The user's phone number or email
     * @param type       "PH", "EM"
     * @return the server response string
     */
    public static String deleteExternalID(String externalId, String type, Context context) {
        // create parameters
        MLAccount account = MLAccount.getInstance();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
        // make 'externalId'
        BasicNameValuePair phone = new BasicNameValuePair("externalId", externalId);
        parameters.add(phone);
        // make 'uuid'
        BasicNameValuePair user = new BasicNameValuePair("uuid", account.getUUID());
        parameters.add(user);
        // make 'type'
        BasicNameValuePair typeEm = new BasicNameValuePair("type", type.toUpperCase());
        parameters.add(typeEm);

        // get url
        String url = String.format(XMConstants.DELETE_EXTERNAL_ID_URL, account.getUUID());
        // return post request response string
        return HttpHelper.httpRequest(GlobalData.app(), url, parameters, new HttpV3PostProcessorMilink(), true);
    }
    /**
     * @return the response without the security prefix, or null
     */
    public static String getPhoneQuota(Context context, String phoneNumber) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair fromPhone = new BasicNameValuePair("address", phoneNumber);
        params.add(fromPhone);

        // This uses the four-argument httpRequest, without the trailing boolean that the bind
        // calls pass.
        String result = HttpHelper.httpRequest(context, XMConstants.PASSPORT_GET_QUOTA, params, new HttpV1PostProcessorMilink());

        // Only prefixed responses are accepted. An empty body, or one without SECURITY_PREFIX,
        // turns into null, so callers see a failed request and an unexpected body the same way.
        if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
            result = result.substring(SECURITY_PREFIX.length(), result.length());
        } else {
            result = null;
        }
        return result;
    }

    /**
     * @return the response without the security prefix, or null
     */
    public static String getPhoneVerificationCode(Context context, String phoneNumber) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair fromPhone = new BasicNameValuePair("phone", phoneNumber);
        params.add(fromPhone);
        // Only the phone number is sent here; getPhoneVerificationCodeWithIcode posts to the same
        // endpoint with an extra icode.
        String result = HttpHelper.httpRequest(context, XMConstants.PASSPORT_VERIFY_PHONE, params, new HttpV1PostProcessorMilink());
        if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
            result = result.substring(SECURITY_PREFIX.length(), result.length());
        } else {
            result = null;
        }
        return result;
    }

    /**
     * @return the response body, stripped of the security prefix if present
     */
    public static String getPhoneVerificationCodeWithIcode(Context context, String phoneNumber, String icode, String ick) {
        String result = null;
        // The icode travels as a form parameter, while ick goes in an "ick" request header.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNumber);
        params.put("icode", icode);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("ick", ick);
        SimpleRequest.StringContent content = null;
        // Each exception from postAsString is printed and swallowed, which leaves content null so
        // the method returns null.
        try {
            content = SimpleRequest.postAsString(XMConstants.PASSPORT_VERIFY_PHONE, params, headers, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
            e.printStackTrace();
        }
        if (content == null) {
            result = null;
        } else {
            result = content.getBody();
        }

        // Unlike getPhoneVerificationCode, a non-empty body without the prefix is returned as is,
        // not replaced by null.
        if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
            result = result.substring(SECURITY_PREFIX.length(), result.length());
        }
        return result;
    }

    /**
     * @return the response without the security prefix, or null
     */
    public static String checkPhoneVerificationCode(Context context, String phoneNumber, String activationCode) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair fromPhone = new BasicNameValuePair("phone", phoneNumber);
        params.add(fromPhone);
        // The user-entered code is sent under the name "ticket".
        NameValuePair fromActivationCode = new BasicNameValuePair("ticket", activationCode);
        params.add(fromActivationCode);
        // This goes through HttpV2GetProcessorMilink, built with null, not the V1 POST processor
        // used by the quota and code requests.
        String result = HttpHelper.httpRequest(context, XMConstants.PASSPORT_VERIFY_PHONE_TICKET, params, new HttpV2GetProcessorMilink(null));
        if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
            result = result.substring(SECURITY_PREFIX.length(), result.length());
        } else {
            result = null;
        }
        return result;
    }

    /**
     * @return httpresponse
     */
    public static String checkExternalId(Context context, String externalId) {
        // The type is always TYPE_PHONE, whatever kind of value externalId holds.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair fromPhone = new BasicNameValuePair("externalId", externalId);
        params.add(fromPhone);
        NameValuePair fromActivationCode = new BasicNameValuePair("type", TYPE_PHONE);
        params.add(fromActivationCode);
        // The raw response is returned with no prefix stripping and no null mapping.
        String result = HttpHelper.httpRequest(context, "https://api.account.example/pass/v3/user@id", params, new HttpV2GetProcessorMilink(null));
        return result;
    }

    /**
     * Asks the server to send an activation message to phone for user, using credentials packed in
     * encToken as "serviceToken,security". It returns null when encToken has fewer than two parts
     * or the request throws IOException.
     */
    public static String sendPhoneVerificationCode(Context context, String user, String phone, String encToken) {
        // create parameters
        String[] tokens = encToken.split(",");
        // "abc,def" splits into ["abc","def"], while a token without a comma gives one element and
        // returns null. A null encToken throws NullPointerException on the split above, before
        // this check.
        if (tokens == null || tokens.length < 2)
            return null;
        String serviceToken = tokens[0];
        String security = tokens[1];
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair fromPhone = new BasicNameValuePair("userId", user);
        params.add(fromPhone);
        NameValuePair fromActivationCode = new BasicNameValuePair("addressType", TYPE_PHONE);
        params.add(fromActivationCode);
        NameValuePair fromPhone1 = new BasicNameValuePair("address", phone);
        params.add(fromPhone1);
        try {
            Uri uri = Uri.parse("https://api.account.example/pass/v2/safe/sendActivateMessage");
            // The parameters, user, serviceToken and security all go to
            // Utils.doGetV1WithEncryptParams rather than HttpHelper.
            return Utils.doGetV1WithEncryptParams(uri, params, context, user, serviceToken, security);
        } catch (IOException e) {
            MyLog.e(e);
        }
        return null;
    }    
    
    /**
     * Posts a ticket for user miid with credentials parsed from encToken the same way as
     * sendPhoneVerificationCode. It returns the body with the prefix removed, or null on bad
     * tokens or a failed request.
     */
    public static String bindPhone(Context context, long miid, String ticket, String encToken) {
        // create parameters
        String[] tokens = encToken.split(",");
        String result;
        if (tokens == null || tokens.length < 2) {
            result = null;
        } else {
            String serviceToken = tokens[0];
            String security = tokens[1];
            Map<String, String> params = new HashMap<String, String>();
            // miid is sent three ways: as the form field user_id, as the userId header and in the
            // URL path. ticket is sent both as the form field key and in the path.
            params.put("user_id", String.valueOf(miid));
            params.put("key", ticket);
            params.put("type", String.valueOf(150006));
            Map<String, String> headers = new HashMap<String, String>();
            // serviceToken and userId travel as request headers, not form fields.
            headers.put("serviceToken", serviceToken);
            headers.put("userId", String.valueOf(miid));
            // %s on a long gives its decimal form, so miid 123 and ticket "abc" produce
            // .../user/123/key/abc.
            String url = String.format("https://api.account.example/pass/user/%s/key/%s", miid, ticket);
            SimpleRequest.StringContent content = null;
            // Exceptions are printed and swallowed, which leaves content null and makes the result
            // null.
            try {
                content = SimpleRequest.postAsString(url, params, headers, true);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccessDeniedException e) {
                e.printStackTrace();
            } catch (com.xiaomi.accountsdk.request.AuthenticationFailureException e) {
                e.printStackTrace();
            }
            if (content == null) {
                result = null;
            } else {
                result = content.getBody();
            }
            // A non-empty body without the prefix is returned unchanged.
            if (!TextUtils.isEmpty(result) && result.startsWith(SECURITY_PREFIX)) {
                result = result.substring(SECURITY_PREFIX.length(), result.length());
            }
        }
        return result;
    }
}
