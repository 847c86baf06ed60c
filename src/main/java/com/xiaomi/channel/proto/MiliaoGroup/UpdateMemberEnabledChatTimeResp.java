/*
 * Defines a reply message with an optional unsigned result code and an optional text message; it
 * is built, encoded and decoded through a Builder and a ProtoAdapter. Neither field is required,
 * so build() always succeeds, and decoding an empty payload yields a message with both fields
 * null. The getters substitute the DEFAULT_ constants for absent fields, while the has* methods
 * tell an absent field apart from an explicit default. parseFrom() and toByteArray() are the
 * byte-array entry points and both go through the same ADAPTER.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateMemberEnabledChatTimeResp extends Message<UpdateMemberEnabledChatTimeResp, UpdateMemberEnabledChatTimeResp.Builder> {
    public static final ProtoAdapter<UpdateMemberEnabledChatTimeResp> ADAPTER = new ProtoAdapter_UpdateMemberEnabledChatTimeResp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Read and written as UINT32 but held in a Java Integer, so values of 2^31 or more come back
     * as negative ints; for example, 4294967295 reads as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String retMsg;

    public static final class Builder extends Message.Builder<UpdateMemberEnabledChatTimeResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * There is no required-field check, so any combination of null fields builds.
         */
        public UpdateMemberEnabledChatTimeResp build() {
            return new UpdateMemberEnabledChatTimeResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateMemberEnabledChatTimeResp extends ProtoAdapter<UpdateMemberEnabledChatTimeResp> {
        public ProtoAdapter_UpdateMemberEnabledChatTimeResp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateMemberEnabledChatTimeResp.class);
        }

        public int encodedSize(UpdateMemberEnabledChatTimeResp updateMemberEnabledChatTimeResp) {
            // Mirrors encode(): absent fields add 0, and the unknown bytes are counted at their
            // raw length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, updateMemberEnabledChatTimeResp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, updateMemberEnabledChatTimeResp.retMsg) + updateMemberEnabledChatTimeResp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateMemberEnabledChatTimeResp updateMemberEnabledChatTimeResp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, updateMemberEnabledChatTimeResp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, updateMemberEnabledChatTimeResp.retMsg);
            // Unknown fields kept from decoding are re-emitted after the known ones.
            writer.writeBytes(updateMemberEnabledChatTimeResp.unknownFields());
        }

        public UpdateMemberEnabledChatTimeResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Reads tags until -1, which marks the end of this message; repeated tags 1 or 2
                // overwrite earlier values, so the last one wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are stored with their wire encoding, so a newer
                        // sender's extra fields survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public UpdateMemberEnabledChatTimeResp redact(UpdateMemberEnabledChatTimeResp updateMemberEnabledChatTimeResp) {
            Builder newBuilder = updateMemberEnabledChatTimeResp.newBuilder();
            // Only the unknown fields are removed; retCode and retMsg are copied over as they are.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public UpdateMemberEnabledChatTimeResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public UpdateMemberEnabledChatTimeResp(Integer retCode, String retMsg, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateMemberEnabledChatTimeResp)) {
            return false;
        }
        UpdateMemberEnabledChatTimeResp updateMemberEnabledChatTimeResp = (UpdateMemberEnabledChatTimeResp) obj;
        // Both fields may be null, so they are compared with the null-tolerant Internal.equals;
        // unknown fields are part of equality.
        if (unknownFields().equals(updateMemberEnabledChatTimeResp.unknownFields()) && Internal.equals(this.retCode, updateMemberEnabledChatTimeResp.retCode) && Internal.equals(this.retMsg, updateMemberEnabledChatTimeResp.retMsg)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The computed hash is cached; a cached value of 0 cannot be told from "not yet computed",
        // so that case is recomputed each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Null fields contribute 0. With both fields null and no unknown fields, the result is 0,
        // which is never cached.
        i = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        int hashCode = this.retMsg != null ? this.retMsg.hashCode() : 0;
        hashCode += i;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Null fields are skipped. When both are null the builder is empty; replace(0, 2, ...)
        // clamps to that empty range, and the result is "UpdateMemberEnabledChatTimeResp{}".
        if (this.retCode != null) {
            stringBuilder.append(", retCode=");
            stringBuilder.append(this.retCode);
        }
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=");
            stringBuilder.append(this.retMsg);
        }
        return stringBuilder.replace(0, 2, "UpdateMemberEnabledChatTimeResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UpdateMemberEnabledChatTimeResp parseFrom(byte[] bytes) throws IOException {
        // Decodes a complete byte array through ADAPTER; malformed input surfaces as an
        // IOException from the reader.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 when the field is absent; use hasRetCode() to tell an explicit 0 from no
        // value.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // Falls back to the default text when the field is absent, so callers never receive null;
        // hasRetMsg() reports whether it was actually set.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
