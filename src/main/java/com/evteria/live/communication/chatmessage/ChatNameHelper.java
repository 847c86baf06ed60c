/*
 * Resolves the name to show for a user in a group chat by trying sources in a fixed order: the
 * user's remark name, then the group member record, then the buddy cache entry, and finally the
 * numeric user ID as text.
 */
package com.evteria.live.communication.chatmessage;

import android.text.TextUtils;

import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

public class ChatNameHelper {
    public static String getChatDisplayName(long userID, long groupID){
        String displayName = RemarkNameManager.getInstance().getRemarkName(userID);
        // 找到备注，直接展示
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }

        // 找不到备注，找群别名
        GroupMemberModel memberModel = GroupDataManager.getMemberInfo(groupID, userID);
        // A found member record wins even if its display name is empty; only a missing record
        // falls through to the buddy cache.
        if (memberModel != null) {
            return memberModel.getDisplayName();
        }

        // 找昵称
        BuddyCache.BuddyCacheEntry buddyCacheEntry = BuddyCache.getInstance().getEntry(userID);
        if (buddyCacheEntry != null) {
            return buddyCacheEntry.getDisplayName();
        }

        // 找不到，是uuid
        return String.valueOf(userID);
    }
}
