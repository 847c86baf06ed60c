/*
 * Wire enum of list operation kinds, numbered 0 to 2, that are read and written as plain ints. The
 * adapter turns a decoded int back into a constant through fromValue.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HplistOperType implements WireEnum {
    OT_ENTER(0),
    OT_REFRESH(1),
    OT_LOADMORE(2);
    
    public static final ProtoAdapter<HplistOperType> ADAPTER = new ProtoAdapter_HplistOperType();
    private final int value;

    /**
     * Returns null for any number other than 0, 1 or 2; the adapter takes that null to mean the
     * number has no matching constant.
     */
    public static HplistOperType fromValue(int i) {
        if (i == 0) {
            return OT_ENTER;
        }
        if (i == 1) {
            return OT_REFRESH;
        }
        if (i != 2) {
            return null;
        }
        return OT_LOADMORE;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    HplistOperType(int i) {
        this.value = i;
    }

    private static final class ProtoAdapter_HplistOperType extends EnumAdapter<HplistOperType> {
        ProtoAdapter_HplistOperType() {
            super(HplistOperType.class);
        }

        @Override
        protected HplistOperType fromValue(int i) {
            return HplistOperType.fromValue(i);
        }
    }

    public static final class Builder {
        /**
         * Always returns OT_ENTER, whatever state the builder is in.
         */
        public HplistOperType build() {
            return HplistOperType.OT_ENTER;
        }
    }
}
