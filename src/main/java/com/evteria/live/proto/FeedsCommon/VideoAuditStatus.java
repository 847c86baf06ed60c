/*
 * Maps three video audit states to the protobuf numbers 1, 2 and 3, and lets Wire convert between
 * those numbers and the constants through VideoAuditStatusAdapter, which delegates to fromValue.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VideoAuditStatus implements WireEnum {
    UNAUDIT(1),
    PASSED(2),
    UNPASSED(3);

    public static final ProtoAdapter<VideoAuditStatus> ADAPTER = new VideoAuditStatusAdapter();

    private final int value;

    VideoAuditStatus(int value) {
        this.value = value;
    }

    public static VideoAuditStatus fromValue(int value) {
        switch (value) {
            case 1:
                return UNAUDIT;
            case 2:
                return PASSED;
            case 3:
                return UNPASSED;
            default:
                // Any other number, 0 included, gives null, so callers of fromValue must handle a
                // missing constant.
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }

    private static final class VideoAuditStatusAdapter extends com.squareup.wire.EnumAdapter {
        VideoAuditStatusAdapter() {
            super(VideoAuditStatus.class);
        }

        @Override
        protected WireEnum fromValue(int value) {
            return lookupValue(value);
        }

        protected VideoAuditStatus lookupValue(int value) {
            return VideoAuditStatus.fromValue(value);
        }
    }

    public static final class Builder {
        public VideoAuditStatus build() {
            // Always yields UNAUDIT, the constant numbered 1.
            return VideoAuditStatus.UNAUDIT;
        }
    }
}
