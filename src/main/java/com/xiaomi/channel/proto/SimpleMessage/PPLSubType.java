/*
 * Maps three sub-kinds, INVITE, ACCEPT and DENY, to wire numbers 101, 102 and 103 so they can
 * travel as a protobuf enum through ADAPTER.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 本消息的次级类型
 */
public enum PPLSubType implements WireEnum {
    /**
     *邀请
     */
    INVITE(101),

    /**
     *接受
     */
    ACCEPT(102),

    /**
     *拒绝
     */
    DENY(103);

    public static final ProtoAdapter<PPLSubType> ADAPTER = new ProtoAdapter_PPLSubType();

    private final int value;

    PPLSubType(int value) {
        this.value = value;
    }

    /**
     * Reverse lookup used by the adapter; any number outside 101 to 103, including 0, gives null
     * rather than an exception.
     */
    public static PPLSubType fromValue(int value) {
        switch (value) {
            case 101:
                return INVITE;

            case 102:
                return ACCEPT;

            case 103:
                return DENY;

            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Connects Wire's generic enum decoding to fromValue, while encoding reads the number through
     * getValue from the WireEnum interface.
     */
    private static final class ProtoAdapter_PPLSubType extends EnumAdapter<PPLSubType> {
        ProtoAdapter_PPLSubType() {
            super(PPLSubType.class);
        }

        @Override
        protected PPLSubType fromValue(int value) {
            return PPLSubType.fromValue(value);
        }
    }

    public static final class Builder {
        /**
         * 创建一个{@link PPLSubType}实例对象
         */
        public PPLSubType build() {
            PPLSubType pplSubType = PPLSubType.INVITE;
            // 返回当前消息子类型
            return pplSubType;
        }
    }
}
