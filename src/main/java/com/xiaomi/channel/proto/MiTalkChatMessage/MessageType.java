/*
 * Names the kinds of chat message content, with their protobuf wire numbers, for use in Wire
 * messages. The numbers start at 1 and have gaps, so fromValue is an explicit switch rather than
 * an index into the constants. The nested EnumAdapter uses fromValue for decoding and getValue for
 * encoding.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageType implements WireEnum {
    TEXT(1),
    IMAGE(2),
    AUDIO(3),
    SMILEY(4),
    VIDEO(5),
    USERCARD(6),
    LOCATION(7),
    GROUPCARD(8),
    CONTACTCARD(9),
    AFILE(10),
    ATMSG(11),
    AUDIT(12),
    CUSTOME_SMILEY(13),
    SHARE(14),
    VOIP_AUDIO(15),
    VOIP_VIDEO(16),
    FAST_CHAT(17),
    FAST_CHAT_SYSTEM(18),
    GAME(19),
    MEETUP_CARD(20),
    RICH_CARD(21),
    /**
     * The numbering skips here: 22, 24 to 29 and 33 have no constant, and SYSTEM sits far above
     * the rest at 99.
     */
    RED_PACKET(23),
    DUOLIAO_VIDEO(30),
    DUOLIAO_HEARTTOUCHED(31),
    GREET_BYDYNAMICFEED(32),
    QUICK_GAME(34),
    SYSTEM(99);
    
    public static final ProtoAdapter<MessageType> ADAPTER;
    /**
     * The wire number written for this constant.
     */
    private final int value;

    private static final class ProtoAdapter_MessageType extends EnumAdapter<MessageType> {
        ProtoAdapter_MessageType() {
            super(MessageType.class);
        }

        @Override
        protected MessageType fromValue(int value) {
            // A null from fromValue makes the Wire EnumAdapter reject the number with
            // EnumConstantNotFoundException.
            return MessageType.fromValue(value);
        }
    }

    public static final class Builder {
        public MessageType build() {
            // Returns TEXT, the lowest-numbered constant, because no constant uses 0.
            return MessageType.TEXT;
        }
    }

    static {
        ADAPTER = new ProtoAdapter_MessageType();
    }

    private MessageType(int value) {
        this.value = value;
    }

    /**
     * For example, 23 returns RED_PACKET, while 0, 22, 33 and 100 all fall to the default and
     * return null.
     */
    public static MessageType fromValue(int value) {
        switch (value) {
            case 1:
                return TEXT;
            case 2:
                return IMAGE;
            case 3:
                return AUDIO;
            case 4:
                return SMILEY;
            case 5:
                return VIDEO;
            case 6:
                return USERCARD;
            case 7:
                return LOCATION;
            case 8:
                return GROUPCARD;
            case 9:
                return CONTACTCARD;
            case 10:
                return AFILE;
            case 11:
                return ATMSG;
            case 12:
                return AUDIT;
            case 13:
                return CUSTOME_SMILEY;
            case 14:
                return SHARE;
            case 15:
                return VOIP_AUDIO;
            case 16:
                return VOIP_VIDEO;
            case 17:
                return FAST_CHAT;
            case 18:
                return FAST_CHAT_SYSTEM;
            case 19:
                return GAME;
            case 20:
                return MEETUP_CARD;
            case 21:
                return RICH_CARD;
            case 23:
                return RED_PACKET;
            case 30:
                return DUOLIAO_VIDEO;
            case 31:
                return DUOLIAO_HEARTTOUCHED;
            case 32:
                return GREET_BYDYNAMICFEED;
            case 34:
                return QUICK_GAME;
            case 99:
                return SYSTEM;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        // The wire number given to the constructor; it is not the constant's ordinal.
        return this.value;
    }
}
