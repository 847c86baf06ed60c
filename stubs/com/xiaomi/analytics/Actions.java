package com.xiaomi.analytics;

/** Stand-in for the vendor's ad analytics SDK: makes ad actions. */
public class Actions {

    public static AdAction newAdAction(String action) {
        return new AdAction(action);
    }
}
