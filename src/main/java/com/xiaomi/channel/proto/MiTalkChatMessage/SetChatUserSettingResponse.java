/*
 * Defines a protobuf response message on the Wire runtime that carries a UINT32 result code and an
 * error string. parseFrom hands bytes to ADAPTER, whose decode loop fills a Builder tag by tag and
 * keeps any unknown tags. encode and encodedSize walk tags 1 and 2 in the same order. Both fields
 * may be null: the get methods return a default value, and the has methods report whether the
 * field was present.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetChatUserSettingResponse extends Message<SetChatUserSettingResponse, SetChatUserSettingResponse.Builder> {
    public static final ProtoAdapter<SetChatUserSettingResponse> ADAPTER = new ProtoAdapter_SetChatUserSettingResponse();
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ERROR_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * ret is a uint32 on the wire but a signed Integer here, so a code above Integer.MAX_VALUE
     * reads as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    public SetChatUserSettingResponse(Integer ret2, String error_msg2) {
        // A response built this way carries no unknown fields.
        this(ret2, error_msg2, ByteString.EMPTY);
    }

    public SetChatUserSettingResponse(Integer ret2, String error_msg2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret2;
        this.error_msg = error_msg2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetChatUserSettingResponse)) {
            return false;
        }
        SetChatUserSettingResponse o = (SetChatUserSettingResponse) other;
        // Unknown bytes are compared first, so identical ret and error_msg values with different
        // unknown fields compare unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really is 0 is recomputed on each call. The running value is multiplied by
        // 37 before each field's hash is added, with null counting as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0);
        int hashCode2 = (this.error_msg != null ? this.error_msg.hashCode() : 0) + (hashCode * 37);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }
        // Drops the first ", " separator: ret 3 with error_msg "bad" gives
        // "SetChatUserSettingResponse{ret=3, error_msg=bad}". With neither field set, the result
        // is "SetChatUserSettingResponse{}".
        return builder.replace(0, 2, "SetChatUserSettingResponse{").append('}').toString();
    }

    public static final SetChatUserSettingResponse parseFrom(byte[] data) throws IOException {
        // Decoding goes through the adapter's decode loop below, so unknown tags in the data are
        // kept on the result.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // An absent ret reads as 0, the same as an explicit 0; use hasRet to tell them apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        // An absent error_msg reads as an empty string, so only hasErrorMsg can tell it apart from
        // a string that was sent empty.
        return this.error_msg == null ? "" : this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    private static final class ProtoAdapter_SetChatUserSettingResponse extends ProtoAdapter<SetChatUserSettingResponse> {
        public ProtoAdapter_SetChatUserSettingResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SetChatUserSettingResponse.class);
        }

        @Override
        public int encodedSize(SetChatUserSettingResponse value) {
            // Must match what encode writes; null fields add 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetChatUserSettingResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // Unknown bytes are always written after tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetChatUserSettingResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes. A repeated tag overwrites the earlier
                // value through the Builder setter.
                int next = reader.nextTag();
                int tag = next;
                if (next == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw by its wire type and kept, so
                        // re-encoding preserves it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SetChatUserSettingResponse redact(SetChatUserSettingResponse value) {
            // Neither field is redacted; only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetChatUserSettingResponse, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer ret2) {
            this.ret = ret2;
            return this;
        }

        public Builder setErrorMsg(String error_msg2) {
            this.error_msg = error_msg2;
            return this;
        }

        @Override
        public SetChatUserSettingResponse build() {
            // No validation takes place, so a response with both fields null is accepted.
            return new SetChatUserSettingResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }
}
