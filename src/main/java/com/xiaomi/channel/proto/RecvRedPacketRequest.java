/*
 * Holds the request fields as a Wire protocol-buffer message: three required unsigned 64-bit
 * values on tags 1 to 3, an optional unsigned 64-bit source_id on tag 4 and an optional unsigned
 * 32-bit source_type on tag 5. Values are assembled in Builder, whose build() throws when any of
 * the three required fields is null, so instances made by the builder or by the adapter's decode
 * always carry them. ProtoAdapter_RecvRedPacketRequest turns instances into bytes through
 * toByteArray and back, keeping unknown tags so they are written out again. equals and hashCode
 * read the required fields directly and the optional ones null-safely.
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

public final class RecvRedPacketRequest extends Message<RecvRedPacketRequest, RecvRedPacketRequest.Builder> {
    public static final ProtoAdapter<RecvRedPacketRequest> ADAPTER = new ProtoAdapter_RecvRedPacketRequest();
    public static final Long DEFAULT_RED_PACKET_ID = Long.valueOf(0);
    public static final Long DEFAULT_MSG_SENDER_ID = Long.valueOf(0);
    public static final Long DEFAULT_RECEIVER_ID = Long.valueOf(0);
    public static final Long DEFAULT_SOURCE_ID = Long.valueOf(0);
    public static final Integer DEFAULT_SOURCE_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order; the order on the wire comes from encode, which
     * writes tags 1 to 5 in turn.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long msg_sender_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long receiver_id;
    /**
     * UINT64 is held in a Long, so values above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long source_id;
    /**
     * UINT32 is held in an Integer, so values above Integer.MAX_VALUE read back as negative
     * numbers.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source_type;

    /**
     * Creates a message with no unknown fields; like the full constructor it does not check the
     * required values.
     */
    public RecvRedPacketRequest(Long redPacketId, Long msgSenderId, Long receiverId, Long sourceId, Integer sourceType) {
        this(redPacketId, msgSenderId, receiverId, sourceId, sourceType, ByteString.EMPTY);
    }

    /**
     * Only Builder.build() checks the first three values, so callers of this constructor must pass
     * them non-null, because equals and hashCode call methods on them directly.
     */
    public RecvRedPacketRequest(Long red_packet_id, Long msg_sender_id, Long receiver_id, Long source_id, Integer source_type, ByteString byteString) {
        super(ADAPTER, byteString);
        this.red_packet_id = red_packet_id;
        this.msg_sender_id = msg_sender_id;
        this.receiver_id = receiver_id;
        this.source_id = source_id;
        this.source_type = source_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.red_packet_id = this.red_packet_id;
        builder.msg_sender_id = this.msg_sender_id;
        builder.receiver_id = this.receiver_id;
        builder.source_id = this.source_id;
        builder.source_type = this.source_type;
        // Copies the unknown fields too, so a message rebuilt from this builder re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecvRedPacketRequest)) {
            return false;
        }
        RecvRedPacketRequest recvRedPacketRequest = (RecvRedPacketRequest) obj;
        // The three required fields are compared with equals() directly, relying on them being
        // non-null; unknown fields must match as well.
        if (!(unknownFields().equals(recvRedPacketRequest.unknownFields()) && this.red_packet_id.equals(recvRedPacketRequest.red_packet_id))) {
            return false;
        } else if (!this.msg_sender_id.equals(recvRedPacketRequest.msg_sender_id)) {
            return false;
        } else if (!this.receiver_id.equals(recvRedPacketRequest.receiver_id)) {
            return false;
        } else if (!Internal.equals(this.source_id, recvRedPacketRequest.source_id)) {
            return false;
        } else if (!Internal.equals(this.source_type, recvRedPacketRequest.source_type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 marks the cached hash as not yet computed, so a true hash of 0 is recomputed on every
        // call.
        if (result != 0) {
            return result;
        }
        int sourceIdHash;
        // Folds fields in tag order with multiplier 37; e.g. with unknown-field hash u and ids 1,
        // 2, 3 this is ((u*37+1)*37+2)*37+3 = 50653u+1446 before the optional fields are added.
        result = (((((unknownFields().hashCode() * 37) + this.red_packet_id.hashCode()) * 37) + this.msg_sender_id.hashCode()) * 37) + this.receiver_id.hashCode();
        int sourceTypeHash = 0;
        if (this.source_id != null) {
            sourceIdHash = this.source_id.hashCode();
        } else {
            sourceIdHash = 0;
        }
        // An absent optional field adds 0 at its step, so absent and a value of 0 hash alike,
        // though equals still tells them apart.
        result = (result * 37) + sourceIdHash;
        if (this.source_type != null) {
            sourceTypeHash = this.source_type.hashCode();
        }
        result = (result * 37) + sourceTypeHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", red_packet_id=");
        stringBuilder.append(this.red_packet_id);
        stringBuilder.append(", msg_sender_id=");
        stringBuilder.append(this.msg_sender_id);
        stringBuilder.append(", receiver_id=");
        stringBuilder.append(this.receiver_id);
        // Optional fields are printed only when set; the required ones always are.
        if (this.source_id != null) {
            stringBuilder.append(", source_id=");
            stringBuilder.append(this.source_id);
        }
        if (this.source_type != null) {
            stringBuilder.append(", source_type=");
            stringBuilder.append(this.source_type);
        }
        // The leading ", " of the first field is replaced by the class prefix, giving e.g.
        // RecvRedPacketRequest{red_packet_id=1, msg_sender_id=2, receiver_id=3}.
        return stringBuilder.replace(0, 2, "RecvRedPacketRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_RecvRedPacketRequest extends ProtoAdapter<RecvRedPacketRequest> {
        public ProtoAdapter_RecvRedPacketRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, RecvRedPacketRequest.class);
        }

        @Override
        public int encodedSize(RecvRedPacketRequest recvRedPacketRequest) {
            // Null optional fields contribute 0 bytes; the total must equal what encode writes.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, recvRedPacketRequest.red_packet_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, recvRedPacketRequest.msg_sender_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, recvRedPacketRequest.receiver_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, recvRedPacketRequest.source_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, recvRedPacketRequest.source_type)) + recvRedPacketRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, RecvRedPacketRequest recvRedPacketRequest) throws IOException {
            // Writes tags 1 to 5 in ascending order whatever the field declaration order; Wire
            // skips null values, so absent optional fields produce no bytes.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, recvRedPacketRequest.red_packet_id);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, recvRedPacketRequest.msg_sender_id);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, recvRedPacketRequest.receiver_id);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 4, recvRedPacketRequest.source_id);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, recvRedPacketRequest.source_type);
            protoWriter.writeBytes(recvRedPacketRequest.unknownFields());
        }

        @Override
        public RecvRedPacketRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                // -1 marks the end of this message; a tag seen twice overwrites the earlier value.
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                if (tag == 2) {
                    builder.setMsgSenderId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (tag == 3) {
                    builder.setReceiverId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (tag == 1) {
                    builder.setRedPacketId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (tag == 4) {
                    builder.setSourceId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (tag != 5) {
                    // Any tag outside 1 to 5 is decoded with its wire encoding and kept as an
                    // unknown field.
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setSourceType(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
            protoReader.endMessage(token);
            // Throws when tags 1, 2 or 3 never appeared, because build() checks the required
            // fields.
            return builder.build();
        }

        @Override
        public RecvRedPacketRequest redact(RecvRedPacketRequest recvRedPacketRequest) {
            Builder newBuilder = recvRedPacketRequest.newBuilder();
            // No field is marked redacted, so only unknown fields are removed.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RecvRedPacketRequest, Builder> {
        public Long msg_sender_id;
        public Long receiver_id;
        public Long red_packet_id;
        public Long source_id;
        public Integer source_type;

        public Builder setRedPacketId(Long redPacketId) {
            this.red_packet_id = redPacketId;
            return this;
        }

        public Builder setMsgSenderId(Long msgSenderId) {
            this.msg_sender_id = msgSenderId;
            return this;
        }

        public Builder setReceiverId(Long receiverId) {
            this.receiver_id = receiverId;
            return this;
        }

        public Builder setSourceId(Long sourceId) {
            this.source_id = sourceId;
            return this;
        }

        public Builder setSourceType(Integer sourceType) {
            this.source_type = sourceType;
            return this;
        }

        @Override
        public RecvRedPacketRequest build() {
            // Rejects a builder missing any required field; Internal.missingRequiredFields builds
            // an exception naming each of the three that is null.
            if (this.red_packet_id == null || this.msg_sender_id == null || this.receiver_id == null) {
                throw Internal.missingRequiredFields(this.red_packet_id, "red_packet_id", this.msg_sender_id, "msg_sender_id", this.receiver_id, "receiver_id");
            }
            return new RecvRedPacketRequest(this.red_packet_id, this.msg_sender_id, this.receiver_id, this.source_id, this.source_type, super.buildUnknownFields());
        }
    }
}
