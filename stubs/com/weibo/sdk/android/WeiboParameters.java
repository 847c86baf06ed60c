package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the oldest Weibo SDK's request parameters. */
public class WeiboParameters {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        params.put(key, value);
    }
}
