/*
 * Builds a red-packet chat message and sends it. The message takes its sequence number, chat type
 * and snap interval from the cached chat thread when one exists. Otherwise the sequence comes from
 * the highest-sequence stored message, and the snap interval from a static delay. A non-null data
 * holder then has the final say on chat type and group fields.
 */
package com.xiaomi.channel.redbag.presenter;

import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.assist.BuddyPair;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

public class RedbagPreparePresenter extends BasePresenter2 {

    public void sendRedPackageMessage(long pRedPacketId, String redpackDesc, BuddyPair buddyPair, int msgTargetType, final ChatMessageActivity.DataHolder holder) {
        // The cast relies on the factory returning a RedPacketMessageItem for type 23.
        RedPacketMessageItem redPacketMessageItem = (RedPacketMessageItem) ChatMessageItemFactory.create(23);
        redPacketMessageItem.setPacketDesc(redpackDesc);
        redPacketMessageItem.setFromUserId(UserAccountManager.getInstance().getUserId());
        // The recipient id is buddyPair.getPairTime(), the same value used below for the database
        // max-seq lookup.
        redPacketMessageItem.setToUserId(buddyPair.getPairTime());
        redPacketMessageItem.setPacketId(pRedPacketId);
        redPacketMessageItem.setMsgTargetType(msgTargetType);
        // Message id and send time come from two separate clock reads, so they can differ by a
        // millisecond.
        redPacketMessageItem.setMsgId(System.currentTimeMillis());
        redPacketMessageItem.setSendTime(System.currentTimeMillis());
        redPacketMessageItem.setBody(redpackDesc);

        // The thread lookup is keyed by the message itself, so the sender, recipient and target
        // type must be set before this call.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItemByMessage(redPacketMessageItem);
        if (item == null) {
            AbsChatMessageItem msg = ChatMessageDBRepository.getMaxSeqMessage(buddyPair.getPairTime(), msgTargetType);
            if (msg != null) {
                redPacketMessageItem.setMsgSeq(msg.getMsgSeq());
            } else {
                // With no cached thread and no stored message, the sequence starts at 2000000.
                redPacketMessageItem.setMsgSeq(2000000L);
            }

            // The delay comes from the dbload ChatMessageSendManager, a different class from the
            // imported sender.
            redPacketMessageItem.setSnapInterval(com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager.delay);
        } else {
            redPacketMessageItem.setChatType(item.getChatType());
            redPacketMessageItem.setMsgSeq(item.getLocalMaxSeq());
            redPacketMessageItem.setSnapInterval(item.getSnapTimeSetting());
        }

        // 额外处理一下chatType
        if (holder != null) {
            // This overrides the chat type chosen above. Target type 3 forces 5, and any other
            // target type takes the holder's value.
            redPacketMessageItem.setChatType(msgTargetType == 3 ? 5 : holder.chatType);
            // Only chat type 2 carries group id and name.
            if (holder.chatType == 2) {
                // 群聊
                redPacketMessageItem.setGroupId(holder.fromGroupId);
                redPacketMessageItem.setGroupName(holder.fromGroupName);
            }
        }

        // All three callback bodies are empty, so send progress and outcome cause no further
        // action in this presenter.
        ChatMessageSendManager.sendChatMessage(redPacketMessageItem, new ChatMessageSendManager.ChatMessageSendCallback() {
            @Override
            public void onChatMessageSendBegin(AbsChatMessageItem item) {

            }

            @Override
            public void onChatMessageSendSuccess(AbsChatMessageItem item) {

            }

            @Override
            public void onChatMessageSendFail(AbsChatMessageItem item) {
            }

        });
    }
}
