/*
 * Builds a location message when the timer started in sendDelayedMessage emits, and sends it
 * through its owner's sendChatMessage.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;

import rx.functions.Action1;

/**
 * 用于延迟发送Location的task
 */
class DelayedSendTask implements Action1 {
    /**
     * Given the call in sendDelayedMessage, userName carries the location text, fileId the
     * longitude and fileName the latitude.
     */
    final ChatMessageSendManager owner;
    final String userName;
    final String fileId;
    final String fileName;

    DelayedSendTask(ChatMessageSendManager owner, String userName, String fileId, String fileName) {
        this.owner = owner;
        this.userName = userName;
        this.fileId = fileId;
        this.fileName = fileName;
    }

    @Override
    public void call(Object o) {
        // The timer emits a Long, so the cast holds for that use.
        sendAfterDelay((Long) o);
    }

    public void sendAfterDelay(Long aLong) {
        // The owner's chatType and targetId are read when the timer fires, so a session change
        // during the wait redirects the message. A null coordinate becomes the string "null"
        // through String.valueOf.
        LocationMessageItem chatMessageItem = new LocationMessageItem
                .Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setMsgTargetType(owner.chatType)
                .setToUserId(owner.targetId)
                .setBody(userName)
                .setSendTime(System.currentTimeMillis())
                .setMsgId(System.currentTimeMillis())
                .withBy("b")
                .withLongitude(String.valueOf(fileId))
                .withLatitude(String.valueOf(fileName))
                .build();
        owner.sendChatMessage(chatMessageItem);
    }
}
