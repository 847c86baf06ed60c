/*
 * Holds six optional numeric protobuf fields (from, to, del_seq, msg_status, cid and chat_type)
 * and converts them to and from protobuf bytes with the Wire library. The static ADAPTER performs
 * both directions. Decode reads tags into a Builder whose build() creates the immutable message,
 * and newBuilder() copies a message back into a Builder for edits. Unrecognised tags are held as
 * raw unknown fields, re-emitted after the known ones on encode and included in equals and
 * hashCode. Getters substitute zero for absent fields, while the has methods expose absence.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RecallChatMessageNotify extends Message<RecallChatMessageNotify, RecallChatMessageNotify.Builder> {
    public static final ProtoAdapter<RecallChatMessageNotify> ADAPTER = new ProtoAdapter_RecallChatMessageNotify();
    /**
     * Every default is zero and is used only by the getters. A null field is left out of the
     * encoding entirely rather than written as this zero.
     */
    public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final Long DEFAULT_DEL_SEQ = Long.valueOf(0);
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Integer DEFAULT_MSG_STATUS = Integer.valueOf(0);
    public static final Long DEFAULT_TO = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT32 and UINT64 values land in signed Integer and Long. A wire value above
     * Integer.MAX_VALUE or Long.MAX_VALUE therefore shows up here as a negative number, and
     * ordering comparisons need Integer.compareUnsigned or Long.compareUnsigned.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long del_seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_status;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to;

    public RecallChatMessageNotify(Long from, Long to, Long del_seq, Integer msg_status, Long cid, Integer chat_type) {
        this(from, to, del_seq, msg_status, cid, chat_type, ByteString.EMPTY);
    }

    /**
     * The unknownFields bytes are stored as given and appended after the known fields when
     * encoding. The six-argument constructor supplies an empty ByteString.
     */
    public RecallChatMessageNotify(Long from, Long to, Long del_seq, Integer msg_status, Long cid, Integer chat_type,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.del_seq = del_seq;
        this.msg_status = msg_status;
        this.cid = cid;
        this.chat_type = chat_type;
    }

    @Override
    public Builder newBuilder() {
        // Only references are copied, but each is an immutable boxed number, so changes made
        // through the builder cannot reach this message.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.del_seq = this.del_seq;
        builder.msg_status = this.msg_status;
        builder.cid = this.cid;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecallChatMessageNotify)) {
            return false;
        }
        RecallChatMessageNotify o = (RecallChatMessageNotify) other;
        // A field explicitly set to 0 makes the message unequal to one where that field is absent,
        // even though both getters return 0.
        if (!(unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.from, o.from)
                && com.squareup.wire.internal.Internal.equals(this.to, o.to) && com.squareup.wire.internal.Internal.equals(this.del_seq, o.del_seq)
                && com.squareup.wire.internal.Internal.equals(this.msg_status, o.msg_status)
                && com.squareup.wire.internal.Internal.equals(this.cid, o.cid)
                && com.squareup.wire.internal.Internal.equals(this.chat_type, o.chat_type))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int lastFieldHash = 0;
        // The first call computes the hash and caches it in the inherited hashCode field, where 0
        // means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            int fieldHash;
            // The chain works out to (((((u*37+f)*37+t)*37+d)*37+m)*37+c)*37+ct, with null fields
            // adding 0. For example, u=1 with only from=1 reaches 2635070366 after the last
            // multiply. That wraps to -1659896930, which becomes the result.
            int partial = unknownFields().hashCode() * 37;
            if (this.from != null) {
                fieldHash = this.from.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.to != null) {
                fieldHash = this.to.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.del_seq != null) {
                fieldHash = this.del_seq.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.msg_status != null) {
                fieldHash = this.msg_status.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.cid != null) {
                fieldHash = this.cid.hashCode();
            } else {
                fieldHash = 0;
            }
            fieldHash = (partial + fieldHash) * 37;
            if (this.chat_type != null) {
                lastFieldHash = this.chat_type.hashCode();
            }
            result = fieldHash + lastFieldHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are listed, in tag order. If all six are null, replace clamps to
        // the empty builder and the output is RecallChatMessageNotify{}.
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }
        if (this.to != null) {
            builder.append(", to=");
            builder.append(this.to);
        }
        if (this.del_seq != null) {
            builder.append(", del_seq=");
            builder.append(this.del_seq);
        }
        if (this.msg_status != null) {
            builder.append(", msg_status=");
            builder.append(this.msg_status);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=");
            builder.append(this.chat_type);
        }
        return builder.replace(0, 2, "RecallChatMessageNotify{").append('}').toString();
    }

    /**
     * Produces the same bytes the adapter's encode writes, sized in advance by encodedSize.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed input surfaces as the IOException thrown by the adapter's decode. Tags this class
     * does not know do not fail; they are kept as unknown fields.
     */
    public static final RecallChatMessageNotify parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The has methods are the only way to tell an absent field from a zero one, since the getters
     * below map null to the zero defaults.
     */
    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasTo() {
        return this.to != null;
    }

    public boolean hasDelSeq() {
        return this.del_seq != null;
    }

    public boolean hasMsgStatus() {
        return this.msg_status != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public boolean hasChatType() {
        return this.chat_type != null;
    }

    /**
     * Getter names use camel case while the fields keep snake case. None of these getters ever
     * returns null.
     */
    public Long getFrom() {
        return this.from == null ? DEFAULT_FROM : this.from;
    }

    public Long getTo() {
        return this.to == null ? DEFAULT_TO : this.to;
    }

    public Long getDelSeq() {
        return this.del_seq == null ? DEFAULT_DEL_SEQ : this.del_seq;
    }

    public Integer getMsgStatus() {
        return this.msg_status == null ? DEFAULT_MSG_STATUS : this.msg_status;
    }

    public Long getCid() {
        return this.cid == null ? DEFAULT_CID : this.cid;
    }

    public Integer getChatType() {
        return this.chat_type == null ? DEFAULT_CHAT_TYPE : this.chat_type;
    }

    private static final class ProtoAdapter_RecallChatMessageNotify extends ProtoAdapter<RecallChatMessageNotify> {
        public ProtoAdapter_RecallChatMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RecallChatMessageNotify.class);
        }

        @Override
        public int encodedSize(RecallChatMessageNotify value) {
            // Worked size: with from=1, to=300, msg_status=0, the rest null and no unknown bytes,
            // the total is 7 bytes. That is 2 for tag 1 (key plus one-byte varint), 3 for tag 2
            // (300 needs two varint bytes), and 2 for tag 4. The zero is counted because the field
            // is non-null.
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.del_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.msg_status)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.cid)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.chat_type)) + value.unknownFields().size());
        }

        @Override
        public void encode(ProtoWriter writer, RecallChatMessageNotify value) throws IOException {
            // The order is fixed at tags 1 to 6, which matches encodedSize. The unknown bytes go
            // last so known fields always precede them.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.del_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.msg_status);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.chat_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecallChatMessageNotify decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            // endMessage receives this token when nextTag returns -1, closing the length-delimited
            // region that beginMessage opened.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated tag simply overwrites the builder's field, so the last occurrence on
                // the wire wins.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setDelSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setMsgStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // The wire encoding is peeked before reading so the matching raw adapter
                        // consumes exactly that field's bytes. The value is then kept as an
                        // unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No field here is a nested message, so redaction only drops the unknown bytes and returns
         * an otherwise identical copy.
         */
        @Override
        public RecallChatMessageNotify redact(RecallChatMessageNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and can be assigned directly or through the chained setters. build()
     * validates nothing, so null stays null and means absent.
     */
    public static final class Builder extends Message.Builder<RecallChatMessageNotify, Builder> {
        public Integer chat_type;
        public Long cid;
        public Long del_seq;
        public Long from;
        public Integer msg_status;
        public Long to;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setDelSeq(Long del_seq) {
            this.del_seq = del_seq;
            return this;
        }

        public Builder setMsgStatus(Integer msg_status) {
            this.msg_status = msg_status;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        @Override
        public RecallChatMessageNotify build() {
            // Collects the builder's six values and any unknown fields added during decode into a
            // new immutable message. A builder can be reused afterwards, since building does not
            // reset it.
            return new RecallChatMessageNotify(this.from, this.to, this.del_seq, this.msg_status, this.cid, this.chat_type, super.buildUnknownFields());
        }
    }
}
