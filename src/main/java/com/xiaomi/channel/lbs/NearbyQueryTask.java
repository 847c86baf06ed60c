package com.xiaomi.channel.lbs;

import android.os.AsyncTask;
import android.util.Pair;

import com.mi.live.data.location.LocationInfo;

/**
 * Loads the people near one position for the nearby list (LbsUtils.getNearbyUsers), the nearby
 * counterpart of NearbyLoadingActivity$GetPoiWanderTask, and reports to its listener on the UI
 * thread. Written from its callers, NearbyLoadingController (after the location is found) and
 * NearbyListActivity (on a new sort order).
 */
public class NearbyQueryTask extends AsyncTask<Void, Integer, Pair<NearbyListActivity$Data, String>> {
    private final NearbyLoadingActivity$OnTaskStateListener<NearbyListActivity$Data> listener;
    private final LocationInfo position;
    private final int sortOrder;

    public NearbyQueryTask(NearbyLoadingActivity$OnTaskStateListener<NearbyListActivity$Data> l,
            LocationInfo position, int sortOrder) {
        this.listener = l;
        this.position = position;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    @Override
    protected Pair<NearbyListActivity$Data, String> doInBackground(Void... params) {
        Pair<NearbyListActivity$Data, String> result = LbsUtils.getNearbyUsers(position, sortOrder);
        // Preloads up to 24 users' photos on the background thread, as GetPoiWanderTask does.
        if (result != null && result.first != null) {
            LbsUtils.preloadUsers(result.first, 24);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Pair<NearbyListActivity$Data, String> u) {
        super.onPostExecute(u);
        if (u == null || u.first == null) {
            listener.onError(u == null ? "" : u.second);
            return;
        }
        listener.onSuccess(u.first);
    }
}
