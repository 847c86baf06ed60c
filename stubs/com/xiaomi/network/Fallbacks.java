// Stand-in for the vendor network library's Fallbacks (the library is not served by any registry):
// the fallbacks kept for one host, as HostManager stores them (and persists them with Gson).
package com.xiaomi.network;

import java.util.ArrayList;
import java.util.List;

public class Fallbacks {
    public String host;
    public List<String> addresses = new ArrayList<String>();

    public Fallbacks() {
    }

    public Fallbacks(String host) {
        this.host = host;
    }

    /** A Fallback trying the addresses in order. */
    public Fallback toFallback() {
        Fallback fb = new Fallback(host);
        if (addresses != null) {
            for (String address : addresses) {
                fb.addHost(address);
            }
        }
        return fb;
    }
}
