/*
 * Holds a shared group card in a chat message and fills it from three sources: a stored JSON
 * extra, a one-to-one chat message or a group message. Both protobuf paths parse the message's
 * extension bytes as a GroupCard and pass it to serialExtraFromGroupCard. That method also
 * consults local group data for a fallback icon and for the member count. toExtraJson writes group
 * id, name, icon and count as strings under the same keys fromJson reads. The nested Builder sets
 * those fields on a new item.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.image.TextHelper;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupCard;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享群名片item
 */
public class GroupCardMessageItem extends AbsChatMessageItem {
    private long groupId2;
    private String groupName2;
    private String icon;
    private String orgName;
    private int count;

    /**
     * Key names for the JSON extra; toExtraJson and fromJson must use the same strings or stored
     * cards lose their fields.
     */
    private final String groupIdKey = "key_group_id";
    private final String groupNameKey = "key_group_name";
    private final String iconKey = "key_icon";

    public long getGroupId() {
        return groupId2;
    }

    public void setGroupId2(long groupId) {
        groupId2 = groupId;
    }

    public String getGroupName3() {
        return groupName2;
    }

    public void setGroupName2(String groupName) {
        groupName2 = groupName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        // The base call comes first; a null object then leaves the card fields untouched.
        if (jsonObject == null) {
            MyLog.warn("GroupCardChatMessageItem unpackExtraJSONObject jsonObject == null");
            return;
        }
        try {
            icon = jsonObject.optString(iconKey);
            groupName2 = jsonObject.optString(groupNameKey);
            // Numbers are stored as strings, so they are parsed back, and a missing key falls back
            // to "0". If the id text is not a number, the exception also skips the count, while
            // icon and name are already assigned.
            groupId2 = Long.parseLong(jsonObject.optString(groupIdKey, String.valueOf(0L)));
            count = Integer.parseInt(jsonObject.optString(countKey, String.valueOf(0L)));
        } catch (Exception e) {
            MyLog.debugWithThrowable("GroupCardChatMessageItem", e);
        }
    }

    private final String countKey = "key_count";

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // Every value goes through String.valueOf, so a null name or icon is stored as the
            // text "null" and read back that way.
            jsonObject.put(groupIdKey, String.valueOf(groupId2));
            jsonObject.put(groupNameKey, String.valueOf(groupName2));
            jsonObject.put(iconKey, String.valueOf(icon));
            jsonObject.put(countKey, String.valueOf(count));
        } catch (JSONException e) {
            MyLog.debugWithThrowable("GroupCardChatMessageItem", e);
        }
        return jsonObject;
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        if (chatMessage == null) {
            MyLog.warn("GroupCardChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }

        try {
            // InvalidProtocolBufferException is caught first because it is a subclass of
            // IOException; either failure leaves the card fields unchanged.
            GroupCard groupCard = GroupCard.parseFrom(chatMessage.getMsgExt().toByteArray());
            if (groupCard != null) {
                serialExtraFromGroupCard(groupCard);
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupCardChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        super.fromGroupMessagePb(groupMessage);
        if (groupMessage == null) {
            MyLog.warn("GroupCardChatMessageItem serialFromChatMessagePb groupMessage == null");
            return;
        }

        try {
            GroupCard groupCard = GroupCard.parseFrom(groupMessage.getMsgExt().toByteArray());
            if (groupCard != null) {
                serialExtraFromGroupCard(groupCard);
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupCardChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies name, icon, id and organisation name from the card, then uses local group data. When
     * TextHelper.isHttpUrl rejects the card's icon, the group's stored icon is used instead, or an
     * icon from GroupIconCreator if the stored one is empty. The GroupInfoModel fetched for the
     * icon is reused for the count; a second lookup happens only when the first was skipped or
     * found nothing. With no local group info the count keeps its previous value.
     */
    private void serialExtraFromGroupCard(GroupCard groupCard) {
        if (null == groupCard) {
            MyLog.warn("GroupCardChatMessageItem serialExtraFromGroupCard groupCard == null");
            return;
        }
        setGroupName2(groupCard.getName());
        setIcon(groupCard.getIcon());
        setGroupId2(groupCard.getGroupId());
        setOrgName(groupCard.getOrgName());
        GroupInfoModel groupInfo = null;
        if (!TextHelper.isHttpUrl(groupCard.getIcon())) {
            String icon = "";
            groupInfo = GroupDataManager.getGroupInfo(groupCard.getGroupId());
            if (groupInfo != null) {
                icon = groupInfo.getGroupIcon();
            }
            setIcon(TextUtils.isEmpty(icon) ? GroupIconCreator.getInstance().createGroupIcon(groupCard.getGroupId()) : icon);
        }
        if (groupInfo == null) {
            groupInfo = GroupDataManager.getGroupInfo(groupCard.getGroupId());
        }
        if (groupInfo != null) {
            setCount(groupInfo.getGroupCount());
        }
    }


    @Override
    public int getMsgType() {
        return 8;
    }

    GroupCardMessageItem() {
    }

    /**
     * Each with-method calls ensureItem before writing to item, so the setters can be chained in
     * any order.
     */
    public static final class Builder extends AbsChatMessageItem.Builder<GroupCardMessageItem, GroupCardMessageItem.Builder> {
        @Override
        protected GroupCardMessageItem createItem() {
            return newItem();
        }

        protected GroupCardMessageItem newItem() {
            return new GroupCardMessageItem();
        }

        public GroupCardMessageItem.Builder withGroupId(long groupId) {
            this.ensureItem();
            this.item.setGroupId2(groupId);
            return this;
        }

        public GroupCardMessageItem.Builder withGroupName(String groupName) {
            this.ensureItem();
            this.item.setGroupName2(groupName);
            return this;
        }

        public GroupCardMessageItem.Builder withIcon(String icon) {
            this.ensureItem();
            this.item.setIcon(icon);
            return this;
        }

        public GroupCardMessageItem.Builder withCount(int count) {
            this.ensureItem();
            this.item.setCount(count);
            return this;
        }
    }
}
