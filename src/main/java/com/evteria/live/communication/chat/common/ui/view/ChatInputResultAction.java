/*
 * Rx action that takes a sender's cache entry and shows the quoted message body in the input bar's
 * reference area. A null entry leaves the reference area unchanged. Group messages get their nick
 * through NickDisplayUtil, while one-to-one messages use the entry's nickname.
 */
package com.evteria.live.communication.chat.common.ui.view;

import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;

import rx.functions.Action1;

class ChatInputResultAction implements Action1 {
    final ChatInputBar inputBar;
    final AbsChatMessageItem chatData;

    ChatInputResultAction(ChatInputBar inputBar, AbsChatMessageItem chatData) {
        this.inputBar = inputBar;
        this.chatData = chatData;
    }

    @Override
    public void call(Object o) {
        this.handleStickerResult((BuddyCache.BuddyCacheEntry)o);
    }

    public void handleStickerResult(BuddyCache.BuddyCacheEntry buddy) {
        if(buddy != null) {
            if(this.chatData.isGroupChat()) {
                // The group id comes from the message's to-user id. The name is written straight
                // into refNick here.
                NickDisplayUtil.showName(this.inputBar.refNick, this.chatData.getFromUserId(), 2,
                        (new NickDisplayUtil.NickParamsBuilder()).withGroup(this.chatData.getToUserId(), null).build());
                // An empty name goes to showReference; the group nick was written into refNick by
                // showName just above.
                this.inputBar.showReference("", this.chatData.getBody());
            } else {
                this.inputBar.showReference(buddy.getNickname(), this.chatData.getBody());
            }

        }
    }
}
