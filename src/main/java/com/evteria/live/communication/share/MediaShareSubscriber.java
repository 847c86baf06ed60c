/*
 * Takes each MediaItem emitted by an Rx stream and sends it as a picture message to every friend
 * in the list. For each friend it builds a fresh ChatMessageSendManager and has the share manager
 * set the session.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.util.List;

import rx.functions.Action1;

class MediaShareSubscriber implements Action1 {
    final MiliaoShareManager shareManager;
    final List friends;

    MediaShareSubscriber(MiliaoShareManager shareManager, List friends) {
        this.shareManager = shareManager;
        this.friends = friends;
    }

    @Override
    public void call(Object o) {
        // The unchecked cast throws ClassCastException if the stream ever emits something other
        // than a MediaItem.
        shareMediaItem((MediaItem) o);
    }

    public void shareMediaItem(MediaItem item) {
        for (FriendsContactItem friendItem : (List<FriendsContactItem>) friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this.shareManager);
            this.shareManager.setSenderInfo(manager, friendItem);
            manager.sendPicMessage(item, true);
        }
    }
}
