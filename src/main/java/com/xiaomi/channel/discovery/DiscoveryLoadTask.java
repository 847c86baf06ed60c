package com.xiaomi.channel.discovery;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.NearbyPersonDao;
import com.xiaomi.channel.nearby.datas.NearbyPerson;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;

import java.util.List;

/**
 * Loads the next page of the discovery list (the people nearby, through DiscoveryUtils and the
 * NearbyPersonDao it fills) from the screen's cached entries on, or from the start on a refresh.
 */
public class DiscoveryLoadTask extends AsyncTask<Void, Void, DiscoveryCache> {
    private static final String TAG = "DiscoveryLoadTask";
    private static final int PAGE_SIZE = 20;

    private final DiscoveryActivity activity;
    private final boolean refresh;
    private final Context context;
    private final DiscoveryCache base;

    public DiscoveryLoadTask(DiscoveryActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
        this.context = activity.getApplicationContext();
        this.base = refresh || activity.cachedData == null ? new DiscoveryCache() : activity.cachedData.copy();
    }

    @Override
    protected DiscoveryCache doInBackground(Void... params) {
        double[] location = getLocation();
        int next = DiscoveryUtils.pullNearbyPersons(base.nextOffset, PAGE_SIZE, location[1], location[0],
                context, refresh, DiscoveryUtils.getNearbyFilterSettings());
        if (next == DiscoveryUtils.PULL_FAILED || next == DiscoveryUtils.PULL_ILLEGAL_LOCATION) {
            MyLog.w(TAG, "pull nearby persons failed: " + next);
            return null;
        }
        List<NearbyPerson> persons = NearbyPersonDao.getInstance().getNearbyPersons();
        DiscoveryCache result = new DiscoveryCache();
        if (persons != null) {
            result.persons.addAll(persons);
        }
        result.nextOffset = next;
        return result;
    }

    /** {latitude, longitude}: the platform's last fix, else the place of the last nearby pull. */
    private double[] getLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location loc = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc == null && lm != null) {
                loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (loc != null) {
                return new double[] {loc.getLatitude(), loc.getLongitude()};
            }
        } catch (SecurityException e) {
            MyLog.e(TAG, e);
        }
        String config = DiscoveryUtils.getNearbyPersonConfig();
        if (!TextUtils.isEmpty(config)) {
            String[] parts = config.split(",");
            try {
                return new double[] {Double.parseDouble(parts[1]), Double.parseDouble(parts[0])};
            } catch (RuntimeException e) {
                MyLog.e(TAG, e);
            }
        }
        return new double[] {0, 0};
    }

    @Override
    protected void onPostExecute(DiscoveryCache result) {
        activity.loadTask = null;
        if (result == null) {
            return;
        }
        if (!DiscoveryManager.isPaused()) {
            DiscoveryManager.setCache(result);
        }
        activity.cachedData = result;
        activity.needLoad = result.nextOffset != DiscoveryUtils.PULL_SUCCESS_ALL;
        if (!activity.needLoad) {
            activity.loadingView.setVisibility(View.GONE);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
