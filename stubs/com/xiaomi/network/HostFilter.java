// Stand-in for the vendor network library's host filter (the library is not served by any registry).
package com.xiaomi.network;

/** Decides which hosts the HostManager keeps fallbacks for. */
public interface HostFilter {
    boolean accept(String host);
}
