/*
 * Holds one immutable protobuf message of four unsigned 64-bit numbers and one unsigned 32-bit
 * number, encoded and decoded through the Wire library. Callers fill a Builder through its chained
 * setters or public fields and call build(). toByteArray then hands the message to the nested
 * adapter, which writes tags 1 to 5 for present fields and appends any retained unknown bytes.
 * Decoding runs the other way: the adapter reads tags into a Builder and builds the message.
 * newBuilder copies an instance back into a Builder for edits.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ChatMessageReadRequest extends Message<ChatMessageReadRequest, ChatMessageReadRequest.Builder> {
    public static final ProtoAdapter<ChatMessageReadRequest> ADAPTER = new ProtoAdapter_ChatMessageReadRequest();
    public static final Long DEFAULT_FROM_USER = 0L;
    public static final Long DEFAULT_TO_USER = 0L;
    public static final Long DEFAULT_READ_MSG_SEQ = 0L;
    public static final Long DEFAULT_CID = 0L;
    public static final Integer DEFAULT_FOLLOW_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order. The tags are 1 from_user, 2 to_user, 3
     * read_msg_seq, 4 cid and 5 follow_type. A field is null when it is not set or not present in
     * decoded bytes.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a value above 2147483647 reads
     * back as a negative number.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer follow_type;
    /**
     * Like the other UINT64 fields, values above 9223372036854775807 surface as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from_user;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long read_msg_seq;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to_user;

    public ChatMessageReadRequest(Long from_user, Long to_user, Long read_msg_seq, Long cid, Integer follow_type) {
        // Creates a message with no unknown fields, for values built in code.
        this(from_user, to_user, read_msg_seq, cid, follow_type, ByteString.EMPTY);
    }

    public ChatMessageReadRequest(Long from_user, Long to_user, Long read_msg_seq, Long cid, Integer follow_type, ByteString unknownFields) {
        // ADAPTER lets the base class encode and serialize this type. unknownFields carries the
        // bytes of unrecognised tags so they are written out again.
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.to_user = to_user;
        this.read_msg_seq = read_msg_seq;
        this.cid = cid;
        this.follow_type = follow_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_user = this.from_user;
        builder.to_user = this.to_user;
        builder.read_msg_seq = this.read_msg_seq;
        builder.cid = this.cid;
        builder.follow_type = this.follow_type;
        // Carrying the unknown fields over keeps unrecognised tags when a decoded request is
        // edited and rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMessageReadRequest)) {
            return false;
        }
        ChatMessageReadRequest o = (ChatMessageReadRequest) other;
        // Unknown fields take part in equality, so equal known fields alone are not enough.
        // Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.from_user, o.from_user) && Internal.equals(this.to_user, o.to_user) && Internal.equals(this.read_msg_seq, o.read_msg_seq) && Internal.equals(this.cid, o.cid) && Internal.equals(this.follow_type, o.follow_type))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the value cached in the base class field; 0 means it has not been computed yet.
        // A real hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown fields, then from_user, to_user, read_msg_seq, cid and follow_type,
        // multiplying by 37 at each step. A null field adds 0, so an unset cid and cid = 0L both
        // add 0 at that step.
        int hashCode = ((((unknownFields().hashCode() * 37 + (this.from_user != null ? this.from_user.hashCode() : 0)) * 37
                + (this.to_user != null ? this.to_user.hashCode() : 0)) * 37
                + (this.read_msg_seq != null ? this.read_msg_seq.hashCode() : 0)) * 37
                + (this.cid != null ? this.cid.hashCode() : 0)) * 37
                + (this.follow_type != null ? this.follow_type.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from_user != null) {
            builder.append(", from_user=").append(this.from_user);
        }
        if (this.to_user != null) {
            builder.append(", to_user=").append(this.to_user);
        }
        if (this.read_msg_seq != null) {
            builder.append(", read_msg_seq=").append(this.read_msg_seq);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        if (this.follow_type != null) {
            builder.append(", follow_type=").append(this.follow_type);
        }
        // Swaps the first ", " for the class name. For example, only cid = 9 gives
        // ChatMessageReadRequest{cid=9}, and no fields gives ChatMessageReadRequest{}.
        return builder.replace(0, 2, "ChatMessageReadRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Returns the encoded bytes of the present fields plus the unknown bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable, unvalidated holder; any field left unset stays null in the built message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ChatMessageReadRequest, Builder> {
        public Long cid;
        public Integer follow_type;
        public Long from_user;
        public Long read_msg_seq;
        public Long to_user;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setToUser(Long to_user) {
            this.to_user = to_user;
            return this;
        }

        public Builder setReadMsgSeq(Long read_msg_seq) {
            this.read_msg_seq = read_msg_seq;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setFollowType(Integer follow_type) {
            this.follow_type = follow_type;
            return this;
        }

        @Override
        public ChatMessageReadRequest build() {
            // Passes along the unknown bytes gathered during decode or newBuilder.
            return new ChatMessageReadRequest(this.from_user, this.to_user, this.read_msg_seq, this.cid, this.follow_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChatMessageReadRequest extends ProtoAdapter<ChatMessageReadRequest> {
        public ProtoAdapter_ChatMessageReadRequest() {
            // LENGTH_DELIMITED makes a nested request be written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, ChatMessageReadRequest.class);
        }

        @Override
        public int encodedSize(ChatMessageReadRequest value) {
            // Must equal what encode writes. Null fields size to 0, and the unknown bytes are
            // counted as-is.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_user)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.read_msg_seq)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.follow_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatMessageReadRequest value) throws IOException {
            // Present fields are written in ascending tag order, then the unknown bytes.
            // encodeWithTag skips null values.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.read_msg_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.follow_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatMessageReadRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go to endMessage. nextTag reports -1 at the end of
            // this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setToUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setReadMsgSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setFollowType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChatMessageReadRequest redact(ChatMessageReadRequest value) {
            // No field is marked as redacted, so only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
