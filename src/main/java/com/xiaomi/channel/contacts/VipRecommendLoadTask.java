package com.xiaomi.channel.contacts;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.network.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the next page of a topic's recommended VIPs, starting after the items the activity already
 * shows, and appends it to the activity's list. isRunning is true from start until the result is
 * delivered, so the activity runs one load at a time.
 */
public class VipRecommendLoadTask extends AsyncTask<Void, Void, List<VipRecommendItem>> {
    // path of our own: the tree names none
    /** GET, uuid in the path; params uuid, topic, offset, limit. Answer: {code, data: {users: [...]}}. */
    public static final String GET_VIP_RECOMMEND = XMConstants.BASE_URL + "/user/%s/get_vip_recommend";
    static final int COUNT_PER_LOADED = 20;

    public boolean isRunning;
    private final VIPRecommendActivity activity;
    private final String topicId;
    private final int offset;

    public VipRecommendLoadTask(VIPRecommendActivity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
        this.offset = activity.recommendList.size();
        this.isRunning = true;
    }

    @Override
    protected List<VipRecommendItem> doInBackground(Void... params) {
        String uuid = XiaoMiJID.getInstance().getUUID();
        String url = String.format(GET_VIP_RECOMMEND, uuid);
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uuid", uuid));
        pairs.add(new BasicNameValuePair("topic", topicId));
        pairs.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        pairs.add(new BasicNameValuePair("limit", String.valueOf(COUNT_PER_LOADED)));
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root.optInt("code", -1) == 0) {
                    JSONObject data = root.optJSONObject("data");
                    JSONArray users = data == null ? null : data.optJSONArray("users");
                    ArrayList<VipRecommendItem> items = new ArrayList<VipRecommendItem>();
                    if (users != null) {
                        for (int i = 0; i < users.length(); i++) {
                            VipRecommendItem item = VipRecommendItem.parse(users.getJSONObject(i));
                            if (!TextUtils.isEmpty(item.userId)) {
                                items.add(item);
                            }
                        }
                    }
                    return items;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<VipRecommendItem> items) {
        isRunning = false;
        if (activity.isFinishing()) {
            return;
        }
        if (items != null) {
            activity.recommendList.addAll(items);
            VIPRecommendActivity.markFriendsAndSort(BuddyCache.getBuddyList(), activity.recommendList);
            activity.adapter.notifyDataSetChanged();
        }
        // A short or failed page ends the list: the loading footer goes away.
        if (items == null || items.size() < COUNT_PER_LOADED) {
            activity.getListView().removeFooterView(activity.footerView);
        }
    }

    @Override
    protected void onCancelled() {
        isRunning = false;
    }
}
