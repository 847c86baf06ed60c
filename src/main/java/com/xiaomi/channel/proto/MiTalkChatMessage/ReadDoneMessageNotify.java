/*
 * Holds four optional numeric fields (uid, peer, read_seq, chat_type) as an immutable protobuf
 * message and converts it to and from wire bytes with the Wire library. Values come in through the
 * constructors or through Builder, whose setters are also what the nested adapter's decode calls
 * as it walks the tags. Encoding runs the other way: the adapter writes each present field under
 * its tag in ascending order, then appends the unknown fields kept from decoding, so bytes not
 * understood here survive a decode-encode round trip. Getters substitute zero for absent fields,
 * while the has methods tell absence from an explicit zero.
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

public final class ReadDoneMessageNotify extends Message<ReadDoneMessageNotify, ReadDoneMessageNotify.Builder> {
    /**
     * Fallbacks that the getters return when a field is null; encode reads the fields directly, so
     * these defaults are never written to the wire.
     */
    public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Long DEFAULT_READ_SEQ = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    /**
     * Single shared codec; the superclass constructor, toByteArray and parseFrom all route through
     * it.
     */
    public static final ProtoAdapter<ReadDoneMessageNotify> ADAPTER = new ProtoAdapter_ReadDoneMessageNotify();
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers, not the declaration order here, fix the wire layout, so chat_type (tag 4) is
     * written last. The three UINT64 fields are held in signed Longs, so wire values of 2^63 and
     * above read back as negative.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long read_seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Any argument may be null to mark that field absent; no unknown fields are attached.
     */
    public ReadDoneMessageNotify(Long uid, Long peer, Long readSeq, Integer chatType) {
        this(uid, peer, readSeq, chatType, ByteString.EMPTY);
    }

    /**
     * Reached from Builder.build and therefore from decode; byteString holds the raw unknown-field
     * bytes that encode appends after the known fields.
     */
    public ReadDoneMessageNotify(Long uid, Long peer, Long readSeq, Integer chatType, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = uid;
        this.peer = peer;
        this.read_seq = readSeq;
        this.chat_type = chatType;
    }

    /**
     * Copies every field plus the unknown fields into a fresh Builder, so an altered copy can be
     * built while this instance stays unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.read_seq = this.read_seq;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReadDoneMessageNotify)) {
            return false;
        }
        ReadDoneMessageNotify readDoneMessageNotify = (ReadDoneMessageNotify) obj;
        // Unknown fields take part, so two messages with equal known fields but different unknown
        // bytes are unequal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(readDoneMessageNotify.unknownFields()) && Internal.equals(this.uid, readDoneMessageNotify.uid) && Internal.equals(this.peer, readDoneMessageNotify.peer) && Internal.equals(this.read_seq, readDoneMessageNotify.read_seq) && Internal.equals(this.chat_type, readDoneMessageNotify.chat_type)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with zero meaning not yet computed,
        // so a message whose hash really is zero is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: with an unknown-field hash of 2, uid 1, peer and read_seq null and chat_type 3,
        // this gives ((2*37+1)*37*37)*37 = 3798975, and the step below adds 3 for 3798978.
        i = ((((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.peer != null ? this.peer.hashCode() : 0)) * 37) + (this.read_seq != null ? this.read_seq.hashCode() : 0)) * 37;
        if (this.chat_type != null) {
            i += this.chat_type.hashCode();
        }
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=").append(this.uid);
        }
        if (this.peer != null) {
            stringBuilder.append(", peer=").append(this.peer);
        }
        if (this.read_seq != null) {
            stringBuilder.append(", read_seq=").append(this.read_seq);
        }
        if (this.chat_type != null) {
            stringBuilder.append(", chat_type=").append(this.chat_type);
        }
        // Each present field adds a ", name=value" piece, and the leading ", " is swapped for the
        // class prefix: uid 5 and peer 7 give "ReadDoneMessageNotify{uid=5, peer=7}". With every
        // field null, replace clamps to the empty buffer and yields "ReadDoneMessageNotify{}".
        return stringBuilder.replace(0, 2, "ReadDoneMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message.
     */
    public static final ReadDoneMessageNotify parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when uid is absent, so callers that must tell absence from an explicit 0 use
     * hasUid instead.
     */
    public Long getUid() {
        if (this.uid == null) {
            return DEFAULT_UID;
        }
        return this.uid;
    }

    public Long getPeer() {
        if (this.peer == null) {
            return DEFAULT_PEER;
        }
        return this.peer;
    }

    public Long getReadSeq() {
        if (this.read_seq == null) {
            return DEFAULT_READ_SEQ;
        }
        return this.read_seq;
    }

    public Integer getChatType() {
        if (this.chat_type == null) {
            return DEFAULT_CHAT_TYPE;
        }
        return this.chat_type;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public boolean hasPeer() {
        return this.peer != null;
    }

    public boolean hasReadSeq() {
        return this.read_seq != null;
    }

    public boolean hasChatType() {
        return this.chat_type != null;
    }

    private static final class ProtoAdapter_ReadDoneMessageNotify extends ProtoAdapter<ReadDoneMessageNotify> {
        public ProtoAdapter_ReadDoneMessageNotify() {
            // LENGTH_DELIMITED because an embedded message of this type is written with a length
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, ReadDoneMessageNotify.class);
        }

        public int encodedSize(ReadDoneMessageNotify readDoneMessageNotify) {
            // Must agree byte for byte with encode; a null field adds 0 here just as encode writes
            // nothing for it.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, readDoneMessageNotify.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, readDoneMessageNotify.peer)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, readDoneMessageNotify.read_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, readDoneMessageNotify.chat_type)) + readDoneMessageNotify.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ReadDoneMessageNotify readDoneMessageNotify) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, readDoneMessageNotify.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, readDoneMessageNotify.peer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, readDoneMessageNotify.read_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, readDoneMessageNotify.chat_type);
            writer.writeBytes(readDoneMessageNotify.unknownFields());
        }

        public ReadDoneMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, and endMessage must get
                // the token from beginMessage before the result is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that appears twice keeps its last value, because each setter simply
                // overwrites.
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setReadSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read by their wire encoding and kept on the builder, so
                        // re-encoding the result carries them through unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No field here is redacted, so redaction only drops the unknown fields.
         */
        public ReadDoneMessageNotify redact(ReadDoneMessageNotify readDoneMessageNotify) {
            Builder newBuilder = readDoneMessageNotify.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<ReadDoneMessageNotify, Builder> {
        public Integer chat_type;
        public Long peer;
        public Long read_seq;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPeer(Long peer) {
            this.peer = peer;
            return this;
        }

        public Builder setReadSeq(Long readSeq) {
            this.read_seq = readSeq;
            return this;
        }

        public Builder setChatType(Integer chatType) {
            this.chat_type = chatType;
            return this;
        }

        public ReadDoneMessageNotify build() {
            // Does no validation; fields left unset stay null and are treated as absent
            // everywhere.
            return new ReadDoneMessageNotify(this.uid, this.peer, this.read_seq, this.chat_type, super.buildUnknownFields());
        }
    }
}
