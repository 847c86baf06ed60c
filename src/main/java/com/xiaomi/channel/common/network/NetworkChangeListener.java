package com.xiaomi.channel.common.network;

/**
 * Told when the network comes up or goes away (PPLComposeListItemLL keeps one per row).
 */
public interface NetworkChangeListener {

    void onNetworkChanged(boolean connected);
}
