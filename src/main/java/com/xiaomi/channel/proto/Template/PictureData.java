/*
 * Models a Wire protocol-buffer message that describes a picture: a string url at tag 1 and
 * unsigned 32-bit height and width at tags 2 and 3, all optional. Instances are immutable and are
 * created through the nested Builder, which both callers and the private adapter's decode fill.
 * Encoding and decoding go through the shared ADAPTER, and unknown tags are kept as raw bytes so
 * that a round trip does not lose them. A null field means the field is absent, and the getters
 * substitute the DEFAULT_* constants in that case.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PictureData extends Message<PictureData, PictureData.Builder> {
    public static final ProtoAdapter<PictureData> ADAPTER = new ProtoAdapter_PictureData();
    /**
     * These defaults are used only by the getters; encode skips only null fields, so a field
     * explicitly set to 0 is still written.
     */
    public static final Integer DEFAULT_HEIGHT = 0;
    public static final Integer DEFAULT_WIDTH = 0;
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT32 is held in a signed Java Integer, so a wire value above 2147483647 reads back as a
     * negative number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer height;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer width;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    public PictureData(String url, Integer height, Integer width) {
        this(url, height, width, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not know, kept so they can be
     * written out again.
     */
    public PictureData(String url, Integer height, Integer width, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.height = height;
        this.width = width;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.height = this.height;
        builder.width = this.width;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PictureData)) {
            return false;
        }
        PictureData other = (PictureData) obj;
        // Unknown bytes are compared too, so equal url, height and width alone do not make two
        // messages equal.
        return unknownFields().equals(other.unknownFields()) && Internal.equals(this.url, other.url) && Internal.equals(this.height, other.height) && Internal.equals(this.width, other.width);
    }

    public int hashCode() {
        // The result is cached in the superclass field, with 0 meaning not computed; a hash that
        // really is 0 is recomputed on each call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int heightHash;
        int widthHash;
        hashCode = (unknownFields().hashCode() * 37) + (this.url != null ? this.url.hashCode() : 0);
        if (this.height != null) {
            heightHash = this.height.hashCode();
        } else {
            heightHash = 0;
        }
        if (this.width != null) {
            widthHash = this.width.hashCode();
        } else {
            widthHash = 0;
        }
        // Folds the fields in the order unknown fields, url, height, width, each as hash * 37 +
        // fieldHash, with null counting as 0.
        hashCode = (((hashCode * 37) + heightHash) * 37) + widthHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.url != null) {
            // The leading ", " of the first present field is replaced with "PictureData{" below;
            // with url "a" and width 3 the result is PictureData{url=a, width=3}.
            stringBuilder.append(", url=");
            stringBuilder.append(this.url);
        }
        if (this.height != null) {
            stringBuilder.append(", height=");
            stringBuilder.append(this.height);
        }
        if (this.width != null) {
            stringBuilder.append(", width=");
            stringBuilder.append(this.width);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "PictureData{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PictureData parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getUrl() {
        // Only the getters apply defaults; the url field itself stays null, so hasUrl still
        // returns false.
        if (this.url == null) {
            return DEFAULT_URL;
        }
        return this.url;
    }

    public Integer getHeight() {
        if (this.height == null) {
            return DEFAULT_HEIGHT;
        }
        return this.height;
    }

    public Integer getWidth() {
        if (this.width == null) {
            return DEFAULT_WIDTH;
        }
        return this.width;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    private static final class ProtoAdapter_PictureData extends ProtoAdapter<PictureData> {
        public ProtoAdapter_PictureData() {
            super(FieldEncoding.LENGTH_DELIMITED, PictureData.class);
        }

        public int encodedSize(PictureData pictureData) {
            // Must match encode byte for byte, because the writer frames this message with the
            // size computed here; null fields add 0.
            return ((STRING.encodedSizeWithTag(1, pictureData.url) + UINT32.encodedSizeWithTag(2, pictureData.height)) + UINT32.encodedSizeWithTag(3, pictureData.width)) + pictureData.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PictureData pictureData) throws IOException {
            // Fields are written in tag order, null ones are skipped, and the unknown bytes are
            // written last.
            STRING.encodeWithTag(writer, 1, pictureData.url);
            UINT32.encodeWithTag(writer, 2, pictureData.height);
            UINT32.encodeWithTag(writer, 3, pictureData.width);
            writer.writeBytes(pictureData.unknownFields());
        }

        public PictureData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's body, and endMessage then closes
                // the bounds opened by beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUrl(STRING.decode(reader));
                } else if (tag == 2) {
                    // A later occurrence of the same tag overwrites the earlier value.
                    builder.setHeight(UINT32.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // A tag other than 1, 2 or 3 is stored with its wire type so that encode can
                    // write it back unchanged.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Tag 3 falls through to here because the test before it is tag != 3.
                    builder.setWidth(UINT32.decode(reader));
                }
            }
        }

        /**
         * Only the unknown fields are removed; url, height and width are copied into the result
         * unchanged.
         */
        public PictureData redact(PictureData pictureData) {
            Builder newBuilder = pictureData.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * A mutable builder with no synchronisation; its fields start as null, meaning absent, and its
     * setters return this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<PictureData, Builder> {
        public Integer height;
        public String url;
        public Integer width;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        public PictureData build() {
            // Passes on the unknown fields collected by decode or copied by newBuilder.
            return new PictureData(this.url, this.height, this.width, super.buildUnknownFields());
        }
    }
}
