/*
 * Maps a numeric message-type code to a new, empty instance of the matching item subclass and
 * returns a fresh object on every call. The codes match each class's getMsgType, for example 3 for
 * audio, 10 for file and 13 for custom smiley.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;

public class ChatMessageItemFactory {
    public static AbsChatMessageItem create(int msgType) {
        switch (msgType) {
            case 1:
                return new PlainChatMessageItem();
            case 2:
                return new ImageMessageItem();
            case 3:
                return new AudioChatMessageItem();
            case 4:
                return new AnimeSmileyMessageItem();
            case 5:
                return new VideoChatMessageItem();
            case 6:
                return new UserCardChatMessageItem();
            case 7:
                return new LocationMessageItem();
            case 8:
                return new GroupCardMessageItem();
            case 9:
                return new ContactCardMessageItem();
            case 10:
                return new FileChatMessageItem();
            case 11:
                return new AtMessageItem();
            case 13:
                return new CustomSmileyChatMessageItem();
            case 14:
                return new ShareChatMessageItem();
            case 15:
                return new VoipAudioChatMessageItem();
            case 16:
                return new VoipVideoChatMessageItem();
            case 21:
                return new RichCardMessageItem();
            case 23:
                return new RedPacketMessageItem();
            case 24:
                return new RedPacketRefundMessageItem();
            // Code 30 reuses VideoChatMessageItem and switches it with setDuoliaoMode(true); code
            // 5 gives the same class without that call.
            case 30:
                VideoChatMessageItem videoChatMessageItem = new VideoChatMessageItem();
                videoChatMessageItem.setDuoliaoMode(true);
                return videoChatMessageItem;
            case 32:
                return new GreetByDynamicFeedMessageItem();
            case 34:
                return new QuickGameMessageItem();
            case 99:
                return new GroupSysMessageItem();
            case 100:
                return new SingleSysMessageItem();
            // This is the only negative code in the switch.
            case -675:
                return new GroupNotifyMessageItem();

            // Any code not listed, including 0, 12, 22 and 50, is logged and turned into an
            // InvalidChatMessageItem rather than null, so callers always get an object back.
            default:
                MyLog.warn("ChatMessageItemFactory getChatMessageItem unknown msgType : "
                        + msgType);
                return new InvalidChatMessageItem();

        }
    }
}
