package com.xiaomi.channel.lbs;

/**
 * One user found nearby, kept by id in NearbyListActivity$Data.users; the adapters of the nearby
 * lists open his name card (NearbyBaseAdapter.sendNameCardReport). Written from its callers
 * (NearbyListActivity$Data, NearbyBaseAdapter).
 */
public class NearbyUser extends NameCard {
    private static final long serialVersionUID = 1L;
}
