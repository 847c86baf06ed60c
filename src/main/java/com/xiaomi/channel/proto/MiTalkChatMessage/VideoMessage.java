/*
 * Holds one immutable video message with a MIME type, a URL, dimensions, a play time, a size and
 * optional checksum, cover and file-name strings, and converts it to and from the protobuf wire
 * format through the Wire library. The nested adapter encodes tags 1 to 10 in order and appends
 * any unknown fields. Its decoder fills a Builder tag by tag, and build() turns that into a
 * message. The first six fields are annotated as required, but neither decode nor build checks
 * them, so any of them can be null in a built message. The get methods replace null with an empty
 * string or 0, and the has methods report whether a field is present.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class VideoMessage extends Message<VideoMessage, VideoMessage.Builder> {
    /**
     * Assigned in the static block, which runs after the DEFAULT constants are initialised. The
     * constructors pass it to super, so it has to be set before the first instance is created.
     */
    public static final ProtoAdapter<VideoMessage> ADAPTER;
    public static final String DEFAULT_COVER_MD5 = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final String DEFAULT_FILE_NAME = "";
    /**
     * Returned by getHeight when height is null. The string getters return the "" literal directly
     * rather than the DEFAULT string constants.
     */
    public static final Integer DEFAULT_HEIGHT = 0;
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_MIMETYPE = "";
    public static final Integer DEFAULT_PLAY_TIME = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_WIDTH = 0;
    private static final long serialVersionUID = 0;

    /**
     * The REQUIRED label sits only on this annotation. No code in this class rejects a null value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String mimeType;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;

    /**
     * An unsigned 32-bit value above Integer.MAX_VALUE arrives here as a negative Integer.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer width;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer height;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer play_time;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer size;
    /**
     * Tags 7 to 10 are optional. A null value is left out of the encoded bytes.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_url;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String file_name;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_md5;

    private static final class ProtoAdapter_VideoMessage extends ProtoAdapter<VideoMessage> {
        public ProtoAdapter_VideoMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoMessage.class);
        }

        @Override
        public int encodedSize(VideoMessage value) {
            // Each term gives 0 for a null field, matching encode, which writes nothing for it.
            // The result is the byte length of toByteArray's output.
            return (((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.mimeType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.width)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.height)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.play_time)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.size)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.md5)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.cover_url)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.file_name)) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.cover_md5)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoMessage value) throws IOException {
            // Wire's encodeWithTag skips null values, so a null required field produces no bytes
            // here either.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mimeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.play_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.size);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.cover_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.file_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.cover_md5);
            // Unknown fields go after tag 10, so their bytes keep the order they had in the
            // decoded input but come after every known field.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed to endMessage below so the reader returns to
            // the enclosing message's bounds.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears twice, the later value overwrites the earlier one in
                        // the builder.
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
                        builder.setPlayTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setFileName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setCoverMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and kept, so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public VideoMessage redact(VideoMessage value) {
            // No field of this message is marked for redaction, so only the unknown fields are
            // removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields and setters both write the same state. Each setter returns this so calls can
     * be chained, and none of them rejects null.
     */
    public static final class Builder extends Message.Builder<VideoMessage, Builder> {
        public String cover_md5;
        public String cover_url;
        public String file_name;
        public Integer height;
        public String md5;
        public String mimeType;
        public Integer play_time;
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

        public Builder setPlayTime(Integer play_time) {
            this.play_time = play_time;
            return this;
        }

        public Builder setSize(Integer size) {
            this.size = size;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setCoverUrl(String cover_url) {
            this.cover_url = cover_url;
            return this;
        }

        public Builder setFileName(String file_name) {
            this.file_name = file_name;
            return this;
        }

        public Builder setCoverMd5(String cover_md5) {
            this.cover_md5 = cover_md5;
            return this;
        }

        @Override
        public VideoMessage build() {
            // The fields are passed through unchecked, so a message built with no setter calls has
            // every field null.
            return new VideoMessage(this.mimeType, this.url, this.width, this.height, this.play_time, this.size, this.md5, this.cover_url, this.file_name, this.cover_md5, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new ProtoAdapter_VideoMessage();
    }

    public VideoMessage(String mimeType, String url, Integer width, Integer height, Integer play_time, Integer size, String md5, String cover_url, String file_name, String cover_md5) {
        this(mimeType, url, width, height, play_time, size, md5, cover_url, file_name, cover_md5, ByteString.EMPTY);
    }

    /**
     * This is the constructor every other path ends in, including the builder and the short
     * constructor, which passes ByteString.EMPTY for unknown fields.
     */
    public VideoMessage(String mimeType, String url, Integer width, Integer height, Integer play_time, Integer size, String md5, String cover_url, String file_name, String cover_md5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mimeType = mimeType;
        this.url = url;
        this.width = width;
        this.height = height;
        this.play_time = play_time;
        this.size = size;
        this.md5 = md5;
        this.cover_url = cover_url;
        this.file_name = file_name;
        this.cover_md5 = cover_md5;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mimeType = this.mimeType;
        builder.url = this.url;
        builder.width = this.width;
        builder.height = this.height;
        builder.play_time = this.play_time;
        builder.size = this.size;
        builder.md5 = this.md5;
        builder.cover_url = this.cover_url;
        builder.file_name = this.file_name;
        builder.cover_md5 = this.cover_md5;
        // Copying the unknown fields keeps them when newBuilder().build() is used to make a
        // modified copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof VideoMessage)) {
            return false;
        }
        VideoMessage o = (VideoMessage) other;
        // All fields go through Internal.equals, which accepts null. Unknown fields also take part.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.mimeType, o.mimeType) && com.squareup.wire.internal.Internal.equals(this.url, o.url) && com.squareup.wire.internal.Internal.equals(this.width, o.width) && com.squareup.wire.internal.Internal.equals(this.height, o.height) && com.squareup.wire.internal.Internal.equals(this.play_time, o.play_time) && com.squareup.wire.internal.Internal.equals(this.size, o.size) && com.squareup.wire.internal.Internal.equals(this.md5, o.md5) && com.squareup.wire.internal.Internal.equals(this.cover_url, o.cover_url) && com.squareup.wire.internal.Internal.equals(this.file_name, o.file_name) && com.squareup.wire.internal.Internal.equals(this.cover_md5, o.cover_md5)) {
            // Returns true only when the unknown fields and all ten fields match. The instanceof
            // check above already returns false for null and for other types.
            return true;
        }
        isEqual = false;
        return isEqual;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // A stored value of 0 means the hash has not been computed yet, so a message whose real
        // hash is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields count as 0 when null. Each step computes result * 37 + fieldHash; for example,
        // with an unknown-fields hash of 1 and a mimeType hash of 2, the running value after
        // mimeType is 1 * 37 + 2 = 39, and that is multiplied by 37 before url is added.
        int hashCode = ((((((((((((((((((unknownFields().hashCode() * 37) + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37) + (this.width != null ? this.width.hashCode() : 0)) * 37) + (this.height != null ? this.height.hashCode() : 0)) * 37) + (this.play_time != null ? this.play_time.hashCode() : 0)) * 37) + (this.size != null ? this.size.hashCode() : 0)) * 37) + (this.md5 != null ? this.md5.hashCode() : 0)) * 37) + (this.cover_url != null ? this.cover_url.hashCode() : 0)) * 37) + (this.file_name != null ? this.file_name.hashCode() : 0)) * 37;
        // cover_md5 is the last field, so its hash is added without a further multiplication by
        // 37. A null cover_md5 leaves i at its initial 0.
        if (this.cover_md5 != null) {
            i = this.cover_md5.hashCode();
        }
        result = hashCode + i;
        // Caching is valid because every field is final and the unknown-field bytes are fixed at
        // construction.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The six required fields are always printed, so a null one shows as "null". The optional
        // ones below appear only when set.
        builder.append(", mimeType=").append(this.mimeType);
        builder.append(", url=").append(this.url);
        builder.append(", width=").append(this.width);
        builder.append(", height=").append(this.height);
        builder.append(", play_time=").append(this.play_time);
        builder.append(", size=").append(this.size);
        if (this.md5 != null) {
            builder.append(", md5=").append(this.md5);
        }
        if (this.cover_url != null) {
            builder.append(", cover_url=").append(this.cover_url);
        }
        if (this.file_name != null) {
            builder.append(", file_name=").append(this.file_name);
        }
        if (this.cover_md5 != null) {
            builder.append(", cover_md5=").append(this.cover_md5);
        }
        // replace(0, 2, ...) overwrites the ", " in front of the first field, so the text starts
        // "VideoMessage{mimeType=".
        return builder.replace(0, 2, "VideoMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER using the same field order and null skipping as encode above.
        return ADAPTER.encode(this);
    }

    public static final VideoMessage parseFrom(byte[] data) throws IOException {
        // Decodes through the adapter's decode. Bytes that are not valid protobuf raise an
        // IOException, and a missing required tag simply leaves its field null.
        return ADAPTER.decode(data);
    }

    public String getMimeType() {
        // Returns "" for null, so an empty value and a missing one look the same here. hasMimeType
        // tells them apart.
        return this.mimeType == null ? "" : this.mimeType;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public Integer getWidth() {
        // Returns 0 for null, so callers cannot tell a width of 0 from a missing one without
        // hasWidth.
        return this.width == null ? DEFAULT_WIDTH : this.width;
    }

    public Integer getHeight() {
        return this.height == null ? DEFAULT_HEIGHT : this.height;
    }

    public Integer getPlayTime() {
        // play_time keeps its wire name on the field, while the getter, setter and has method use
        // camel case.
        return this.play_time == null ? DEFAULT_PLAY_TIME : this.play_time;
    }

    public Integer getSize() {
        return this.size == null ? DEFAULT_SIZE : this.size;
    }

    public String getMd5() {
        // Like the other optional string getters, this returns "" when the field was absent from
        // the decoded bytes.
        return this.md5 == null ? "" : this.md5;
    }

    public String getCoverUrl() {
        return this.cover_url == null ? "" : this.cover_url;
    }

    public String getFileName() {
        return this.file_name == null ? "" : this.file_name;
    }

    public String getCoverMd5() {
        return this.cover_md5 == null ? "" : this.cover_md5;
    }

    public boolean hasMimeType() {
        // Checks for null only. A decoded empty string still counts as present.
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

    public boolean hasPlayTime() {
        return this.play_time != null;
    }

    public boolean hasSize() {
        return this.size != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }

    public boolean hasCoverUrl() {
        return this.cover_url != null;
    }

    public boolean hasFileName() {
        return this.file_name != null;
    }

    public boolean hasCoverMd5() {
        return this.cover_md5 != null;
    }
}
