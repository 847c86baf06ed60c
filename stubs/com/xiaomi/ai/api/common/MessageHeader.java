// Stand-in for the AI platform SDK's message header base (the namespace and name that every event
// and instruction header carries). Only what the project's code calls.
package com.xiaomi.ai.api.common;

public class MessageHeader<T extends MessageHeader<T>> {
    private String namespace;
    private String name;

    public MessageHeader() {
    }

    public MessageHeader(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }
}
