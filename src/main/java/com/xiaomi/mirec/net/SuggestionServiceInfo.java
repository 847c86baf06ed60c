/*
 * Uses one fixed base URL whether or not net preview is on, with the default common parameters.
 */
package com.xiaomi.mirec.net;

public class SuggestionServiceInfo extends ServiceInfo {
    @Override
    public String getBaseUrl() {
        return "https://feed.browser.example/";
    }
}
