/*
 * Defines an immutable protocol buffer message with six unsigned numeric fields, three of them
 * required, plus the raw bytes of any unrecognized tags, together with the Wire adapter that turns
 * it into bytes and back. Callers fill a Builder and call build, which refuses to create the
 * message unless red_packet_id, msg_sender_id and opener_id are set. The adapter's decode ends in
 * the same build call, so parsed bytes must meet the same rule. encode writes the fields in tag
 * order 1 to 6 and then the retained unknown bytes, and encodedSize must add up to exactly what
 * encode writes.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class OpenRedPacketRequest extends Message<OpenRedPacketRequest, OpenRedPacketRequest.Builder> {
    /**
     * One shared adapter, used by the Message base class and by toByteArray; it keeps no
     * per-message state.
     */
    public static final ProtoAdapter<OpenRedPacketRequest> ADAPTER = new ProtoAdapter_OpenRedPacketRequest();
    public static final Long DEFAULT_MSG_SENDER_ID = 0L;
    public static final Long DEFAULT_OPENER_ID = 0L;
    public static final Long DEFAULT_REDPACKETMSGSEQ = 0L;
    public static final Integer DEFAULT_SOURCE_TYPE = 0;
    public static final Long DEFAULT_SOURCE_ID = 0L;
    public static final Long DEFAULT_RED_PACKET_ID = 0L;

    private static final long serialVersionUID = 0;

    /**
     * Tags 1 to 3 are REQUIRED: build throws when any of them is null, and equals and hashCode
     * call methods on them directly, so both assume they are non-null. UINT64 travels in a Java
     * Long, so a wire value above Long.MAX_VALUE reads back negative; for example, 2^64-1 becomes
     * -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long msg_sender_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long opener_id;

    /**
     * Optional field: null means absent, and it is then skipped by encode and left out of
     * toString.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long source_id;

    /**
     * UINT32 travels in an Integer, so wire values above 2147483647 read back negative; for
     * example, 4294967295 becomes -1.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source_type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long redPacketMsgSeq;

    /**
     * Creates the message with no unknown bytes; it checks no field for null, because only
     * Builder.build does that.
     */
    public OpenRedPacketRequest(Long red_packet_id, Long msg_sender_id, Long opener_id, Long source_id, Integer source_type, Long redPacketMsgSeq) {
        this(red_packet_id, msg_sender_id, opener_id, source_id, source_type, redPacketMsgSeq, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this type does not declare, and encode writes them
     * back after the known fields.
     */
    public OpenRedPacketRequest(Long red_packet_id, Long msg_sender_id, Long opener_id, Long source_id, Integer source_type, Long redPacketMsgSeq, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.red_packet_id = red_packet_id;
        this.msg_sender_id = msg_sender_id;
        this.opener_id = opener_id;
        this.source_id = source_id;
        this.source_type = source_type;
        this.redPacketMsgSeq = redPacketMsgSeq;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so edits to the builder never
     * reach this message; redact relies on this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.red_packet_id = this.red_packet_id;
        builder.msg_sender_id = this.msg_sender_id;
        builder.opener_id = this.opener_id;
        builder.source_id = this.source_id;
        builder.source_type = this.source_type;
        builder.redPacketMsgSeq = this.redPacketMsgSeq;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OpenRedPacketRequest)) {
            return false;
        }
        OpenRedPacketRequest openRedPacketRequest = (OpenRedPacketRequest) obj;
        // Equal only when the unknown bytes and all six fields match; the optional fields go
        // through Internal.equals, so two nulls count as equal.
        return (unknownFields().equals(openRedPacketRequest.unknownFields()) && this.red_packet_id.equals(openRedPacketRequest.red_packet_id) && this.msg_sender_id.equals(openRedPacketRequest.msg_sender_id) && this.opener_id.equals(openRedPacketRequest.opener_id) && Internal.equals(this.source_id, openRedPacketRequest.source_id) && Internal.equals(this.source_type, openRedPacketRequest.source_type) && Internal.equals(this.redPacketMsgSeq, openRedPacketRequest.redPacketMsgSeq)) ? true : false;
    }

    public int hashCode() {
        // The hash is cached in the base class's hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the unknown bytes and then the fields in tag order, multiplying by 37 between
        // each, and a null optional field adds 0. With unknown bytes hashing to h0 and only the
        // ids 1, 2 and 3 set, the value here is ((((h0*37+1)*37+2)*37+3)*37*37*37), wrapping on
        // int overflow.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + this.red_packet_id.hashCode()) * 37) + this.msg_sender_id.hashCode()) * 37) + this.opener_id.hashCode()) * 37) + (this.source_id != null ? this.source_id.hashCode() : 0)) * 37) + (this.source_type != null ? this.source_type.hashCode() : 0)) * 37;
        // i is still 0 at this point, because a nonzero cached value would have returned early, so
        // a null redPacketMsgSeq adds nothing.
        if (this.redPacketMsgSeq != null) {
            i = this.redPacketMsgSeq.hashCode();
        }
        i = hashCode + i;
        // Stores the result so later calls return it without recomputing; all fields are final, so
        // the cached value cannot drift.
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each piece begins with a ", " separator, and the final replace swaps the first two
        // characters for the class name and a brace. For ids 5, 7 and 9 with nothing else set, the
        // result is OpenRedPacketRequest{red_packet_id=5, msg_sender_id=7, opener_id=9}.
        stringBuilder.append(", red_packet_id=").append(this.red_packet_id);
        stringBuilder.append(", msg_sender_id=").append(this.msg_sender_id);
        stringBuilder.append(", opener_id=").append(this.opener_id);
        if (this.source_id != null) {
            stringBuilder.append(", source_id=").append(this.source_id);
        }
        if (this.source_type != null) {
            stringBuilder.append(", source_type=").append(this.source_type);
        }
        if (this.redPacketMsgSeq != null) {
            stringBuilder.append(", redPacketMsgSeq=").append(this.redPacketMsgSeq);
        }
        return stringBuilder.replace(0, 2, "OpenRedPacketRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces exactly the bytes that encode below writes.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_OpenRedPacketRequest extends ProtoAdapter<OpenRedPacketRequest> {
        public ProtoAdapter_OpenRedPacketRequest() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, OpenRedPacketRequest.class);
        }

        @Override
        public int encodedSize(OpenRedPacketRequest request) {
            // Wire's encodedSizeWithTag returns 0 for a null value, so absent optional fields cost
            // nothing. Each present field costs one tag byte plus its varint; for example,
            // red_packet_id 5 takes 2 bytes and 300 takes 3.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.red_packet_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.msg_sender_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, request.opener_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, request.source_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, request.source_type)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, request.redPacketMsgSeq)
                    + request.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpenRedPacketRequest request) throws IOException {
            // Null values write nothing. The byte count must match encodedSize exactly, because
            // Wire uses that figure as the length prefix when this message is nested.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.red_packet_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.msg_sender_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.opener_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, request.source_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, request.source_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, request.redPacketMsgSeq);
            // Unknown bytes go last and already carry their tags, so fields from a newer schema
            // survive a decode and re-encode.
            writer.writeBytes(request.unknownFields());
        }

        @Override
        public OpenRedPacketRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's fields so that nextTag stops at
            // its end; the token must be passed back unchanged.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag calls the setter again, so the last occurrence wins.
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 2:
                        builder.setMsgSenderId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        builder.setOpenerId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 4:
                        builder.setSourceId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 5:
                        builder.setSourceType(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 6:
                        builder.setRedPacketMsgSeq(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        // Keep fields this message type does not know about
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter for the peeked wire type consumes the value, which
                        // leaves the reader at the next tag.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            // Parsing goes through build, so bytes lacking tag 1, 2 or 3 raise the missing-fields
            // exception instead of returning a partial message.
            return builder.build();
        }

        @Override
        public OpenRedPacketRequest redact(OpenRedPacketRequest request) {
            // Redaction here only drops the unknown bytes; all six declared fields are copied as
            // they are.
            Builder builder = request.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message with public fields that start as null; each setter
     * returns this so that calls can be chained.
     */
    public static final class Builder extends Message.Builder<OpenRedPacketRequest, Builder> {
        public Long msg_sender_id;
        public Long opener_id;
        public Long redPacketMsgSeq;
        public Long red_packet_id;
        public Long source_id;
        public Integer source_type;

        public Builder setRedPacketId(Long red_packet_id) {
            this.red_packet_id = red_packet_id;
            return this;
        }

        public Builder setMsgSenderId(Long msg_sender_id) {
            this.msg_sender_id = msg_sender_id;
            return this;
        }

        public Builder setOpenerId(Long opener_id) {
            this.opener_id = opener_id;
            return this;
        }

        public Builder setSourceId(Long source_id) {
            this.source_id = source_id;
            return this;
        }

        public Builder setSourceType(Integer source_type) {
            this.source_type = source_type;
            return this;
        }

        public Builder setRedPacketMsgSeq(Long redPacketMsgSeq) {
            this.redPacketMsgSeq = redPacketMsgSeq;
            return this;
        }

        @Override
        public OpenRedPacketRequest build() {
            // Internal.missingRequiredFields takes value and name pairs and names the null ones;
            // for example, a builder with only red_packet_id set fails and lists msg_sender_id and
            // opener_id.
            if (red_packet_id == null || msg_sender_id == null || opener_id == null) {
                throw Internal.missingRequiredFields(red_packet_id, "red_packet_id", msg_sender_id, "msg_sender_id",
                        opener_id, "opener_id");
            }
            // buildUnknownFields returns the bytes gathered through addUnknownField or
            // addUnknownFields, or empty bytes if there are none.
            return new OpenRedPacketRequest(red_packet_id, msg_sender_id, opener_id, source_id, source_type,
                    redPacketMsgSeq, super.buildUnknownFields());
        }
    }
}
