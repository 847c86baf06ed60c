/*
 * Rx OnSubscribe that looks up a display name for a thread item and writes it into the item's
 * displayInfo and target name. One-to-one threads (target type 1) take the name from matched phone
 * contacts when chat type is 3, and from the buddy cache otherwise. Group threads (target type 2)
 * take it from the group data manager, which also supplies the member count. After a name is
 * applied, the item is posted back to the thread processor if it reports a change; when no usable
 * source exists, the item is only flagged as changed.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.dao.RoomInfo;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

class GroupNameLoader implements Observable.OnSubscribe {

    final ChatThreadItem item;

    GroupNameLoader(ChatThreadItem item) {
        this.item = item;
    }

    @Override
    public void call(Object o) {
        loadTargetName((Subscriber) o);
    }

    public void loadTargetName(Subscriber<? super Object> s) {
        if (item.getTargetType() == 1) {
            // For chat type 3, the room title of the contact matched by target is used; with no
            // map or no match, the stored target name is shown.
            if (item.getChatType() == 3) {
                HashMap<Long, RoomInfo> hash = ContactUtils.getMatchedContacts();
                if (hash != null) {
                    RoomInfo room = hash.get(item.getTarget());
                    if (room != null) {
                        item.displayInfo.setName(room.getTitle());
                    } else {
                        item.displayInfo.setName(item.getTargetName2());
                    }
                } else {
                    item.displayInfo.setName(item.getTargetName2());
                }
            } else {
                BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(item.getTarget());
                // Only entries with source 8 or higher count; a missing or lower entry just flags
                // the item as changed and leaves the name alone.
                if (entry != null && entry.source >= 8) {
                    item.displayInfo.setName(entry.getDisplayName());
                    item.setTargetName(entry.getDisplayName());
                    if (item.isHasChange()) {
                        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                    }
                } else {
                    item.setHasChange(true, "tryGetValidTargetName");
                }
            }
        } else if (item.getTargetType() == 2) {
            GroupInfoModel groupInfo = GroupDataManager.getGroupInfoOrRemote(item.getTarget());
            if (groupInfo != null) {
                String groupName = groupInfo.getGroupName();
                item.displayInfo.setName(groupName);
                // A changed member count flags the item before the count is overwritten, so the
                // isHasChange check below posts it.
                if (item.displayInfo.getCount() != groupInfo.getGroupCount()) {
                    item.setHasChange(true, "group count");
                }
                item.displayInfo.setCount(groupInfo.getGroupCount());
                item.setTargetName(groupName);
                if (item.isHasChange()) {
                    ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                }
            } else {
                item.setHasChange(true, "tryGetValidTargetName");
            }
        }
    }
}
