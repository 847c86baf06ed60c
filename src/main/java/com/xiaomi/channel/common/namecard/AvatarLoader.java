package com.xiaomi.channel.common.namecard;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.miui.callback.LoadCallback;
import com.xiaomi.channel.providers.WifiMessage;

import java.util.ArrayList;

/**
 * Loads the photo urls of a buddy's profile (the avatar first, then the more photos), at most
 * maxCount of them, from the stored detail, and tells the callback on the main thread.
 */
public class AvatarLoader {
    private final Context context;
    private final String accountName;
    private final int maxCount;
    private final LoadCallback callback;
    private ArrayList<String> photoUrls = new ArrayList<String>();

    public AvatarLoader(Context context, String accountName, int maxCount, LoadCallback callback) {
        this.context = context.getApplicationContext();
        this.accountName = accountName;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public void startLoading() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.loadStart();
                }
            }

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                BuddyEntryDetail detail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(accountName,
                        context);
                if (detail == null) {
                    return null;
                }
                ArrayList<String> urls = new ArrayList<String>();
                for (String url : detail.getAllPhotoUrls()) {
                    if (urls.size() >= maxCount) {
                        break;
                    }
                    urls.add(PhotoNameUtil.getPhotoUrl(url));
                }
                return urls;
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                if (result != null) {
                    photoUrls = result;
                    if (callback != null) {
                        callback.loadCompleted(true);
                    }
                } else if (callback != null) {
                    callback.loadFailed(null);
                }
            }
        }, new Void[0]);
    }
}
