package com.xiaomi.channel.common.network;

/**
 * Handle of a network request in flight. Written from its only caller,
 * com.xiaomi.channel.ui.muc.MucComposeMessageActivity, which keeps one in a field (requestHandle)
 * and calls no member of it, so the class holds no members.
 */
public class RequestHandle {
}
