// Stand-in for the vendor player's playback proxy settings (the vendor player is not available
// here): no proxy and no forced play URL are configured.
package com.mi.live.engine.config;

public class ProxyConfig {
    private static final ProxyConfig sInstance = new ProxyConfig();

    private boolean mProxyEnabled;
    private String mPlayUrl;
    private String mProxyHost;

    public static ProxyConfig getInstance() {
        return sInstance;
    }

    public boolean isProxyEnabled() {
        return mProxyEnabled;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public String getProxyHost() {
        return mProxyHost;
    }
}
