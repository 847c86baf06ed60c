/*
 * Carries four optional fields (from, seq, msg_type, msg_body) as an immutable Wire protobuf
 * message, plus any unrecognised fields kept as raw bytes. The nested adapter, exposed as ADAPTER,
 * decodes tags from a ProtoReader into a Builder and builds the result. When encoding, it writes
 * the fields back in tag order 1 to 4 followed by the unknown bytes. toByteArray and parseFrom
 * wrap that adapter; getters substitute DEFAULT_ constants for null fields, and the has methods
 * tell whether a field was set.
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

/**
 * 回复消息内容
 */
public final class RefChatMessage extends Message<RefChatMessage, RefChatMessage.Builder> {
    /**
     * The one shared codec, passed to Message by the constructors and used by toByteArray and
     * parseFrom.
     */
    public static final ProtoAdapter<RefChatMessage> ADAPTER = new ProtoAdapter_RefChatMessage();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by the getters for null fields only; they are never written to the wire or filled
     * in on decode.
     */
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_SEQ = 0L;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final String DEFAULT_MSG_BODY = "";
    /**
     *用户uid
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    /**
     *会话seq
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long seq;
    /**
     *消息类型
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;
    /**
     * 消息内容
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;

    /**
     * Builds a message with no unknown fields. from and seq are adjacent Long parameters, so
     * swapping them compiles and silently puts each value under the other's tag.
     */
    public RefChatMessage(Long from, Long seq, Integer msg_type, String msg_body) {
        this(from, seq, msg_type, msg_body, ByteString.EMPTY);
    }

    public RefChatMessage(Long from, Long seq, Integer msg_type, String msg_body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.seq = seq;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
    }

    /**
     * Copies all four fields and the unknown bytes into a new Builder, leaving this instance
     * unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.seq = this.seq;
        builder.msg_type = this.msg_type;
        builder.msg_body = this.msg_body;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * A mutable holder shared by callers and decode. Setters overwrite and return this, so a tag
     * repeated in the input keeps its last value, and fields left unset stay null after build.
     */
    public static final class Builder extends Message.Builder<RefChatMessage, Builder> {
        public Long from;
        public Long seq;

        public Integer msg_type;
        public String msg_body;

        public Builder() {
        }

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setSeq(Long seq) {
            this.seq = seq;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        /**
         * Hands the current values and the collected unknown bytes to the full constructor without
         * any validation.
         */
        @Override
        public RefChatMessage build() {
            return new RefChatMessage(from, seq, msg_type, msg_body, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RefChatMessage extends ProtoAdapter<RefChatMessage> {
        public ProtoAdapter_RefChatMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, RefChatMessage.class);
        }

        /**
         * Must agree with encode tag for tag; a null field contributes 0 bytes. For example, with
         * only from = 5 set: 1 tag byte plus 1 varint byte, 2 in total.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(RefChatMessage value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(2, value.seq) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msg_type) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg_body) +
                    value.unknownFields().size();
        }

        /**
         * Writes tags 1 to 4 in order, skipping nulls, then appends the unknown bytes, so
         * unrecognised tags always follow the known ones.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, RefChatMessage value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg_body);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public RefChatMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed back to reader.endMessage(token) once tag -1 marks the end, to close
            // this message's scope on the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // Any tag other than -1 is a field of this message; -1 means its bytes are
                // exhausted.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setSeq(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                            break;
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept on the Builder. It survives re-encoding and takes part in equals
                        // and hashCode.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Drops only the unknown fields; all four known fields are copied unchanged.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public RefChatMessage redact(RefChatMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Equal only when the unknown bytes and all four fields match, with null matching only null.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RefChatMessage)) {
            return false;
        }
        RefChatMessage o = (RefChatMessage) other;
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.from, o.from) && com.squareup.wire.internal.Internal.equals(this.seq, o.seq) && com.squareup.wire.internal.Internal.equals(this.msg_type, o.msg_type) && com.squareup.wire.internal.Internal.equals(this.msg_body, o.msg_body);
    }

    /**
     * Cached in the inherited hashCode field, where 0 means not yet computed, so a real hash of 0
     * is recomputed on each call. The fold multiplies by 37 before adding each field's hash, with
     * nulls counting as 0, in the order from, seq, msg_type, msg_body.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (((((((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37) + (this.seq!= null ? this.seq.hashCode() : 0)) * 37) + (this.msg_type!= null ? this.msg_type.hashCode() : 0)) * 37) + (this.msg_body != null ? this.msg_body.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }

        if (this.seq != null) {
            builder.append(", seq=");
            builder.append(this.seq);
        }
        if (this.msg_type != null) {
            builder.append(", msg_type=");
            builder.append(this.msg_type);
        }

        if (this.msg_body != null) {
            builder.append(", msg_body=");
            builder.append(this.msg_body);
        }
        // Each present field was appended with a leading ", ", and replacing the first two
        // characters with the class name gives, for example, "RefChatMessage{from=5, seq=9}". With
        // nothing set, the empty builder becomes "RefChatMessage{}".
        return builder.replace(0, 2, "RefChatMessage{").append('}').toString();
    }
    /**
     * Encodes via ADAPTER, which sizes the message with encodedSize before writing.
     */
    public byte[] toByteArray() {
        return RefChatMessage.ADAPTER.encode(this);
    }

    /**
     * Decodes one whole message from the array; bad input raises IOException.
     */
    public static final RefChatMessage parseFrom(byte[] data) throws IOException {
        return RefChatMessage.ADAPTER.decode(data);
    }


    /**
     * Getters return the DEFAULT_ constants for null fields, which hides whether a value was sent;
     * hasFrom and the other has methods expose that.
     */
    public Long getFrom() {
        return from == null ? DEFAULT_FROM : from;
    }

    public Long getSeq() {
        return seq == null ? DEFAULT_SEQ : seq;
    }

    public Integer getMsgType() {
        return msg_type == null ? DEFAULT_MSG_TYPE : msg_type;
    }

    public String getMsgBody() {
        return msg_body == null ? DEFAULT_MSG_BODY : msg_body;
    }


    /**
     * True only for a non-null field. After decode this means its tag was present, even if its
     * value was 0.
     */
    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasSeq() {
        return this.seq!= null;
    }

    public boolean hasMsgType() {
        return this.msg_type!= null;
    }

    public boolean hasMsgBody() {
        return this.msg_body != null;
    }
}
