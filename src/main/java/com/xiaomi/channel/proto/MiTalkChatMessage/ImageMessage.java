/*
 * Defines an immutable Wire protobuf message describing an image. It holds mimeType, url, width,
 * height and size, labelled REQUIRED, followed by an optional is_original flag, md5 and file_name,
 * plus raw bytes for unknown fields. The nested adapter writes tags 1 to 8 in order and then the
 * unknown bytes, and reads them back through a Builder. newBuilder copies every field and the
 * unknown bytes into a Builder, so a message is changed by copying, editing and rebuilding.
 * Absence is stored as null, which the get methods replace with zero, false or an empty string,
 * while the has methods expose it.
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

/**
 * Wire message whose first five fields (mimeType, url, width, height, size) are REQUIRED and last
 * three are optional.
 */
public final class ImageMessage extends Message<ImageMessage, ImageMessage.Builder> {
    public static final String DEFAULT_FILE_NAME = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_MIMETYPE = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * The single adapter shared by the constructor's super call, toByteArray and parseFrom.
     */
    public final static ProtoAdapter<ImageMessage> ADAPTER = new ProtoAdapter_ImageMessage();
    /**
     * Fallbacks returned by the numeric and boolean getters when the field is null.
     */
    public static final Integer DEFAULT_WIDTH = 0;
    public static final Integer DEFAULT_HEIGHT = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final Boolean DEFAULT_IS_ORIGINAL = false;
    /**
     * The REQUIRED label is annotation metadata; the constructors and build() shown here store
     * whatever they are given, including null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String mimeType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;
    /**
     * Unsigned 32-bit values held in signed Integers; a wire value of 2^31 or more, for width,
     * height or size, appears negative in Java.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer width;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer height;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer size;
    /**
     * BOOL on the wire, kept as a nullable Boolean so that "not sent" differs from false.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_original;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String file_name;

    public ImageMessage(String mimeType, String url, Integer width, Integer height, Integer size, Boolean is_original, String md5, String file_name) {
        // For callers with no unknown fields; passes ByteString.EMPTY so unknownFields() is never
        // null.
        this(mimeType, url, width, height, size, is_original, md5, file_name, ByteString.EMPTY);
    }

    public ImageMessage(String mimeType, String url, Integer width, Integer height, Integer size, Boolean is_original, String md5, String file_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mimeType = mimeType;
        this.url = url;
        this.width = width;
        this.height = height;
        this.size = size;
        this.is_original = is_original;
        this.md5 = md5;
        this.file_name = file_name;
    }

    @Override
    public Builder newBuilder() {
        // Copies all eight fields and the unknown bytes, so an unedited builder rebuilds an equal
        // message.
        Builder builder = new Builder();
        builder.mimeType = this.mimeType;
        builder.url = this.url;
        builder.width = this.width;
        builder.height = this.height;
        builder.size = this.size;
        builder.is_original = this.is_original;
        builder.md5 = this.md5;
        builder.file_name = this.file_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImageMessage)) {
            return false;
        }
        ImageMessage imageMessage = (ImageMessage) other;
        // All fields go through the null-tolerant Internal.equals.
        if (unknownFields().equals(imageMessage.unknownFields()) && Internal.equals(this.mimeType, imageMessage.mimeType) && Internal.equals(this.url, imageMessage.url) && Internal.equals(this.width, imageMessage.width) && Internal.equals(this.height, imageMessage.height) && Internal.equals(this.size, imageMessage.size) && Internal.equals(this.is_original, imageMessage.is_original) && Internal.equals(this.md5, imageMessage.md5) && Internal.equals(this.file_name, imageMessage.file_name)) {
            isEqual = true;
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int result;
        // Safe to cache because every field is final and the unknown bytes are fixed at
        // construction.
        int cachedHash = this.hashCode;
        if (cachedHash == 0) {
            // Same 37-multiplier fold as equals; a null field adds 0. A cached value of 0 is
            // treated as "not computed", so it is recomputed each time.
            result = (((((((((((((((unknownFields().hashCode() * 37) + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37) + (this.width != null ? this.width.hashCode() : 0)) * 37) + (this.height != null ? this.height.hashCode() : 0)) * 37) + (this.size != null ? this.size.hashCode() : 0)) * 37) + (this.is_original != null ? this.is_original.hashCode() : 0)) * 37) + (this.md5 != null ? this.md5.hashCode() : 0)) * 37) + (this.file_name != null ? this.file_name.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cachedHash;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The five REQUIRED fields are always printed, so a null one shows as "null"; the optional
        // three appear only when set. For example, mimeType "image/png", url "u", width 2, height
        // 3, size 4 and nothing else gives "ImageMessage{mimeType=image/png, url=u, width=2,
        // height=3, size=4}".
        stringBuilder.append(", mimeType=");
        stringBuilder.append(this.mimeType);
        stringBuilder.append(", url=");
        stringBuilder.append(this.url);
        stringBuilder.append(", width=");
        stringBuilder.append(this.width);
        stringBuilder.append(", height=");
        stringBuilder.append(this.height);
        stringBuilder.append(", size=");
        stringBuilder.append(this.size);
        if (this.is_original != null) {
            stringBuilder.append(", is_original=");
            stringBuilder.append(this.is_original);
        }
        if (this.md5 != null) {
            stringBuilder.append(", md5=");
            stringBuilder.append(this.md5);
        }
        if (this.file_name != null) {
            stringBuilder.append(", file_name=");
            stringBuilder.append(this.file_name);
        }
        // Replaces the leading ", " written by the first append with the class name and opening
        // brace.
        return stringBuilder.replace(0, 2, "ImageMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; the result has the length computed by encodedSize.
        return ADAPTER.encode(this);
    }

    public static final ImageMessage parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message and throws IOException on malformed input.
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns "" when absent, so an empty value and a missing one look the same here; hasMimeType
     * distinguishes them.
     */
    public String getMimeType() {
        if (this.mimeType == null) {
            return "";
        }
        return this.mimeType;
    }

