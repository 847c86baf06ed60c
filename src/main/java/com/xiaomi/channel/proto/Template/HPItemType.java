/*
 * Maps protobuf wire numbers 1 through 12 onto twelve home-page item kinds and back, so Wire
 * messages can carry the kind as an integer. fromValue turns a number into a constant, getValue
 * returns the number stored by the constructor, and the nested adapter hands decoding to
 * fromValue.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HPItemType implements WireEnum {
    HPIT_LIVE(1),
    HPIT_FEED(2),
    HPIT_IMAGE(3),
    HPIT_HEADER(4),
    HPIT_LINE(5),
    HPIT_USER(6),
    HPIT_ZONE(7),
    HPIT_TAILER(8),
    HPIT_TOPIC(9),
    HPIT_PPL(10),
    HPIT_MINIGAME(11),
    HPIT_GROUP(12);

    /**
     * Shared adapter that Wire messages use to read and write this enum by its number.
     */
    public static final ProtoAdapter<HPItemType> ADAPTER = new ProtoAdapter_HPItemType();
    private final int value;

    private HPItemType(int i) {
        this.value = i;
    }

    /**
     * Checks each number in turn. Anything outside 1 to 12, such as 0, 13 or a negative value,
     * yields null rather than throwing.
     */
    public static HPItemType fromValue(int i) {
        if (i == 1) {
            return HPIT_LIVE;
        }
        if (i == 2) {
            return HPIT_FEED;
        }
        if (i == 3) {
            return HPIT_IMAGE;
        }
        if (i == 4) {
            return HPIT_HEADER;
        }
        if (i == 5) {
            return HPIT_LINE;
        }
        if (i == 6) {
            return HPIT_USER;
        }
        if (i == 7) {
            return HPIT_ZONE;
        }
        if (i == 8) {
            return HPIT_TAILER;
        }
        if (i == 9) {
            return HPIT_TOPIC;
        }
        if (i == 10) {
            return HPIT_PPL;
        }
        if (i == 11) {
            return HPIT_MINIGAME;
        }
        if (i != 12) {
            return null;
        }
        return HPIT_GROUP;
    }

    private static final class ProtoAdapter_HPItemType extends EnumAdapter<HPItemType> {
        ProtoAdapter_HPItemType() {
            super(HPItemType.class);
        }

        /**
         * Delegates so that decoding and the public lookup always use the same mapping.
         */
        @Override // com.squareup.wire.EnumAdapter
        protected HPItemType fromValue(int i) {
            return HPItemType.fromValue(i);
        }
    }

    public static final class Builder {
        public HPItemType build() {
            return HPItemType.HPIT_LIVE;
        }
    }

    @Override // com.squareup.wire.WireEnum
    public int getValue() {
        return this.value;
    }
}
