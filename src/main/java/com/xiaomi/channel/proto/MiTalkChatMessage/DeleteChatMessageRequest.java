/*
 * Carries six optional unsigned fields, uid, peer, seq, cid, deleter and chat_type, in an
 * immutable message that the Wire runtime can size, encode and decode. A caller fills the
 * chainable Builder, calls build(), and serializes the result with toByteArray, which delegates to
 * the static ADAPTER. The adapter's decode runs the other way, reading tag by tag into a fresh
 * Builder and keeping unrecognized tags as raw unknown fields. Equality, hashing and toString all
 * treat a null field as absent and distinct from 0.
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

public final class DeleteChatMessageRequest extends Message<DeleteChatMessageRequest, DeleteChatMessageRequest.Builder> {
    /**
     * One adapter shared by all instances; the constructor passes it to Message, and toByteArray
     * calls it.
     */
    public static final ProtoAdapter<DeleteChatMessageRequest> ADAPTER = new ProtoAdapter_DeleteChatMessageRequest();
    public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final Long DEFAULT_DELETER = Long.valueOf(0);
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Long DEFAULT_SEQ = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag order is uid 1, peer 2, seq 3, cid 4, deleter 5, chat_type 6. Only chat_type uses UINT32
     * and is held as an Integer; the UINT64 fields turn values past Long.MAX_VALUE into negative
     * Longs.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long deleter;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Mutable builder with no validation; every field may stay null, and each setter overwrites
     * the earlier value and returns this.
     */
    public static final class Builder extends Message.Builder<DeleteChatMessageRequest, Builder> {
        public Integer chat_type;
        public Long cid;
        public Long deleter;
        public Long peer;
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

        public Builder setDeleter(Long deleter) {
            this.deleter = deleter;
            return this;
        }

        /**
         * The camel-case setter writes the chat_type field, the same one decode fills from tag 6.
         */
        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        @Override
        public DeleteChatMessageRequest build() {
            // Passes the arguments in tag order, plus the unknown bytes gathered so far.
            return new DeleteChatMessageRequest(this.uid, this.peer, this.seq, this.cid, this.deleter, this.chat_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteChatMessageRequest extends ProtoAdapter<DeleteChatMessageRequest> {
        public ProtoAdapter_DeleteChatMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteChatMessageRequest.class);
        }

        @Override
        public int encodedSize(DeleteChatMessageRequest value) {
            // Null fields count 0. Example: uid 1, seq 200 and chat_type 3 take 2 + 3 + 2 = 7
            // bytes, since 200 needs two varint bytes, and the unknown bytes come on top.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.seq)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.deleter)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.chat_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteChatMessageRequest value) throws IOException {
            // Writes in ascending tag order, skipping nulls, then appends the unknown bytes
            // verbatim so unmodelled data survives a round trip.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.deleter);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.chat_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteChatMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token delimits this message in the reader and is handed back to endMessage when
            // the loop ends.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of the message's bytes; a tag that repeats before that
                // overwrites the earlier value.
                if (nextTag != -1) {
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
                            builder.setDeleter(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 6:
                            builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 6 are kept as unknown fields, decoded raw by
                            // their wire encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public DeleteChatMessageRequest redact(DeleteChatMessageRequest value) {
            // Keeps all six fields and strips only the unknown bytes, since none is marked
            // redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public DeleteChatMessageRequest(Long uid, Long peer, Long seq, Long cid, Long deleter, Integer chat_type) {
        this(uid, peer, seq, cid, deleter, chat_type, ByteString.EMPTY);
    }

    /**
     * The base Message stores ADAPTER and the unknown bytes, and the fields are assigned as given,
     * nulls included.
     */
    public DeleteChatMessageRequest(Long uid, Long peer, Long seq, Long cid, Long deleter, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.seq = seq;
        this.cid = cid;
        this.deleter = deleter;
        this.chat_type = chat_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies all fields and the unknown bytes, so an unchanged builder rebuilds an equal
        // message.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.seq = this.seq;
        builder.cid = this.cid;
        builder.deleter = this.deleter;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteChatMessageRequest)) {
            return false;
        }
        DeleteChatMessageRequest o = (DeleteChatMessageRequest) other;
        // Unknown bytes, then each field, are compared with null-aware equality, so an explicit 0
        // is not equal to an absent field.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.peer, o.peer) || !Internal.equals(this.seq, o.seq) || !Internal.equals(this.cid, o.cid) || !Internal.equals(this.deleter, o.deleter) || !Internal.equals(this.chat_type, o.chat_type)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The cached hash lives in the inherited hashCode field, and a result of 0 is recomputed
        // on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int partial;
        int seqHash = 0;
        // Each field is folded in tag order as multiply by 37 then add its hash or 0, starting
        // from the unknown-field hash h. With only seq 4 set, the result is h*37^6 + 4*37^3, with
        // int overflow wrapping.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
        if (this.peer != null) {
            partial = this.peer.hashCode();
        } else {
            partial = 0;
        }
        partial = (hashCode + partial) * 37;
        if (this.seq != null) {
            seqHash = this.seq.hashCode();
        }
        seqHash = ((((partial + seqHash) * 37) + (this.cid != null ? this.cid.hashCode() : 0)) * 37) + (this.deleter != null ? this.deleter.hashCode() : 0);
        result = (seqHash * 37) + (this.chat_type != null ? this.chat_type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.peer != null) {
            builder.append(", peer=");
            builder.append(this.peer);
        }
        if (this.seq != null) {
            builder.append(", seq=");
            builder.append(this.seq);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.deleter != null) {
            builder.append(", deleter=");
            builder.append(this.deleter);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=");
            builder.append(this.chat_type);
        }
        // The first ", " becomes the class name, so deleter 8 with chat_type 1 prints
        // DeleteChatMessageRequest{deleter=8, chat_type=1}, and an empty message prints
        // DeleteChatMessageRequest{}.
        return builder.replace(0, 2, "DeleteChatMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes via ADAPTER; an instance with every field null and no unknown bytes encodes to
        // an empty array.
        return ADAPTER.encode(this);
    }
}
