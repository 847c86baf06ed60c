/*
 * Describes a custom smiley as a protobuf message. It carries a MIME type, URL, width and height
 * marked REQUIRED, plus an optional size, file name and MD5 string, and is encoded and decoded by
 * the Wire library. The nested Builder's build() passes its fields to the constructor. The nested
 * adapter's decode loop sets Builder fields tag by tag and keeps unrecognised tags as unknown
 * fields, which encode writes back after tags 1 to 7. newBuilder copies a message's fields back
 * into a Builder, and redact uses that path to drop the unknown fields. Getters turn null into an
 * empty string or one of the zero DEFAULT_ constants, while the has methods report whether a field
 * is set.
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

public final class CustomSmileyMessage extends Message<CustomSmileyMessage, CustomSmileyMessage.Builder> {
    public static final ProtoAdapter<CustomSmileyMessage> ADAPTER = new ProtoAdapter_CustomSmileyMessage();
    public static final String DEFAULT_FILE_NAME = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_MIMETYPE = "";
    public static final String DEFAULT_URL = "";
    /**
     * Returned by getWidth, getHeight and getSize when the matching field is null, so callers get
     * 0 rather than null.
     */
    public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
    public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
    public static final Integer DEFAULT_SIZE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * Although the annotation marks this field REQUIRED, the constructor stores whatever it is
     * given. A message built without it therefore holds null here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String mimeType;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer width;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer height;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer size;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String file_name;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;

    public CustomSmileyMessage(String mimeType, String url, Integer width, Integer height, Integer size, String fileName, String md5) {
        this(mimeType, url, width, height, size, fileName, md5, ByteString.EMPTY);
    }

    /**
     * Each argument is stored unchanged; the unknown-field bytes go to Message through super.
     */
    public CustomSmileyMessage(String mimeType, String url, Integer width, Integer height, Integer size, String fileName, String md5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mimeType = mimeType;
        this.url = url;
        this.width = width;
        this.height = height;
        this.size = size;
        this.file_name = fileName;
        this.md5 = md5;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mimeType = this.mimeType;
        builder.url = this.url;
        builder.width = this.width;
        builder.height = this.height;
        builder.size = this.size;
        builder.file_name = this.file_name;
        builder.md5 = this.md5;
        // The builder starts with this message's field values and unknown fields, so build() on an
        // unchanged builder yields an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CustomSmileyMessage)) {
            return false;
        }
        CustomSmileyMessage o = (CustomSmileyMessage) other;
        // All fields go through Internal.equals, so two nulls count as equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.mimeType, o.mimeType) && Internal.equals(this.url, o.url) && Internal.equals(this.width, o.width) && Internal.equals(this.height, o.height) && Internal.equals(this.size, o.size) && Internal.equals(this.file_name, o.file_name) && Internal.equals(this.md5, o.md5);
    }

    @Override
    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, where 0 means not yet
        // computed. A real hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds unknown fields and the first six fields, using 0 for null. The total is multiplied
        // by 37 once more to leave room for md5.
        int hashCode = ((((((((((((unknownFields().hashCode() * 37) + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37) + (this.width != null ? this.width.hashCode() : 0)) * 37) + (this.height != null ? this.height.hashCode() : 0)) * 37) + (this.size != null ? this.size.hashCode() : 0)) * 37) + (this.file_name != null ? this.file_name.hashCode() : 0)) * 37;
        // At this point result is always 0, because a non-zero cached value returned earlier. A
        // null md5 therefore adds 0 to the total.
        if (this.md5 != null) {
            result = this.md5.hashCode();
        }
        result = hashCode + result;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The four REQUIRED fields are printed even when null. A message with nothing set prints
        // "CustomSmileyMessage{mimeType=null, url=null, width=null, height=null}".
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        // The optional fields appear only when they are set.
        if (this.size != null) {
            sb.append(", size=");
            sb.append(this.size);
        }
        if (this.file_name != null) {
            sb.append(", file_name=");
            sb.append(this.file_name);
        }
        if (this.md5 != null) {
            sb.append(", md5=");
            sb.append(this.md5);
        }
        // Replaces the leading ", " written by the first append with the class prefix, then closes
        // the brace.
        return sb.replace(0, 2, "CustomSmileyMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CustomSmileyMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getMimeType() {
        return this.mimeType == null ? "" : this.mimeType;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public Integer getWidth() {
        // A null width and an explicit 0 both come back as 0 here; only hasWidth tells them apart.
        return this.width == null ? DEFAULT_WIDTH : this.width;
    }

    public Integer getHeight() {
        return this.height == null ? DEFAULT_HEIGHT : this.height;
    }

    public Integer getSize() {
        // As with width and height, an unset size reads as 0, so use hasSize to tell an unset size
        // from a real 0.
        return this.size == null ? DEFAULT_SIZE : this.size;
    }

    public String getFileName() {
        return this.file_name == null ? "" : this.file_name;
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

    public boolean hasFileName() {
        return this.file_name != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }

    private static final class ProtoAdapter_CustomSmileyMessage extends ProtoAdapter<CustomSmileyMessage> {
        public ProtoAdapter_CustomSmileyMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, CustomSmileyMessage.class);
        }

        @Override
        public int encodedSize(CustomSmileyMessage value) {
            // This must match the bytes encode writes: all seven tagged fields plus the raw
            // unknown-field bytes.
            return ((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.mimeType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.width)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.height)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.size)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.file_name)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.md5)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CustomSmileyMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mimeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            // Width, height and size are written as unsigned 32-bit varints under tags 3, 4 and 5.
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.size);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.file_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.md5);
            // Unknown fields are written last, after every known tag.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CustomSmileyMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop, so that reading stops at this
            // message's end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's fields.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setMimeType(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each setter overwrites the field, so if a tag repeats, the last value
                        // read wins.
                        builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setFileName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored with their wire encoding, so they survive
                        // decoding and are written back by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CustomSmileyMessage redact(CustomSmileyMessage value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; all seven known fields carry over as they were.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and start as null. Each setter returns the builder so that calls can
     * be chained.
     */
    public static final class Builder extends Message.Builder<CustomSmileyMessage, Builder> {
        public String file_name;
        public Integer height;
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

        public Builder setFileName(String fileName) {
            this.file_name = fileName;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        @Override
        public CustomSmileyMessage build() {
            // Passes every field as it stands, null included, together with the collected unknown
            // fields, to the eight-argument constructor.
            return new CustomSmileyMessage(this.mimeType, this.url, this.width, this.height, this.size, this.file_name, this.md5, super.buildUnknownFields());
        }
    }
}
