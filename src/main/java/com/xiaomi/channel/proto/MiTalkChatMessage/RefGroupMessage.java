/*
 * Holds an immutable protobuf message with a sender id, a sequence number, a type code and a text
 * body, and converts it to and from the protobuf wire format through the Wire library. Values are
 * gathered in the nested Builder, fixed by build() into the final fields, and encoded or decoded
 * by the private adapter held in ADAPTER, which toByteArray and parseFrom call. Any field may be
 * null, which means it is absent on the wire; the getters put defaults in its place, and the has
 * methods report whether it is present. Tags the adapter does not recognise are kept as
 * unknown-field bytes and written back out after the known fields.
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

public final class RefGroupMessage extends Message<RefGroupMessage, RefGroupMessage.Builder> {
    /**
     * One shared codec instance, used by the constructor, toByteArray and parseFrom.
     */
    public static final ProtoAdapter<RefGroupMessage> ADAPTER = new ProtoAdapter_RefGroupMessage();
    /**
     * These defaults are returned by the getters when a field is null; they are never written by
     * encode.
     */
    public static final Long DEFAULT_FROM = 0L;
    public static final String DEFAULT_MSG_BODY = "";
    public static final Long DEFAULT_MSG_SEQ = 0L;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in name order, but the wire tags are from 1, msg_seq 2, msg_type 3
     * and msg_body 4, and encode, decode and the constructor all follow tag order.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msg_seq;
    /**
     * UINT32 is carried in a signed Integer, so wire values of 2^31 or more appear negative in
     * Java.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;

    /**
     * A mutable staging area whose setters return this for chaining; a setter called twice keeps
     * the last value, and build() takes a snapshot of the fields plus any collected unknown
     * fields.
     */
    public static final class Builder extends Message.Builder<RefGroupMessage, Builder> {
        public Long from;
        public String msg_body;
        public Long msg_seq;
        public Integer msg_type;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setMsgSeq(Long msg_seq) {
            this.msg_seq = msg_seq;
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

        @Override
        public RefGroupMessage build() {
            // The constructor arguments follow tag order, not the order in which the fields are
            // declared.
            return new RefGroupMessage(this.from, this.msg_seq, this.msg_type, this.msg_body, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RefGroupMessage extends ProtoAdapter<RefGroupMessage> {
        public ProtoAdapter_RefGroupMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, RefGroupMessage.class);
        }

        @Override
        public int encodedSize(RefGroupMessage value) {
            // Sums the tagged size of each field, where Wire counts a null field as zero, and adds
            // the raw unknown bytes. For example, from=5 takes one tag byte and one varint byte,
            // which is 2; msg_body "hi" takes a tag byte, a length byte and two data bytes, which
            // is 4; with nothing else set the total is 6.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.msg_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msg_type)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg_body)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RefGroupMessage value) throws IOException {
            // Fields are written in ascending tag order; a null field writes no bytes, so a
            // message with every field null encodes to just its unknown fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.msg_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg_body);
            // Unknown fields are appended unchanged after the known ones, so tags outside this
            // schema survive a decode followed by a re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RefGroupMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();
            FieldEncoding fieldEncoding;
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If the same tag appears more than once, the setter replaces the
                            // earlier value, so the last one wins.
                            builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setMsgSeq(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire
                            // encoding and stored on the builder, so encode can write it out
                            // again.
                            fieldEncoding = reader.peekFieldEncoding();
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
        public RefGroupMessage redact(RefGroupMessage value) {
            // Redaction here only drops the unknown fields; the four known fields are copied
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * This constructor starts with no unknown fields.
     */
    public RefGroupMessage(Long from, Long msg_seq, Integer msg_type, String msg_body) {
        this(from, msg_seq, msg_type, msg_body, ByteString.EMPTY);
    }

    public RefGroupMessage(Long from, Long msg_seq, Integer msg_type, String msg_body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.msg_seq = msg_seq;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.msg_seq = this.msg_seq;
        builder.msg_type = this.msg_type;
        builder.msg_body = this.msg_body;
        // Unknown fields are carried over, so a message rebuilt from this builder still re-encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RefGroupMessage)) {
            return false;
        }
        RefGroupMessage o = (RefGroupMessage) other;
        // Internal.equals treats two nulls as equal, so an absent field matches only another
        // absent field, not a zero or empty value, and unknown fields must match byte for byte.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.from, o.from) && Internal.equals(this.msg_seq, o.msg_seq) && Internal.equals(this.msg_type, o.msg_type) && Internal.equals(this.msg_body, o.msg_body)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really is 0 is computed again on each call. Each step multiplies by 37 and
        // adds the next hash, counting null as 0, in this order: unknown fields, from, msg_seq,
        // msg_type, msg_body.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int hashCode2 = ((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37;
            if (this.msg_seq != null) {
                hashCode = this.msg_seq.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode2 + hashCode) * 37;
            if (this.msg_type != null) {
                result = this.msg_type.hashCode();
            } else {
                result = 0;
            }
            result = (hashCode + result) * 37;
            if (this.msg_body != null) {
                hashCode = this.msg_body.hashCode();
            } else {
                hashCode = 0;
            }
            result += hashCode;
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
        if (this.msg_seq != null) {
            builder.append(", msg_seq=");
            builder.append(this.msg_seq);
        }
        if (this.msg_type != null) {
            builder.append(", msg_type=");
            builder.append(this.msg_type);
        }
        if (this.msg_body != null) {
            builder.append(", msg_body=");
            builder.append(this.msg_body);
        }
        // Each present field added a leading ", ", so replacing the first two characters gives for
        // example RefGroupMessage{from=5, msg_body=hi}. When no field is set the buffer is empty,
        // replace clips the end to the length, and the result is RefGroupMessage{}.
        return builder.replace(0, 2, "RefGroupMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a valid encoding of this message.
     */
    public static final RefGroupMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getFrom() {
        // The getters hide absence behind defaults, so 0 from getFrom may mean the field is unset;
        // hasFrom tells the two cases apart.
        if (this.from == null) {
            return DEFAULT_FROM;
        }
        return this.from;
    }

    public Long getMsgSeq() {
        if (this.msg_seq == null) {
            return DEFAULT_MSG_SEQ;
        }
        return this.msg_seq;
    }

    public Integer getMsgType() {
        if (this.msg_type == null) {
            return DEFAULT_MSG_TYPE;
        }
        return this.msg_type;
    }

    public String getMsgBody() {
        if (this.msg_body == null) {
            return "";
        }
        return this.msg_body;
    }

    /**
     * The has methods return true only when a field was set or decoded, even if its value equals
     * the default.
     */
    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasMsgSeq() {
        return this.msg_seq != null;
    }

    public boolean hasMsgType() {
        return this.msg_type != null;
    }

    public boolean hasMsgBody() {
        return this.msg_body != null;
    }
}
