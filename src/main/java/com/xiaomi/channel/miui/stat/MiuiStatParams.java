package com.xiaomi.channel.miui.stat;

import java.util.HashMap;

/**
 * The parameters of one statistics report, as a fresh map that the caller fills ("account",
 * "refer", "has_photo" ...) and hands on, e.g. to NameCardLauncher.launch. Written from its callers
 * (lbs/NearbyBaseAdapter.sendNameCardReport, ppl/PPLComposeActivity, ppl/PPLComposeListItemLL).
 */
public class MiuiStatParams {

    public static HashMap<String, String> create() {
        return new HashMap<String, String>();
    }

    /** The same fresh map as create (RelationalFriendActivity's name card report). */
    public static HashMap<String, String> newParams() {
        return create();
    }

    /** The same fresh map as create (PPLComposeActivity's name card report). */
    public static HashMap<String, String> createParams() {
        return create();
    }
}
