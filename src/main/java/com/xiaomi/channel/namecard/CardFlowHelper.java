package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

/**
 * Keeps the profile's card up to date with the server: downloads the buddy's detail
 * (MLBuddyDownloader), stores it and hands it to the screen; a photo taken for the card makes
 * the screen show its photos again.
 */
public class CardFlowHelper {
    private final Activity activity;
    private final ProfileHost host;

    public CardFlowHelper(Activity activity, ProfileHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void init() {
        reload();
    }

    public void reload() {
        final BuddyEntryDetail current = host.getProfileDetail();
        if (current == null || current.basicEntry == null) {
            return;
        }
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, BuddyEntryDetail>() {
            @Override
            protected BuddyEntryDetail doInBackground(Void... params) {
                Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(
                        current.basicEntry, current.lastUpdate, current.basicEntry.type != 5);
                return result != null ? result.first : null;
            }

            @Override
            protected void onPostExecute(BuddyEntryDetail result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result != null) {
                    UserProfileProxy.updateDB(result, activity);
                }
                host.onBuddyDetailLoaded(result);
            }
        }, new Void[0]);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UserProfileActivity.REQUEST_TAKE_PHOTO
                || requestCode == UserProfileActivity.REQUEST_CODE_CARD) {
            host.getPhotoChangeListener2().onPhotoChanged(host.getProfileDetail());
        }
    }
}
