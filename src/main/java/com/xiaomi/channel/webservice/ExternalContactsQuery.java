/*
 * Fetches contacts from external email and social services and sends invitations to them through
 * the app's HTTP web service, parsing each JSON reply into plain Java objects. Most public methods
 * check their arguments, then pass alternating key/value strings to one of the two queryJson
 * overloads. The three-argument queryJson sends the request as POST or GET, and the two-argument
 * one always uses GET. Both overloads reject a null reply, parse it and run checkResponseStatus
 * before the caller reads the "R" array, so every failure reaches callers as a
 * WebServiceFailureException. getFacebookContactsInfo calls HttpHelper directly, so its reply goes
 * through no status check.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目前只抓取比较简单的好友信息数据
 */
public class ExternalContactsQuery {

    /**
     * Numeric codes sent as the "type" request parameter for email-based contact fetching.
     * PROVIDER_MAP maps domains to every code here except MSN, so MSN can only be chosen through
     * the overload that takes the provider code directly.
     */
    public abstract class EmailProvider {
        public static final int gmail = 1;
        public static final int hotmail = 2;
        public static final int MSN = 3;
        public static final int mail189 = 4;
        public static final int mail163 = 5;
        public static final int mail139 = 6;
        public static final int mail126 = 7;
        public static final int sina = 8;
        public static final int sohu = 9;
        public static final int tom = 10;
        public static final int yahoo = 11;
        public static final int yeah = 12;
    }

    /**
     * Codes for social services, sent in the same "type" parameter as EmailProvider. They start at
     * 13, so they never overlap the email codes 1 to 12.
     */
    public class SnsProvider {
        public static final int renren = 13;
        public static final int kaixin = 14;
        public static final int facebook = 15;
    }

    /**
     * One contact parsed from an "R" item: name comes from key "nm" and email from key "em".
     */
    public static class ExternalConstactInfo {
        public String name;
        public String email;
    }

    public static class UserProfile {
        public String name;
        public String email;
        public int gender;
        public String location;
        public String birthday;
        public String school;
        public String company;
        public String summary;
        public String avatar_url;
    }

    /**
     * Value pair for gender, like the int field in UserProfile.
     */
    public static final int MALE = 0;
    public static final int FEMALE = 1;

    /**
     * 请求参数
     */
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_PASSWORD = "pwd";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_UUID = "uuid";
    private static final String PARAM_SESSION_KEY = "sessionkey";
    private static final String PARAM_SESSION_SECRET = "sessionsecret";
    private static final String PARAM_UID = "uid";// uuid - ownerid
    private static final String PARAM_NAME = "name";// 邀请的来源名称
    private static final String PARAM_EMAILS = "emails";
    /**
     * The wire name for the list of SNS friend ids. It differs from the Java name, so keep both as
     * they are when changing the protocol.
     */
    private static final String PARAM_SNS_IDS = "toIds";
    private static final String PARAM_ACCOUNT = "account";
    private static final String PARAM_UNAME = "uname";
    private static final String PARAM_FROM = "from";

    /**
     * 请求返回值
     */
    private static final String KEY_RESULT = "R";
    /**
     * The server's reply keys are short: "R" holds the result array, "S" the status, and "C" the
     * failure cause.
     */
    private static final String KEY_NAME = "nm";
    private static final String KEY_EMAIL = "em";
    private static final String KEY_RESULT_STATUS = "S";
    private static final String KEY_RESULT_FAIL_CAUSE = "C";
    private static final String RESULT_STATUS_OK = "Ok";

    /**
     * Maps the exact text after the last '@' to a provider code. Lookup is case-sensitive, so
     * "GMAIL.COM" finds nothing.
     */
    private static final HashMap<String, Integer> PROVIDER_MAP = new HashMap<String, Integer>();
    static {
        PROVIDER_MAP.put("gmail.com", EmailProvider.gmail);
        PROVIDER_MAP.put("hotmail.com", EmailProvider.hotmail);
        PROVIDER_MAP.put("189.cn", EmailProvider.mail189);
        PROVIDER_MAP.put("163.com", EmailProvider.mail163);
        PROVIDER_MAP.put("139.com", EmailProvider.mail139);
        PROVIDER_MAP.put("126.com", EmailProvider.mail126);
        PROVIDER_MAP.put("sina.com", EmailProvider.sina);
        PROVIDER_MAP.put("sohu.com", EmailProvider.sohu);
        PROVIDER_MAP.put("tom.com", EmailProvider.tom);
        PROVIDER_MAP.put("yahoo.com.cn", EmailProvider.yahoo);
        PROVIDER_MAP.put("yeah.net", EmailProvider.yeah);
    }

