/*
 * Request message carrying two required 64-bit ids, a user id and a group id, with its protobuf
 * codec. A Builder collects both ids and build() refuses to create a message unless both are set.
 * Decoding runs through the same Builder, so bytes without either id fail to decode. Encoding
 * writes tag 1, then tag 2, then any unknown bytes kept from decoding.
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

public final class GetMemberInfoInGroupsReq extends Message<GetMemberInfoInGroupsReq, GetMemberInfoInGroupsReq.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<GetMemberInfoInGroupsReq> ADAPTER = new ProtoAdapter_GetMemberInfoInGroupsReq();

    public static final Long DEFAULT_USERID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;

    /**
     * Both ids are marked REQUIRED. The only check is in Builder.build, while the constructors
     * accept null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;

    public GetMemberInfoInGroupsReq(Long userId, Long groupId) {
        this(userId, groupId, ByteString.EMPTY);
    }

    public GetMemberInfoInGroupsReq(Long userId, Long groupId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.groupId = this.groupId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares the ids with a direct equals call, which depends on this message's ids being
     * non-null, as they are for any message made by build().
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetMemberInfoInGroupsReq)) {
            return false;
        }
        GetMemberInfoInGroupsReq getMemberInfoInGroupsReq = (GetMemberInfoInGroupsReq) obj;
        return !unknownFields().equals(getMemberInfoInGroupsReq.unknownFields()) || !this.userId.equals(getMemberInfoInGroupsReq.userId) || !this.groupId.equals(getMemberInfoInGroupsReq.groupId) ? false : true;
    }

    /**
     * Cached like the other messages, with 0 meaning "not computed". For example, with
     * unknown-field hash 1, userId 2 and groupId 3, the result is (1*37+2)*37+3 = 1446. The
     * trailing *1 does not change the value.
     */
    @Override
    public int hashCode() {
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int hashCode = ((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.groupId.hashCode()) * 1;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Both ids are always appended, so the replace step always finds the leading ", " to swap for
     * "GetMemberInfoInGroupsReq{".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", groupId=");
        builder.append(this.groupId);
        StringBuilder result = builder.replace(0, 2, "GetMemberInfoInGroupsReq{");
        result.append('}');
        return result.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable holder for the two ids. Each setter returns the builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<GetMemberInfoInGroupsReq, Builder> {
        public Long groupId;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        /**
         * If either id is null, this throws the exception built by Internal.missingRequiredFields,
         * which is given both values and names, instead of creating a message.
         */
        @Override
        public GetMemberInfoInGroupsReq build() {
            Long userIdValue = this.userId;
            if (userIdValue == null || this.groupId == null) {
                throw Internal.missingRequiredFields(userIdValue, "userId", this.groupId, "groupId");
            }
            return new GetMemberInfoInGroupsReq(this.userId, this.groupId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMemberInfoInGroupsReq extends ProtoAdapter<GetMemberInfoInGroupsReq> {
        public ProtoAdapter_GetMemberInfoInGroupsReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemberInfoInGroupsReq.class);
        }

        @Override
        public int encodedSize(GetMemberInfoInGroupsReq getMemberInfoInGroupsReq) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getMemberInfoInGroupsReq.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getMemberInfoInGroupsReq.groupId) + getMemberInfoInGroupsReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMemberInfoInGroupsReq getMemberInfoInGroupsReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getMemberInfoInGroupsReq.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, getMemberInfoInGroupsReq.groupId);
            writer.writeBytes(getMemberInfoInGroupsReq.unknownFields());
        }

        /**
         * Fills the builder from the tags it finds and calls build() at the end. Input missing tag
         * 1 or tag 2 therefore makes decode throw from build() instead of returning a partial
         * message. If an id appears more than once, the last value is kept.
         */
        public GetMemberInfoInGroupsReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Tags other than 1 and 2 are saved as unknown fields so that encode can write
                    // them out again.
                    if (tag != 2) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        /**
         * Copies the message without its unknown fields. Both ids are kept, and build() is called
         * again, so a message with both ids set always passes.
         */
        public GetMemberInfoInGroupsReq redact(GetMemberInfoInGroupsReq getMemberInfoInGroupsReq) {
            Builder newBuilder = getMemberInfoInGroupsReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
