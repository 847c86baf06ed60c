/*
 * Holds a protobuf request with a required uint64 member and a repeated list of uint64 fgId
 * values, and turns it into bytes with toByteArray. The Builder takes the member through setMember
 * and gathers ids either through addAllFgId or, during decode, one id per tag-2 record. build()
 * rejects a missing member, and the constructor keeps an immutable copy of the id list. The
 * adapter writes member first, then every id under tag 2, then any unknown fields kept from
 * decoding.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetMemGroupListReq extends Message<GetMemGroupListReq, GetMemGroupListReq.Builder> {
    public static final ProtoAdapter<GetMemGroupListReq> ADAPTER = new ProtoAdapter_GetMemGroupListReq();

    public static final Long DEFAULT_MEMBER = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * REQUIRED is enforced in Builder.build(), so decoding bytes without tag 1 throws.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long member;

    /**
     * Each id is its own tag-2 varint record: ids [7, 300] take 1+1 plus 1+2 bytes, 5 in all.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> fgId;

    public GetMemGroupListReq(Long member, List<Long> fgId) {
        this(member, fgId, ByteString.EMPTY);
    }

    public GetMemGroupListReq(Long member, List<Long> fgId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.member = member;
        // An immutable copy, so changes to the builder's list after build() do not reach this
        // message.
        this.fgId = Internal.immutableCopyOf("fgId", fgId);
    }

    public GetMemGroupListReq.Builder newBuilder() {
        GetMemGroupListReq.Builder builder = new GetMemGroupListReq.Builder();
        builder.member = this.member;
        // A fresh mutable copy, so adding ids to the builder leaves this message's list untouched.
        builder.fgId = Internal.copyOf("fgId", this.fgId);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetMemGroupListReq)) {
            return false;
        } else {
            GetMemGroupListReq req = (GetMemGroupListReq) other;
            // member is dereferenced directly, relying on the Builder check; the list comparison
            // depends on order, so [1, 2] and [2, 1] are unequal.
            return !this.unknownFields().equals(req.unknownFields()) ? false : (!this.member.equals(req.member) ? false : this.fgId.equals(req.fgId));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The result is cached in the inherited hashCode field, and 0 means not yet computed.
            result = (this.unknownFields().hashCode() * 37 + this.member.hashCode()) * 37 + this.fgId.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", member=");
        builder.append(this.member);
        // An empty id list is omitted, so member=9 with ids [1, 2] prints as
        // "GetMemGroupListReq{member=9, fgId=[1, 2]}".
        if (!this.fgId.isEmpty()) {
            builder.append(", fgId=");
            builder.append(this.fgId);
        }

        return builder.replace(0, 2, "GetMemGroupListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetMemGroupListReq extends ProtoAdapter<GetMemGroupListReq> {
        ProtoAdapter_GetMemGroupListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemGroupListReq.class);
        }

        public int encodedSize(GetMemGroupListReq value) {
            // Must use the same adapters and tags as encode so that the length prefix matches the
            // bytes written.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.member) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.fgId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetMemGroupListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.member);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.fgId);
            writer.writeBytes(value.unknownFields());
        }

        public GetMemGroupListReq decode(ProtoReader reader) throws IOException {
            GetMemGroupListReq.Builder builder = new GetMemGroupListReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setMember(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record appends one id in wire order; duplicate ids are kept.
                        builder.fgId.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Drops only the unknown fields; member and the id list are kept.
         */
        public GetMemGroupListReq redact(GetMemGroupListReq value) {
            GetMemGroupListReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMemGroupListReq, GetMemGroupListReq.Builder> {
        public Long member;

        public List<Long> fgId = Internal.newMutableList();

        public Builder() {
        }

        public GetMemGroupListReq.Builder setMember(Long member) {
            this.member = member;
            return this;
        }

        /**
         * Appends to the list.
         */
        public GetMemGroupListReq.Builder addAllFgId(List<Long> fgId) {
            // Internal.checkElementsNotNull throws on a null element before anything is added, so
            // a rejected call leaves the list as it was.
            Internal.checkElementsNotNull(fgId);
            this.fgId.addAll(fgId);
            return this;
        }

        public GetMemGroupListReq build() {
            // Internal.missingRequiredFields builds the exception that names "member", so a decode
            // that never saw tag 1 fails here.
            if (this.member == null)
                throw Internal.missingRequiredFields(new Object[]{this.member, "member"});
            else
                return new GetMemGroupListReq(this.member, this.fgId, super.buildUnknownFields());
        }
    }
}
