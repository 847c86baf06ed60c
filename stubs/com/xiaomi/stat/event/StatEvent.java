// Stand-in for the statistics SDK's event record: a type, the time it was made and its values.
package com.xiaomi.stat.event;

import com.xiaomi.stat.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatEvent {
    final String type;
    final long time = TimeUtil.now();
    final Map<String, Object> values = new LinkedHashMap<>();

    StatEvent(String type) {
        this.type = type;
    }

    StatEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "StatEvent{" + type + " " + time + " " + values + "}";
    }
}
