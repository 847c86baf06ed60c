/*
 * Holds a group's creator, id, name, icon, description and member count, read once from the
 * serialized group message in an item's data. There are no setters, so these values come only from
 * parsing.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.Template.GroupInfoItem;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class GroupItem extends BaseItem {
    private long creatorId;
    private long groupId;
    private String groupName;
    private String groupIcon;
    private String description;
    private int memberCount;


    public GroupItem(HPItem proto) {
        super(proto);
        // When decoding fails the error is only logged or printed, and all group fields stay at 0
        // or null.
        try {
            GroupInfoItem groupItem = GroupInfoItem.parseFrom(proto.getItemData().toByteArray());
            parseFromGroupItem(groupItem);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseFromGroupItem(GroupInfoItem item) {
        creatorId = item.getCreatorId();
        groupId = item.getGroupId();
        groupName = item.getGroupName();
        groupIcon = item.getGroupIcon();
        description = item.getDescription();
        memberCount = item.getMemberCount();
    }

    public long getCreatorId() {
        return creatorId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getDescription() {
        return description;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
