/*
 * Holds an immutable pair of a URL string and an unsigned 32-bit type code, and converts it to and
 * from protobuf bytes through the Wire runtime. Builder collects the field values, and build()
 * freezes them together with any unknown fields. The nested adapter writes url as tag 1 and type
 * as tag 2, and reads them back in any order. It keeps unrecognized tags as raw bytes, so they
 * survive a decode and re-encode. toByteArray and parseFrom call that adapter directly, and the
 * getters substitute defaults for fields that were never set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PicTypePair extends Message<PicTypePair, PicTypePair.Builder> {
    /**
     * One codec is shared by every instance, and each constructor hands it to the Message base
     * class.
     */
    public static final ProtoAdapter<PicTypePair> ADAPTER = new ProtoAdapter_PicTypePair();
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * The field is unsigned on the wire but held in a signed Integer, so a wire value above
     * Integer.MAX_VALUE reads back negative; null means absent.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    public static final class Builder extends Message.Builder<PicTypePair, Builder> {
        public Integer type;
        public String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public PicTypePair build() {
            // Unknown fields gathered by decode or addUnknownFields are carried into the new
            // message, so encode writes them out again.
            return new PicTypePair(this.url, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PicTypePair extends ProtoAdapter<PicTypePair> {
        public ProtoAdapter_PicTypePair() {
            super(FieldEncoding.LENGTH_DELIMITED, PicTypePair.class);
        }

        @Override
        public int encodedSize(PicTypePair value) {
            // Null fields add nothing, so a message with no fields set sizes to just its
            // unknown-field bytes; this sum must match what encode writes, byte for byte.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PicTypePair value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PicTypePair decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop
                // and builds the result.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If tag 1 appears twice, the later value overwrites the earlier one,
                            // so the last occurrence wins.
                            builder.setUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // An unrecognized tag is decoded only by its wire encoding and stored
                            // raw on the builder.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public PicTypePair redact(PicTypePair value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops the unknown fields; url and type are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public PicTypePair(String url, Integer type) {
        this(url, type, ByteString.EMPTY);
    }

    public PicTypePair(String url, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PicTypePair)) {
            return false;
        }
        PicTypePair o = (PicTypePair) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.url, o.url) && Internal.equals(this.type, o.type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Message caches the hash in this field, with 0 meaning not yet computed, so a hash that
        // really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int typeHash = 0;
        // The hash combines as (unknownHash*37 + urlHash)*37 + typeHash, with null fields counting
        // as 0; for example, a type of 5 adds 5 as the last term.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37;
        if (this.type != null) {
            typeHash = this.type.hashCode();
        }
        result = hashCode + typeHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // Each part starts with ", ", so replacing the first two characters swaps that separator
        // for the class name; with no fields set the builder is empty and the result is
        // PicTypePair{}.
        return builder.replace(0, 2, "PicTypePair{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PicTypePair parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getUrl() {
        // An absent url reads as an empty string; hasUrl tells absent apart from explicitly empty.
        return this.url == null ? "" : this.url;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasType() {
        return this.type != null;
    }
}
