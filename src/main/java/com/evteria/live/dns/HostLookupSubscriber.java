/*
 * Resolves one host and caches a non-empty result in HostResolver.hostAddresses, then removes the
 * host from HostResolver.pendingLookups.
 */
package com.evteria.live.dns;

import java.util.List;

import com.base.utils.network.NetworkUtils3;

import rx.Subscriber;

final class HostLookupSubscriber extends Subscriber {

    final String host;

    HostLookupSubscriber(String host) {
        this.host = host;
    }

    @Override
    public void onNext(Object obj) {
        lookupHost((String) obj);
    }

    public void lookupHost(String str) {
        List<String> lookupHost = NetworkUtils3.queryHostAddresses(this.host);
        if (lookupHost != null && lookupHost.size() > 0) {
            synchronized (HostResolver.hostAddresses) {
                HostResolver.hostAddresses.put(this.host, lookupHost);
            }
        }
        // The pending mark is cleared even when the lookup returns nothing, so a later
        // requestLookup can try the same host again.
        synchronized (HostResolver.pendingLookups) {
            HostResolver.pendingLookups.remove(this.host);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
