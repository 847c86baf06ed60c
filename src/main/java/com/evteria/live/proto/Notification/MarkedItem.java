/*
 * Models an item with an unsigned 64-bit id, a name and a scheme as an immutable Wire protobuf
 * message, each field optional. A builder copies the fields and unknown fields out of an instance
 * and builds a new one. equals and hashCode cover every field plus the unknown bytes. The nested
 * adapter writes tags 1 to 3 in order and then the unknown bytes. It decodes by looping over tags:
 * known tags go to builder setters, and the rest are kept as unknown fields until the end of the
 * message.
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

public final class MarkedItem extends Message<MarkedItem, MarkedItem.Builder> {
    public static final ProtoAdapter<MarkedItem> ADAPTER = new MarkedItemAdapter();
    /**
     * getId returns this boxed zero when id is absent, so callers that must tell absent from zero
     * use hasId.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SCHEME = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values are held in a signed Long, so wire values of 2^63 or more read back as
     * negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scheme;

    public MarkedItem(Long id, String name, String scheme) {
        this(id, name, scheme, ByteString.EMPTY);
    }

    public MarkedItem(Long id, String name, String scheme, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
        this.scheme = scheme;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.name = this.name;
        builder.scheme = this.scheme;
        // Carrying unknown fields into the builder keeps extra tags intact through an edit and
        // re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MarkedItem)) {
            return false;
        }
        MarkedItem o = (MarkedItem) other;
        // Every field and the unknown bytes must match; a null field equals only another null.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.id, o.id) && Internal.equals(this.name, o.name) && Internal.equals(this.scheme, o.scheme)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed hash, so a true hash of zero is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        Long l = this.id;
        int i = 0;
        // Each step multiplies the running total by 37 and adds the next field's hash, in the
        // order unknown fields, id, name, scheme, with null adding zero. i holds the scheme hash
        // and stays zero when scheme is null.
        int result2 = (hashCode + (l != null ? l.hashCode() : 0)) * 37;
        String str = this.name;
        result = (result2 + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.scheme;
        if (str2 != null) {
            i = str2.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.scheme != null) {
            builder.append(", scheme=");
            builder.append(this.scheme);
        }
        // The first present field's leading ", " is replaced by the type name. With only name "x"
        // the result is MarkedItem{name=x}, and with no field set it is MarkedItem{}.
        return builder.replace(0, 2, "MarkedItem{").append('}').toString();
    }

    public static final MarkedItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getId() {
        return this.id == null ? DEFAULT_ID : this.id;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getScheme() {
        return this.scheme == null ? "" : this.scheme;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasScheme() {
        return this.scheme != null;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MarkedItem, Builder> {
        public Long id;
        public String name;
        public String scheme;

        public Builder setId(Long value) {
            this.id = value;
            return this;
        }

        public Builder setName(String value) {
            this.name = value;
            return this;
        }

        public Builder setScheme(String value) {
            this.scheme = value;
            return this;
        }

        @Override
        public MarkedItem build() {
            return new MarkedItem(this.id, this.name, this.scheme, super.buildUnknownFields());
        }
    }

    private static final class MarkedItemAdapter extends ProtoAdapter<MarkedItem> {
        public MarkedItemAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MarkedItem.class);
        }

        @Override
        public int encodedSize(MarkedItem value) {
            // Null fields add nothing. With id 1 and name "ab" the size is 2 bytes for the id (tag
            // plus one-byte varint) plus 4 for the name (tag, length, two chars), 6 in all.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.scheme) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MarkedItem value) throws IOException {
            // Fields are written in tag order, with unknown fields last. A null field writes
            // nothing, so absent fields stay absent after decoding.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.scheme);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MarkedItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag == 1) {
                        builder.setId(ProtoAdapter.UINT64.decode(reader));
                    } else if (tag == 2) {
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                    } else if (tag != 3) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // peekFieldEncoding gives the wire type of the current field, so the raw
                        // adapter consumes exactly its bytes and keeps them as they are.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setScheme(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public MarkedItem redact(MarkedItem value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; id, name and scheme pass through.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
