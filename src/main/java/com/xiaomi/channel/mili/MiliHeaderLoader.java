package com.xiaomi.channel.mili;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the user's mili count from the server and keeps it in the preferences; given a header
 * text view, shows the kept count at once and the fetched one when it arrives.
 */
public class MiliHeaderLoader {
    private static final String TAG = "MiliHeaderLoader";
    public static final String PREF_MY_MILI_COUNT = "pref_my_mili_count";

    private final Context context;
    private final TextView headerText;

    public MiliHeaderLoader() {
        this(GlobalData.app(), null);
    }

    public MiliHeaderLoader(Context context, TextView headerText) {
        this.context = context;
        this.headerText = headerText;
    }

    public void load() {
        showCount(MLPreferenceUtils.getSettingLong(context, PREF_MY_MILI_COUNT, 0L));
        AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return fetchCount();
            }

            @Override
            protected void onPostExecute(Long count) {
                if (count != null) {
                    showCount(count);
                }
            }
        });
    }

    final Long fetchCount() {
        String uuid = JIDUtils.getUuid(XiaoMiJID.getJid(context));
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        String url = String.format(NetworkUrls.MILI_COUNT_URL, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        try {
            String response = HttpClientUtils.doGet(url, params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                long count = result.optLong("count", 0L);
                MLPreferenceUtils.setSettingLong(context, PREF_MY_MILI_COUNT, count);
                return count;
            }
        } catch (Exception e) {
            MyLog.e(TAG, e);
        }
        return null;
    }

    final void showCount(long count) {
        if (headerText != null) {
            headerText.setText(context.getString(R.string.mili_counts) + count);
        }
    }
}
