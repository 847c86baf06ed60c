/*
 * Holds a request carrying a required uid and an optional start value, both unsigned 64-bit
 * integers, and moves it to and from the protobuf wire format through Wire. toByteArray encodes
 * with the nested adapter. The adapter's decode collects tags into a Builder whose build() rejects
 * a missing uid, so any message from decode or build() has one. Unknown tags survive a round trip
 * as unknown fields.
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

public final class GetConcernsBroadcastReq extends Message<GetConcernsBroadcastReq, GetConcernsBroadcastReq.Builder> {
    public static final ProtoAdapter<GetConcernsBroadcastReq> ADAPTER = new ProtoAdapter_GetConcernsBroadcastReq();
    public static final Long DEFAULT_START = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    /**
     * Marked required: build() throws when it is null, and equals, hashCode and toString use it
     * without a null check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * Creates the message with no unknown fields; uid is checked only in Builder.build(), not
     * here.
     */
    public GetConcernsBroadcastReq(Long uid, Long start) {
        this(uid, start, ByteString.EMPTY);
    }

    public GetConcernsBroadcastReq(Long uid, Long start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.start = start;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.start = this.start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetConcernsBroadcastReq)) {
            return false;
        }
        GetConcernsBroadcastReq getConcernsBroadcastReq = (GetConcernsBroadcastReq) obj;
        // uid is compared with equals directly, relying on it being non-null; start goes through
        // Internal.equals, which treats two nulls as equal.
        if (unknownFields().equals(getConcernsBroadcastReq.unknownFields()) && this.uid.equals(getConcernsBroadcastReq.uid) && Internal.equals(this.start, getConcernsBroadcastReq.start)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is (u*37 + uid)*37 + start, with a null start counting as 0; for example,
            // hashes 1, 2 and 3 give (1*37+2)*37+3 = 1446.
            int hashCode = (unknownFields().hashCode() * 37) + this.uid.hashCode();
            hashCode = (hashCode * 37) + (this.start != null ? this.start.hashCode() : 0);
            this.hashCode = hashCode;
            return hashCode;
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // uid is always printed, even if null, while start appears only when set; the leading ", "
        // is later swapped for the class name.
        stringBuilder.append(", uid=");
        stringBuilder.append(this.uid);
        if (this.start != null) {
            stringBuilder.append(", start=");
            stringBuilder.append(this.start);
        }
        return stringBuilder.replace(0, 2, "GetConcernsBroadcastReq{").append('}').toString();
    }

    /**
     * Encodes with the same adapter that decode uses, so bytes from here can be read back by it.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetConcernsBroadcastReq extends ProtoAdapter<GetConcernsBroadcastReq> {
        public ProtoAdapter_GetConcernsBroadcastReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetConcernsBroadcastReq.class);
        }

        public int encodedSize(GetConcernsBroadcastReq value) {
            // A null start adds 0 bytes, and unknown fields are counted by their raw length,
            // matching what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetConcernsBroadcastReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            writer.writeBytes(value.unknownFields());
        }

        public GetConcernsBroadcastReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // A repeated tag 2 overwrites the earlier value.
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept as raw fields so toByteArray can write them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws here if no tag 1 was seen, so a request without uid fails to decode.
            return builder.build();
        }

        public GetConcernsBroadcastReq redact(GetConcernsBroadcastReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; uid and start are copied unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetConcernsBroadcastReq, Builder> {
        public Long start;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        public GetConcernsBroadcastReq build() {
            if (this.uid == null) {
                // Internal.missingRequiredFields builds an exception naming uid as absent, which
                // is thrown instead of returning a message with a null uid.
                throw Internal.missingRequiredFields(this.uid, "uid");
            }
            return new GetConcernsBroadcastReq(this.uid, this.start, super.buildUnknownFields());
        }
    }
}
