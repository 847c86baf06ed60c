package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for the push SDK's message: its content and the topic it came on. */
public class MiPushMessage implements Serializable {

    private final String content;
    private final String topic;

    public MiPushMessage(String content, String topic) {
        this.content = content;
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", content=" + content + "}";
    }
}
