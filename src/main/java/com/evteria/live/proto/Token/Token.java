/*
 * Defines an immutable protobuf message with a type field marked required and three optional
 * numeric fields, uid, fromUid and from, plus a Builder and a private adapter. Encoding writes the
 * four fields in tag order 1 to 4, followed by the unknown field bytes. Decoding loops over tags,
 * routes each known tag to a Builder setter, keeps the rest as unknown fields, and calls build().
 * The getters substitute the DEFAULT_ constants, all zero, when a field is null, while the has
 * methods report whether it was present.
 */
package com.evteria.live.proto.Token;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Token extends Message<Token, Token.Builder> {
    public static final ProtoAdapter<Token> ADAPTER;
    private static final long serialVersionUID = 0;
    /**
     * Returned by the getters in place of a null field; write() never uses these constants, so an
     * absent field stays absent on the wire.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final Long DEFAULT_FROMUID = Long.valueOf(0);
    public static final Integer DEFAULT_FROM = Integer.valueOf(0);
    /**
     * UINT32 is decoded into a signed Java Integer, so wire values above 2147483647 read back as
     * negative numbers; the UINT64 fields behave the same above Long.MAX_VALUE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fromUid;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer from;

    static {
        ADAPTER = new TokenAdapter();
    }

    public Token(Integer type, Long uid, Long fromUid, Integer from) {
        this(type, uid, fromUid, from, ByteString.EMPTY);
    }

    /**
     * Unknown fields are kept so decoding and re-encoding preserves tags this class does not
     * declare.
     */
    public Token(Integer type, Long uid, Long fromUid, Integer from, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.uid = uid;
        this.fromUid = fromUid;
        this.from = from;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.uid = this.uid;
        builder.fromUid = this.fromUid;
        builder.from = this.from;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Token)) {
            return false;
        }
        Token o = (Token) other;
        // type is compared null-safely, like the optional fields, since build() does not check it.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.uid, o.uid) && Internal.equals(this.fromUid, o.fromUid) && Internal.equals(this.from, o.from);
    }

    @Override
    public int hashCode() {
        // i holds from's hash and stays 0 when from is null.
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Hash order is unknownFields, type, uid, fromUid, from, each step multiplied by 37. Null
        // fields contribute 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        int hashCode2 = (hashCode * 37) + (this.fromUid != null ? this.fromUid.hashCode() : 0);
        if (this.from != null) {
            i = this.from.hashCode();
        }
        // With all four fields null and unknown-field hash U, this reaches U*37*37*37*37, that is
        // U*1874161.
        result = (hashCode2 * 37) + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // type is appended even when null, so the builder is never empty before replace(); with
        // type 2 and only uid 7 set the result is "Token{type=2, uid=7}".
        builder.append(", type=");
        builder.append(this.type);
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.fromUid != null) {
            builder.append(", fromUid=");
            builder.append(this.fromUid);
        }
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }
        return builder.replace(0, 2, "Token{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Token parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        // Returns DEFAULT_TYPE, which is 0, when type is absent, so callers must use hasType to
        // tell absent from 0.
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public Long getUid() {
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Long getFromUid() {
        return this.fromUid == null ? DEFAULT_FROMUID : this.fromUid;
    }

    public Integer getFrom() {
        return this.from == null ? DEFAULT_FROM : this.from;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public boolean hasFromUid() {
        return this.fromUid != null;
    }

    public boolean hasFrom() {
        return this.from != null;
    }

    private static final class TokenAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return read(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            write(writer, (Token) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((Token) value);
        }

        @Override
        public Object redact(Object value) {
            return redacted((Token) value);
        }

        public TokenAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Token.class);
        }

        public int sizeOf(Token token) {
            // Must count exactly what write() emits; the four fields are varints, so a larger uid
            // takes more bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, token.type) + ProtoAdapter.UINT64.encodedSizeWithTag(2, token.uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, token.fromUid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, token.from)
                    + token.unknownFields().size();
        }

        public void write(ProtoWriter writer, Token token) throws IOException {
            // Fields go out in tag order 1 to 4, and the unknown bytes kept from decoding follow
            // them.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, token.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, token.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, token.fromUid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, token.from);
            writer.writeBytes(token.unknownFields());
        }

        public Token read(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This token must be handed to endMessage once nextTag yields -1, which closes this
            // message's bounds.
            long messageToken = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        {
                            // Each known tag overwrites its builder field, so a tag repeated on
                            // the wire keeps only its last value.
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                    case 2:
                        {
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                    case 3:
                        {
                            builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                    case 4:
                        {
                            builder.setFrom(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                    default:
                        {
                            // Unrecognized tags are kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // peekFieldEncoding runs first so the raw adapter matches the skipped
                            // field's wire type.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                }
            }
            reader.endMessage(messageToken);
            return builder.build();
        }

        public Token redacted(Token token) {
            // All four numeric fields are kept; only unknown fields are cleared.
            Builder builder = token.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The public mutable fields may be set directly or through setters that return this for
     * chaining.
     */
    public static final class Builder extends Message.Builder<Token, Builder> {
        public Integer from;
        public Long fromUid;
        public Integer type;
        public Long uid;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFromUid(Long fromUid) {
            this.fromUid = fromUid;
            return this;
        }

        public Builder setFrom(Integer from) {
            this.from = from;
            return this;
        }

        @Override
        public Token build() {
            // Unknown fields gathered by addUnknownField during read() are packed here by
            // buildUnknownFields.
            return new Token(type, uid, fromUid, from, super.buildUnknownFields());
        }
    }
}
