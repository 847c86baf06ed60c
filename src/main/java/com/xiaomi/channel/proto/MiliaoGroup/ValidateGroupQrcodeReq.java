/*
 * Defines an immutable protobuf message with a required unsigned 64-bit group id (tag 1) and an
 * optional string (tag 2), serialized through the Wire runtime. Instances come from the
 * constructors, from a Builder, or from the nested adapter's decode loop, which fills that same
 * Builder field by field. Builder.build rejects a missing group id. The adapter writes the known
 * tags in order and then any unknown bytes kept from decoding, so tags this class does not know
 * survive a decode-then-encode round trip.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ValidateGroupQrcodeReq extends Message<ValidateGroupQrcodeReq, ValidateGroupQrcodeReq.Builder> {
    /**
     * One shared adapter, handed to every instance through the constructor and used by
     * toByteArray.
     */
    public static final ProtoAdapter<ValidateGroupQrcodeReq> ADAPTER = new ProtoAdapter_ValidateGroupQrcodeReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final String DEFAULT_QRCODE = "";
    /**
     * The REQUIRED label is enforced by Builder.build, which throws while this is still null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long groupId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String qrcode;

    public ValidateGroupQrcodeReq(Long groupId, String qrcode) {
        this(groupId, qrcode, ByteString.EMPTY);
    }

    public ValidateGroupQrcodeReq(Long groupId, String qrcode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.qrcode = qrcode;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.qrcode = this.qrcode;
        // Unknown fields are copied too, so a message rebuilt from this builder encodes them
        // again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ValidateGroupQrcodeReq)) {
            return false;
        }
        ValidateGroupQrcodeReq o = (ValidateGroupQrcodeReq) other;
        // groupId is dereferenced directly, while qrcode goes through the null-tolerant
        // Internal.equals, so this relies on groupId being non-null, as build() ensures.
        if (!unknownFields().equals(o.unknownFields()) || !this.groupId.equals(o.groupId) || !Internal.equals(this.qrcode, o.qrcode)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed. A message
        // whose real hash is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines as (unknown*37 + groupId)*37 + qrcode, with a null qrcode counting as 0.
        int result2 = (((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37) + (this.qrcode != null ? this.qrcode.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", groupId=").append(this.groupId);
        if (this.qrcode != null) {
            builder.append(", qrcode=").append(this.qrcode);
        }
        // The text always starts with ", groupId=", so replacing its first two characters gives,
        // for example, ValidateGroupQrcodeReq{groupId=5, qrcode=abc}.
        return builder.replace(0, 2, "ValidateGroupQrcodeReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_ValidateGroupQrcodeReq extends ProtoAdapter<ValidateGroupQrcodeReq> {
        public ProtoAdapter_ValidateGroupQrcodeReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ValidateGroupQrcodeReq.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(ValidateGroupQrcodeReq value) {
            // A null field adds 0. Example: groupId 5 and qrcode "abc" give 2 bytes for tag 1 (key
            // plus a one-byte varint) and 5 for tag 2 (key, length, three bytes), 7 in all before
            // unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.qrcode) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, ValidateGroupQrcodeReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.qrcode);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public ValidateGroupQrcodeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message, and endMessage must get the token from
                // beginMessage before the builder is built.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setQrcode(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public ValidateGroupQrcodeReq redact(ValidateGroupQrcodeReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; both declared fields are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ValidateGroupQrcodeReq, Builder> {
        public Long groupId;
        public String qrcode;

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setQrcode(String qrcode) {
            this.qrcode = qrcode;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public ValidateGroupQrcodeReq build() {
            // A missing groupId makes this throw, so decode also fails on input that lacks tag 1.
            if (this.groupId != null) {
                return new ValidateGroupQrcodeReq(this.groupId, this.qrcode, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.groupId, "groupId");
        }
    }
}
