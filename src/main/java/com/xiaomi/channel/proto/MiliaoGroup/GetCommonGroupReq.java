/*
 * Models a request naming two 64-bit unsigned user ids, uuid and targetUid, both of them optional,
 * and converts it to and from protobuf bytes. The nested adapter decodes into a Builder and then
 * builds the message. When encoding, it writes fields 1 and 2, then the unknown fields kept from
 * decoding. Because neither field is required, build accepts any Builder, and a message with both
 * ids unset encodes to nothing but its unknown fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetCommonGroupReq extends Message<GetCommonGroupReq, GetCommonGroupReq.Builder> {

    public static final ProtoAdapter<GetCommonGroupReq> ADAPTER = new ProtoAdapter_GetCommonGroupReq();
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_TARGETUID = 0L;


    /**
     * This field is optional: a null value is left out of the encoding rather than written as 0,
     * even though DEFAULT_UUID is 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetUid;

    public GetCommonGroupReq(Long uuid, Long targetUid) {
        this(uuid, targetUid, ByteString.EMPTY);
    }

    public GetCommonGroupReq(Long uuid, Long targetUid, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        this.targetUid = targetUid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.targetUid = this.targetUid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetCommonGroupReq)) {
            return false;
        }
        GetCommonGroupReq request = (GetCommonGroupReq) obj;
        // Both ids are compared in a null-tolerant way, so an unset uuid equals only another unset
        // uuid, not an explicit 0.
        return !unknownFields().equals(request.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, request.uuid) || !com.squareup.wire.internal.Internal.equals(this.targetUid, request.targetUid) ? false : true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A missing id adds 0, and the running value is multiplied by 37 before each field, so
            // swapping the two ids changes the hash.
            hashCode = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.targetUid != null ? this.targetUid.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        if (this.targetUid != null) {
            stringBuilder.append(", targetUid=").append(this.targetUid);
        }
        // With both ids unset the buffer is empty, and replacing its first two characters still
        // gives "GetCommonGroupReq{}".
        stringBuilder.replace(0, 2, "GetCommonGroupReq{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Returns the bytes that the adapter's encode writes: tag 1, then tag 2, then the unknown
     * fields.
     */
    public byte[] toByteArray() { return ADAPTER.encode(this);
    }


    public static final class Builder extends Message.Builder<GetCommonGroupReq, Builder> {
        public Long targetUid;

        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTargetUid(Long targetUid) {
            this.targetUid = targetUid;
            return this;
        }

        @Override
        public GetCommonGroupReq build() {
            // No field is required, so this always succeeds and leaves any missing id null.
            return new GetCommonGroupReq(this.uuid, this.targetUid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCommonGroupReq extends ProtoAdapter<GetCommonGroupReq> {
        public ProtoAdapter_GetCommonGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCommonGroupReq.class);
        }

        @Override
        public GetCommonGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop runs until nextTag reports the end of this message with -1. Fields may
                // arrive in any order, and a repeated tag overwrites the earlier value.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with its peeked wire encoding and kept, so
                        // re-encoding reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public int encodedSize(GetCommonGroupReq getCommonGroupReq) {
            // For uuid 1 and no targetUid the result is 2: one key byte plus one varint byte for
            // field 1, and 0 for the null field.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getCommonGroupReq.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getCommonGroupReq.targetUid) + getCommonGroupReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCommonGroupReq getCommonGroupReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getCommonGroupReq.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, getCommonGroupReq.targetUid);
            writer.writeBytes(getCommonGroupReq.unknownFields());
        }

        @Override
        public GetCommonGroupReq redact(GetCommonGroupReq getCommonGroupReq) {
            Builder newBuilder = getCommonGroupReq.newBuilder();
            // Redaction keeps both ids and removes only the unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    private static final long serialVersionUID = 0;
}
