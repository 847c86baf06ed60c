package com.xiaomi.channel.mili;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.utils.JIDUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's mili list from the server and hands it to the screen's adapter.
 */
public class MiliListLoader extends AsyncTask<Void, Void, List<MiliListLoader.MiliItem>> {
    private static final String TAG = "MiliListLoader";

    /** One row of the list. */
    public static class MiliItem {
        public String title;
        public String subtitle;
        public String description;
    }

    private final MyMiliListActivity activity;

    public MiliListLoader(MyMiliListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<MiliItem> doInBackground(Void... params) {
        String uuid = JIDUtils.getUuid(XiaoMiJID.getJid(activity));
        String url = String.format(NetworkUrls.MILI_LIST_URL, uuid);
        List<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("uuid", uuid));
        try {
            String response = HttpClientUtils.doGet(url, args);
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            JSONObject result = new JSONObject(response);
            JSONArray list = result.optJSONArray("data");
            List<MiliItem> items = new ArrayList<MiliItem>();
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    MiliItem item = new MiliItem();
                    item.title = obj.optString("title");
                    item.subtitle = obj.optString("subtitle");
                    item.description = obj.optString("description");
                    items.add(item);
                }
            }
            return items;
        } catch (Exception e) {
            MyLog.e(TAG, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<MiliItem> items) {
        if (items != null && !activity.isFinishing()) {
            activity.adapter.setItems(items);
        }
    }
}
