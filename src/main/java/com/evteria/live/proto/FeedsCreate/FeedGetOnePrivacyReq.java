/*
 * Defines an immutable protobuf message with two optional uint64 fields, uuid at tag 1 and
 * targetUuid at tag 2, on the Wire runtime. Callers set fields on a Builder and call build(), or
 * use a constructor. The nested adapter turns an instance into bytes through toByteArray() and
 * reads bytes back through decode. Any tags it does not recognise are kept in unknownFields, so
 * they survive a decode and re-encode. A null field means the field is absent: it is neither
 * written nor counted in the size.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedGetOnePrivacyReq extends Message<FeedGetOnePrivacyReq, FeedGetOnePrivacyReq.Builder> {
    /**
     * Shared codec created in the static block; every constructor passes it to Message, so the
     * base class encodes and decodes through it.
     */
    public static final ProtoAdapter<FeedGetOnePrivacyReq> ADAPTER;
    public static final Long DEFAULT_TARGETUUID;
    public static final Long DEFAULT_UUID;
    private static final long serialVersionUID = 0;
    /**
     * Wire maps uint64 onto a signed Long, so values above Long.MAX_VALUE read back as negative
     * numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetUuid;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public static final class Builder extends Message.Builder<FeedGetOnePrivacyReq, Builder> {
        public Long targetUuid;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTargetUuid(Long targetUuid) {
            this.targetUuid = targetUuid;
            return this;
        }

        public FeedGetOnePrivacyReq build() {
            // buildUnknownFields hands over the tags collected during decode, so the new instance
            // re-emits them.
            return new FeedGetOnePrivacyReq(this.uuid, this.targetUuid, super.buildUnknownFields());
        }
    }

    private static final class FeedGetOnePrivacyReqAdapter extends ProtoAdapter<FeedGetOnePrivacyReq> {
        public FeedGetOnePrivacyReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedGetOnePrivacyReq.class);
        }

        public int encodedSize(FeedGetOnePrivacyReq value) {
            // Must match encode byte for byte: a null field adds 0 bytes, and unknown fields add
            // their raw stored length.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetUuid)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FeedGetOnePrivacyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetUuid);
            // Unknown fields go out after the known ones, exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        public FeedGetOnePrivacyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; endMessage must get the token from
                // beginMessage before the result is returned.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins and
                    // the order of tags in the input does not matter.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    // Any other tag is read using its own wire encoding and stored raw, so
                    // encoding the message again reproduces it.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setTargetUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public FeedGetOnePrivacyReq redact(FeedGetOnePrivacyReq value) {
            // No field is marked as redacted, so only unknown fields are dropped; uuid and
            // targetUuid are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new FeedGetOnePrivacyReqAdapter();
        DEFAULT_UUID = Long.valueOf(0);
        DEFAULT_TARGETUUID = Long.valueOf(0);
    }

    public FeedGetOnePrivacyReq(Long uuid, Long targetUuid) {
        // Same as the full constructor with no unknown fields attached.
        this(uuid, targetUuid, ByteString.EMPTY);
    }

    public FeedGetOnePrivacyReq(Long uuid, Long targetUuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.targetUuid = targetUuid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.targetUuid = this.targetUuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedGetOnePrivacyReq)) {
            return false;
        }
        FeedGetOnePrivacyReq o = (FeedGetOnePrivacyReq) other;
        // Internal.equals treats two nulls as equal. Unknown fields take part, so two messages
        // with the same uuid and targetUuid but different extra tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.targetUuid, o.targetUuid)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // The result is cached in the base class's hashCode field, where 0 means not yet computed,
        // so a hash that really comes out as 0 is recomputed on every call. Example: with uuid 5,
        // targetUuid null and an unknown-field hash h, the result is (37h + 5) * 37.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37;
            int i2 = this.uuid != null ? this.uuid.hashCode() : 0;
            if (this.targetUuid != null) {
                i = this.targetUuid.hashCode();
            }
            result = ((i2 + result) * 37) + i;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.targetUuid != null) {
            builder.append(", targetUuid=").append(this.targetUuid);
        }
        // Each present field adds a leading ", ", and replacing the first two characters turns
        // that into the prefix. With no fields set, the empty builder yields
        // FeedGetOnePrivacyReq{}.
        return builder.replace(0, 2, "FeedGetOnePrivacyReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
