/*
 * Defines an immutable protobuf message with two required unsigned 64-bit ids, userId in field 1
 * and targetId in field 2, serialized through the Wire runtime. Instances come from the
 * constructors or from Builder, whose build() rejects a missing id. decode fills a Builder, so the
 * same required check runs on parsed input. Unknown fields met while decoding are kept and written
 * back after the known ones, and toByteArray hands the message to the nested adapter.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ShakeFriendReq extends Message<ShakeFriendReq, ShakeFriendReq.Builder> {
    public static final ProtoAdapter<ShakeFriendReq> ADAPTER = new ProtoAdapter_ShakeFriendReq();
    public static final Long DEFAULT_TARGETID = 0L;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 maps to a Java Long, so an id above Long.MAX_VALUE reads back as a negative value.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    private static final class ProtoAdapter_ShakeFriendReq extends ProtoAdapter<ShakeFriendReq> {
        public ProtoAdapter_ShakeFriendReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ShakeFriendReq.class);
        }

        @Override
        public int encodedSize(ShakeFriendReq value) {
            // The sum of both tagged field sizes plus the raw unknown-field bytes; it must match
            // exactly what encode writes, because length-delimited framing depends on it.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ShakeFriendReq value) throws IOException {
            // Fields go out in tag order, 1 before 2, whatever their declaration order; unknown
            // fields follow last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ShakeFriendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and that is the loop's
                // only exit; endMessage needs the token that beginMessage returned.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the encoding it carries on the wire and
                        // stored as an unknown field, so re-encoding preserves it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ShakeFriendReq redact(ShakeFriendReq value) {
            // Redaction only drops unknown fields; both ids are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ShakeFriendReq, Builder> {
        public Long targetId;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        @Override
        public ShakeFriendReq build() {
            // Both ids must be set; otherwise the thrown exception names the missing fields, which
            // makes decode fail on input lacking tag 1 or 2.
            if (this.userId == null || this.targetId == null) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.targetId, "targetId");
            }
            return new ShakeFriendReq(this.userId, this.targetId, super.buildUnknownFields());
        }
    }

    public ShakeFriendReq(Long userId, Long targetId) {
        this(userId, targetId, ByteString.EMPTY);
    }

    public ShakeFriendReq(Long userId, Long targetId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShakeFriendReq)) {
            return false;
        }
        ShakeFriendReq o = (ShakeFriendReq) other;
        // Both ids are dereferenced directly, so this expects them non-null, as build()
        // guarantees.
        if (!unknownFields().equals(o.unknownFields()) || !this.userId.equals(o.userId) || !this.targetId.equals(o.targetId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; a hash that
        // really equals 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, userId 5 and targetId 7 give (u * 37 + 5) * 37 + 7, which is u * 1369 +
        // 192, where u is the unknown-field hash.
        result = (((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.targetId.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", targetId=");
        builder.append(this.targetId);
        // Each part starts with ", ", so replacing the first two characters with the prefix drops
        // the leading separator, giving "ShakeFriendReq{userId=5, targetId=7}".
        return builder.replace(0, 2, "ShakeFriendReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
