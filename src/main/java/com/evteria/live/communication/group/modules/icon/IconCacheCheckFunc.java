/*
 * Sits in the group-icon pipeline after member loading: it turns the member models into bitmaps,
 * then checks whether the icon already stored for the group was built from the same members. When
 * the encoded member roles match the stored icon user ids and the stored icon file exists and is
 * non-empty, it recycles the new bitmaps, writes the stored path into iconPaths[0], refreshes the
 * path through the builder and returns null. Otherwise it returns the bitmaps for composition.
 * memberHash and iconPaths are single-slot arrays used as output slots other steps can read.
 */
package com.evteria.live.communication.group.modules.icon;

import android.graphics.Bitmap;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.io.File;
import java.util.List;

import rx.functions.Func1;

/**
 * Load member bitmaps; returns null when the saved group icon still matches the members
 */
class IconCacheCheckFunc implements Func1<List<GroupMemberModel>, List<Bitmap>> {

    final GroupIconCreator builder;
    final String tag;
    final List members;
    /**
     * Single-slot output; slot 0 receives the encoded member roles computed in filterCachedIcon.
     */
    final String[] memberHash;
    final long groupId;
    /**
     * Single-slot output; slot 0 receives the existing icon path only when the cached icon is
     * reused, and is left as is otherwise.
     */
    final String[] iconPaths;

    IconCacheCheckFunc(GroupIconCreator builder, String tag, List members, String[] memberHash, long groupId, String[] iconPaths) {
        this.builder = builder;
        this.tag = tag;
        this.members = members;
        this.memberHash = memberHash;
        this.groupId = groupId;
        this.iconPaths = iconPaths;
    }

    @Override
    public List<Bitmap> call(List<GroupMemberModel> groupMemberModels) {
        return filterCachedIcon(groupMemberModels);
    }

    public List<Bitmap> filterCachedIcon(List<GroupMemberModel> groupMemberModels) {
        List<Bitmap> bitmaps = builder.getBitmapList(tag, groupMemberModels, members);

        MyLog.infoWithTag(tag, "invokedMemberIds.size:" + members.size());

        // Stored before the comparison, so the encoded roles are available whichever branch runs.
        memberHash[0] = GroupInfoModel.encodeMemberRoles(members);

        GroupInfoModel groupInfoModel = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
        if (groupInfoModel != null && memberHash[0].equals(groupInfoModel.getGroupIconUserIds())) {

            File f = new File(groupInfoModel.getGroupIcon());
            // A matching hash alone is not enough: a missing or zero-length file falls through and
            // the icon is rebuilt.
            if (f.exists() && f.length() > 0) {
                MyLog.infoWithTag(tag, "group icon no change ,cancel");
                iconPaths[0] = groupInfoModel.getGroupIcon();

                // The freshly loaded bitmaps are not needed when the cached icon is reused, so
                // their pixel memory is released here; a null list is tolerated.
                if (bitmaps != null) {
                    for (Bitmap b : bitmaps) {
                        b.recycle();
                    }
                }

                builder.updateGroupIconPath(groupId, groupInfoModel.getGroupIcon());
                // Returns null instead of bitmaps; the reuse is signalled through iconPaths[0].
                return null;
            }
        }

        return bitmaps;
    }
}
