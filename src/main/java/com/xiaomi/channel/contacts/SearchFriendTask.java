/*
 * Runs a paged friend search off the main thread. doInBackground hands off to doRequest, which
 * sends the keyword, field list, offset, page size and uuid to the search URL and reads the JSON
 * reply. An "ok" reply stores the total in mHits and returns the users array. An "err" reply
 * stores its code in mErrorCode, which getErrorStrFromCode maps to a message resource. parse turns
 * one user object into a FriendSearchItem.
 */
package com.xiaomi.channel.contacts;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendTask extends AsyncTask<Void, Void, JSONArray> {

    protected String mKeyWord;
    protected int mStart;
    /**
     * Page size, sent as "limit" while mStart goes out as "offset"; a task built with start 40
     * asks for offset 40 with limit 20.
     */
    protected static final int COUNT_PER_LOADED = 20;
    protected int mHits;
    
    protected String mErrorCode;
    public SearchFriendTask(String keyword, int start) {
        mKeyWord = keyword;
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
        // Stays null on an empty reply, an unknown status or a JSON error, so the task's result
        // can be null.
        JSONArray array =null;
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        // The same uuid fills the URL format and is also sent as the "uuid" parameter.
        String url = String.format(XMConstants.SEARCH_FRIEND_URL, uuid);
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair("query", mKeyWord);
        pairs.add(pair);
        pair = new BasicNameValuePair("fields", "id,nn,sc,c");
        pairs.add(pair);
        pair = new BasicNameValuePair("offset", String.valueOf(mStart));
        pairs.add(pair);
        pair = new BasicNameValuePair("limit", String.valueOf(COUNT_PER_LOADED));
        pairs.add(pair);
        pair = new BasicNameValuePair("uuid", uuid);
        pairs.add(pair);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            // An empty reply leaves mErrorCode null, which getErrorStrFromCode reports as a
            // network failure.
            if (!TextUtils.isEmpty(result)) {
                JSONObject retObj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(retObj.optString("S"))) {
                    // A missing "R", "hits" or "users" throws JSONException, which is caught below
                    // so null is returned; mHits may already be set if only "users" is missing.
                    JSONObject rObj = retObj.getJSONObject("R");
                    mHits = rObj.getInt("hits");
                    array = rObj.getJSONArray("users");
                } else if ("err".equalsIgnoreCase(retObj.optString("S"))) {
                    // A status that is neither "ok" nor "err" leaves both mHits and mErrorCode
                    // unchanged.
                    mErrorCode = retObj.optString("R");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return array;
    }
    /**
     * A null or empty code means no server error was read (network failure); "p/401" in any case,
     * such as "P/401", means the keyword was too short; any other code maps to the internal-error
     * message.
     */
    public int getErrorStrFromCode() {
        if (TextUtils.isEmpty(mErrorCode)) {
            return R.string.search_fri_failed_network;
        }
        if ("p/401".equalsIgnoreCase(mErrorCode)) {
            return R.string.search_fri_failed_short_keyword;
        }

        return R.string.search_fri_failed_internal_error;
    }
    
    /**
     * Only "username" is required, since getString throws when it is absent; the other fields fall
     * back to an empty string or 0.
     */
    protected FriendSearchItem parse(JSONObject oneObj) throws JSONException {
        FriendSearchItem friendSearchItem = new FriendSearchItem();
        friendSearchItem.name=oneObj.optString("nickname");
        friendSearchItem.id=oneObj.getString("username");
        friendSearchItem.city=oneObj.optString("city");
        friendSearchItem.school=oneObj.optString("school");
        friendSearchItem.coorp=oneObj.optString("coorp");
        friendSearchItem.iconUrl = oneObj.optString("icon");
        friendSearchItem.verifiedType = oneObj.optInt("v",0);
        friendSearchItem.type = oneObj.optInt("type",0);
        return friendSearchItem;
    }
}
