/*
 * Re-resolves every host that is a key in a snapshot map and stores each non-empty address list in
 * HostResolver.hostAddresses while holding that map's lock. The emitted value is ignored. A host
 * whose lookup returns null or nothing stays out of the cache.
 */
package com.evteria.live.dns;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.base.utils.network.NetworkUtils3;

import rx.Subscriber;

final class HostBatchSubscriber extends Subscriber {

    final Map hostMap;

    HostBatchSubscriber(Map map) {
        this.hostMap = map;
    }

    @Override
    public void onNext(Object obj) {
        lookupAll((String) obj);
    }

    public void lookupAll(String str) {
        for (String hostName : (Set<String>) this.hostMap.keySet()) {
            List<String> lookupHost = NetworkUtils3.queryHostAddresses(hostName);
            if (lookupHost != null && lookupHost.size() > 0) {
                synchronized (HostResolver.hostAddresses) {
                    HostResolver.hostAddresses.put(hostName, lookupHost);
                }
            }
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
