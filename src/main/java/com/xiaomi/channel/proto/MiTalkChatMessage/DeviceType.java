/*
 * Lists device kinds as protobuf enum constants with wire values 1 to 4, and ADAPTER maps incoming
 * numbers back to constants through fromValue.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DeviceType implements WireEnum {
    AND(1),
    IOS(2),
    PC(3),
    UNKNOWN(4);
    
    public static final ProtoAdapter<DeviceType> ADAPTER;
    private final int value;

    /**
     * build() yields AND, the constant with value 1, whatever the input.
     */
    public static final class Builder {
        public DeviceType build() {
            return DeviceType.AND;
        }
    }

    private static final class ProtoAdapter_DeviceType extends EnumAdapter<DeviceType> {
        ProtoAdapter_DeviceType() {
            super(DeviceType.class);
        }

        protected DeviceType fromValue(int value) {
            return DeviceType.fromValue(value);
        }
    }

    static {
        // ADAPTER is assigned in the static block, which runs after every constant has been
        // created.
        ADAPTER = new ProtoAdapter_DeviceType();
    }

    private DeviceType(int value) {
        this.value = value;
    }

    /**
     * Values other than 1 to 4, such as 0 or 5, return null, and Wire's EnumAdapter then fails the
     * decode with an exception.
     */
    public static DeviceType fromValue(int value) {
        switch (value) {
            case 1:
                return AND;
            case 2:
                return IOS;
            case 3:
                return PC;
            case 4:
                return UNKNOWN;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
