/*
 * Stores its lookups in shared fragment fields instead of returning them, so later code reads
 * userInfo and senderAvatarUrl from the fragment. The sender is taken from
 * fragment.lastRedBagItem, while the packet id comes from the message passed in.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import java.util.concurrent.Callable;

/**
 * Loads the sender's user info and avatar url into the fragment, then fetches the red bag info
 * of the message.
 */
class RedbagFetchCallable implements Callable<RedBagInfo> {
    private final ChatMessageFragment fragment;
    private final RedPacketMessageItem message;

    RedbagFetchCallable(final ChatMessageFragment fragment, final RedPacketMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public RedBagInfo call() {
        // Without a chat holder, nothing is loaded and null is returned, which OpenRedbagAction
        // skips.
        if (this.fragment.chatHolder == null) {
            return null;
        }
        this.fragment.userInfo = BuddyCache.getInstance().getEntry(this.fragment.lastRedBagItem.getSenderId());
        // When the sender is missing from BuddyCache, the avatar url is null; otherwise it is
        // built from the sender id and avatarTimestamp.
        this.fragment.senderAvatarUrl = this.fragment.userInfo == null ? null
                : AvatarUtils.getAvatarUrl(this.fragment.lastRedBagItem.getSenderId(),
                this.fragment.userInfo.avatarTimestamp);
        return RedPacketApi.getRedPacket(this.message.getPacketId());
    }
}
