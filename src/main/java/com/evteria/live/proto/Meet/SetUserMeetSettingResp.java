/*
 * Wraps a single optional unsigned 32-bit retCode as an immutable protobuf message, with a Builder
 * for construction and a private Wire adapter for byte conversion. The adapter writes retCode as
 * tag 1 when present and then appends any unknown fields kept from decoding, so parseFrom followed
 * by toByteArray keeps data this class does not model. getRetCode reports 0 for an absent code,
 * and hasRetCode tells the two cases apart.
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

public final class SetUserMeetSettingResp extends Message<SetUserMeetSettingResp, SetUserMeetSettingResp.Builder> {
    public static final ProtoAdapter<SetUserMeetSettingResp> ADAPTER = new ProtoAdapter_SetUserMeetSettingResp();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getRetCode when the field is absent, so 0 and unset look the same through that
     * getter.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    public SetUserMeetSettingResp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public SetUserMeetSettingResp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies retCode and the unknown bytes so that an edited copy keeps pass-through data.
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SetUserMeetSettingResp)) return false;
        SetUserMeetSettingResp o = (SetUserMeetSettingResp) other;
        // Unknown fields count toward equality; retCode may be null, so it is compared through
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Hash is cached in the inherited field after the first call; a null retCode adds 0.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With retCode unset the output is SetUserMeetSettingResp{}; with retCode=3 it is
        // SetUserMeetSettingResp{retCode=3}.
        if (retCode != null) builder.append(", retCode=").append(retCode);
        return builder.replace(0, 2, "SetUserMeetSettingResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SetUserMeetSettingResp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; malformed input surfaces as the IOException
        // declared here.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) return DEFAULT_RETCODE;
        return retCode;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public static final class Builder extends Message.Builder<SetUserMeetSettingResp, Builder> {
        public Integer retCode;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public SetUserMeetSettingResp build() {
            // No field is required, so build() succeeds even from a fresh Builder.
            return new SetUserMeetSettingResp(retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SetUserMeetSettingResp extends ProtoAdapter<SetUserMeetSettingResp> {
        public ProtoAdapter_SetUserMeetSettingResp() {
            super(FieldEncoding.LENGTH_DELIMITED, SetUserMeetSettingResp.class);
        }

        @Override
        public int encodedSize(SetUserMeetSettingResp value) {
            // retCode=3 costs one tag byte and one varint byte, 2 bytes; a null retCode with no
            // unknown fields encodes to zero bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetUserMeetSettingResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetUserMeetSettingResp decode(ProtoReader reader) throws IOException {
            SetUserMeetSettingResp.Builder builder = new SetUserMeetSettingResp.Builder();
            // The token bounds this message inside the stream; endMessage must be called with it
            // after the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any tag other than 1 is read by its wire type and stored as an unknown
                        // field, not discarded.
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
        public SetUserMeetSettingResp redact(SetUserMeetSettingResp value) {
            // Keeps retCode and clears only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
