/*
 * Defines an immutable Wire protobuf request carrying three uint64 identifiers: from (tag 1), peer
 * (tag 2) and cid (tag 3). Unrecognized tags are preserved as raw bytes. toByteArray serializes
 * through the nested adapter, whose encode writes the known tags in order and then the unknown
 * bytes. Its decode reads tags into a Builder until the message ends. Unlike the response types,
 * this class offers no defaulting getters, so callers read the public fields and must handle null
 * for absent values.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetGreetSessionRequest extends Message<GetGreetSessionRequest, GetGreetSessionRequest.Builder> {
    public static final ProtoAdapter<GetGreetSessionRequest> ADAPTER = new ProtoAdapter_GetGreetSessionRequest();
    /**
     * These defaults are not applied to fields: an id left unset stays null and is omitted when
     * encoding.
     */
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values live in a signed Long, so an id of 2^63 or more appears negative in Java yet
     * encodes to the same bytes.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;

    public GetGreetSessionRequest(Long from, Long peer, Long cid) {
        this(from, peer, cid, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given; passing null marks that id absent.
     */
    public GetGreetSessionRequest(Long from, Long peer, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.peer = peer;
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        // The builder starts with this message's ids and unknown bytes, so changing one id and
        // rebuilding keeps everything else.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.peer = this.peer;
        builder.cid = this.cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGreetSessionRequest)) {
            return false;
        }
        GetGreetSessionRequest o = (GetGreetSessionRequest) other;
        // Unknown fields are compared too, so equal ids with different preserved extras are
        // unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.from, o.from) || !Internal.equals(this.peer, o.peer) || !Internal.equals(this.cid, o.cid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // i3 starts at 0 and stays 0 when cid is null, matching the null-as-0 rule used for the
        // other two fields.
        int i;
        int i3 = 0;
        int result = this.hashCode;
        // 0 means "not yet cached", so a genuine hash of 0 is recomputed on every call.
        if (result != 0) {
            return result;
        }
        // For example, with unknown-field hash h, from=5, peer=null and cid=null, the result is
        // ((h*37+from.hashCode())*37+0)*37+0.
        result = (unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0);
        i = (result * 37) + (this.peer != null ? this.peer.hashCode() : 0);
        if (this.cid != null) {
            i3 = this.cid.hashCode();
        }
        result = (i * 37) + i3;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }
        if (this.peer != null) {
            builder.append(", peer=").append(this.peer);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        // The first ", " separator is replaced by the class name; if no id is set the result is
        // GetGreetSessionRequest{}.
        return builder.replace(0, 2, "GetGreetSessionRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The output includes preserved unknown fields as well as the three ids.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetGreetSessionRequest extends ProtoAdapter<GetGreetSessionRequest> {
        public ProtoAdapter_GetGreetSessionRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGreetSessionRequest.class);
        }

        @Override
        public int encodedSize(GetGreetSessionRequest value) {
            // An absent id contributes 0 bytes, and unknown bytes count at their stored length;
            // this must stay consistent with encode.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.cid)) + value.unknownFields().size());
        }

        @Override
        public void encode(ProtoWriter writer, GetGreetSessionRequest value) throws IOException {
            // Ids are written in tag order 1, 2, 3, with null ids skipped.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGreetSessionRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bound the read to this message, and nextTag returns -1
            // at its end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated tag overwrites the earlier value, so the last occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unknown tag is decoded raw by its wire type and stored, so it is
                        // re-emitted on a later encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetGreetSessionRequest redact(GetGreetSessionRequest value) {
            // With no nested messages, redaction only strips unknown fields; the ids are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable builder whose public fields can be set directly or through the chaining setters.
     */
    public static final class Builder extends Message.Builder<GetGreetSessionRequest, Builder> {
        public Long cid;
        public Long from;
        public Long peer;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setPeer(Long peer) {
            this.peer = peer;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public GetGreetSessionRequest build() {
            // The built message may hold null ids; nothing is validated here.
            return new GetGreetSessionRequest(this.from, this.peer, this.cid, super.buildUnknownFields());
        }
    }
}
