package com.xiaomi.channel.ppl;

/**
 * Told on the main thread when ApiHelper's conversation list has been (re)loaded.
 */
public interface PplConversationListener {

    void onDataChanged();
}
