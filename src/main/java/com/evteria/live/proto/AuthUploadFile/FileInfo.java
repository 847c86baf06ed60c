/*
 * Holds one immutable protobuf message of eight string fields: bucket, object key, url, acl, and
 * upload and download URLs and domains. It converts the message to and from bytes. FileInfoAdapter
 * writes tags 1 to 8 in order, followed by any unknown-field bytes. Its decode runs the reverse,
 * filling a Builder field by field and calling build when the input ends. To change a field,
 * create a builder from an instance with newBuilder, set the field and build a new message. The
 * getX methods turn null into an empty string, while the hasX methods report whether a field was
 * set at all.
 */
package com.evteria.live.proto.AuthUploadFile;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FileInfo extends Message<FileInfo, FileInfo.Builder> {
    public static final ProtoAdapter<FileInfo> ADAPTER = new FileInfoAdapter();
    /**
     * These constants equal the empty string that each getX method returns for a null field; they
     * are never stored into the fields themselves.
     */
    public static final String DEFAULT_ACL = "";
    public static final String DEFAULT_BUCKET = "";
    public static final String DEFAULT_DOWNLOAD_DOMAIN = "";
    public static final String DEFAULT_DOWNLOAD_URL = "";
    public static final String DEFAULT_OBJECTKEY = "";
    public static final String DEFAULT_UPLOAD_DOMAIN = "";
    public static final String DEFAULT_UPLOAD_URL = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * Tags 1 to 4 carry the REQUIRED label, but the Builder's build checks none of them, so a
     * decoded message may hold null in any of the eight fields.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String acl;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String bucket;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String download_domain;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String download_url;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String objectKey;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String upload_domain;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String upload_url;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;

    // Encodes and decodes FileInfo in the protobuf wire format.
    private static final class FileInfoAdapter extends ProtoAdapter<FileInfo> {
        public FileInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FileInfo.class);
        }

        @Override
        public int encodedSize(FileInfo value) {
            // Sums each field's tagged size plus the raw unknown-field bytes, and Wire counts a
            // null field as zero bytes. This total must match what encode writes, so a new field
            // has to be added in both places.
            return (((((((STRING.encodedSizeWithTag(1, value.bucket) + STRING.encodedSizeWithTag(2, value.objectKey)) + STRING.encodedSizeWithTag(3, value.url)) + STRING.encodedSizeWithTag(4, value.acl)) + STRING.encodedSizeWithTag(5, value.download_url)) + STRING.encodedSizeWithTag(6, value.upload_url)) + STRING.encodedSizeWithTag(7, value.download_domain)) + STRING.encodedSizeWithTag(8, value.upload_domain)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FileInfo value) throws IOException {
            // Fields go out in tag order 1 to 8. encodeWithTag skips a null field, so an unset
            // field is absent from the bytes rather than written as empty.
            STRING.encodeWithTag(writer, 1, value.bucket);
            STRING.encodeWithTag(writer, 2, value.objectKey);
            STRING.encodeWithTag(writer, 3, value.url);
            STRING.encodeWithTag(writer, 4, value.acl);
            STRING.encodeWithTag(writer, 5, value.download_url);
            STRING.encodeWithTag(writer, 6, value.upload_url);
            STRING.encodeWithTag(writer, 7, value.download_domain);
            STRING.encodeWithTag(writer, 8, value.upload_domain);
            // Re-emits tags this class does not define, so a message that is decoded and then
            // re-encoded keeps them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FileInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the length-delimited message is used up, and endMessage
                // must then be given the token from beginMessage before building.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setBucket(STRING.decode(reader));
                        break;
                    case 2:
                        builder.setObjectKey(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUrl(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAcl(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setDownloadUrl(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setUploadUrl(STRING.decode(reader));
                        break;
                    case 7:
                        builder.setDownloadDomain(STRING.decode(reader));
                        break;
                    case 8:
                        builder.setUploadDomain(STRING.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire type and kept as an
                    // unknown field instead of being dropped. A known tag seen twice keeps its
                    // last value, because each setter overwrites.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public FileInfo redact(FileInfo value) {
            // Redaction here only strips unknown fields; all eight string fields, including acl
            // and the URLs, stay as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area whose public fields build reads. Each setter returns the same builder
     * for chaining and accepts null.
     */
    public static final class Builder extends Message.Builder<FileInfo, Builder> {
        public String acl;
        public String bucket;
        public String download_domain;
        public String download_url;
        public String objectKey;
        public String upload_domain;
        public String upload_url;
        public String url;

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder setObjectKey(String objectKey) {
            this.objectKey = objectKey;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setAcl(String acl) {
            this.acl = acl;
            return this;
        }

        public Builder setDownloadUrl(String download_url) {
            this.download_url = download_url;
            return this;
        }

        public Builder setUploadUrl(String upload_url) {
            this.upload_url = upload_url;
            return this;
        }

        public Builder setDownloadDomain(String download_domain) {
            this.download_domain = download_domain;
            return this;
        }

        public Builder setUploadDomain(String upload_domain) {
            this.upload_domain = upload_domain;
            return this;
        }

        @Override
        public FileInfo build() {
            // Passes the values in constructor order (bucket, objectKey, url, acl, download_url,
            // upload_url, download_domain, upload_domain), which differs from the declaration
            // order. It also attaches the unknown fields gathered during decode.
            return new FileInfo(this.bucket, this.objectKey, this.url, this.acl, this.download_url, this.upload_url, this.download_domain, this.upload_domain, super.buildUnknownFields());
        }
    }

    /**
     * Builds a message directly with no unknown fields recorded.
     */
    public FileInfo(String bucket, String objectKey, String url, String acl, String download_url, String upload_url, String download_domain, String upload_domain) {
        this(bucket, objectKey, url, acl, download_url, upload_url, download_domain, upload_domain, ByteString.EMPTY);
    }

    public FileInfo(String bucket, String objectKey, String url, String acl, String download_url, String upload_url, String download_domain, String upload_domain, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.url = url;
        this.acl = acl;
        this.download_url = download_url;
        this.upload_url = upload_url;
        this.download_domain = download_domain;
        this.upload_domain = upload_domain;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields into a fresh builder, so editing the builder
        // never alters this instance.
        Builder builder = new Builder();
        builder.bucket = this.bucket;
        builder.objectKey = this.objectKey;
        builder.url = this.url;
        builder.acl = this.acl;
        builder.download_url = this.download_url;
        builder.upload_url = this.upload_url;
        builder.download_domain = this.download_domain;
        builder.upload_domain = this.upload_domain;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FileInfo)) {
            return false;
        }
        FileInfo o = (FileInfo) other;
        // All eight fields are compared through the null-tolerant Internal.equals. Unknown fields
        // count, so two messages that differ only in extra bytes are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.bucket, o.bucket) && Internal.equals(this.objectKey, o.objectKey) && Internal.equals(this.url, o.url) && Internal.equals(this.acl, o.acl) && Internal.equals(this.download_url, o.download_url) && Internal.equals(this.upload_url, o.upload_url) && Internal.equals(this.download_domain, o.download_domain) && Internal.equals(this.upload_domain, o.upload_domain);
    }

    @Override
    public int hashCode() {
        // this.hashCode is a cache inherited from Message, and 0 means not yet computed. A message
        // whose hash truly comes out as 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // i2 is reused for each of the last four fields in turn, holding that field's hash, or 0
        // when it is null.
        int i2;
        // Uses the same 37-multiplier chain as the other messages. Every null field adds 0 before
        // the next multiply.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.bucket != null ? this.bucket.hashCode() : 0)) * 37) + (this.objectKey != null ? this.objectKey.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0);
        int result2 = ((hashCode * 37) + (this.acl != null ? this.acl.hashCode() : 0)) * 37;
        if (this.download_url != null) {
            i2 = this.download_url.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (result2 + i2) * 37;
        if (this.upload_url != null) {
            i2 = this.upload_url.hashCode();
        } else {
            i2 = 0;
        }
        result2 = (hashCode + i2) * 37;
        if (this.download_domain != null) {
            i2 = this.download_domain.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (result2 + i2) * 37;
        if (this.upload_domain != null) {
            i2 = this.upload_domain.hashCode();
        } else {
            i2 = 0;
        }
        result2 = hashCode + i2;
        // Storing the result lets later calls return at once; this relies on every field being
        // final.
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        // Each piece starts with ", " and the first two characters are later replaced by
        // "FileInfo{". With bucket "b" and everything else null, the result is FileInfo{bucket=b,
        // objectKey=null, url=null, acl=null}.
        StringBuilder builder = new StringBuilder();
        builder.append(", bucket=").append(this.bucket);
        builder.append(", objectKey=").append(this.objectKey);
        builder.append(", url=").append(this.url);
        builder.append(", acl=").append(this.acl);
        // The last four fields appear only when set, whereas the first four are printed even when
        // null.
        if (this.download_url != null) {
            builder.append(", download_url=").append(this.download_url);
        }
        if (this.upload_url != null) {
            builder.append(", upload_url=").append(this.upload_url);
        }
        if (this.download_domain != null) {
            builder.append(", download_domain=").append(this.download_domain);
        }
        if (this.upload_domain != null) {
            builder.append(", upload_domain=").append(this.upload_domain);
        }
        return builder.replace(0, 2, "FileInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, so the bytes are exactly what encode writes, unknown fields
        // included.
        return ADAPTER.encode(this);
    }

    public static final FileInfo parseFrom(byte[] data) throws IOException {
        // Decodes a whole byte array. Malformed input surfaces as an IOException, while missing
        // fields still yield a message holding nulls.
        return ADAPTER.decode(data);
    }

    public String getBucket() {
        // Returns an empty string instead of null, so only hasBucket can tell an absent field from
        // one set to an empty string. The same holds for each getX below.
        return this.bucket == null ? "" : this.bucket;
    }

    public String getObjectKey() {
        return this.objectKey == null ? "" : this.objectKey;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public String getAcl() {
        return this.acl == null ? "" : this.acl;
    }

    public String getDownloadUrl() {
        return this.download_url == null ? "" : this.download_url;
    }

    public String getUploadUrl() {
        return this.upload_url == null ? "" : this.upload_url;
    }

    public String getDownloadDomain() {
        return this.download_domain == null ? "" : this.download_domain;
    }

    public String getUploadDomain() {
        return this.upload_domain == null ? "" : this.upload_domain;
    }

    /**
     * Each hasX method tests only for null, so an explicitly set empty string still counts as
     * present.
     */
    public boolean hasBucket() {
        return this.bucket != null;
    }

    public boolean hasObjectKey() {
        return this.objectKey != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasAcl() {
        return this.acl != null;
    }

    public boolean hasDownloadUrl() {
        return this.download_url != null;
    }

    public boolean hasUploadUrl() {
        return this.upload_url != null;
    }

    public boolean hasDownloadDomain() {
        return this.download_domain != null;
    }

    public boolean hasUploadDomain() {
        return this.upload_domain != null;
    }
}
