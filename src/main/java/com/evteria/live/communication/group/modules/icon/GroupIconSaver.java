/*
 * Last map step of the async icon chain. It takes the saved icon path and checks that the file
 * exists. It then updates the cached chat-thread item's avatar when one is cached, writes the path
 * and member key onto the local group record (creating a record if none exists), and posts a
 * GroupEvent. Both branches return null, so the subscriber receives no value and only learns that
 * the chain finished.
 */
package com.evteria.live.communication.group.modules.icon;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

 class GroupIconSaver implements Func1 {

    final GroupIconCreator creator;
    /**
     * One-element array passed to the earlier steps in startCreateIconTask; whatever they left in
     * key[0] is stored as the icon's member key.
     */
    final String[] key;
    final long groupId;
    final String logTag;
    GroupIconSaver(GroupIconCreator creator, String logTag, long groupId, String key[]) {
        super();
        this.creator = creator;
        this.logTag = logTag;
        this.groupId = groupId;
        this.key = key;
    }

    public Void saveGroupIcon(String s) {
        // A null or empty path, as BitmapIconSaver returns for a null bitmap, ends the step with
        // no record or cache changes.
        if (TextUtils.isEmpty(s)) {
            MyLog.warnWithTag(logTag, "  compose group avatar avatarLocalPath is null , cancel");
            return null;
        } else {
            File file = new File(s);
            // A path whose file was never written also stops here, so the record never points at a
            // missing file.
            if (!file.exists()) {
                MyLog.warnWithTag(logTag, "  compose group avatar file not exist : " + s);
                return null;
            }
            MyLog.infoWithTag(logTag, "compose group avatar success path:" + s);

            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(groupId, 2);
            // The cached thread entry is updated only if it already exists; none is created here.
            if (chatThreadItem != null) {
                chatThreadItem.setAvatarUrl(s);
                ChatThreadItemCache.getInstance().putItem(chatThreadItem);
            }
            GroupInfoModel groupModel = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
            // A missing group record is created with just the group id before the icon fields are
            // set.
            if (groupModel == null) {
                groupModel = new GroupInfoModel();
                groupModel.setGroupId(groupId);
            }
            groupModel.setGroupIcon(s);
            groupModel.setGroupIconUserIds(key[0]);
            GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(groupModel));
            EventBus.getDefault().post(new ChatThreadEvents.GroupEvent(groupModel));
            MyLog.infoWithTag(logTag, "compose group icon and update chat thread succ");
            return null;
        }


    }

    /**
     * Raw Func1 entry point; it casts to String, so the upstream step must emit a String or null.
     */
    @Override
    public Object call(Object obj) {
        return saveGroupIcon((String) obj);
    }

}
