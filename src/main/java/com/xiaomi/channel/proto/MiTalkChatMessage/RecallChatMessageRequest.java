/*
 * Holds an immutable request with six optional numeric fields (uid, peer, seq, cid, recaller,
 * chat_type) and converts it to and from protobuf wire bytes with the Wire runtime. Instances come
 * from the constructors or the Builder. The nested adapter writes fields in tag order 1 to 6, then
 * any preserved unknown bytes. It reads them back through a Builder, so unrecognised tags survive
 * a decode and re-encode round trip. equals, hashCode and toString use the same six fields plus
 * the unknown-field bytes, and hashCode caches its result in the inherited field.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RecallChatMessageRequest extends Message<RecallChatMessageRequest, RecallChatMessageRequest.Builder> {
    /**
     * The single shared codec for this type; every constructor hands it to the Message superclass,
     * and toByteArray encodes through it.
     */
    public static final ProtoAdapter<RecallChatMessageRequest> ADAPTER = new ProtoAdapter_RecallChatMessageRequest();
    public static final Integer DEFAULT_CHAT_TYPE = 0;
    public static final Long DEFAULT_CID = 0L;
    public static final Long DEFAULT_PEER = 0L;
    public static final Long DEFAULT_RECALLER = 0L;
    public static final Long DEFAULT_SEQ = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers, not declaration order, fix the wire layout. chat_type is the only unsigned
     * 32-bit field, and the other five are unsigned 64-bit varints. Any field may be null, which
     * means it is absent on the wire.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long recaller;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public RecallChatMessageRequest(Long uid, Long peer, Long seq, Long cid, Long recaller, Integer chat_type) {
        // For messages built locally: there are no unknown fields to carry, so the empty
        // ByteString is passed.
        this(uid, peer, seq, cid, recaller, chat_type, ByteString.EMPTY);
    }

    /**
     * Stores the values exactly as given, with no null checks or defaults applied. unknownFields
     * holds the bytes of unrecognised tags so that encode can write them out again.
     */
    public RecallChatMessageRequest(Long uid, Long peer, Long seq, Long cid, Long recaller, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.seq = seq;
        this.cid = cid;
        this.recaller = recaller;
        this.chat_type = chat_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on the result without
        // changes yields a message equal to this one.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.seq = this.seq;
        builder.cid = this.cid;
        builder.recaller = this.recaller;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecallChatMessageRequest)) {
            return false;
        }
        RecallChatMessageRequest other = (RecallChatMessageRequest) o;
        // Unknown fields take part in the comparison, so two requests with identical known fields
        // but different preserved unknown bytes are not equal. Internal.equals treats two nulls as
        // equal.
        if (unknownFields().equals(other.unknownFields()) && Internal.equals(this.uid, other.uid) && Internal.equals(this.peer, other.peer) && Internal.equals(this.seq, other.seq) && Internal.equals(this.cid, other.cid) && Internal.equals(this.recaller, other.recaller) && Internal.equals(this.chat_type, other.chat_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message starts at 0 and means "not computed yet". A
        // hash that really works out to 0 is simply recomputed on each call, with the same result.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // A 37-multiplier fold: the unknownFields hash comes first, then uid, peer, seq, cid and
        // recaller, with each null adding 0. chat_type is added after the final multiply.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.peer != null ? this.peer.hashCode() : 0)) * 37) + (this.seq != null ? this.seq.hashCode() : 0)) * 37) + (this.cid != null ? this.cid.hashCode() : 0)) * 37) + (this.recaller != null ? this.recaller.hashCode() : 0)) * 37;
        if (this.chat_type != null) {
            i = this.chat_type.hashCode();
        } else {
            i = 0;
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.peer != null) {
            builder.append(", peer=").append(this.peer);
        }
        if (this.seq != null) {
            builder.append(", seq=").append(this.seq);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        if (this.recaller != null) {
            builder.append(", recaller=").append(this.recaller);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=").append(this.chat_type);
        }
        // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first
        // separator for the class prefix. If every field is null the builder is empty, replace
        // clamps the end to length 0, and the result is "RecallChatMessageRequest{}".
        return builder.replace(0, 2, "RecallChatMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_RecallChatMessageRequest extends ProtoAdapter<RecallChatMessageRequest> {
        public ProtoAdapter_RecallChatMessageRequest() {
            // LENGTH_DELIMITED is the framing used when this message is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, RecallChatMessageRequest.class);
        }

        @Override
        public int encodedSize(RecallChatMessageRequest value) {
            // This must agree byte for byte with encode, because the writer relies on it for
            // length prefixes. A null field contributes 0. A uid of 300 contributes 1 tag byte
            // plus 2 varint bytes, which is 3.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.seq)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.recaller)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.chat_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecallChatMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.recaller);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.chat_type);
            // Unknown bytes always go last, after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecallChatMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket one message, and the token ties them to the same
            // nesting level. nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // If a tag repeats, the later setter call overwrites the earlier one, so the last
                // value wins. Tags may also arrive in any order.
                switch (nextTag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setRecaller(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw according to its wire encoding and
                        // kept in the builder, so re-encoding reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RecallChatMessageRequest redact(RecallChatMessageRequest value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped. All six known fields are kept, since none is
            // marked as redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable, and build() does no validation, so any field left unset
     * stays null in the message.
     */
    public static final class Builder extends Message.Builder<RecallChatMessageRequest, Builder> {
        public Integer chat_type;
        public Long cid;
        public Long peer;
        public Long recaller;
        public Long seq;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPeer(Long peer) {
            this.peer = peer;
            return this;
        }

        public Builder setSeq(Long seq) {
            this.seq = seq;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setRecaller(Long recaller) {
            this.recaller = recaller;
            return this;
        }

        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        @Override
        public RecallChatMessageRequest build() {
            // buildUnknownFields gathers the bytes added through addUnknownField and
            // addUnknownFields.
            return new RecallChatMessageRequest(this.uid, this.peer, this.seq, this.cid, this.recaller, this.chat_type, super.buildUnknownFields());
        }
    }
}
