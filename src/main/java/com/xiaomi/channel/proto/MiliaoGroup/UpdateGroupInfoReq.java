/*
 * Holds a group-info update request as an immutable Wire protobuf message: an optional nested
 * GroupBaseInfo plus required userId and flag values. The Builder collects the fields, and build()
 * refuses to produce a message unless userId and flag are both set. The nested adapter serialises
 * info, userId and flag under tags 1, 2 and 3 and decodes through the same Builder, so bytes
 * lacking either required tag fail to decode. The nested info is sized, encoded, decoded and
 * redacted by GroupBaseInfo.ADAPTER. Unrecognised tags are preserved across a round trip.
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

public final class UpdateGroupInfoReq extends Message<UpdateGroupInfoReq, UpdateGroupInfoReq.Builder> {
    public static final ProtoAdapter<UpdateGroupInfoReq> ADAPTER = new ProtoAdapter_UpdateGroupInfoReq();
    public static final Integer DEFAULT_FLAG = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the wire order is info (1), userId
     * (2), flag (3), which is also the constructor's parameter order.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer flag;
    /**
     * Optional: when null, no tag 1 is written.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER")
    public final GroupBaseInfo info;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<UpdateGroupInfoReq, Builder> {
        public Integer flag;
        public GroupBaseInfo info;
        public Long userId;

        public Builder setInfo(GroupBaseInfo value) {
            this.info = value;
            return this;
        }

        public Builder setUserId(Long value) {
            this.userId = value;
            return this;
        }

        public Builder setFlag(Integer value) {
            this.flag = value;
            return this;
        }

        @Override
        public UpdateGroupInfoReq build() {
            // If either required value is missing, the build aborts with the exception from
            // Internal.missingRequiredFields, which names the missing fields; info may stay null.
            if (this.userId == null || this.flag == null) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.flag, "flag");
            }
            return new UpdateGroupInfoReq(this.info, this.userId, this.flag, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateGroupInfoReq extends ProtoAdapter<UpdateGroupInfoReq> {
        public ProtoAdapter_UpdateGroupInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupInfoReq.class);
        }

        @Override
        public int encodedSize(UpdateGroupInfoReq value) {
            // A null info adds nothing. Example: userId 300 needs a one-byte key and a two-byte
            // varint, 3 bytes, and flag 1 needs 2 bytes, giving 5 plus info and unknown bytes.
            return (GroupBaseInfo.ADAPTER.encodedSizeWithTag(1, value.info) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.userId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.flag) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupInfoReq value) throws IOException {
            // Fields are written in tag order 1, 2, 3, followed by the unknown bytes.
            GroupBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.info);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.flag);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateGroupInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() runs its required-field check here, so a payload missing tag 2 or 3
                    // fails at the end of decoding instead of yielding a partial request.
                    return builder.build();
                } else if (tag == 1) {
                    // The nested message is read by its own adapter from the length-delimited
                    // bytes of tag 1.
                    builder.setInfo(GroupBaseInfo.ADAPTER.decode(reader));
                } else if (tag == 2) {
                    builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setFlag(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public UpdateGroupInfoReq redact(UpdateGroupInfoReq value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into a non-null info and drops unknown fields, while userId and
            // flag are kept as they are.
            if (builder.info != null) {
                builder.info = GroupBaseInfo.ADAPTER.redact(builder.info);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateGroupInfoReq(GroupBaseInfo info, Long userId, Integer flag) {
        this(info, userId, flag, ByteString.EMPTY);
    }

    /**
     * No null check here; the required-field rule is enforced only by Builder.build().
     */
    public UpdateGroupInfoReq(GroupBaseInfo info, Long userId, Integer flag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.info = info;
        this.userId = userId;
        this.flag = flag;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.info = this.info;
        builder.userId = this.userId;
        builder.flag = this.flag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateGroupInfoReq)) {
            return false;
        }
        UpdateGroupInfoReq o = (UpdateGroupInfoReq) other;
        // userId and flag are compared with equals directly, expecting them non-null as build()
        // ensures, while info uses the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.info, o.info) && this.userId.equals(o.userId) && this.flag.equals(o.flag)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Chains the unknown-fields hash, info (0 when null), userId and flag, multiplying by 37
        // between steps.
        int result2 = (((((unknownFields().hashCode() * 37) + (this.info != null ? this.info.hashCode() : 0)) * 37) + this.userId.hashCode()) * 37) + this.flag.hashCode();
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.info != null) {
            builder.append(", info=").append(this.info);
        }
        // The required fields are appended unconditionally. When info is null, the leading ", "
        // replaced below belongs to userId, so the text starts "UpdateGroupInfoReq{userId=".
        builder.append(", userId=").append(this.userId);
        builder.append(", flag=").append(this.flag);
        return builder.replace(0, 2, "UpdateGroupInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter; decoding the other way goes through ADAPTER.decode.
        return ADAPTER.encode(this);
    }
}
