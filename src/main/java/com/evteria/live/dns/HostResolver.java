/*
 * Rewrites URLs to use a cached IP address for their host and fills that cache through background
 * lookups on the io scheduler. Both static maps are HashMaps guarded by synchronizing on the map
 * itself. pendingLookups works as a set, so requestLookup starts at most one lookup per host until
 * HostLookupSubscriber finishes it.
 */
package com.evteria.live.dns;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HostResolver {

    static Map<String, List<String>> hostAddresses = new HashMap<>();

    static Map<String, Integer> pendingLookups = new HashMap<>();

    // Replaces the host with its first cached address; an unknown host is looked up and the url returned unchanged
    public static String resolveUrl(String url) {
        String host = Uri.parse(url).getHost();
        List<String> addresses;
        synchronized (hostAddresses) {
            if (hostAddresses.isEmpty() || !hostAddresses.containsKey(host)) {
                requestLookup(host);
                return url;
            }
            addresses = hostAddresses.get(host);
        }
        if (addresses != null && addresses.size() != 0) {
            return url.replace(host, addresses.get(0));
        }
        return url;
    }

    /**
     * An uncached host starts a lookup and returns the url for index 3 or below and null above 3.
     * For a cached host, two addresses give the second address for index 1 and null for index 2.
     * String.replace swaps every occurrence of the host text.
     */
    public static String resolveUrlAtIndex(String url, int index) {
        String host = Uri.parse(url).getHost();
        List<String> addresses;
        synchronized (hostAddresses) {
            if (hostAddresses.isEmpty() || !hostAddresses.containsKey(host)) {
                requestLookup(host);
                if (index > 3) {
                    return null;
                }
                return url;
            }
            addresses = hostAddresses.get(host);
        }
        if (addresses != null && addresses.size() != 0 && addresses.size() > index) {
            return url.replace(host, addresses.get(index));
        }
        return null;
    }

    public static void requestLookup(String host) {
        synchronized (pendingLookups) {
            if (TextUtils.isEmpty(host) || pendingLookups.containsKey(host)) {
                return;
            }
            // The Integer is only a marker; the key's presence is what blocks a second lookup.
            pendingLookups.put(host, Integer.valueOf(1));
        }
        Observable.just("").observeOn(Schedulers.io()).subscribe(new HostLookupSubscriber(host));
    }

    public static void clearCache() {
        synchronized (hostAddresses) {
            hostAddresses.clear();
        }
    }

    public static void refreshAll() {
        Map<String, List<String>> map;
        synchronized (hostAddresses) {
            if (hostAddresses.isEmpty()) {
                return;
            }
            // The copy keeps the host names for the background refresh. clearCache re-enters the
            // monitor already held, which Java allows. Until the refresh finishes, resolveUrl
            // finds no entry and returns URLs unchanged.
            map = new HashMap<>(hostAddresses);
            clearCache();
        }
        Observable.just("").observeOn(Schedulers.io()).subscribe(new HostBatchSubscriber(map));
    }
}
