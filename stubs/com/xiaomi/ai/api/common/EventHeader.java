// Stand-in for the AI platform SDK's event header: the payload's namespace and name and an id.
package com.xiaomi.ai.api.common;

public class EventHeader {
    private final String namespace;
    private final String name;
    private final String id;

    public EventHeader(String namespace, String name, String id) {
        this.namespace = namespace;
        this.name = name;
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
