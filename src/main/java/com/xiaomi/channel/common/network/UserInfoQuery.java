/*
 * Looks up a contact's online status and device capabilities from the server, and separately
 * checks whether an email address has been validated. Callers go through the singleton's
 * addNewOnlineQueryTask, which under one lock either joins a request already running for the same
 * account, answers from a cached result younger than one minute, or registers a pending callback
 * list and starts a background task. That task calls queryOnlineStatus, then in onPostExecute
 * notifies every waiting callback, clears the pending entry and caches non-null results with a
 * timestamp. queryIsEmailValidated is an independent request that returns its answer directly.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpV3GetProcessorMilink;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.ISO8601DateParser;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoQuery {

    /**
     * Parsed server reply. The Boolean fields use null to mean the reply did not carry that
     * attribute, which is distinct from an explicit false.
     */
    public static class OnlineStatus {
        public String deviceName;
        public String lastLoginTimeString;
        public Boolean isSupportVoip = null;
        public Boolean isSupportVideo = null;
        public Boolean isVideoSupportP2P = null;  // videoP2P
        public int screenWidth;
        public int screenHeight;
        public int cpuFreq;
        public boolean isOnline = false;
        public boolean isPeerAliveDetectSupported = false;
        public String publicIP;
        public String codecType;
        public String networkType;
        public String videoCodec; //视频编码
        public boolean isVoIPPush = false;
        public Boolean isPush = null;
        public boolean isSplitVoice = false; //分片语音
        public boolean isSupportCompactVoiceHeader = false;//是否支持压缩的语音header
        /**
         * Set only when a result is cached, in milliseconds, and compared against
         * ONLINE_QUERY_MIN_INTERVAL to decide whether the cached copy is still fresh.
         */
        private long genTime;
    }

    public interface UserInfoQueryResult {
        void onUserInfoQueryResult(String userId, OnlineStatus result);
    }

    /**
     * 60 * 1000 = 60,000 ms, so a cached status older than one minute is discarded and fetched
     * again.
     */
    private static final long ONLINE_QUERY_MIN_INTERVAL = 60 * 1000;

    private static UserInfoQuery sInstance = null;

    /**
     * Guards both maps below; callbacks are invoked while this lock is held, on both the cached
     * and the post-execute paths.
     */
    private Object mLock = new Object();
    /**
     * A key here means a request for that account is in flight, so later callers are appended to
     * its list instead of starting a second request.
     */
    private HashMap<String, ArrayList<UserInfoQueryResult>> mPendingQueries = new HashMap<String, ArrayList<UserInfoQueryResult>>();
    /**
     * Last successful status per account. Null results are never stored, so a failed lookup is
     * retried on the next call.
     */
    private HashMap<String, OnlineStatus> mQueriedResults = new HashMap<String, OnlineStatus>();

    /**
     * Lazily created, synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized UserInfoQuery getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoQuery();
        }
        return sInstance;
    }

    /**
     * The callback is called synchronously on the caller's thread for a fresh cache hit, and
     * otherwise later from onPostExecute. For example, a status cached 30 s ago is returned at
     * once, while one cached 90 s ago is removed and refetched.
     */
    public void addNewOnlineQueryTask(final String account, UserInfoQueryResult result) {
        boolean handled = false;
        synchronized (mLock) {
            if (mPendingQueries.containsKey(account)) {
                ArrayList<UserInfoQueryResult> queries = mPendingQueries.get(account);
                queries.add(result);
                handled = true;
            }
            else if (mQueriedResults.containsKey(account)) {
                OnlineStatus status = mQueriedResults.get(account);
                // Freshness test: with genTime 30,000 ms in the past, 30,000 < 60,000 holds and
                // the cached status is reused.
                if (System.currentTimeMillis() - status.genTime < ONLINE_QUERY_MIN_INTERVAL) {
                    result.onUserInfoQueryResult(account, status);
                    handled = true;
                } else {
                    // Dropping the stale entry leaves handled false, so the block below starts a
                    // fresh request.
                    mQueriedResults.remove(account);
                }
            }
            if (!handled) {
                ArrayList<UserInfoQueryResult> queries = new ArrayList<UserInfoQueryResult>();
                queries.add(result);
                mPendingQueries.put(account, queries);
                AsyncTask<Void, Void, OnlineStatus> queryTask = new AsyncTask<Void, Void, OnlineStatus>() {
                    @Override
                    protected OnlineStatus doInBackground(Void... params) {
                        // The blocking network call runs here, off the thread that called
                        // addNewOnlineQueryTask.
                        return queryOnlineStatus(GlobalData.app(), account);
                    }

                    @Override
                    protected void onPostExecute(OnlineStatus result) {
                        synchronized (mLock) {
                            ArrayList<UserInfoQueryResult> queries = mPendingQueries.get(account);
                            // Every callback registered while the request ran receives the same
                            // result, including null when the lookup failed.
                            for (UserInfoQueryResult oneQuery: queries) {
                                oneQuery.onUserInfoQueryResult(account, result);
                            }
                            // The pending entry is cleared in the same locked block as caching, so
                            // the next call for this account sees either the fresh cache or starts
                            // a new request.
                            mPendingQueries.remove(account);
                            if (result != null) {
                                result.genTime = System.currentTimeMillis();
                                mQueriedResults.put(account, result);
                            }
                        }
                        super.onPostExecute(result);
                    }
                };
                AsyncTaskUtils.exe(2, queryTask);
            }
        }
    }

    /**
     * Builds the request from the caller's own uuid and the target's local part. Returns null on
     * an empty response, a status other than ok, a JSON error, an unparsable date, or an offline
     * user with no usable last-activity time.
     */
    private static OnlineStatus queryOnlineStatus(Context context, String targetJid) {
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        String smtpl = JIDUtils.getSmtpLocalPart(targetJid);
        String apiUrl = String.format(XMConstants.QUERY_STATUS_URL, uuid, smtpl);

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        pairs.add(pair);
        pair = new BasicNameValuePair("friend", smtpl);
        pairs.add(pair);

        OnlineStatus onlineStatus = new OnlineStatus();
        try {
            // milink
            String response = HttpHelper.httpRequest(GlobalData.app(), apiUrl, pairs, new HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            JSONObject responseJO = new JSONObject(response);
            // The S field must equal ok ignoring case; any other reply skips parsing and falls
            // through to return null.
            if (responseJO.has("S") && responseJO.getString("S").equalsIgnoreCase("ok")) {
                JSONObject responseObject = responseJO.getJSONObject("R");
                // getBoolean throws JSONException when online is absent, which is caught below and
                // yields null.
                boolean isOnline = responseObject.getBoolean("online");
                String deviceName = responseObject.optString("device");

                // A missing push key leaves isPush null, so callers can tell an unknown push state
                // apart from false.
                if (responseObject != null && responseObject.has("push")) {
                    onlineStatus.isPush = responseObject.getBoolean("push");
                } else {
                    onlineStatus.isPush = null;
                }

                // A top-level model sets deviceName; when online, a model inside attrs overwrites
                // it further down.
                if (responseObject != null && responseObject.has("model")) {
                    onlineStatus.deviceName = responseObject.getString("model");
                }

                // Online path: the device name is put into the localized online text, with the two
                // Symbian prefixes swapped for localized names.
                if (isOnline) {
                    if (deviceName != null) {
                        if (deviceName.startsWith("Symbian S60 V5")) {
                            deviceName = context.getString(R.string.symbain_v5);
                        } else if (deviceName.startsWith("Symbian S60 V3")) {
                            deviceName = context.getString(R.string.symbain_v3);
                        }
                    } else {
                        deviceName = "";
                    }
                    onlineStatus.lastLoginTimeString = context.getString(R.string.namecard_online, deviceName);

                    JSONObject attrsObj = responseObject.optJSONObject("attrs");
                    // voip takes precedence: when present, voippush is not read. When only
                    // voippush is present, VoIP support is assumed true and isVoIPPush takes the
                    // flag's value. When neither is present, isSupportVoip stays null.
                    if (attrsObj != null && attrsObj.has("voip")) {
                        onlineStatus.isSupportVoip = attrsObj.getBoolean("voip");
                    } else if (attrsObj != null && attrsObj.has("voippush")) {
                        onlineStatus.isVoIPPush = attrsObj.getBoolean("voippush");
                        onlineStatus.isSupportVoip = true;
                    } else {
                        onlineStatus.isSupportVoip = null;
                    }
                    if (attrsObj != null && attrsObj.has("vd")) {
                        onlineStatus.isSupportVideo = attrsObj.getBoolean("vd");
                        // Screen size is read only when vd is present, defaulting to 240 by 320
                        // when width or height is absent.
                        onlineStatus.screenWidth = attrsObj.optInt("width", 240);
                        onlineStatus.screenHeight = attrsObj.optInt("height", 320);
                    } else {
                        onlineStatus.isSupportVideo = null;
                    }
                    if (attrsObj != null && attrsObj.has("vdp2p")) {
                        onlineStatus.isVideoSupportP2P = attrsObj.getBoolean("vdp2p");
                    } else {
                        onlineStatus.isVideoSupportP2P = null;
                    }

                    // Without attrs, cpuFreq stays 0 and both capability flags stay false.
                    if (attrsObj != null) {
                        onlineStatus.cpuFreq = attrsObj.optInt("freq", 0);
                        onlineStatus.isPeerAliveDetectSupported = attrsObj.optBoolean("yypad", false);//默认都是不支持的
                        onlineStatus.isSupportCompactVoiceHeader = attrsObj.optBoolean("compactvh", false);
                    }

                    if (attrsObj != null && attrsObj.has("model")) {
                        onlineStatus.deviceName = attrsObj.getString("model");
                    }

                    // optString yields an empty string for a key missing from attrs, so these
                    // fields are null only when attrs itself is absent.
                    onlineStatus.publicIP = attrsObj != null ? attrsObj.optString("publicip") : null;
                    onlineStatus.codecType = attrsObj != null ? attrsObj.optString("codec") : null;
                    onlineStatus.videoCodec = attrsObj != null ? attrsObj.optString("vdcodec") : null;
                    onlineStatus.networkType = attrsObj != null ? attrsObj.optString("networkType") : null;

                    onlineStatus.isOnline = true;

                    return onlineStatus;
                } else {
                    // Offline path: getString throws if last_act_time is missing, which leads to
                    // null. The time is parsed as ISO 8601, shifted by LOCAL_SERVER_TIME_OFFSET
                    // and formatted as relative text; the status is returned only if that text is
                    // non-empty, with isOnline left false.
                    String lastLoginTime = responseObject.getString("last_act_time");
                    if (!TextUtils.isEmpty(lastLoginTime)) {
                        long lastLoginTimeMs = ISO8601DateParser.parse(lastLoginTime).getTime() + CommonApplication.LOCAL_SERVER_TIME_OFFSET;
                        Date lastLoginTimeDate = new Date(lastLoginTimeMs);
                        String dateTimeString = XMDateUtils.getRelativeDateTimeForLastLogon(context, lastLoginTimeDate).toString();
                        if (!TextUtils.isEmpty(dateTimeString)) {
                            onlineStatus.lastLoginTimeString = dateTimeString;
                            return onlineStatus;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (ParseException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * Sends the caller's uuid and the address and waits for the response. The result is true only
     * when the trimmed response equals 1 ignoring case; a missing JID or an empty response gives
     * false.
     */
    public static boolean queryIsEmailValidated(String mail, Context context) {
        boolean validated = false;
        XiaoMiJID xiaomiJid = XiaoMiJID.getInstance(context);
        if (xiaomiJid != null) {
            List<NameValuePair> paires = new ArrayList<NameValuePair>();
            NameValuePair pair = new BasicNameValuePair("uuid", xiaomiJid.getUUID());
            paires.add(pair);
            pair = new BasicNameValuePair("email", mail);
            paires.add(pair);
            String uri = String.format(XMConstants.GET_EMAIL_VALIDATION_URI, xiaomiJid.getUUID());
            String response = HttpHelper.httpRequest(GlobalData.app(), uri, paires, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(response)) {
                validated = "1".equalsIgnoreCase(response.trim());
            }
        }
        return validated;
    }

}
