/*
 * Immutable message carrying a groupId and a userId, both marked required, serialised with the
 * Wire library. A Builder collects the two values and refuses to build unless both are present.
 * The nested adapter decodes bytes by filling such a builder, so every decoded instance has both
 * ids. Other tags are kept as unknown fields and written out again after the two ids when the
 * message is re-encoded.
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

public final class CreateGroupQrcodeReq extends Message<CreateGroupQrcodeReq, CreateGroupQrcodeReq.Builder> {
    public static final ProtoAdapter<CreateGroupQrcodeReq> ADAPTER = new ProtoAdapter_CreateGroupQrcodeReq();
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<CreateGroupQrcodeReq, Builder> {
        public Long groupId;
        public Long userId;

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public CreateGroupQrcodeReq build() {
            // If either id is null, build throws through the library's missing-required-fields
            // helper, which names the absent field or fields; this is also how decode rejects
            // bytes lacking tag 1 or 2.
            if (this.groupId == null || this.userId == null) {
                throw Internal.missingRequiredFields(this.groupId, "groupId", this.userId, "userId");
            }
            return new CreateGroupQrcodeReq(this.groupId, this.userId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CreateGroupQrcodeReq extends ProtoAdapter<CreateGroupQrcodeReq> {
        public ProtoAdapter_CreateGroupQrcodeReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateGroupQrcodeReq.class);
        }

        @Override
        public int encodedSize(CreateGroupQrcodeReq value) {
            // Matches what encode produces: groupId under tag 1, userId under tag 2, then the raw
            // unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateGroupQrcodeReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateGroupQrcodeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // Reaching the end closes the message scope and builds at once, which runs the
                    // required-field check in build; a repeated tag leaves the last value read.
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored with their wire encoding instead of
                        // discarded, so they survive a decode-then-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public CreateGroupQrcodeReq redact(CreateGroupQrcodeReq value) {
            // Copies both ids and drops only the unknown fields; the copy passes through the same
            // required-field check in build.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Unlike build, these constructors do not check for null, yet equals and hashCode below
     * dereference both ids directly, so callers must pass non-null values.
     */
    public CreateGroupQrcodeReq(Long groupId, Long userId) {
        this(groupId, userId, ByteString.EMPTY);
    }

    public CreateGroupQrcodeReq(Long groupId, Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.userId = this.userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateGroupQrcodeReq)) {
            return false;
        }
        CreateGroupQrcodeReq o = (CreateGroupQrcodeReq) other;
        // Calls equals on the instance's own ids, relying on both being non-null as build
        // guarantees.
        if (unknownFields().equals(o.unknownFields()) && this.groupId.equals(o.groupId) && this.userId.equals(o.userId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is ((unknownFields hash × 37) + groupId hash) × 37 + userId hash, cached in the
        // base-class field after the first non-zero result.
        result = ((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37;
        result += this.userId.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // For groupId 10 and userId 20 this gives "CreateGroupQrcodeReq{groupId=10, userId=20}";
        // replace swaps the leading ", " for the class name.
        return new StringBuilder().append(", groupId=").append(this.groupId).append(", userId=").append(this.userId).replace(0, 2, "CreateGroupQrcodeReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter: tag 1, then tag 2, then any unknown fields.
        return ADAPTER.encode(this);
    }
}
