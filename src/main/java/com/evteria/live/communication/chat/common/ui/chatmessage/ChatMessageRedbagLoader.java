package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.chat.redbag.model.RedBagUser;

import java.util.concurrent.Callable;

/**
 * Fills userInfo and mediaPath on the fragment before the receive call. The result action reads
 * both afterwards.
 */
class ChatMessageRedbagLoader implements Callable<RedBagInfo> {
    final ChatMessageFragment fragment;
    final RedBagUser redbagRequest;

    ChatMessageRedbagLoader(ChatMessageFragment fragment, RedBagUser redbagRequest) {
        this.fragment = fragment;
        this.redbagRequest = redbagRequest;
    }

    @Override
    public RedBagInfo call() {
        return loadRedbag();
    }

    public RedBagInfo loadRedbag() {
        // Without a chat holder it returns null, which leads to the error toast path.
        if (fragment.chatHolder == null) {
            return null;
        }

        fragment.userInfo = BuddyCache.getInstance().getEntry(fragment.lastRedBagItem.getFromUserId());
        fragment.senderAvatarUrl = fragment.userInfo != null
                ? AvatarLoader.getAvatarUrl(fragment.lastRedBagItem.getFromUserId(), fragment.userInfo.avatarTimestamp)
                : null;

        long currUUID = UserAccountManager.getInstance().getUid();
        if (fragment. lastRedBagItem != null) {
            // Type 2 passes the thread id with type 0. Other types pass the current uid and the
            // thread type.
            if (fragment.chatHolder.targetType == 2) {
                return RedPacketApi.recvRedPacket(redbagRequest.getUid(), fragment.lastRedBagItem.getFromUserId(), fragment.chatHolder.uuid, 0);
            } else {
                return RedPacketApi.recvRedPacket(redbagRequest.getUid(), fragment.lastRedBagItem.getFromUserId(), currUUID, fragment.chatHolder.targetType);
            }
        }
        return null;
    }
}
