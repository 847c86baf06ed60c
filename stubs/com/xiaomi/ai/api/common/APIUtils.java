// Stand-in for the AI platform SDK's helper that wraps a payload in an event.
package com.xiaomi.ai.api.common;

import java.util.UUID;

public class APIUtils {
    /**
     * An event for payload: the header takes namespace and name from the payload class's
     * {@link NamespaceName} (empty when it has none) and a new random id.
     */
    public static <T extends EventPayload> Event<T> buildEvent(T payload) {
        NamespaceName nn = payload.getClass().getAnnotation(NamespaceName.class);
        EventHeader header = new EventHeader(nn == null ? "" : nn.namespace(), nn == null ? "" : nn.name(),
                UUID.randomUUID().toString());
        return new Event<>(header, payload);
    }
}
