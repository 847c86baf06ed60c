package com.xiaomi.channel.common.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.app.GlobalData;

/**
 * Finds where the device is, once per request, through the location client: a listener hears the
 * coordinates (and the whole location), or that none came within the timeout. The last place
 * found is kept for its city and address.
 */
public class XMLocationHelper {

    /**
     * Told the result of one request; a screen overrides the callbacks it needs.
     */
    public static abstract class XMLocationListener {
        /**
         * @param by "gps" or "network"
         */
        public void onCoordFetched(double latitude, double longitude, String by) {
        }

        public void onCoordFetched(BDLocation location, String by) {
        }

        public void onCoordFailed() {
        }
    }

    private static final long DEFAULT_TIMEOUT = 10 * 1000;

    private static BDLocation sLastLocation;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mShowToastIfFailed;
    private long mTimeout = DEFAULT_TIMEOUT;

    public XMLocationHelper(Context context) {
        this(context, true);
    }

    public XMLocationHelper(Context context, boolean showToastIfFailed) {
        mContext = context;
        mShowToastIfFailed = showToastIfFailed;
    }

    public void setShowToastIfFailed(boolean show) {
        mShowToastIfFailed = show;
    }

    public void setLocationTimeout(long timeoutMs) {
        mTimeout = timeoutMs;
    }

    public void getLocationInfo(XMLocationListener listener) {
        getLocationInfo(listener, true);
    }

    public void getLocationInfo(final XMLocationListener listener, boolean gpsFirst) {
        final LocationClient client = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(gpsFirst);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        final boolean[] done = { false };
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    client.stop();
                    fail(listener);
                }
            }
        };
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                client.stop();
                mHandler.removeCallbacks(timeout);
                if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                    fail(listener);
                    return;
                }
                sLastLocation = location;
                GlobalData.sMyLatitude = location.getLatitude();
                GlobalData.sMyLongitude = location.getLongitude();
                String by = location.getLocType() == BDLocation.TypeGpsLocation ? "gps" : "network";
                if (listener != null) {
                    listener.onCoordFetched(location.getLatitude(), location.getLongitude(), by);
                    listener.onCoordFetched(location, by);
                }
            }
        });
        client.start();
        mHandler.postDelayed(timeout, mTimeout);
    }

    private void fail(XMLocationListener listener) {
        if (mShowToastIfFailed) {
            Toast.makeText(mContext, com.xiaomi.channel.R.string.location_failed, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onCoordFailed();
        }
    }

    /**
     * The city of the last place found, null before one is found.
     */
    public String getCity() {
        return sLastLocation == null ? null : sLastLocation.getCity();
    }

    public String getAddress() {
        return sLastLocation == null ? null : sLastLocation.getAddrStr();
    }
}
