/*
 * System chat message with type code 100 announcing that a single-chat red packet was received.
 * fromChatMessageDao first gives the item the conversation's highest known sequence number. It
 * then decodes a ChatSysMessageExt whose type equals subType into packet, owner and receiver ids,
 * plus a display name looked up in BuddyCache. getShortText and getFullText build the shown
 * sentence, picking the wording by whether the receiver is the current user. toExtraJson and
 * fromJson persist the ids and the name.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.image.TextHelper;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatSysMessageExt;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecChatRedPacketSysMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSysMessageItem extends AbsChatMessageItem {
    private final int subType = 1; //系统消息子类型：拆单聊红包

    /**
     * JSON keys shared by toExtraJson and fromJson. redPacketMsgSeq has no key, so an item
     * restored from JSON reports 0 for it.
     */
    private final String packetIdKey = "key_packet_id";
    private final String packetOwnerIdKey = "key_packet_owner_id";
    private final String receiverIdKey = "key_receiver_id";
    private final String receiverNameKey = "key_receiver_name";

    private long packetId;
    private long redPacketOwnerId;
    private long receiverId;
    private long redPacketMsgSeq;
    private String receiverName;

    public SingleSysMessageItem() {

    }

    /**
     * Names with a display length above 14 are cut to width 13 plus "..."; a name measuring 20
     * shows its first 13 width units and then "...". When the current user is the receiver,
     * receiverName holds the owner's name and fills the you_receive_other format. Otherwise the
     * name comes before rece_your_red.
     */
    public String getShortText() {
        String nickText = receiverName;
        if (TextHelper.getDisplayLength(nickText) > 14) {
            nickText = TextHelper.truncateByWidth(nickText, 13) + "...";
        }

        if (receiverId == UserAccountManager.getInstance().getUuid()) {
            return String.format(GlobalData.getApplication().getString(R.string
                    .you_receive_other), nickText);
        } else {
            return nickText + GlobalData.getApplication().getString(R.string.rece_your_red);
        }
    }

    /**
     * Picks the wording the same way as getShortText, but uses the full name and appends the redbg
     * string.
     */
    public String getFullText() {
        if (receiverId == UserAccountManager.getInstance().getUuid()) {
            return String.format(GlobalData.getApplication().getString(R.string.you_receive_other), receiverName)
                    + GlobalData.getApplication().getString(R.string.redbg);
        } else {
            return receiverName + GlobalData.getApplication().getString(R.string
                    .rece_your_red) + GlobalData.getApplication().getString(R.string.redbg);
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        //藏在拆单聊红包系统消息里,每个红包系统消息代表当前收到的序列号,但是消息要按照最大seq来
        ChatThreadItem threadItem = ChatThreadItemCache.getInstance().getItemByMessage(this);
        if (threadItem == null) {
            AbsChatMessageItem maxLocalItem = ChatMessageDBRepository.getMaxSeqMessage(getToUserId(), getMsgTargetType());
            if (maxLocalItem != null) setMsgSeq(maxLocalItem.getMsgSeq());
                //终极手段：当最大Seq都拿不到，那么就用2000000保底
            else setMsgSeq(2000000L);
        } else {
            setMsgSeq(threadItem.getLocalMaxSeq());
        }

        if (chatMessage == null) {
            MyLog.warn("SingleSysMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }

        // Without a msg ext, only the base fields and the seq are set. A sys ext of another type
        // is parsed but ignored, and parse failures are printed and leave the red-packet fields
        // untouched.
        if (chatMessage.hasMsgExt()) {
            try {
                ChatSysMessageExt chatSysMessageExt = ChatSysMessageExt.parseFrom(chatMessage.getMsgExt().toByteArray());
                if (chatSysMessageExt.type.intValue() == subType) {
                    RecChatRedPacketSysMessage sysMessage = RecChatRedPacketSysMessage.parseFrom(chatSysMessageExt.getMsgExt().toByteArray());
                    packetId = sysMessage.getPacketId();
                    redPacketOwnerId = sysMessage.getRedPacketOwnerId();
                    receiverId = sysMessage.getRecviver().getUserId();
                    // The target type changes only after the max-seq lookup above, so that lookup
                    // used the previous target type.
                    if (sysMessage.getConversationType().intValue() == 5) {
                        setMsgTargetType(3);
                    }
                    long myUuid = UserAccountManager.getInstance().getUuid();
                    // When the current user received the packet, the name shown is the packet
                    // owner's; otherwise it is the receiver's. A missing cache entry leaves the
                    // name empty.
                    BuddyCacheEntry cacheEntry;
                    if (receiverId == myUuid) {
                        cacheEntry = BuddyCache.getInstance().getEntry(redPacketOwnerId);
                    } else {
                        cacheEntry = BuddyCache.getInstance().getEntry(receiverId);
                    }

                    redPacketMsgSeq = sysMessage.getRedPacketMsgSeq();
                    receiverName = cacheEntry != null ? cacheEntry.getDisplayName() : "";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing keys fall back to 0 and "", and a null object leaves the fields unchanged.
     */
    @Override
    public void fromJson(JSONObject extra) {
        super.fromJson(extra);
        if (extra != null) {
            packetId = extra.optLong(packetIdKey, 0);
            redPacketOwnerId = extra.optLong(packetOwnerIdKey, 0);
            receiverId = extra.optLong(receiverIdKey, 0);
            receiverName = extra.optString(receiverNameKey, "");
        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject json = super.toExtraJson();
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(packetIdKey, packetId);
            json.put(packetOwnerIdKey, redPacketOwnerId);
            json.put(receiverIdKey, receiverId);
            json.put(receiverNameKey, receiverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getPacketId() {
        return packetId;
    }

    public long getPacketOwnerId() {
        return redPacketOwnerId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public long getRedPacketMsgSeq() {
        return redPacketMsgSeq;
    }

    @Override
    public int getMsgType() {
        return 100;
    }
}
