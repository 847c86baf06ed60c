/*
 * Rx OnSubscribe that looks up the nickname of a group member for a thread's last-message sender.
 * It prefers the member record under the thread's target and falls back to the buddy cache. A name
 * is applied only while memberUid still equals the item's last-message sender, and any resulting
 * change is posted to the thread processor.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import rx.Observable;
import rx.Subscriber;

class LastNicknameLoader implements Observable.OnSubscribe {

    final ChatThreadItem item;
    final long memberUid;

    LastNicknameLoader(ChatThreadItem item, long memberUid) {
        this.item = item;
        this.memberUid = memberUid;
    }

    @Override
    public void call(Object o) {
        loadLastNickName((Subscriber) o);
    }

    public void loadLastNickName(Subscriber<? super Object> s) {
        // A member record is applied with source level 10; the buddy cache is consulted only when
        // the record is missing.
        GroupMemberModel memberModel = GroupDataManager.getMemberInfo(item.getTarget(), memberUid);
        if (memberModel == null) {
            BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(memberUid);
            // A missing entry or a source below 8 only flags the item as changed.
            if (entry == null || entry.source < 8) {
                item.setHasChange(true, "tryGetValidLastNickName");
                return;
            } else {
                // If the last message now comes from a different user, the looked-up name is
                // dropped.
                if (memberUid == item.getLastMsgFromId()) {
                    item.updateLastMsgFromNickName(entry.getNickname(), entry.source);
                    if (item.isHasChange()) {
                        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                    }
                }
            }
        } else {
            String nickName = memberModel.getDisplayName();
            // Same sender check as the cache path.
            if (memberUid == item.getLastMsgFromId()) {
                item.updateLastMsgFromNickName(nickName, 10);
                if (item.isHasChange()) {
                    ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                }
            }
        }
    }
}
