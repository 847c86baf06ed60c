/*
 * Holds one immutable protobuf message with six optional unsigned fields (uid, peer, seq, cid,
 * deleter, type) and converts it to and from bytes through the Wire runtime. Callers stage values
 * in the mutable Builder, and build() freezes them into this class. The shared ADAPTER does all
 * sizing, encoding and decoding, and toByteArray and parseFrom simply delegate to it. Decoding
 * also goes through a fresh Builder, so every parsed instance takes the same build path. A null
 * field is absent on the wire, the getters turn it into zero, and the has methods report whether
 * it is present.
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

public final class DelMsgMessageNotify extends Message<DelMsgMessageNotify, DelMsgMessageNotify.Builder> {
    /**
     * Single stateless adapter shared by every instance; the constructor hands it to Message, and
     * toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<DelMsgMessageNotify> ADAPTER = new ProtoAdapter_DelMsgMessageNotify();
    /**
     * Zero values the getters return for a null field; encode never reads these, so a field set to
     * an explicit 0 is still written while a null one is skipped.
     */
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final Long DEFAULT_DELETER = Long.valueOf(0);
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Long DEFAULT_SEQ = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the tags run uid 1, peer 2, seq 3, cid 4, deleter 5,
     * type 6, and the adapter, constructors and build() all follow tag order. A UINT64 value above
     * Long.MAX_VALUE arrives as a negative Long.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long deleter;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long seq;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Mutable staging area with no validation: any field may stay null, and each setter overwrites
     * the earlier value and returns this for chaining.
     */
    public static final class Builder extends Message.Builder<DelMsgMessageNotify, Builder> {
        public Long cid;
        public Long deleter;
        public Long peer;
        public Long seq;
        public Integer type;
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

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public DelMsgMessageNotify build() {
            // Arguments go in tag order rather than declaration order, together with the unknown
            // fields gathered during decode or copied by newBuilder.
            return new DelMsgMessageNotify(this.uid, this.peer, this.seq, this.cid, this.deleter, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DelMsgMessageNotify extends ProtoAdapter<DelMsgMessageNotify> {
        public ProtoAdapter_DelMsgMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, DelMsgMessageNotify.class);
        }

        @Override
        public int encodedSize(DelMsgMessageNotify value) {
            // Sums each field's key-plus-varint size, where a null field adds 0, then adds the raw
            // unknown bytes. Example: uid 300 alone costs 1 key byte and 2 varint bytes, 3 in
            // total.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.seq)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.deleter)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DelMsgMessageNotify value) throws IOException {
            // Known fields are written in ascending tag order and Wire skips null values, so an
            // empty message writes only its unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.deleter);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            // Unknown fields are re-emitted unchanged after the known ones, so unrecognized data
            // survives a decode followed by a re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DelMsgMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds in the reader and must be passed back to
            // endMessage before returning.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up. Until then a repeated
                // tag overwrites the earlier builder value, so the last occurrence wins.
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
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // A tag outside 1 to 6 is read with the raw adapter for its wire
                            // encoding and kept as an unknown field rather than dropped.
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
        public DelMsgMessageNotify redact(DelMsgMessageNotify value) {
            // No field is marked redacted, so the copy keeps all six values and loses only the
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public DelMsgMessageNotify(Long uid, Long peer, Long seq, Long cid, Long deleter, Integer type) {
        this(uid, peer, seq, cid, deleter, type, ByteString.EMPTY);
    }

    public DelMsgMessageNotify(Long uid, Long peer, Long seq, Long cid, Long deleter, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.seq = seq;
        this.cid = cid;
        this.deleter = deleter;
        this.type = type;
    }

    /**
     * Copies every field plus the unknown bytes, so calling build() on an untouched result yields
     * an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.seq = this.seq;
        builder.cid = this.cid;
        builder.deleter = this.deleter;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof DelMsgMessageNotify)) {
            return false;
        }
        DelMsgMessageNotify o = (DelMsgMessageNotify) other;
        // Compares the unknown bytes first, then each field with null-aware equality. Messages
        // that differ only in unrecognized data are unequal, and so are a present 0 and an absent
        // field.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.peer, o.peer) || !Internal.equals(this.seq, o.seq) || !Internal.equals(this.cid, o.cid) || !Internal.equals(this.deleter, o.deleter) || !Internal.equals(this.type, o.type)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field. A computed value of 0 looks the same
        // as not yet computed, so it is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int partial;
        int seqHash = 0;
        // Starts from the unknown-field hash, then for each field in tag order multiplies by 37
        // and adds that field's hash, or 0 when it is null. Int overflow wraps. With only uid 5
        // set and unknown hash h, the result is (h*37+5)*37^5.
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
        result = (seqHash * 37) + (this.type != null ? this.type.hashCode() : 0);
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
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first separator
        // for the class name. With uid 7 and seq 9 the output is DelMsgMessageNotify{uid=7,
        // seq=9}, and with nothing set it is DelMsgMessageNotify{}.
        return builder.replace(0, 2, "DelMsgMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final DelMsgMessageNotify parseFrom(byte[] data) throws IOException {
        // Throws IOException on truncated or malformed input; fields absent from the bytes stay
        // null.
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // Returns 0 for an absent field, so use the matching has method to tell absence apart from
        // an explicit 0.
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Long getPeer() {
        return this.peer == null ? DEFAULT_PEER : this.peer;
    }

    public Long getSeq() {
        return this.seq == null ? DEFAULT_SEQ : this.seq;
    }

    public Long getCid() {
        return this.cid == null ? DEFAULT_CID : this.cid;
    }

    public Long getDeleter() {
        return this.deleter == null ? DEFAULT_DELETER : this.deleter;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasUid() {
        // True only when the field was set or decoded, even if its value is 0.
        return this.uid != null;
    }

    public boolean hasPeer() {
        return this.peer != null;
    }

    public boolean hasSeq() {
        return this.seq != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public boolean hasDeleter() {
        return this.deleter != null;
    }

    public boolean hasType() {
        return this.type != null;
    }
}
