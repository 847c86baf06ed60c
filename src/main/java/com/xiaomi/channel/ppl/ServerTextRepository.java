package com.xiaomi.channel.ppl;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.XMConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ppl (bump) requests to the app's web server, for PPLCompleteRecordingActivity: finding the
 * user bumped into at this place and time, and the cities of users.
 */
public class ServerTextRepository {

    // paths of our own (the three below): the tree names none
    /** The bump request: report ("true"/"false"), latitude and longitude of this user. */
    private static final String PPL_FRIEND_URL = XMConstants.BASE_URL + "/user/%s/ppl_friend";

    /** The cities of the users whose ids are given, comma separated. */
    private static final String QUERY_CITIES_URL = XMConstants.BASE_URL + "/user/%s/query_cities";

    /** The opening sound of the user whose id is given. */
    private static final String OPENING_SOUND_URL = XMConstants.BASE_URL + "/user/%s/ppl_opening_sound";

    private static ServerTextRepository sInstance;

    public static synchronized ServerTextRepository getInstance() {
        if (sInstance == null) {
            sInstance = new ServerTextRepository();
        }
        return sInstance;
    }

    private ServerTextRepository() {
    }

    /**
     * Returns the server's JSON answer ({"result":"ok","data":{"list":[{"id","voice_url","city"}]}}),
     * or null when the request fails.
     */
    public String requestPplFriend(Context context, String report, String latitude, String longitude) {
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("report", report));
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            params.add(new BasicNameValuePair("latitude", latitude));
            params.add(new BasicNameValuePair("longitude", longitude));
        }
        try {
            String response = HttpClientUtils.httpPost(String.format(PPL_FRIEND_URL, uuid), params);
            return TextUtils.isEmpty(response) ? null : response;
        } catch (IOException e) {
            MyLog.error(e);
        }
        return null;
    }

    /**
     * Maps each of the given user ids (comma separated) to its city, from the server's
     * {"result":"ok","data":{id:city}}; an empty map when the request fails.
     */
    public Map<String, String> queryCities(Context context, String ids) {
        Map<String, String> cities = new HashMap<String, String>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("ids", ids));
        try {
            String response = HttpClientUtils.httpGet(String.format(QUERY_CITIES_URL, uuid), params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if ("ok".equalsIgnoreCase(json.optString("result"))) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        Iterator<?> keys = data.keys();
                        while (keys.hasNext()) {
                            String id = (String) keys.next();
                            cities.put(id, data.optString(id));
                        }
                    }
                }
            }
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return cities;
    }

    /**
     * Returns the server's JSON answer for the opening sound of the user target
     * ({"result":"ok","data":{"url":...}}, url holding datasize, playtime and ext), or null when
     * the request fails (PPLComposeActivity.pullOpeningAudio).
     */
    public String requestOpeningSound(Context context, String target) {
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("target", target));
        try {
            String response = HttpClientUtils.httpGet(String.format(OPENING_SOUND_URL, uuid), params);
            return TextUtils.isEmpty(response) ? null : response;
        } catch (IOException e) {
            MyLog.error(e);
        }
        return null;
    }
}