    public String getUrl() {
        if (this.url == null) {
            return "";
        }
        return this.url;
    }

    /**
     * Returns 0 when absent; hasWidth tells an explicit 0 apart from a missing value.
     */
    public Integer getWidth() {
        if (this.width == null) {
            return DEFAULT_WIDTH;
        }
        return this.width;
    }

    public Integer getHeight() {
        if (this.height == null) {
            return DEFAULT_HEIGHT;
        }
        return this.height;
    }

    public Integer getSize() {
        if (this.size == null) {
            return DEFAULT_SIZE;
        }
        return this.size;
    }

    /**
     * Returns false when absent; hasIsOriginal tells an explicit false apart from "not sent".
     */
    public Boolean getIsOriginal() {
        if (this.is_original == null) {
            return DEFAULT_IS_ORIGINAL;
        }
        return this.is_original;
    }

    public String getMd5() {
        if (this.md5 == null) {
            return "";
        }
        return this.md5;
    }

    public String getFileName() {
        if (this.file_name == null) {
            return "";
        }
        return this.file_name;
    }

    /**
     * Each has method reports only whether the field is non-null, not whether it differs from its
     * default.
     */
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

    public boolean hasFileName() {
        return this.file_name != null;
    }

    private static final class ProtoAdapter_ImageMessage extends ProtoAdapter<ImageMessage> {
        public ProtoAdapter_ImageMessage() {
            // LENGTH_DELIMITED means that, when this message is nested in another, it is written
            // as a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, ImageMessage.class);
        }

        @Override
        public int encodedSize(ImageMessage imageMessage) {
            // Must total exactly the bytes that encode writes. Each null field contributes 0
            // because encodedSizeWithTag skips it, and the unknown bytes count at their raw size.
            // Adding a field means changing this sum, encode and decode together.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, imageMessage.mimeType) + ProtoAdapter.STRING.encodedSizeWithTag(2, imageMessage.url) + ProtoAdapter.UINT32.encodedSizeWithTag(3, imageMessage.width) + ProtoAdapter.UINT32.encodedSizeWithTag(4, imageMessage.height) + ProtoAdapter.UINT32.encodedSizeWithTag(5, imageMessage.size) + ProtoAdapter.BOOL.encodedSizeWithTag(6, imageMessage.is_original) + ProtoAdapter.STRING.encodedSizeWithTag(7, imageMessage.md5) + ProtoAdapter.STRING.encodedSizeWithTag(8, imageMessage.file_name) + imageMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ImageMessage imageMessage) throws IOException {
            // Fields are written in tag order and a null field writes nothing, so even an unset
            // REQUIRED field produces no bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, imageMessage.mimeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, imageMessage.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, imageMessage.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, imageMessage.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, imageMessage.size);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, imageMessage.is_original);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, imageMessage.md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, imageMessage.file_name);
            // Unknown bytes go last, so data from a newer schema survives a decode/encode round
            // trip unchanged.
            writer.writeBytes(imageMessage.unknownFields());
        }

        @Override
        public ImageMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader knows where
            // this message ends.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 when this message's bytes are exhausted; a missing field
                // simply leaves its builder slot null.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A tag repeated in the input overwrites the earlier value, so the last
                        // occurrence wins.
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
                    case 8:
                        builder.setFileName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 8 is read with the raw adapter for its wire type
                        // and kept as an unknown field rather than skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ImageMessage redact(ImageMessage imageMessage) {
            // Keeps every known field, since none is marked redacted, and drops only the unknown
            // bytes.
            Builder newBuilder = imageMessage.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart of ImageMessage; the setters return this for chaining, and the public
     * fields can be set directly, as newBuilder does.
     */
    public static final class Builder extends Message.Builder<ImageMessage, Builder> {
        public String file_name;
        public Integer height;
        public Boolean is_original;
        public String md5;
        public String mimeType;
        public Integer size;
        public String url;
        public Integer width;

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

        public Builder setIsOriginal(Boolean is_original) {
            this.is_original = is_original;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setFileName(String file_name) {
            this.file_name = file_name;
            return this;
        }

        @Override
        public ImageMessage build() {
            // Builds from the current field values as they are, nulls included, together with the
            // unknown bytes gathered by addUnknownField or addUnknownFields.
            return new ImageMessage(this.mimeType, this.url, this.width, this.height, this.size, this.is_original, this.md5, this.file_name, super.buildUnknownFields());
        }
    }
}
