package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. There is no Baidu positioning service: a started
 * client answers its listeners, on the main thread, with the device's last known position from
 * the platform LocationManager (GPS first, then network), and with "no fix" when the platform has
 * none. When the options ask for an address or a description of the place, the platform's Geocoder
 * is asked for it (none when it knows none). With a scan span of 1000 ms or more it answers again
 * every span until stopped.
 */
public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= MIN_SCAN_SPAN) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            String[] providers = option.openGps
                    ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
            for (String provider : providers) {
                Location last;
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    last = null;
                }
                if (last != null) {
                    int type = LocationManager.GPS_PROVIDER.equals(provider)
                            ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                    BDLocation location = new BDLocation(type, last.getLatitude(), last.getLongitude(),
                            last.getAltitude(), null);
                    return option.needAddress || option.needLocationDescribe ? describe(location) : location;
                }
            }
        }
        return new BDLocation();
    }

    /** The fix with the address and place description the platform's geocoder gives for it. */
    private BDLocation describe(BDLocation fix) {
        List<android.location.Address> found;
        try {
            found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            found = null;
        }
        if (found == null || found.isEmpty()) {
            return fix;
        }
        android.location.Address place = found.get(0);
        BDLocation location = new BDLocation(fix.getLocType(), fix.getLatitude(), fix.getLongitude(), fix.getAltitude(),
                option.needAddress ? new Address(place.getCountryName(), place.getCountryCode(), place.getAdminArea(),
                        place.getLocality(), place.getSubLocality(), place.getThoroughfare(),
                        place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null) : null);
        location.semaAptag = option.needLocationDescribe ? place.getFeatureName() : null;
        return location;
    }
}