    /**
     * 通过email和密码，抓取通讯录好友邮箱
     */
    public static ExternalConstactInfo[] getEmailContacts(String email, String password, 
            Context context) throws WebServiceFailureException {
        // Both credentials must be non-empty before the provider is resolved. An unsupported
        // domain then fails in getEmailProvider with IllegalArgumentException, before any network
        // call.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException();
        }

        int emailProvider = getEmailProvider(email);

        return getEmailContacts(email, password, emailProvider, context);
    }

    public static int getEmailProvider(String email) {
        String domain = email.substring(email.lastIndexOf('@') + 1);
        Integer emailProvider = PROVIDER_MAP.get(domain);
        if (emailProvider == null) {
            throw new IllegalArgumentException("unsupported email: " + email);
        }
        return emailProvider;
    }

    /**
     * 通过email和密码以及邮箱类型，抓取通讯录好友邮箱
     */
    public static ExternalConstactInfo[] getEmailContacts(String email, String password, 
            int emailProvider, Context context) throws WebServiceFailureException {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException();
        }
        Uri uri = XMConstants.EMAIL_CONTACT_URI;
        // Sends the credentials, the provider code and the device UUID by POST. queryJson has
        // already checked status "S" before the reply is read here.
        JSONObject json = queryJson(uri, true, PARAM_EMAIL, email,
                                                    PARAM_PASSWORD, password,
                                                    PARAM_TYPE, String.valueOf(emailProvider),
                                                    PARAM_UUID, XiaoMiJID.getInstance(context).getUUID());
        try {
            // A missing "R" array, or an item that is not an object, throws JSONException and
            // becomes a WebServiceFailureException.
            JSONArray list = json.getJSONArray(KEY_RESULT);
            ArrayList<ExternalConstactInfo> contactList = new ArrayList<ExternalConstactInfo>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Items lacking either "nm" or "em" are skipped silently. A reply whose items all
                // lack a key yields an empty array, not an error.
                if (item.has(KEY_NAME) && item.has(KEY_EMAIL)) {
                    ExternalConstactInfo contact = new ExternalConstactInfo();
                    contact.name = item.getString(KEY_NAME);
                    contact.email = item.getString(KEY_EMAIL);
                    contactList.add(contact);
                }
            }
            // Copies the list into an array of exactly its size, so an empty result gives a
            // zero-length array and never null.
            ExternalConstactInfo[] result = new ExternalConstactInfo[contactList.size()];
            contactList.toArray(result);
            return result;
        } catch (JSONException e) {
            MyLog.e(String.format("请求返回的格式不是标准的JSON: %s", json.toString()));
            throw new WebServiceFailureException("服务器返回出错");
        }
    }

    /**
     * 通过人人的sessionkey和sessionsecret，获取好友总数和已存在的好友数
     */
    public static Pair<Integer, Integer> getRenrenContactsInfo(Context context,
            String sessionKey, String sessionSecret) throws WebServiceFailureException {

        // Both session values are required; an empty one throws IllegalArgumentException.
        if (TextUtils.isEmpty(sessionKey) || TextUtils.isEmpty(sessionSecret)) {
            throw new IllegalArgumentException();
        }
        Uri uri = XMConstants.EMAIL_CONTACT_URI;
        // No boolean comes first, so this resolves to the GET-only queryJson. Email and password
        // go as the placeholder "0", and the session key and secret carry the credentials.
        JSONObject json = queryJson(uri, PARAM_EMAIL, "0",
                                                    PARAM_PASSWORD, "0",
                                                    PARAM_TYPE, String.valueOf(SnsProvider.renren),
                                                    PARAM_UUID, XiaoMiJID.getInstance(context).getUUID(),
                                                    PARAM_SESSION_KEY, sessionKey,
                                                    PARAM_SESSION_SECRET, sessionSecret);
        try {
            JSONArray list = json.getJSONArray(KEY_RESULT);
            Pair<Integer, Integer> info = null;
            // Only the first "R" item is read, as (total, exist). An empty "R" returns null, so
            // callers must handle null on success.
            if (list.length() > 0) {
                JSONObject item = list.getJSONObject(0);
                info = new Pair<Integer, Integer>(item.getInt("total"), item.getInt("exist"));
            }
            return info;
        } catch (JSONException e) {
            MyLog.e(String.format("请求返回的格式不是标准的JSON: %s", json.toString()));
            throw new WebServiceFailureException("服务器返回出错");
        }
    }

    /**
     * 通过facebook access token，获取好友总数和已存在的好友数
     */
    public static Pair<Integer, Integer> getFacebookContactsInfo(Context context,
            String sessionAccessToken) throws WebServiceFailureException {

        // An empty token throws IllegalArgumentException before any request is sent.
        if (TextUtils.isEmpty(sessionAccessToken)) {
            throw new IllegalArgumentException();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(PARAM_EMAIL, "0"));
        params.add(new BasicNameValuePair(PARAM_PASSWORD, "0"));
        params.add(new BasicNameValuePair(PARAM_TYPE, String.valueOf(SnsProvider.facebook)));
        params.add(new BasicNameValuePair(PARAM_UUID, XiaoMiJID.getInstance(context).getUUID()));
        params.add(new BasicNameValuePair(PARAM_SESSION_KEY, sessionAccessToken));
        HashMap<String, Integer> headerList = new HashMap<String, Integer>();
        headerList.put("us1.api.chat.example", 0);

        JSONObject json = null;
        // Requests by GET against the US contact URI through HttpHelper directly, skipping
        // queryJson. A reply with a non-"Ok" status is therefore parsed like any other.
        String result = HttpHelper.httpRequest(GlobalData.app(), (XMConstants.EMAIL_CONTACT_URI_US).toString(),
                params, new HttpV3GetProcessorMilink(null));
        // A null or empty reply skips parsing and returns null instead of throwing, unlike the
        // queryJson-based methods.
        if (!TextUtils.isEmpty(result)) {
            try {

                json = new JSONObject(result);
                JSONArray list = json.getJSONArray(KEY_RESULT);

                Pair<Integer, Integer> info = null;
                if (list.length() > 0) {
                    JSONObject item = list.getJSONObject(0);
                    info = new Pair<Integer, Integer>(item.getInt("total"), item.getInt("exist"));
                }
                return info;
            } catch (JSONException e) {
                throw new WebServiceFailureException("服务器返回出错");
            }
        }

        // Reached only when the reply was empty. Callers get null here, and also when "R" is an
        // empty array.
        return null;
    }

    /**
     * 邀请邮箱好友加入小米通信录
     * @param email 邮箱
     * @param password 邮箱密码
     * @param contactEmails 要邀请的好友的邮箱地址列表
     */
    public static void inviteContactsViaEmail(String email, String password, String[] contactEmails, Context context)
            throws WebServiceFailureException {
        // Needs non-empty credentials and at least one recipient; a null or empty contactEmails
        // array throws IllegalArgumentException.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                || contactEmails == null || contactEmails.length == 0) {
            throw new IllegalArgumentException();
        }
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        if (jid == null) {
            throw new IllegalStateException();
        }
        String name = XiaoMiJID.getInstance(context).getNick();
        queryJson(Uri.parse(XMConstants.EMAIL_CONTACT_INVITATION_URI), true, PARAM_NAME, name,
                PARAM_UID, jid.getUUID(),
                PARAM_EMAILS, XMStringUtils.join(contactEmails, ","));
    }

    /**
     * 邀请sns好友加入小米通信录
     * @param account sns帐号
     * @param password sns密码
     * @param friends 要邀请的好友id列表
     * @param type sns provider
     */
    public static void inviteFriendOnSns(String account, String password,
            String[] friends, int type, Context context)
            throws WebServiceFailureException {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)
                || friends == null || friends.length == 0) {
            throw new IllegalArgumentException();
        }
        XiaoMiJID jid = XiaoMiJID.getInstance(context);
        if (jid == null) {
            throw new IllegalStateException();
        }
        String name = XiaoMiJID.getInstance(context).getNick();
        // Posts the SNS account, password, nickname, UUID, provider type and comma-joined friend
        // ids. As with email invitations, only the status check decides success.
        queryJson(Uri.parse(XMConstants.SNS_FRIEND_INVITATION_URI), true,
                PARAM_ACCOUNT, account,
                PARAM_PASSWORD, password,
                PARAM_UNAME, name,
                PARAM_UUID, jid.getUUID(),
                PARAM_TYPE, String.valueOf(type),
                PARAM_SNS_IDS, XMStringUtils.join(friends, ","));
    }

    /**
     * GET-only variant. args must alternate key, value; see the pairing loop below.
     */
    private static JSONObject queryJson(Uri uri, String... args)
            throws WebServiceFailureException {
        String result = null;
        List<NameValuePair> arguments = new ArrayList<NameValuePair>(args.length / 2);
        // The bound i < args.length - 1 pairs args[0] with args[1], args[2] with args[3] and so
        // on. An odd trailing key is dropped: with 5 args only two pairs are built.
        for (int i = 0; i < args.length - 1; i += 2) {
            arguments.add(new BasicNameValuePair(args[i], args[i + 1]));
        }
        result = HttpHelper.httpRequest(GlobalData.app(), uri.toString(), arguments,
                new HttpV3GetProcessorMilink(null));
        // A null reply from HttpHelper becomes a WebServiceFailureException. Parse failures and
        // bad status raise the same type, so callers see one exception type.
        if (result == null) {
            throw new WebServiceFailureException("服务器返回出错");
        }
        try {
            JSONObject json = new JSONObject(result);
            checkResponseStatus(json, result);
            return json;
        } catch (JSONException e) {
            MyLog.e(String.format("请求返回的格式不是标准的JSON: %s", result));
            throw new WebServiceFailureException("服务器返回出错");
        }
    }

    /**
     * 按bPost以POST或GET方式请求，并检查返回状态
     */
    private static JSONObject queryJson(Uri uri, boolean bPost, String... args)
            throws WebServiceFailureException {
        String result = null;
        List<NameValuePair> arguments = new ArrayList<NameValuePair>(args.length / 2);
        for (int i = 0; i < args.length - 1; i += 2) {
            arguments.add(new BasicNameValuePair(args[i], args[i + 1]));
        }
        // POST uses HttpV3PostProcessorMilink with the extra true flag, and GET uses
        // HttpV3GetProcessorMilink(null), the same path as the two-argument overload.
        if (bPost) {
            result = HttpHelper.httpRequest(GlobalData.app(), uri.toString(), arguments,
                    new HttpV3PostProcessorMilink(), true);
        } else {
            result = HttpHelper.httpRequest(GlobalData.app(), uri.toString(), arguments,
                    new HttpV3GetProcessorMilink(null));
        }
        if (result == null) {
            throw new WebServiceFailureException("服务器返回出错");
        }
        try {
            JSONObject json = new JSONObject(result);
            checkResponseStatus(json, result);
            return json;
        } catch (JSONException e) {
            MyLog.e(String.format("请求返回的格式不是标准的JSON: %s", result));
            throw new WebServiceFailureException("服务器返回出错");
        }
    }

    /**
     * Throws unless the reply has key "S" equal to "Ok". The comparison ignores case, so "OK" and
     * "ok" also pass. A failing status uses the server's "C" text as the exception message when
     * present, else a generic message.
     */
    private static void checkResponseStatus(JSONObject jsonResponse, String response)
            throws WebServiceFailureException {
        try {
            if (!jsonResponse.has(KEY_RESULT_STATUS)) {
                MyLog.e(String.format("请求返回的格式不正确, 没有status值: %s", response));
                throw new WebServiceFailureException("服务器返回出错");
            }
            if (!RESULT_STATUS_OK.equalsIgnoreCase(jsonResponse.getString(KEY_RESULT_STATUS))) {
                MyLog.e(String.format("请求返回的出错: %s", response));
                throw new WebServiceFailureException(
                        jsonResponse.has(KEY_RESULT_FAIL_CAUSE) ?
                                jsonResponse.getString(KEY_RESULT_FAIL_CAUSE) : "服务器返回出错");
            }
        } catch (JSONException e) {
            MyLog.e(String.format("请求返回的格式不是标准的JSON: %s", response));
            throw new WebServiceFailureException("服务器返回出错");
        }
    }

    /**
     * Sends uuid both as a query parameter and formatted into the GET_RENREN_STAT URL. Returns
     * null when HttpHelper returns null, and never throws WebServiceFailureException.
     */
    public static SnsSetting getSnsSetting(Context context, String uuid) {
        
        List<NameValuePair> params = new ArrayList<NameValuePair>(1);
        NameValuePair pair = new BasicNameValuePair(PARAM_UUID, uuid);
        params.add(pair);
        String url = String.format(XMConstants.GET_RENREN_STAT, uuid);
        String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                new HttpV3GetProcessorMilink(null));
        
        // A non-null reply, even an empty string, is handed unparsed to the SnsSetting
        // constructor.
        if (result != null) {
            return new SnsSetting(context, result);
        } else {
            return null;
        }
    }
}
