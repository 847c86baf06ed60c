/*
 * Runs one paged friend search off the main thread: doInBackground sends the keyword, an offset
 * and a fixed limit to the search URL built from the account UUID. It parses the status envelope
 * of the response and keeps the total hit count or the server error code. It returns the raw users
 * array, or null on any failure. Callers then use parse to turn each JSON user into a
 * FriendSearchItem. They use getErrorStrFromCode to choose a message string when the result is
 * null.
 */
package com.xiaomi.channel.search;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendTask extends AsyncTask<Void, Void, JSONArray> {
    /**
     * Page size sent as "limit". A caller paging forward passes start 0, then 20, then 40.
     */
    protected static final int COUNT_PER_LOADED = 20;
    
    
    /**
     * Total match count reported by the server. It is set only when the response status is "ok".
     */
    protected int mHits;
    
    protected String mKeyWord;
    protected int mStart;
    protected String mErrorCode;
    
    public SearchFriendTask(String keyWord, int start) {
        mKeyWord = keyWord;
        mStart = start;
    }
    
    @Override
    protected JSONArray doInBackground(Void... params) {
        return doRequest();
    }
    
    public String getErrorCode() {
        return mErrorCode;
    }

    public int getHits() {
        return mHits;
    }
    
    protected JSONArray doRequest() {
        String uuid = MLAccount.getInstance().getUUID();
        String path = String.format(XMConstants.SEARCH_FRIEND_URL, uuid);

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        NameValuePair queryPair = new BasicNameValuePair("query", mKeyWord);
        arr.add(queryPair);
        NameValuePair fieldsPair = new BasicNameValuePair("fields", "id,nn,sc,c");
        arr.add(fieldsPair);
        NameValuePair offsetPair = new BasicNameValuePair("offset", String.valueOf(mStart));
        arr.add(offsetPair);
        NameValuePair limitPair = new BasicNameValuePair("limit", String.valueOf(COUNT_PER_LOADED));
        arr.add(limitPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        arr.add(uuidPair);
        // Stays null unless the status is "ok", so an empty response, an "err" status, an unknown
        // status or a JSON error all return null.
        JSONArray userArray = null;
        try {
            String res = HttpHelper.httpRequest(GlobalData.app(), path, arr, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(res)) {
                JSONObject jobj = new JSONObject(res);
                if ("ok".equalsIgnoreCase(jobj.optString("S"))) {
                    jobj = jobj.getJSONObject("R");
                    // Uses getInt and getJSONArray, so a missing "hits" or "users" throws and is
                    // caught below. In that case the result stays null, but hits may already be
                    // set.
                    mHits = jobj.getInt("hits");
                    userArray = jobj.getJSONArray("users");
                } else if ("err".equalsIgnoreCase(jobj.optString("S"))) {
                    mErrorCode = jobj.optString("R");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return userArray;
    }
    /**
     * Maps the stored error code to a string resource. No code, which covers network or parse
     * failures, gives the network message. "p/401" gives the short-keyword message, and any other
     * code gives the internal-error message.
     */
    public int getErrorStrFromCode() {
        int id = 0;
        
        if (TextUtils.isEmpty(mErrorCode)) {
            id = R.string.search_fri_failed_network;
        } else if ("p/401".equalsIgnoreCase(mErrorCode)) {
            id = R.string.search_fri_failed_short_keyword; 
        } else {
            id = R.string.search_fri_failed_internal_error;
        }
        return id;
    }

    protected FriendSearchItem parse(JSONObject iter) throws JSONException {
        FriendSearchItem tmpItem = new FriendSearchItem();
        tmpItem.name = iter.optString("nickname");
        // username is read with getString, so a user object without it throws JSONException to the
        // caller. The other fields fall back to an empty string or 0.
        tmpItem.id = iter.getString("username");
        tmpItem.city = iter.optString("city");
        tmpItem.school = iter.optString("school");
        tmpItem.coorp = iter.optString("coorp");
        tmpItem.iconUrl = iter.optString("icon");
        tmpItem.verifiedType = iter.optInt("v", 0);
        tmpItem.type = iter.optInt("type", 0);
        return tmpItem;
    }  
}
