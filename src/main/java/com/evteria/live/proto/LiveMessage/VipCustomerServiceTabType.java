/*
 * Maps protobuf enum numbers 1 and 2 to VCSTT_NORMAL and VCSTT_LIST and supplies the Wire adapter
 * that VipCustomerServiceTab uses for its tag-2 field.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VipCustomerServiceTabType implements WireEnum {
    VCSTT_NORMAL(1),
    VCSTT_LIST(2);
    
    public static final ProtoAdapter<VipCustomerServiceTabType> ADAPTER;
    private final int value;

    public static final class Builder {
        /**
         * Supplies VCSTT_NORMAL, which VipCustomerServiceTab.getType returns when type is unset.
         */
        public VipCustomerServiceTabType build() {
            return VipCustomerServiceTabType.VCSTT_NORMAL;
        }
    }

    private static final class VipCustomerServiceTabTypeAdapter extends EnumAdapter {
        VipCustomerServiceTabTypeAdapter() {
            super(VipCustomerServiceTabType.class);
        }

        protected VipCustomerServiceTabType toEnum(int value) {
            return VipCustomerServiceTabType.fromValue(value);
        }

        protected WireEnum fromValue(int value) {
            return toEnum(value);
        }
    }

    static {
        ADAPTER = new VipCustomerServiceTabTypeAdapter();
    }

    private VipCustomerServiceTabType(int value) {
        this.value = value;
    }

    /**
     * Any other number, 0 included, gives null, which Wire's EnumAdapter reports as
     * EnumConstantNotFoundException and does not return as a value.
     */
    public static VipCustomerServiceTabType fromValue(int value) {
        switch (value) {
            case 1:
                return VCSTT_NORMAL;
            case 2:
                return VCSTT_LIST;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
