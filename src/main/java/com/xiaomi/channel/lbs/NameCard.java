package com.xiaomi.channel.lbs;

import java.io.Serializable;

/**
 * The name card of a user shown in the nearby lists: the full jid and the photo url. Written from
 * its caller NearbyBaseAdapter.sendNameCardReport, which opens the card and reports whether it has a
 * photo. Serializable because the nearby users travel in NearbyListActivity$Data as an intent extra.
 */
public class NameCard implements Serializable {
    private static final long serialVersionUID = 1L;

    public String jid;
    public String photoPath;
}
