package com.xiaomi.channel.common.location;

import android.content.Context;

/**
 * Old entry point of a one-shot location lookup: set whether GPS is used and how long to wait,
 * then request. The lookup itself is done by {@link XMLocationHelper}; the listener hears the
 * coordinates or that none came within the timeout.
 */
public class LocationManager {

    private final XMLocationHelper mHelper;
    private boolean mUseGps = true;

    public LocationManager(Context context) {
        mHelper = new XMLocationHelper(context);
    }

    /**
     * @param showToastIfFailed whether a failed lookup shows the location-failed toast
     */
    public LocationManager(Context context, boolean showToastIfFailed) {
        mHelper = new XMLocationHelper(context, showToastIfFailed);
    }

    /**
     * @param showToastIfFailed whether a failed lookup shows the location-failed toast
     * @param useGps whether the lookup opens GPS, as {@link #setUseGps(boolean)}
     */
    public LocationManager(Context context, boolean showToastIfFailed, boolean useGps) {
        this(context, showToastIfFailed);
        mUseGps = useGps;
    }

    public void setUseGps(boolean useGps) {
        mUseGps = useGps;
    }

    public void setTimeout(long timeoutMs) {
        mHelper.setLocationTimeout(timeoutMs);
    }

    public void requestLocation(XMLocationHelper.XMLocationListener listener) {
        mHelper.getLocationInfo(listener, mUseGps);
    }
}
