/*
 * Carries file details for a chat message: a mime type, URL, uint32 size, md5, file name, resid,
 * extension and attachment, each a nullable field where null means unset. Like the other Wire
 * messages here, it is immutable and changed only by copying into a Builder with newBuilder and
 * calling build. The nested adapter writes the eight fields in tag order 1 to 8 followed by any
 * unknown fields, reads them back into a Builder tag by tag, and redacts by dropping unknown
 * fields alone, since no field holds a nested message.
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

public final class FileMessage extends Message<FileMessage, FileMessage.Builder> {
    public static final ProtoAdapter<FileMessage> ADAPTER = new ProtoAdapter_FileMessage();
    public static final String DEFAULT_ATTACHMENT = "";
    public static final Integer DEFAULT_FILE_SIZE = 0;
    public static final String DEFAULT_FILE_NAME = "";
    public static final String DEFAULT_EXTENSION = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_MIMETYPE = "";
    public static final String DEFAULT_RESID = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String attachment;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer file_size;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String file_name;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String extension;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;
    /**
     * mimeType is tag 1 and labelled REQUIRED in its annotation; encode writes it first and
     * toString prints it even when it is null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String mimeType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String resid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * Parameters run in tag order 1 to 8, not in field declaration order, so positional callers
     * must follow the tags: mimeType, url, file_size, md5, file_name, resid, extension,
     * attachment.
     */
    public FileMessage(String mimeType, String url, Integer file_size, String md5, String file_name, String resid, String extension, String attachment) {
        this(mimeType, url, file_size, md5, file_name, resid, extension, attachment, ByteString.EMPTY);
    }

    public FileMessage(String mimeType, String url, Integer file_size, String md5, String file_name, String resid, String extension, String attachment, ByteString unknownFields) {
        // The unknown fields handed to the superclass come back through unknownFields(), which
        // equals, hashCode, encode and newBuilder read; the shorter constructor passes
        // ByteString.EMPTY.
        super(ADAPTER, unknownFields);
        this.mimeType = mimeType;
        this.url = url;
        this.file_size = file_size;
        this.md5 = md5;
        this.file_name = file_name;
        this.resid = resid;
        this.extension = extension;
        this.attachment = attachment;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mimeType = this.mimeType;
        builder.url = this.url;
        builder.file_size = this.file_size;
        builder.md5 = this.md5;
        builder.file_name = this.file_name;
        builder.resid = this.resid;
        builder.extension = this.extension;
        builder.attachment = this.attachment;
        // All eight fields and the unknown fields are copied over, so calling build on an
        // untouched builder yields a message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FileMessage)) {
            return false;
        }
        FileMessage o = (FileMessage) other;
        // mimeType is compared null-safely, like the other fields.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.mimeType, o.mimeType) && Internal.equals(this.url, o.url) && Internal.equals(this.file_size, o.file_size) && Internal.equals(this.md5, o.md5) && Internal.equals(this.file_name, o.file_name) && Internal.equals(this.resid, o.resid) && Internal.equals(this.extension, o.extension) && Internal.equals(this.attachment, o.attachment)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        // Uses the same zero-means-uncomputed cache as the other messages; the fields are final,
        // so a cached value cannot go stale.
        if (result != 0) {
            return result;
        }
        // Nine terms are combined in tag order, each step multiplying by 37 and adding the next
        // hash, with 0 for null; with unknown-fields hash 1, mimeType hash 2 and everything else
        // null, the value is 39 multiplied by 37 seven times, which overflows int and wraps.
        int hashCode = (((((((((((((((unknownFields().hashCode() * 37) + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37) + (this.file_size != null ? this.file_size.hashCode() : 0)) * 37) + (this.md5 != null ? this.md5.hashCode() : 0)) * 37) + (this.file_name != null ? this.file_name.hashCode() : 0)) * 37) + (this.resid != null ? this.resid.hashCode() : 0)) * 37) + (this.extension != null ? this.extension.hashCode() : 0)) * 37) + (this.attachment != null ? this.attachment.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // mimeType is appended without a null check, so the output always starts with mimeType=,
        // showing null when unset; with mimeType text/plain and file_size 12 the result is
        // FileMessage{mimeType=text/plain, file_size=12}.
        builder.append(", mimeType=").append(this.mimeType);
        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }
        if (this.file_size != null) {
            builder.append(", file_size=").append(this.file_size);
        }
        if (this.md5 != null) {
            builder.append(", md5=").append(this.md5);
        }
        if (this.file_name != null) {
            builder.append(", file_name=").append(this.file_name);
        }
        if (this.resid != null) {
            builder.append(", resid=").append(this.resid);
        }
        if (this.extension != null) {
            builder.append(", extension=").append(this.extension);
        }
        if (this.attachment != null) {
            builder.append(", attachment=").append(this.attachment);
        }
        return builder.replace(0, 2, "FileMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FileMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getMimeType() {
        // Unset strings read as empty; hasMimeType and the other has methods are the way to tell
        // an unset field from one set to an empty string.
        return this.mimeType == null ? "" : this.mimeType;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public Integer getFileSize() {
        // An unset file_size reads as DEFAULT_FILE_SIZE, 0, the same as an explicit zero.
        return this.file_size == null ? DEFAULT_FILE_SIZE : this.file_size;
    }

    public String getMd5() {
        return this.md5 == null ? "" : this.md5;
    }

    public String getFileName() {
        return this.file_name == null ? "" : this.file_name;
    }

    public String getResid() {
        return this.resid == null ? "" : this.resid;
    }

    public String getExtension() {
        return this.extension == null ? "" : this.extension;
    }

    public String getAttachment() {
        return this.attachment == null ? "" : this.attachment;
    }

    public boolean hasMimeType() {
        return this.mimeType != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasFileSize() {
        return this.file_size != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }

    public boolean hasFileName() {
        return this.file_name != null;
    }

    public boolean hasResid() {
        return this.resid != null;
    }

    public boolean hasExtension() {
        return this.extension != null;
    }

    public boolean hasAttachment() {
        return this.attachment != null;
    }

    public static final class Builder extends Message.Builder<FileMessage, Builder> {
        public String attachment;
        public String extension;
        public String file_name;
        public Integer file_size;
        public String md5;
        public String mimeType;
        public String resid;
        public String url;

        /**
         * Setters store the value as given, so passing null clears a field, and nothing checks its
         * content.
         */
        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFileSize(Integer file_size) {
            this.file_size = file_size;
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

        public Builder setResid(String resid) {
            this.resid = resid;
            return this;
        }

        public Builder setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public Builder setAttachment(String attachment) {
            this.attachment = attachment;
            return this;
        }

        public FileMessage build() {
            // Unknown fields gathered by addUnknownField during decode, or copied in by
            // newBuilder, are attached to the new message here.
            return new FileMessage(this.mimeType, this.url, this.file_size, this.md5, this.file_name, this.resid, this.extension, this.attachment, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FileMessage extends ProtoAdapter<FileMessage> {
        public ProtoAdapter_FileMessage() {
            // LENGTH_DELIMITED tells Wire that a FileMessage embedded in another message is
            // written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, FileMessage.class);
        }

        public int encodedSize(FileMessage value) {
            // Must match encode field for field, as Wire relies on it for length prefixes. A
            // string costs a tag byte, a length varint and its UTF-8 bytes, so mimeType text/plain
            // is 1 + 1 + 10 = 12 bytes; file_size is a UINT32 varint, so 300 takes a tag byte plus
            // two value bytes, 3 in all.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mimeType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.file_size) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.md5) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.file_name) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.resid) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.extension) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.attachment) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FileMessage value) throws IOException {
            // Fields go out in tag order 1 to 8, and a null field writes nothing.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mimeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.file_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.file_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.resid);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.extension);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.attachment);
            // Unknown fields go last, so tags this class does not know survive a decode followed
            // by an encode.
            writer.writeBytes(value.unknownFields());
        }

        public FileMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and nextTag returns -1 once the
            // message's bytes are used up, which ends the loop with build.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // If a tag repeats, the setter overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.setMimeType(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFileSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setFileName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setResid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setExtension(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setAttachment(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 8 are read raw with the encoding seen on the wire and
                        // kept as unknown fields instead of failing the decode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public FileMessage redact(FileMessage value) {
            // No field holds a nested message, so redaction keeps all eight values, url and md5
            // included, and only clears unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
