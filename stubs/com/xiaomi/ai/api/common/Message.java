// Stand-in for the AI platform SDK's message base (the header + payload pair that events and
// instructions share). Only what the app's code calls.
package com.xiaomi.ai.api.common;

public class Message<H, P> {
    private H header;
    private P payload;

    public Message() {
    }

    public Message(H header, P payload) {
        this.header = header;
        this.payload = payload;
    }

    public H getHeader() {
        return header;
    }

    public P getPayload() {
        return payload;
    }
}
