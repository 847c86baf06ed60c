/*
 * Holds a small protobuf request message with an optional unsigned 64-bit uuid at tag 1 and an
 * optional needHot flag at tag 3. A Builder collects the values and build makes the immutable
 * message without any checks; toByteArray encodes it through the shared ADAPTER, which writes only
 * non-null fields. Decoding reads tags into a fresh Builder and keeps any other tag, tag 2
 * included, as raw unknown bytes that are written back out on encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetClassifyInfoReq extends Message<GetClassifyInfoReq, GetClassifyInfoReq.Builder> {
    public static final ProtoAdapter<GetClassifyInfoReq> ADAPTER = new ProtoAdapter_GetClassifyInfoReq();
    /**
     * Proto defaults; unset fields stay null and no method in this class substitutes these values.
     */
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final Boolean DEFAULT_NEEDHOT = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers skip 2, so a tag-2 field in the input is handled as unknown.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean needHot;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetClassifyInfoReq(Long uuid, Boolean needHot) {
        this(uuid, needHot, ByteString.EMPTY);
    }

    public GetClassifyInfoReq(Long uuid, Boolean needHot, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.needHot = needHot;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.needHot = this.needHot;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetClassifyInfoReq)) {
            return false;
        }
        GetClassifyInfoReq o = (GetClassifyInfoReq) other;
        // Both fields are optional, so every comparison here is null-safe, unlike the direct uid
        // comparison in the answer request.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.needHot, o.needHot)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash H, uuid 7 and needHot true the result is (H*37+7)*37+1231, since
        // Boolean.TRUE hashes to 1231.
        result = ((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.needHot != null ? this.needHot.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With nothing set the buffer is empty; replace(0, 2, ...) clamps its end to the length
        // and yields GetClassifyInfoReq{}.
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.needHot != null) {
            builder.append(", needHot=").append(this.needHot);
        }
        return builder.replace(0, 2, "GetClassifyInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetClassifyInfoReq extends ProtoAdapter<GetClassifyInfoReq> {
        public ProtoAdapter_GetClassifyInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetClassifyInfoReq.class);
        }

        public int encodedSize(GetClassifyInfoReq value) {
            // Only tags 1 and 3 are sized; uuid 1 with needHot false costs 2 + 2 bytes, since a
            // non-null false is still written.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.needHot) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetClassifyInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.needHot);
            writer.writeBytes(value.unknownFields());
        }

        public GetClassifyInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // There is no case 2, so a tag-2 field falls to default and is kept as unknown
                    // bytes.
                    case 3:
                        builder.setNeedHot(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Keep unrecognized fields so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build checks nothing, so empty input decodes to a message with both fields null.
            return builder.build();
        }

        /**
         * Only the unknown bytes are dropped; uuid and needHot are kept as they are.
         */
        public GetClassifyInfoReq redact(GetClassifyInfoReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetClassifyInfoReq, Builder> {
        public Boolean needHot;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setNeedHot(Boolean needHot) {
            this.needHot = needHot;
            return this;
        }

        /**
         * Never throws for missing values; both fields may be null.
         */
        public GetClassifyInfoReq build() {
            return new GetClassifyInfoReq(this.uuid, this.needHot, super.buildUnknownFields());
        }
    }
}
