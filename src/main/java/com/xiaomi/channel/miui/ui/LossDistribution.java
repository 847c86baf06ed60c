package com.xiaomi.channel.miui.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * A per-key cache over a loader: get loads a value once and keeps it until refresh. Values the
 * loader cannot give (null) are not kept, so they are asked for again.
 */
public class LossDistribution<V, K> implements FragmentRegistry<V, K> {

    public interface Loader<V, K> {
        V load(K key);
    }

    private final Loader<V, K> loader;
    private final Map<K, V> values = new HashMap<K, V>();

    private LossDistribution(Loader<V, K> loader) {
        this.loader = loader;
    }

    public static <V, K> LossDistribution<V, K> create(Loader<V, K> loader) {
        return new LossDistribution<V, K>(loader);
    }

    @Override
    public V get(K key) {
        V value = values.get(key);
        if (value == null) {
            value = loader.load(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return value;
    }

    public void refresh() {
        values.clear();
    }
}
