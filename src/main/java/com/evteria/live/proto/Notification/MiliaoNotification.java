/*
 * Carries a notification envelope as an immutable Wire protobuf message with five optional fields:
 * source and id strings, an unsigned 64-bit ts, an unsigned 32-bit type and raw content bytes.
 * Builders copy the fields and unknown fields out of an instance, and build makes a new one. The
 * nested adapter writes tags 1 to 5 followed by the unknown bytes. It decodes by looping over tags
 * until the message ends, sending known tags to setters and keeping the rest as unknown fields.
 * Getters replace absent values with empty or zero defaults, and has methods report presence.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiliaoNotification extends Message<MiliaoNotification, MiliaoNotification.Builder> {
    public static final ProtoAdapter<MiliaoNotification> ADAPTER = new MiliaoNotificationAdapter();
    /**
     * getContent does not return this constant; it builds its own empty ByteString when content is
     * null.
     */
    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_SOURCE = "";
    public static final Long DEFAULT_TS = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared out of tag order. The constructor, adapter, equals and hashCode all
     * use tag order 1 to 5: source, id, ts, type, content.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString content;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String source;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;
    /**
     * UINT32 values are held in a signed Integer, so wire values of 2^31 or more read back as
     * negative.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * The parameter order follows tag order rather than field declaration order, so positional
     * callers must pass source first and content last.
     */
    public MiliaoNotification(String source, String id, Long ts, Integer type, ByteString content) {
        this(source, id, ts, type, content, ByteString.EMPTY);
    }

    public MiliaoNotification(String source, String id, Long ts, Integer type, ByteString content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.source = source;
        this.id = id;
        this.ts = ts;
        this.type = type;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.source = this.source;
        builder.id = this.id;
        builder.ts = this.ts;
        builder.type = this.type;
        builder.content = this.content;
        // Copying unknown fields lets tags this class does not model survive an edit and
        // re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiliaoNotification)) {
            return false;
        }
        MiliaoNotification o = (MiliaoNotification) other;
        // All five fields and the unknown bytes must match for equality; content is compared by
        // its bytes through ByteString.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.source, o.source) && Internal.equals(this.id, o.id) && Internal.equals(this.ts, o.ts) && Internal.equals(this.type, o.type) && Internal.equals(this.content, o.content)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed, so a hash that really is zero is recomputed
        // each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.source;
        int i = 0;
        // The hash folds values in tag order: each step multiplies by 37 and adds the next field's
        // hash, with null adding zero. i holds the content hash and stays zero when content is
        // null.
        int result2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.id;
        int result3 = (result2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        Long l = this.ts;
        result = (result3 + (l != null ? l.hashCode() : 0)) * 37;
        Integer num = this.type;
        int result4 = (result + (num != null ? num.hashCode() : 0)) * 37;
        ByteString byteString = this.content;
        if (byteString != null) {
            i = byteString.hashCode();
        }
        result = result4 + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.source != null) {
            builder.append(", source=");
            builder.append(this.source);
        }
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.ts != null) {
            builder.append(", ts=");
            builder.append(this.ts);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        // The leading ", " of the first present field becomes the type name, and content prints
        // through ByteString.toString. With only ts 5 set the result is MiliaoNotification{ts=5}.
        return builder.replace(0, 2, "MiliaoNotification{").append('}').toString();
    }

    public static final MiliaoNotification parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getSource() {
        return this.source == null ? "" : this.source;
    }

    public String getId() {
        return this.id == null ? "" : this.id;
    }

    public Long getTs() {
        return this.ts == null ? DEFAULT_TS : this.ts;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public ByteString getContent() {
        // When content is absent, each call returns a fresh empty ByteString; it equals other
        // empty ByteStrings but is not the same object.
        return this.content == null ? ByteString.of(new byte[0]) : this.content;
    }

    public boolean hasSource() {
        return this.source != null;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasTs() {
        return this.ts != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * The fields are public and can be assigned directly; the setters return this so calls can be
     * chained.
     */
    public static final class Builder extends Message.Builder<MiliaoNotification, Builder> {
        public ByteString content;
        public String id;
        public String source;
        public Long ts;
        public Integer type;

        public Builder setSource(String value) {
            this.source = value;
            return this;
        }

        public Builder setId(String value) {
            this.id = value;
            return this;
        }

        public Builder setTs(Long value) {
            this.ts = value;
            return this;
        }

        public Builder setType(Integer value) {
            this.type = value;
            return this;
        }

        public Builder setContent(ByteString value) {
            this.content = value;
            return this;
        }

        @Override
        public MiliaoNotification build() {
            return new MiliaoNotification(this.source, this.id, this.ts, this.type, this.content, super.buildUnknownFields());
        }
    }

    private static final class MiliaoNotificationAdapter extends ProtoAdapter<MiliaoNotification> {
        public MiliaoNotificationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoNotification.class);
        }

        @Override
        public int encodedSize(MiliaoNotification value) {
            // Null fields add zero. With ts 5 and type 1, each takes one tag byte and a one-byte
            // varint, so the size is 4 plus the unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.source) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.ts) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.content) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoNotification value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.source);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.ts);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            // Content is length-delimited, so empty bytes still write a tag and a zero length,
            // while null writes nothing.
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiliaoNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag == 1) {
                        builder.setSource(ProtoAdapter.STRING.decode(reader));
                    } else if (tag == 2) {
                        builder.setId(ProtoAdapter.STRING.decode(reader));
                    } else if (tag == 3) {
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                    } else if (tag == 4) {
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                    } else if (tag != 5) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The peeked wire type tells the raw adapter how many bytes to consume, so
                        // the unknown field is kept whole for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setContent(ProtoAdapter.BYTES.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    // build bundles the collected unknown fields. A repeated tag keeps its last
                    // value, because each setter overwrites the one before.
                    return builder.build();
                }
            }
        }

        @Override
        public MiliaoNotification redact(MiliaoNotification value) {
            Builder builder = value.newBuilder();
            // Redaction drops only unknown fields; all five known fields, content included, are
            // kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
