/*
 * Holds one immutable protobuf message with five optional fields (an enum type, two strings and
 * two unsigned 64-bit numbers) and converts it to and from bytes through the Wire library. To
 * change a message, call newBuilder(), which copies every field and the retained unknown fields
 * into a mutable Builder; build() then creates a fresh instance. The nested adapter does the wire
 * work: encodedSize and encode walk the fields in tag order 1 to 5 and then append the unknown
 * bytes, and decode fills a Builder tag by tag. The get methods substitute defaults for absent
 * fields, while the has methods report presence.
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

public final class BarMessage extends Message<BarMessage, BarMessage.Builder> {
    /**
     * Shared adapter for the base-class constructor call, parseFrom and toByteArray.
     */
    public static final ProtoAdapter<BarMessage> ADAPTER = new ProtoAdapter_BarMessage();
    /**
     * Fallback values for the getters. getStart and getEnd return DEFAULT_START and DEFAULT_END
     * directly, while getContent and getSchema return literals of the same value.
     */
    public static final BarMessageType DEFAULT_BMT = BarMessageType.OP;
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_SCHEMA = "";
    public static final Long DEFAULT_START = 0L;
    public static final Long DEFAULT_END = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order. The adapter works by tag: 1 bmt, 2 content, 3
     * schema, 4 start, 5 end. Each field is null when it is not set or not present in decoded
     * bytes.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String schema;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so a value above 9223372036854775807
     * reads back as a negative number.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long end;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.BarMessageType#ADAPTER")
    public final BarMessageType bmt;

    public BarMessage(BarMessageType bmt, String content, String schema, Long start, Long end) {
        // Creates a message with no unknown fields, for values built in code rather than decoded.
        this(bmt, content, schema, start, end, ByteString.EMPTY);
    }

    public BarMessage(BarMessageType bmt, String content, String schema, Long start, Long end, ByteString unknownFields) {
        // Passing ADAPTER lets the base class encode and serialize this type. unknownFields keeps
        // the raw bytes of unrecognised tags, so they survive a decode-then-encode round trip.
        super(ADAPTER, unknownFields);
        this.bmt = bmt;
        this.content = content;
        this.schema = schema;
        this.start = start;
        this.end = end;
    }

    /**
     * Decodes the whole array as one message; malformed bytes surface as IOException.
     */
    public static final BarMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bmt = this.bmt;
        builder.content = this.content;
        builder.schema = this.schema;
        builder.start = this.start;
        builder.end = this.end;
        // Copying the unknown fields keeps unrecognised tags when a decoded message is edited and
        // rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public BarMessageType getBmt() {
        if (this.bmt == null) {
            // An absent type falls back to what BarMessageType.Builder builds, which is OP, the
            // same as DEFAULT_BMT. Only hasBmt tells this apart from an explicit OP.
            return new BarMessageType.Builder().build();
        }
        return bmt;
    }

    public String getContent() {
        if (this.content == null) {
            return "";
        }
        return content;
    }

    public String getSchema() {
        if (this.schema == null) {
            return "";
        }
        return schema;
    }

    /**
     * A message decoded without tag 4 has start null, so this returns 0 and hasStart returns
     * false.
     */
    public Long getStart() {
        if (this.start == null) {
            return DEFAULT_START;
        }
        return start;
    }

    public Long getEnd() {
        if (this.end == null) {
            return DEFAULT_END;
        }
        return end;
    }

    public boolean hasBmt() {
        return this.bmt != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasSchema() {
        return this.schema != null;
    }

    public boolean hasStart() {
        return this.start != null;
    }

    public boolean hasEnd() {
        return this.end != null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BarMessage)) {
            return false;
        }
        BarMessage o = (BarMessage) other;
        // Equality includes the unknown fields, so two messages with equal known fields but
        // different unrecognised tags are unequal. Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.bmt, o.bmt) && Internal.equals(this.content, o.content) && Internal.equals(this.schema, o.schema) && Internal.equals(this.start, o.start) && Internal.equals(this.end, o.end))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, and 0 means it has not been computed yet.
        // The fields are final, so a cached value stays valid. A hash that happens to equal 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown fields, then bmt, content, schema, start and end, multiplying by 37 at
        // each step and counting null as 0. For example, if only end is set to 5, the last step
        // adds Long.hashCode(5) = 5.
        int hashCode = ((((unknownFields().hashCode() * 37 + (this.bmt != null ? this.bmt.hashCode() : 0)) * 37
                + (this.content != null ? this.content.hashCode() : 0)) * 37
                + (this.schema != null ? this.schema.hashCode() : 0)) * 37
                + (this.start != null ? this.start.hashCode() : 0)) * 37
                + (this.end != null ? this.end.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma and space, and absent fields are
        // left out.
        StringBuilder builder = new StringBuilder();
        if (this.bmt != null) {
            builder.append(", bmt=").append(this.bmt);
        }
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        if (this.schema != null) {
            builder.append(", schema=").append(this.schema);
        }
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (this.end != null) {
            builder.append(", end=").append(this.end);
        }
        // Replaces the first leading ", " with the class name. For example, content "a" and start
        // 3 give BarMessage{content=a, start=3}. With no fields set the builder is empty, replace
        // clamps its end index, and the result is BarMessage{}.
        return builder.replace(0, 2, "BarMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes only the present fields, in tag order, followed by the unknown bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable holder whose fields are public and can be set directly or through the chained
     * setters. Nothing is validated, so any field may stay null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<BarMessage, Builder> {
        public BarMessageType bmt;
        public String content;
        public Long end;
        public String schema;
        public Long start;

        public Builder setBmt(BarMessageType bmt) {
            this.bmt = bmt;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        public Builder setEnd(Long end) {
            this.end = end;
            return this;
        }

        @Override
        public BarMessage build() {
            // buildUnknownFields gathers the bytes added through addUnknownField(s) during decode
            // or newBuilder.
            return new BarMessage(this.bmt, this.content, this.schema, this.start, this.end, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BarMessage extends ProtoAdapter<BarMessage> {
        public ProtoAdapter_BarMessage() {
            // LENGTH_DELIMITED makes Wire write a nested BarMessage as a length-prefixed block of
            // bytes.
            super(FieldEncoding.LENGTH_DELIMITED, BarMessage.class);
        }

        @Override
        public int encodedSize(BarMessage value) {
            // Must match encode byte for byte. A null field sizes to 0, so only present fields and
            // the unknown bytes count.
            return ((((BarMessageType.ADAPTER.encodedSizeWithTag(1, value.bmt) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.schema)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.start)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.end)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BarMessage value) throws IOException {
            // encodeWithTag writes nothing for a null value. The unknown fields go last, after
            // tags 1 to 5.
            BarMessageType.ADAPTER.encodeWithTag(writer, 1, value.bmt);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.schema);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.start);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.end);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BarMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // endMessage needs the token that beginMessage returns, to close this message's scope.
            // nextTag returns -1 once the message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // An enum number outside 1 to 3 throws EnumConstantNotFoundException. The
                        // raw number, for example 7, is then kept as an unknown varint under tag
                        // 1, so bmt stays null but re-encoding writes 7 again.
                        try {
                            builder.setBmt(BarMessageType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 2:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setSchema(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setEnd(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept, not skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BarMessage redact(BarMessage value) {
            // No field is marked as redacted, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
