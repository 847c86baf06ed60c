/*
 * Carries a request to dismiss a group as a Wire protobuf message with two required 64-bit values,
 * a group id and a user id. The Builder's build() refuses to produce a message when either value
 * is missing, and the adapter's decode ends in that build(), so parsed input is checked too.
 * equals, hashCode and toString use both fields without null checks and rely on that rule. The
 * adapter writes tag 1, then tag 2, then preserved unknown fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DismissGroupReq extends Message<DismissGroupReq, DismissGroupReq.Builder> {
    public static final ProtoAdapter<DismissGroupReq> ADAPTER = new ProtoAdapter_DismissGroupReq();
    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_GROUPID = 0L;

    public static final Long DEFAULT_USERID = 0L;

    /**
     * 要解散的群ID，必填
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;

    /**
     * 解散群的userId，必填
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public DismissGroupReq(Long groupId, Long userId) {
        this(groupId, userId, ByteString.EMPTY);
    }

    public DismissGroupReq(Long groupId, Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        DismissGroupReq.Builder builder = new DismissGroupReq.Builder();
        builder.groupId = groupId;
        builder.userId = userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DismissGroupReq)) return false;
        DismissGroupReq o = (DismissGroupReq) other;
        // Requires both ids to be non-null, which build() guarantees. Unknown fields take part in
        // equality, so two messages with the same ids but different preserved extra tags are not
        // equal.
        return unknownFields().equals(o.unknownFields())
                && groupId.equals(o.groupId)
                && userId.equals(o.userId);
    }

    @Override
    public int hashCode() {
        // Computed once and cached, with 0 meaning not yet computed. The value is
        // unknownFields().hashCode()*1369 + groupId.hashCode()*37 + userId.hashCode(), in int
        // arithmetic that may wrap.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + groupId.hashCode();
            result = result * 37 + userId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both fields are always printed, so groupId=10 and userId=20 give
        // "DismissGroupReq{groupId=10, userId=20}" once the leading ", " is replaced by the
        // prefix.
        builder.append(", groupId=").append(groupId);
        builder.append(", userId=").append(userId);
        return builder.replace(0, 2, "DismissGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_DismissGroupReq extends ProtoAdapter<DismissGroupReq> {
        public ProtoAdapter_DismissGroupReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DismissGroupReq.class);
        }

        @Override
        public int encodedSize(DismissGroupReq value) {
            // Must mirror encode, with the same two tags and adapters plus the unknown-field
            // bytes, so the length written ahead of an embedded message stays correct.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DismissGroupReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DismissGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage pairs with endMessage after the loop; nextTag gives -1
            // at the end of the message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are kept as unknown fields rather than rejected, and they are
                        // written back out on the next encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // build() enforces both required fields, so a payload missing tag 1 or tag 2 is
            // rejected during decode.
            return builder.build();
        }

        @Override
        public DismissGroupReq redact(DismissGroupReq value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops unknown fields; both ids are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DismissGroupReq, Builder> {
        public Long groupId;
        public Long userId;

        public Builder() {
        }

        public DismissGroupReq.Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public DismissGroupReq.Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public DismissGroupReq build() {
            // A missing value in either field fails the build. Each value is passed with its name
            // so the error can report whichever of the two are null.
            if (groupId == null
                    || userId == null) {
                throw Internal.missingRequiredFields(groupId, "groupId",
                        userId, "userId");
            }
            return new DismissGroupReq(groupId, userId, super.buildUnknownFields());
        }
    }
}
