package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the vendor's ad analytics SDK: one ad event with its parameters and monitor URLs; records nothing. */
public class AdAction {

    private final String mAction;
    private final Map<String, String> mParams = new HashMap<>();
    private final List<String> mAdMonitors = new ArrayList<>();

    AdAction(String action) {
        mAction = action;
    }

    public AdAction addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public AdAction addAdMonitor(ArrayList<String> urls) {
        if (urls != null) {
            mAdMonitors.addAll(urls);
        }
        return this;
    }
}
