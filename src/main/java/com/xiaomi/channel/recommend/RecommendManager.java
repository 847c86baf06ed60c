package com.xiaomi.channel.recommend;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.data.RecommendedMayKnowUserEntry;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.network.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The users "I may know" (MaybeInterestedActivity): loaded from the server's "people you may know"
 * list (XMConstants.PULL_NEARBY_RECOMMEND_IKNOW, as nearby/utils/DiscoveryUtils pulls it), kept in
 * memory, and handed to the listeners on the main thread whenever it changes.
 */
public class RecommendManager {
    private static final String TAG = "RecommendManager";

    /** Whether the recommendations come from the open area rather than from nearby. */
    private static final String PREF_OPEN_AREA = "pref_open_area";

    private static final int PAGE_COUNT = 50;

    private static RecommendManager sInstance;

    private final Context mContext;

    private volatile List<RecommendedMayKnowUserEntry> mUsers = new ArrayList<RecommendedMayKnowUserEntry>();

    private final CopyOnWriteArrayList<RecommendDataListener> mListeners = new CopyOnWriteArrayList<RecommendDataListener>();

    private boolean mLoading = false;

    private RecommendManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized RecommendManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecommendManager(context);
        }
        return sInstance;
    }

    public List<RecommendedMayKnowUserEntry> getRecommendedUsers() {
        return mUsers;
    }

    public boolean isOpenArea() {
        return MLPreferenceUtils.getSettingBoolean(mContext, PREF_OPEN_AREA, false);
    }

    public void setOpenArea(boolean openArea) {
        MLPreferenceUtils.setSettingBoolean(mContext, PREF_OPEN_AREA, openArea);
    }

    public void addListener(RecommendDataListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void removeListener(RecommendDataListener listener) {
        mListeners.remove(listener);
    }

    /** Drops one user from the list (after the user was removed from the recommendations). */
    public void removeRecommendedUser(RecommendedMayKnowUserEntry user) {
        List<RecommendedMayKnowUserEntry> users = new ArrayList<RecommendedMayKnowUserEntry>(mUsers);
        if (users.remove(user)) {
            mUsers = users;
            notifyListeners();
        }
    }

    /**
     * Loads the list off the main thread; a load already running is not started again. A failed
     * load keeps the current list.
     */
    public void loadRecommendations() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        new AsyncTask<Void, Void, List<RecommendedMayKnowUserEntry>>() {
            @Override
            protected List<RecommendedMayKnowUserEntry> doInBackground(Void... params) {
                return pullRecommendations();
            }

            @Override
            protected void onPostExecute(List<RecommendedMayKnowUserEntry> users) {
                mLoading = false;
                if (users != null) {
                    mUsers = users;
                    notifyListeners();
                }
            }
        }.execute();
    }

    private void notifyListeners() {
        for (RecommendDataListener listener : mListeners) {
            listener.onRecommendDataChanged();
        }
    }

    private List<RecommendedMayKnowUserEntry> pullRecommendations() {
        String uuid = XiaoMiJID.getInstance(mContext).getUUID();
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", uuid));
        values.add(new BasicNameValuePair("start", "0"));
        values.add(new BasicNameValuePair("count", String.valueOf(PAGE_COUNT)));
        String url = String.format(XMConstants.PULL_NEARBY_RECOMMEND_IKNOW, uuid);
        try {
            String res = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(res)) {
                return null;
            }
            JSONObject json = new JSONObject(res);
            if (!"ok".equalsIgnoreCase(json.optString("result"))) {
                return null;
            }
            JSONArray list = json.getJSONObject("data").getJSONArray("list");
            List<RecommendedMayKnowUserEntry> users = new ArrayList<RecommendedMayKnowUserEntry>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject person = list.getJSONObject(i);
                RecommendedMayKnowUserEntry user = new RecommendedMayKnowUserEntry();
                user.uuid = person.optString("item_id");
                user.nickName = person.optString("name");
                user.iconUrl = person.optString("icon");
                user.sex = person.optString("sex");
                user.msg = person.optString("reason");
                user.org = person.optString("industry");
                user.verifiedType = person.optInt("v", 0);
                // Type "1" is the "I may know" recommendation, as DiscoveryUtils stores it.
                user.setType("1");
                if (!TextUtils.isEmpty(user.uuid)) {
                    users.add(user);
                }
            }
            return users;
        } catch (JSONException e) {
            MyLog.e(TAG, e);
        }
        return null;
    }
}
