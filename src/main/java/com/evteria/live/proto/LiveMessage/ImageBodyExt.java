/*
 * Represents an image payload as an immutable Wire protobuf message with seven fields, and
 * converts it to and from bytes through the nested adapter held in ADAPTER. Decoding reads tags
 * one at a time into a Builder, keeps unrecognised tags as raw unknown fields, and then calls
 * build to create the instance. Encoding writes the fields in tag order 1 to 7 and then appends
 * those unknown bytes, so a decode and encode round trip keeps them. Getters replace absent fields
 * with an empty string, zero or false, while the has methods report whether a field was actually
 * set, so callers can tell an absent value from a default one.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ImageBodyExt extends Message<ImageBodyExt, ImageBodyExt.Builder> {
    /**
     * The single shared adapter is assigned in the static block near the end of the class, and
     * every constructor passes it to super, so no instance may be created before that block has
     * run.
     */
    public static final ProtoAdapter<ImageBodyExt> ADAPTER;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_MIMETYPE = "";
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_WIDTH;
    public static final Integer DEFAULT_HEIGHT;
    public static final Integer DEFAULT_SIZE;
    public static final Boolean DEFAULT_IS_ORIGINAL;
    public static final String DEFAULT_MD5 = "";
    /**
     * These tags must match the case labels in decode and the tag numbers used in encode and
     * encodedSize; a field left null is written as nothing at all.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String mimeType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;
    /**
     * UINT32 values are held in a signed Java Integer, so a wire value above 2147483647 reads as
     * negative; for example 4294967295 becomes -1.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer width;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer height;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer size;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_original;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;

    /**
     * Builds a message with no unknown fields by delegating with ByteString.EMPTY.
     */
    public ImageBodyExt(String mimeType, String url, Integer width, Integer height, Integer size, Boolean isOriginal, String md5) {
        this(mimeType, url, width, height, size, isOriginal, md5, ByteString.EMPTY);
    }

    public ImageBodyExt(String mimeType, String url, Integer width, Integer height, Integer size, Boolean isOriginal, String md5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mimeType = mimeType;
        this.url = url;
        this.width = width;
        this.height = height;
        this.size = size;
        this.is_original = isOriginal;
        this.md5 = md5;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so changes made through the
     * builder leave this instance unchanged.
     */
    @Override
	public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mimeType = this.mimeType;
        builder.url = this.url;
        builder.width = this.width;
        builder.height = this.height;
        builder.size = this.size;
        builder.is_original = this.is_original;
        builder.md5 = this.md5;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown-field bytes also match, so a message decoded
     * with extra tags differs from one built with the same seven fields.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImageBodyExt)) {
            return false;
        }
        ImageBodyExt o = (ImageBodyExt) other;
        // All fields go through a null-tolerant comparison, since any of them can be null here.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.mimeType, o.mimeType) || !com.squareup.wire.internal.Internal.equals(this.url, o.url) || !com.squareup.wire.internal.Internal.equals(this.width, o.width) || !com.squareup.wire.internal.Internal.equals(this.height, o.height) || !com.squareup.wire.internal.Internal.equals(this.size, o.size) || !com.squareup.wire.internal.Internal.equals(this.is_original, o.is_original) || !com.squareup.wire.internal.Internal.equals(this.md5, o.md5)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
     * message whose hash really is 0 is recomputed on each call and gives the same answer.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in the unknown fields and then each field in tag order as hash = hash * 37 +
        // fieldHash, with a null field adding 0; it covers the same fields as equals, so equal
        // messages hash alike.
        int hashCode = (unknownFields().hashCode() * 37) + (this.mimeType != null ? this.mimeType.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.url != null ? this.url.hashCode() : 0);
        int result2 = (((((((hashCode * 37) + (this.width != null ? this.width.hashCode() : 0)) * 37) + (this.height != null ? this.height.hashCode() : 0)) * 37) + (this.size != null ? this.size.hashCode() : 0)) * 37) + (this.is_original != null ? this.is_original.hashCode() : 0);
        int h = (result2 * 37) + (this.md5 != null ? this.md5.hashCode() : 0);
        this.hashCode = h;
        return h;
    }

    /**
     * Each part is prefixed with ", " and the first two characters are then swapped for the class
     * name and brace, so mimeType "image/png" yields a string starting
     * ImageBodyExt{mimeType=image/png, url=...
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", mimeType=").append(this.mimeType);
        sb.append(", url=").append(this.url);
        sb.append(", width=").append(this.width);
        sb.append(", height=").append(this.height);
        sb.append(", size=").append(this.size);
        // The first five fields are always printed, as null when absent, but the two optional ones
        // appear only when set.
        if (this.is_original != null) {
            sb.append(", is_original=").append(this.is_original);
        }
        if (this.md5 != null) {
            sb.append(", md5=").append(this.md5);
        }
        return sb.replace(0, 2, "ImageBodyExt{").append('}').toString();
    }

    /**
     * Encodes with ADAPTER, and absent fields contribute no bytes.
     */
    public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

    /**
     * Decodes the whole array as one message; malformed input surfaces as an IOException.
     */
    public static final ImageBodyExt parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

    /**
     * Returns "" for an absent mimeType; use hasMimeType to tell absent from empty.
     */
    public String getMimeType() {
        return this.mimeType == null ? "" : this.mimeType;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    /**
     * Absent numeric fields read as their DEFAULT_ constants, all 0, so a zero here may mean
     * either unset or sent as 0.
     */
    public Integer getWidth() {
        return this.width == null ? DEFAULT_WIDTH : this.width;
    }

    public Integer getHeight() {
        return this.height == null ? DEFAULT_HEIGHT : this.height;
    }

    public Integer getSize() {
        return this.size == null ? DEFAULT_SIZE : this.size;
    }

    /**
     * An absent is_original reads as false.
     */
    public Boolean getIsOriginal() {
        return this.is_original == null ? DEFAULT_IS_ORIGINAL : this.is_original;
    }

    public String getMd5() {
        return this.md5 == null ? "" : this.md5;
    }

    public boolean hasMimeType() {
        return this.mimeType != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasSize() {
        return this.size != null;
    }

    public boolean hasIsOriginal() {
        return this.is_original != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }

    static {
        // These boxed defaults back the getters whenever a field is null.
        DEFAULT_WIDTH = Integer.valueOf(0);
        DEFAULT_HEIGHT = Integer.valueOf(0);
        DEFAULT_SIZE = Integer.valueOf(0);
        DEFAULT_IS_ORIGINAL = Boolean.valueOf(false);
    }

    /**
     * Does the byte-level work for the message; encode and encodedSize must stay in step, because
     * the size computed is the one used when this message is written inside another.
     */
    private static final class ImageBodyExtAdapter extends ProtoAdapter<ImageBodyExt> {
        public ImageBodyExtAdapter() {
			// LENGTH_DELIMITED lets this message be embedded as a length-prefixed field in other
			// messages.
			super(FieldEncoding.LENGTH_DELIMITED, ImageBodyExt.class);
		}

        /**
         * Sums each field's key-plus-value size and the raw unknown bytes, with null fields
         * counting 0; width 300, for example, takes a 1-byte key and a 2-byte varint, adding 3.
         */
        @Override
		public int encodedSize(ImageBodyExt value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mimeType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.width) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.height) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.size) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_original) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.md5) + value.unknownFields().size();
        }

        /**
         * Known fields go out in ascending tag order, then the preserved unknown bytes verbatim.
         */
        @Override
		public void encode(ProtoWriter writer, ImageBodyExt value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mimeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.size);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_original);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.md5);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of the message, and endMessage then
         * closes the scope opened by beginMessage; a tag seen twice overwrites the earlier value
         * in the builder.
         */
        @Override
		public ImageBodyExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setMimeType(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setIsOriginal(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire type and kept in the
                    // builder, so it survives re-encoding.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Redaction only drops unknown fields and keeps every declared field, url and md5
         * included.
         */
        @Override
		public ImageBodyExt redact(ImageBodyExt value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new ImageBodyExtAdapter();
    }

    /**
     * Mutable counterpart used by decode and newBuilder; its setters return the builder for
     * chaining and accept null to mark a field absent.
     */
    public static final class Builder extends Message.Builder<ImageBodyExt, Builder> {
        public String mimeType;
        public String url;
        public Integer width;
        public Integer height;
        public Integer size;
        public Boolean is_original;
        public String md5;

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        public Builder setSize(Integer size) {
            this.size = size;
            return this;
        }

        public Builder setIsOriginal(Boolean b) {
            this.is_original = b;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

		/**
		 * Combines the fields with the unknown fields gathered through addUnknownField or
		 * addUnknownFields.
		 */
		@Override
		public ImageBodyExt build() {
            return new ImageBodyExt(this.mimeType, this.url, this.width, this.height, this.size, this.is_original, this.md5, super.buildUnknownFields());
        }
    }

}
