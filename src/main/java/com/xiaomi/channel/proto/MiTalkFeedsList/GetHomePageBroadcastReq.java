/*
 * Holds a request keyed by a required user id plus an optional start value, visitor id and data
 * type, and serialises it with the Wire protobuf library. Builder.build enforces the required uid
 * and throws when it is null. Decoding also ends in build, so bytes without tag 1 fail to decode.
 * toByteArray hands the message to the nested adapter, which writes tags 1 to 4 in numeric order
 * followed by any unknown fields kept from an earlier decode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetHomePageBroadcastReq extends Message<GetHomePageBroadcastReq, GetHomePageBroadcastReq.Builder> {
    public static final ProtoAdapter<GetHomePageBroadcastReq> ADAPTER = new ProtoAdapter_GetHomePageBroadcastReq();
    public static final Integer DEFAULT_DATA_TYPE = 0;
    public static final Long DEFAULT_START = 0L;
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_VISITOR_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in a different order from their tags; the wire layout follows the
     * tag numbers, not this order.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer data_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    /**
     * Marked required: build rejects a null uid, and equals, hashCode and toString all use it
     * without a null check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long visitor_uid;

    public GetHomePageBroadcastReq(Long uid, Long start, Long visitor_uid, Integer data_type) {
        this(uid, start, visitor_uid, data_type, ByteString.EMPTY);
    }

    public GetHomePageBroadcastReq(Long uid, Long start, Long visitor_uid, Integer data_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.start = start;
        this.visitor_uid = visitor_uid;
        this.data_type = data_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.start = this.start;
        builder.visitor_uid = this.visitor_uid;
        builder.data_type = this.data_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHomePageBroadcastReq)) {
            return false;
        }
        GetHomePageBroadcastReq getHomePageBroadcastReq = (GetHomePageBroadcastReq) obj;
        // uid is dereferenced directly, relying on build having rejected a missing one; the
        // optional fields go through the null-tolerant Internal.equals.
        if (unknownFields().equals(getHomePageBroadcastReq.unknownFields()) && this.uid.equals(getHomePageBroadcastReq.uid) && com.squareup.wire.internal.Internal.equals(this.start, getHomePageBroadcastReq.start) && com.squareup.wire.internal.Internal.equals(this.visitor_uid, getHomePageBroadcastReq.visitor_uid) && com.squareup.wire.internal.Internal.equals(this.data_type, getHomePageBroadcastReq.data_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Folds with multiplier 37 in the order unknownFields, uid, start, visitor_uid, data_type;
        // a null optional field adds 0.
        int hashCode = (((((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + (this.visitor_uid != null ? this.visitor_uid.hashCode() : 0)) * 37) + (this.data_type != null ? this.data_type.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uid is appended unconditionally because it is required. For example, uid=5 and start=0
        // print as "GetHomePageBroadcastReq{uid=5, start=0}" once the leading ", " is replaced.
        sb.append(", uid=");
        sb.append(this.uid);
        if (this.start != null) {
            sb.append(", start=");
            sb.append(this.start);
        }
        if (this.visitor_uid != null) {
            sb.append(", visitor_uid=");
            sb.append(this.visitor_uid);
        }
        if (this.data_type != null) {
            sb.append(", data_type=");
            sb.append(this.data_type);
        }
        StringBuilder replace = sb.replace(0, 2, "GetHomePageBroadcastReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, producing tags 1 to 4 followed by any retained unknown fields.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetHomePageBroadcastReq, Builder> {
        public Integer data_type;
        public Long start;
        public Long uid;
        public Long visitor_uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        public Builder setVisitorUid(Long visitor_uid) {
            this.visitor_uid = visitor_uid;
            return this;
        }

        public Builder setDataType(Integer data_type) {
            this.data_type = data_type;
            return this;
        }

        @Override
        public GetHomePageBroadcastReq build() {
            // A missing uid makes build throw instead of returning a message, and because decode
            // finishes here, input lacking tag 1 is rejected too.
            if (this.uid != null) {
                return new GetHomePageBroadcastReq(this.uid, this.start, this.visitor_uid, this.data_type, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uid, "uid");
        }
    }

    private static final class ProtoAdapter_GetHomePageBroadcastReq extends ProtoAdapter<GetHomePageBroadcastReq> {
        public ProtoAdapter_GetHomePageBroadcastReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageBroadcastReq.class);
        }

        @Override
        public int encodedSize(GetHomePageBroadcastReq getHomePageBroadcastReq) {
            // The sum of each field's tagged size plus the retained unknown bytes; it has to stay
            // in step with encode below.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getHomePageBroadcastReq.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getHomePageBroadcastReq.start) + ProtoAdapter.UINT64.encodedSizeWithTag(3, getHomePageBroadcastReq.visitor_uid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getHomePageBroadcastReq.data_type) + getHomePageBroadcastReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomePageBroadcastReq getHomePageBroadcastReq) throws IOException {
            // Tags are written in ascending order from 1 to 4, whatever the Java field order.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getHomePageBroadcastReq.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, getHomePageBroadcastReq.start);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, getHomePageBroadcastReq.visitor_uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, getHomePageBroadcastReq.data_type);
            writer.writeBytes(getHomePageBroadcastReq.unknownFields());
        }

        @Override
        public GetHomePageBroadcastReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; any other value is a field tag.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setStart(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 3) {
                    builder.setVisitorUid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Reached only for tag 4, because the earlier branches handle -1, 1, 2 and 3
                    // and the branch above catches every other tag.
                    builder.setDataType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public GetHomePageBroadcastReq redact(GetHomePageBroadcastReq getHomePageBroadcastReq) {
            // There are no nested messages, so redaction only drops unknown fields; a message
            // without them comes back equal to the input.
            Builder newBuilder = getHomePageBroadcastReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
