package com.xiaomi.channel.chat.xmppmessages.profile;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long sent messages wait for the server's sent-ack. The sender marks a message when it
 * goes out ({@link #onSendingMessage}); the ack handler closes the measure ({@link #onReceiveSentAck}).
 * The finished measures are handed out once, as text, by {@link #getPrefString()}: the next outgoing
 * packet carries them to the server (the pf/sent extension).
 */
public class MessageProfiling {

    /** At most this many messages are waited for, and at most this many results are kept. */
    private static final int MAX_ENTRIES = 100;

    private static final Map<String, Long> sSendingTimes = new ConcurrentHashMap<String, Long>();
    private static final List<String> sResults = new ArrayList<String>();

    /** Marks the message with this local id as sent now. */
    public static void onSendingMessage(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        if (sSendingTimes.size() >= MAX_ENTRIES) {
            sSendingTimes.clear();
        }
        sSendingTimes.put(messageId, System.currentTimeMillis());
    }

    /**
     * The server acknowledged the message with this local id (packetId: id of the ack packet); records
     * the time since {@link #onSendingMessage} when that was marked.
     */
    public static void onReceiveSentAck(String messageId, String packetId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        Long sentAt = sSendingTimes.remove(messageId);
        if (sentAt == null) {
            return;
        }
        long cost = System.currentTimeMillis() - sentAt;
        synchronized (sResults) {
            if (sResults.size() >= MAX_ENTRIES) {
                sResults.remove(0);
            }
            sResults.add((packetId == null ? messageId : packetId) + ":" + cost);
        }
    }

    /**
     * The measures finished since the last call, as "id:milliseconds" joined by commas, or "" when
     * there are none. Each measure is handed out once.
     */
    public static String getPrefString() {
        synchronized (sResults) {
            if (sResults.isEmpty()) {
                return "";
            }
            String text = TextUtils.join(",", sResults);
            sResults.clear();
            return text;
        }
    }
}
