/*
 * Wraps an optional unsigned 32-bit code (tag 1) and an optional nested UserMeetSetting message
 * (tag 2) as an immutable Wire protobuf message. Bytes come in through parseFrom and the private
 * adapter, which fills a Builder tag by tag; the nested message is sized, encoded and decoded by
 * UserMeetSetting.ADAPTER. No field is required, so build() never throws. The get methods
 * substitute defaults for absent fields, and the has methods tell an absent field apart from a
 * zero or empty one. Unknown tags are kept and written back after the known fields.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetUserMeetSettingResp extends Message<GetUserMeetSettingResp, GetUserMeetSettingResp.Builder> {
    public static final ProtoAdapter<GetUserMeetSettingResp> ADAPTER = new GetUserMeetSettingRespAdapter();

    /**
     * getRetCode returns this when tag 1 was absent, so a caller that must tell 0 from missing has
     * to use hasRetCode.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;
    /**
     * Nested message field, encoded as a length-prefixed sub-message through UserMeetSetting's own
     * adapter.
     */
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Meet.UserMeetSetting#ADAPTER"
    )
    public final UserMeetSetting setting;

    public GetUserMeetSettingResp(Integer retCode, UserMeetSetting setting) {
        this(retCode, setting, ByteString.EMPTY);
    }

    public GetUserMeetSettingResp(Integer retCode, UserMeetSetting setting, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.setting = setting;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.setting = setting;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserMeetSettingResp)) {
            return false;
        }
        GetUserMeetSettingResp o = (GetUserMeetSettingResp) other;
        // Internal.equals treats two nulls as equal, so absent matches absent, while an absent
        // retCode differs from an explicit 0.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(setting, o.setting);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field contributes 0, so the hash is still defined when either field is
            // absent.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (setting != null ? setting.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) {
            builder.append(", retCode=");
            builder.append(retCode);
        }
        if (setting != null) {
            builder.append(", setting=");
            builder.append(setting);
        }
        // When both fields are null nothing has been appended, and replace on the empty builder
        // just inserts the prefix, giving "GetUserMeetSettingResp{}".
        return builder.replace(0, 2, "GetUserMeetSettingResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes the whole array as one message; malformed input surfaces as an IOException from the
     * adapter.
     */
    public static final GetUserMeetSettingResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public UserMeetSetting getSetting() {
        if (setting == null) {
            // An absent setting yields a newly built empty UserMeetSetting on each call, not a
            // shared instance, so two calls return distinct objects.
            return new UserMeetSetting.Builder().build();
        }
        return setting;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasSetting() {
        return setting != null;
    }

    private static final class GetUserMeetSettingRespAdapter extends ProtoAdapter<GetUserMeetSettingResp> {
        public GetUserMeetSettingRespAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUserMeetSettingResp.class);
        }

        @Override
        public int encodedSize(GetUserMeetSettingResp value) {
            // A null field adds nothing here, matching encode, which writes no tag for a null
            // value.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + UserMeetSetting.ADAPTER.encodedSizeWithTag(2, value.setting)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserMeetSettingResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // When setting is present, this writes tag 2, a length prefix and then the nested
            // bytes.
            UserMeetSetting.ADAPTER.encodeWithTag(writer, 2, value.setting);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserMeetSettingResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The branches check -1 (end of message) first, then tag 1, then any tag other
                // than 2 as unknown, so the final else handles exactly tag 2.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 2 appears twice, the later decoded message replaces the earlier one
                    // in the builder.
                    builder.setSetting(UserMeetSetting.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public GetUserMeetSettingResp redact(GetUserMeetSettingResp value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested message so its own rules apply; the null check
            // keeps null away from that adapter.
            if (builder.setting != null) {
                builder.setting = UserMeetSetting.ADAPTER.redact(builder.setting);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserMeetSettingResp, Builder> {
        public Integer retCode;
        public UserMeetSetting setting;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setSetting(UserMeetSetting setting) {
            this.setting = setting;
            return this;
        }

        @Override
        public GetUserMeetSettingResp build() {
            // With nothing set, this builds a message with both fields null and no unknown fields.
            return new GetUserMeetSettingResp(this.retCode, this.setting, buildUnknownFields());
        }
    }
}
