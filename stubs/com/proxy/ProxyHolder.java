package com.proxy;

/**
 * Stand-in for a local video caching proxy. No proxy server runs here, so every URL is played
 * directly: the proxied URL is the URL itself.
 */
public class ProxyHolder {

    public String getProxyUrl(String url) {
        return url;
    }
}
