/*
 * Immutable Wire protobuf message with six optional scalar fields: strings at tags 1, 4 and 6,
 * unsigned 32-bit integers at tags 2 and 3, and an unsigned 64-bit integer at tag 5. The nested
 * adapter encodes the fields in ascending tag order, followed by any preserved unknown fields. It
 * decodes by passing each tag's value to the matching Builder setter and then calling build().
 * toByteArray and parseFrom are thin wrappers around that adapter. A field stays null when absent:
 * getters map null to a default, and has* methods expose presence.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Picture extends Message<Picture, Picture.Builder> {
    public static final ProtoAdapter<Picture> ADAPTER = new PictureAdapter();

    private static final long serialVersionUID = 0;
    public static final String DEFAULT_DESC = "";
    /**
     * getHeight, getWidth and getFileSize return these numeric constants for absent fields, while
     * the string getters return an empty literal rather than the string constants.
     */
    public static final Long DEFAULT_FILE_SIZE = Long.valueOf(0);
    public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    /**
     * UINT64 is held in a signed Long, so a wire value above Long.MAX_VALUE reads as a negative
     * number in Java.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long file_size;
    /**
     * height and width are unsigned 32-bit on the wire but stored in Integer, so a value above
     * Integer.MAX_VALUE shows up as negative in Java.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer height;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer width;

    /**
     * All builder fields start null and build() performs no checks, so any combination of set
     * fields, including none, produces a message.
     */
    public static final class Builder extends Message.Builder<Picture, Builder> {
        public String desc;
        public Long file_size;
        public Integer height;
        public String md5;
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

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setFileSize(Long file_size) {
            this.file_size = file_size;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Picture build() {
            return new Picture(this.url, this.height, this.width, this.desc, this.file_size, this.md5, super.buildUnknownFields());
        }
    }

    private static final class PictureAdapter extends ProtoAdapter<Picture> {
        public PictureAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Picture.class);
        }

        public int encodedSize(Picture value) {
            // Sum of each field's tagged size plus the raw unknown bytes; it has to stay in step
            // with encode, because Wire uses this count as the length prefix when the message is
            // written nested inside another.
            return (((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.height)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.width)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.desc)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.file_size)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.md5)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Picture value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.width);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.desc);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.file_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.md5);
            writer.writeBytes(value.unknownFields());
        }

        public Picture decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and this is the only
                // exit from the loop, so build() runs only after endMessage has closed the scope.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    // A scalar tag seen twice overwrites the earlier value through its setter: if
                    // tag 2 arrives with 100 and then 200, height ends as 200.
                    case 1:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setFileSize(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire encoding and stored, so they
                        // are written back unchanged by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public Picture redact(Picture value) {
            // No known field is altered by redaction; only unknown fields are dropped and the six
            // values are copied across as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Picture(String url, Integer height, Integer width, String desc, Long file_size, String md5) {
        this(url, height, width, desc, file_size, md5, ByteString.EMPTY);
    }

    public Picture(String url, Integer height, Integer width, String desc, Long file_size, String md5, ByteString unknownFields) {
        // Strings and boxed numbers are immutable, so storing the references directly keeps the
        // message unchangeable without any copying.
        super(ADAPTER, unknownFields);
        this.url = url;
        this.height = height;
        this.width = width;
        this.desc = desc;
        this.file_size = file_size;
        this.md5 = md5;
    }

    public Builder newBuilder() {
        // The builder receives the current values and unknown fields, and setting fields on it
        // never affects this instance.
        Builder builder = new Builder();
        builder.url = this.url;
        builder.height = this.height;
        builder.width = this.width;
        builder.desc = this.desc;
        builder.file_size = this.file_size;
        builder.md5 = this.md5;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Picture)) {
            return false;
        }
        Picture o = (Picture) other;
        // Fields are compared as stored rather than through the getters, so a message with a null
        // height and one with height 0 are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.url, o.url) || !Internal.equals(this.height, o.height) || !Internal.equals(this.width, o.width) || !Internal.equals(this.desc, o.desc) || !Internal.equals(this.file_size, o.file_size) || !Internal.equals(this.md5, o.md5)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not computed. Unrolled, the hash
        // is U*37^6 + url*37^5 + height*37^4 + width*37^3 + desc*37^2 + file_size*37 + md5, with
        // null fields counting 0 and int overflow wrapping. With only height set to 1, the result
        // is U*37^6 + 1874161.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode = ((unknownFields().hashCode() * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37;
        if (this.height != null) {
            i = this.height.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.width != null) {
            i = this.width.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.desc != null) {
            i = this.desc.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.file_size != null) {
            i = this.file_size.hashCode();
        } else {
            i = 0;
        }
        i = ((hashCode + i) * 37) + (this.md5 != null ? this.md5.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.url != null) {
            builder.append(", url=");
            builder.append(this.url);
        }
        if (this.height != null) {
            builder.append(", height=");
            builder.append(this.height);
        }
        if (this.width != null) {
            builder.append(", width=");
            builder.append(this.width);
        }
        if (this.desc != null) {
            builder.append(", desc=");
            builder.append(this.desc);
        }
        if (this.file_size != null) {
            builder.append(", file_size=");
            builder.append(this.file_size);
        }
        if (this.md5 != null) {
            builder.append(", md5=");
            builder.append(this.md5);
        }
        // Fields are appended in tag order, each with a leading ", " that the replace turns into
        // the prefix: height 480 and width 640 give Picture{height=480, width=640}.
        return builder.replace(0, 2, "Picture{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Picture parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The string getters return an empty string for an absent field, so an unset url and one set
     * to empty text look the same here; hasUrl, hasDesc and hasMd5 distinguish them.
     */
    public String getUrl() {
        if (this.url == null) {
            return "";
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

    public String getDesc() {
        if (this.desc == null) {
            return "";
        }
        return this.desc;
    }

    public Long getFileSize() {
        if (this.file_size == null) {
            return DEFAULT_FILE_SIZE;
        }
        return this.file_size;
    }

    public String getMd5() {
        if (this.md5 == null) {
            return "";
        }
        return this.md5;
    }

    /**
     * The has* methods are true whenever the field was set or decoded, even when the value equals
     * its default.
     */
    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasFileSize() {
        return this.file_size != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }
}
