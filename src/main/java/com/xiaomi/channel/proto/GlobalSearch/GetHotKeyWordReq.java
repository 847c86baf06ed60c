/*
 * Carries a request for a page of hot search keywords. It holds a required unsigned 64-bit uuid
 * and optional unsigned 32-bit index and limit. The nested Builder collects the values, and
 * build() refuses to make a message without uuid; newBuilder() copies a message back into a
 * Builder. The private adapter turns a message into protobuf bytes under tags 1 to 3 and back
 * again. On decode it sends each value through the Builder setters, and it keeps unrecognised tags
 * as unknown fields, so they are written out again on encode.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 获取搜索热词
 */
public final class GetHotKeyWordReq extends Message<GetHotKeyWordReq, GetHotKeyWordReq.Builder> {
    /**
     * Shared codec, passed to the Message superclass by every constructor and used by
     * toByteArray().
     */
    public static final ProtoAdapter<GetHotKeyWordReq> ADAPTER = new ProtoAdapter_GetHotKeyWordReq();

    private static final long serialVersionUID = 0L;

    /**
     * No constructor or build() applies these constants, so an absent field stays null and these
     * values only record the proto defaults.
     */
    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_INDEX = 0;

    public static final Integer DEFAULT_LIMIT = 0;

    /**
     * Only Builder.build() enforces REQUIRED; the public constructors accept a null uuid.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * Optional. A null index is skipped by encodeWithTag, so an absent field costs no bytes.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer index;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    public GetHotKeyWordReq(Long uuid, Integer index, Integer limit) {
        // Supplies an empty unknown-field payload, so a hand-built request carries no extra tags.
        this(uuid, index, limit, ByteString.EMPTY);
    }

    public GetHotKeyWordReq(Long uuid, Integer index, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.index = index;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.index = index;
        builder.limit = limit;
        // Unknown fields are copied too, so a message rebuilt from this builder re-encodes tags
        // this class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetHotKeyWordReq)) return false;
        GetHotKeyWordReq o = (GetHotKeyWordReq) other;
        // uuid uses plain equals() because build() guarantees it is set. index and limit may be
        // null, so they go through the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && com.squareup.wire.internal.Internal.equals(index, o.index)
                && com.squareup.wire.internal.Internal.equals(limit, o.limit);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed. A
        // message whose real hash is 0 is therefore recomputed on each call, which gives the same
        // result because every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is folded in with multiplier 37, and a null optional field adds 0. For
            // example, index null and limit 5 gives ((h*37+uuidHash)*37+0)*37+5.
            result = result * 37 + uuid.hashCode();
            result = result * 37 + ((index != null) ? index.hashCode() : 0);
            result = result * 37 + ((limit != null) ? limit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        if (index != null) builder.append(", index=").append(index);
        if (limit != null) builder.append(", limit=").append(limit);
        // Every part begins with ", ", so replacing the first two characters with the class prefix
        // gives, for example, GetHotKeyWordReq{uuid=7, limit=20}.
        return builder.replace(0, 2, "GetHotKeyWordReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetHotKeyWordReq extends ProtoAdapter<GetHotKeyWordReq> {
        public ProtoAdapter_GetHotKeyWordReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetHotKeyWordReq.class);
        }

        @Override
        public int encodedSize(GetHotKeyWordReq value) {
            // Must match encode(): the same tags and adapters plus the raw unknown-field bytes.
            // Otherwise the length prefix written for an enclosing message would be wrong.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.index)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHotKeyWordReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.index);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            // Unknown fields go after the known ones, so tags unknown to this class survive a
            // decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHotKeyWordReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage mark this message's bytes. nextTag() returns -1 once
            // they are used up, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears twice, the later value overwrites the earlier one.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setIndex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored as it is, rather than dropped.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1 never appeared, so bytes without uuid fail to decode instead
            // of giving a partial request.
            return builder.build();
        }

        @Override
        public GetHotKeyWordReq redact(GetHotKeyWordReq value) {
            GetHotKeyWordReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHotKeyWordReq, Builder> {
        public Long uuid;

        public Integer index;

        public Integer limit;

        public Builder() {
        }

        /**
         * 用户id
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setIndex(Integer index) {
            this.index = index;
            return this;
        }

        /**
         * 每页条数
         */
        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetHotKeyWordReq build() {
            // Throws an exception naming uuid. index and limit may stay null without error.
            if (uuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid");
            }
            return new GetHotKeyWordReq(uuid, index, limit, super.buildUnknownFields());
        }
    }
}
