// Stand-in for the vendor network library's Fallback (the library is not served by any registry):
// the addresses one host can be reached under, in the order they are tried, with the client's
// network facts the resolver reported. Without the vendor's resolver service the facts stay empty
// and the addresses are the host itself followed by its reserved hosts.
package com.xiaomi.network;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fallback {
    /** The host the addresses stand for. */
    public String host;
    /** The client's ip as the resolver saw it; "" when unknown. */
    public String ip = "";
    public String networkLabel = "";
    public String city = "";
    public String country = "";
    public String province = "";
    public String isp = "";

    /** Addresses (ip or host name) in the order they are tried. */
    private final List<String> hosts = new ArrayList<String>();
    /** Per address: [successes, failures, total cost ms, total traffic bytes]. */
    private final Map<String, long[]> stats = new LinkedHashMap<String, long[]>();

    public Fallback(String host) {
        this.host = host;
    }

    public String getDomainName() {
        return host;
    }

    /** Adds an address to try after the ones already known. */
    public synchronized void addHost(String address) {
        if (address != null && !hosts.contains(address)) {
            hosts.add(address);
        }
    }

    public synchronized List<String> getHosts() {
        return new ArrayList<String>(hosts);
    }

    /**
     * The url rewritten for every address of this host, the address that worked best first (more
     * successes than failures); the url itself when its host is not this one.
     */
    public synchronized ArrayList<String> getUrls(String url) {
        ArrayList<String> urls = new ArrayList<String>();
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            urls.add(url);
            return urls;
        }
        if (!u.getHost().equalsIgnoreCase(host)) {
            urls.add(url);
            return urls;
        }
        List<String> ordered = new ArrayList<String>(hosts);
        java.util.Collections.sort(ordered, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(score(b), score(a));
            }
        });
        for (String address : ordered) {
            StringBuilder sb = new StringBuilder();
            sb.append(u.getProtocol()).append("://").append(address);
            if (u.getPort() != -1) {
                sb.append(':').append(u.getPort());
            }
            sb.append(u.getFile());
            if (u.getRef() != null) {
                sb.append('#').append(u.getRef());
            }
            urls.add(sb.toString());
        }
        if (urls.isEmpty()) {
            urls.add(url);
        }
        return urls;
    }

    private long score(String address) {
        long[] s = stats.get(address);
        return s == null ? 0 : s[0] - s[1];
    }

    public void succeedUrl(String url, long costMs, long traffic) {
        record(url, true, costMs, traffic);
    }

    public void failedUrl(String url, long costMs, long traffic, Exception e) {
        record(url, false, costMs, traffic);
    }

    private synchronized void record(String url, boolean ok, long costMs, long traffic) {
        String address;
        try {
            address = new URL(url).getHost();
        } catch (MalformedURLException e) {
            return;
        }
        long[] s = stats.get(address);
        if (s == null) {
            s = new long[4];
            stats.put(address, s);
        }
        s[ok ? 0 : 1]++;
        s[2] += costMs;
        s[3] += traffic;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder(host).append(" ->");
        for (String address : hosts) {
            long[] s = stats.get(address);
            sb.append(' ').append(address);
            if (s != null) {
                sb.append("(ok=").append(s[0]).append(",fail=").append(s[1]).append(')');
            }
        }
        return sb.toString();
    }
}
