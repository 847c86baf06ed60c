/*
 * Represents a request pairing a required unsigned 64-bit userId with an optional nested
 * UserMeetSetting, encoded as tags 1 and 2 by the private Wire adapter. The Builder's build()
 * refuses a missing userId, and decode goes through that same build(), so a stream without tag 1
 * fails to decode. The nested setting is sized, written, read and redacted by
 * UserMeetSetting.ADAPTER, and unknown fields are kept alongside for round trips.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetUserMeetSettingReq extends Message<SetUserMeetSettingReq, SetUserMeetSettingReq.Builder> {
    public static final ProtoAdapter<SetUserMeetSettingReq> ADAPTER = new ProtoAdapter_SetUserMeetSettingReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_USERID = 0L;

    /**
     * user ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    /**
     * user meet setting
     */
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Meet.UserMeetSetting#ADAPTER"
    )
    public final UserMeetSetting setting;

    public SetUserMeetSettingReq(Long userId, UserMeetSetting setting) {
        this(userId, setting, ByteString.EMPTY);
    }

    public SetUserMeetSettingReq(Long userId, UserMeetSetting setting, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.setting = setting;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the setting reference, not a deep copy, along with userId and the unknown fields.
        builder.userId = userId;
        builder.setting = setting;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SetUserMeetSettingReq)) return false;
        SetUserMeetSettingReq o = (SetUserMeetSettingReq) other;
        // userId is compared with equals directly, while setting, which may be absent, goes
        // through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && Internal.equals(setting, o.setting);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // userId is hashed without a null guard; setting contributes 0 when absent.
            result = result * 37 + userId.hashCode();
            result = result * 37 + (setting != null ? setting.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userId is always printed, while setting is appended only when present, using its own
        // toString.
        builder.append(", userId=").append(userId);
        if (setting != null) builder.append(", setting=").append(setting);
        return builder.replace(0, 2, "SetUserMeetSettingReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<SetUserMeetSettingReq, Builder> {
        public Long userId;

        public UserMeetSetting setting;

        public Builder() {
        }

        /**
         * user ID
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * user meet setting
         */
        public Builder setSetting(UserMeetSetting setting) {
            this.setting = setting;
            return this;
        }

        @Override
        public SetUserMeetSettingReq build() {
            if (userId == null) {
                // Internal.missingRequiredFields builds the exception that names each missing
                // field from its value-name pairs; only userId is checked, so a request without a
                // setting still builds.
                throw Internal.missingRequiredFields(new Object[]{userId, "userId"});
            }
            return new SetUserMeetSettingReq(userId, setting, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SetUserMeetSettingReq extends ProtoAdapter<SetUserMeetSettingReq> {
        public ProtoAdapter_SetUserMeetSettingReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SetUserMeetSettingReq.class);
        }

        @Override
        public int encodedSize(SetUserMeetSettingReq value) {
            // The nested setting adds its tag, a length prefix and its own encoded size, and adds
            // nothing when null; userId=1 with no setting comes to 2 bytes plus unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + UserMeetSetting.ADAPTER.encodedSizeWithTag(2, value.setting)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetUserMeetSettingReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            UserMeetSetting.ADAPTER.encodeWithTag(writer, 2, value.setting);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetUserMeetSettingReq decode(ProtoReader reader) throws IOException {
            SetUserMeetSettingReq.Builder builder = new SetUserMeetSettingReq.Builder();
            // The token ties this loop to the message's bounds; endMessage must get it back once
            // the loop ends.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    // A second tag 2 replaces the earlier setting rather than merging into it.
                    case 2: builder.setSetting(UserMeetSetting.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised fields are kept with their wire encoding so they are
                        // written back unchanged by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SetUserMeetSettingReq redact(SetUserMeetSettingReq value) {
            Builder builder = value.newBuilder();
            // The nested setting is redacted by its own adapter before this level's unknown fields
            // are cleared; userId is left in place, so build() still passes.
            if (builder.setting != null) builder.setting = UserMeetSetting.ADAPTER.redact(builder.setting);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
