/*
 * Stand-in for the account SDK's map helper (stand-in, not the real SDK): a HashMap whose puts chain.
 */
package com.xiaomi.accountsdk.utils;

import java.util.HashMap;

public class EasyMap<K, V> extends HashMap<K, V> {

    public EasyMap<K, V> easyPut(K key, V value) {
        put(key, value);
        return this;
    }

    /** Puts only a non-null value, so optional request fields are left out. */
    public EasyMap<K, V> easyPutOpt(K key, V value) {
        if (value != null) {
            put(key, value);
        }
        return this;
    }
}
