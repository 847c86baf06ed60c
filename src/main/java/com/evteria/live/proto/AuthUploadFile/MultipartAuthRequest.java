/*
 * Holds an immutable protobuf request made of a numeric rid and seven strings: resource, date,
 * HTTP verb, content MD5, content type, acl and bucket. It converts the request to bytes and back.
 * MultipartAuthRequestAdapter writes tags 1 to 8 in order, followed by unknown-field bytes. Its
 * decode fills a Builder until the input ends. The Builder's build rejects a message unless rid
 * through acl are all set, leaving bucket as the only optional field. equals and hashCode rely on
 * that guarantee.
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

public final class MultipartAuthRequest extends Message<MultipartAuthRequest, MultipartAuthRequest.Builder> {
    public static final ProtoAdapter<MultipartAuthRequest> ADAPTER = new MultipartAuthRequestAdapter();
    public static final String DEFAULT_ACL = "";
    public static final String DEFAULT_BUCKET = "";
    public static final String DEFAULT_CONTENTMD5 = "";
    public static final String DEFAULT_CONTENTTYPE = "";
    public static final String DEFAULT_DATE = "";
    public static final String DEFAULT_HTTPVERB = "";
    public static final String DEFAULT_RESOURCE = "";
    /**
     * The rid default is a boxed Long because the field itself is a nullable Long rather than a
     * primitive.
     */
    public static final Long DEFAULT_RID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String acl;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bucket;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String contentMd5;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String contentType;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String date;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String httpVerb;
    /**
     * rid travels as an unsigned 64-bit varint but is held in a signed Long, so values above
     * Long.MAX_VALUE appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long rid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String resource;

    // Encodes and decodes MultipartAuthRequest in the protobuf wire format.
    private static final class MultipartAuthRequestAdapter extends ProtoAdapter<MultipartAuthRequest> {
        public MultipartAuthRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultipartAuthRequest.class);
        }

        @Override
        public int encodedSize(MultipartAuthRequest value) {
            // Adds each tagged field size and the unknown bytes, and a null bucket contributes
            // nothing. It must stay in step with encode.
            return (((((((UINT64.encodedSizeWithTag(1, value.rid) + STRING.encodedSizeWithTag(2, value.resource)) + STRING.encodedSizeWithTag(3, value.date)) + STRING.encodedSizeWithTag(4, value.httpVerb)) + STRING.encodedSizeWithTag(5, value.contentMd5)) + STRING.encodedSizeWithTag(6, value.contentType)) + STRING.encodedSizeWithTag(7, value.acl)) + STRING.encodedSizeWithTag(8, value.bucket)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultipartAuthRequest value) throws IOException {
            // Tag 1 is the rid varint and string tags 2 to 8 follow; a null bucket is simply left
            // out.
            UINT64.encodeWithTag(writer, 1, value.rid);
            STRING.encodeWithTag(writer, 2, value.resource);
            STRING.encodeWithTag(writer, 3, value.date);
            STRING.encodeWithTag(writer, 4, value.httpVerb);
            STRING.encodeWithTag(writer, 5, value.contentMd5);
            STRING.encodeWithTag(writer, 6, value.contentType);
            STRING.encodeWithTag(writer, 7, value.acl);
            STRING.encodeWithTag(writer, 8, value.bucket);
            // Appending the preserved unknown fields keeps tags this class does not define through
            // a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultipartAuthRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A return of -1 ends the message, and build may then throw if a required tag
                // never arrived. A partial request therefore fails here rather than producing
                // nulls.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRid(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setResource(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setDate(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setHttpVerb(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setContentMd5(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setContentType(STRING.decode(reader));
                        break;
                    case 7:
                        builder.setAcl(STRING.decode(reader));
                        break;
                    case 8:
                        builder.setBucket(STRING.decode(reader));
                        break;
                    // Unrecognised tags are decoded by their wire type and stored, not discarded.
                    // A known tag seen twice keeps its last value.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public MultipartAuthRequest redact(MultipartAuthRequest value) {
            // Redaction only drops unknown fields; contentMd5, acl and the other values stay in
            // the copy, and build reruns the required-field check.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields with chaining setters. Values can be set in any order, and nothing is checked
     * until build.
     */
    public static final class Builder extends Message.Builder<MultipartAuthRequest, Builder> {
        public String acl;
        public String bucket;
        public String contentMd5;
        public String contentType;
        public String date;
        public String httpVerb;
        public String resource;
        public Long rid;

        public Builder setRid(Long rid) {
            this.rid = rid;
            return this;
        }

        public Builder setResource(String resource) {
            this.resource = resource;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setHttpVerb(String httpVerb) {
            this.httpVerb = httpVerb;
            return this;
        }

        public Builder setContentMd5(String contentMd5) {
            this.contentMd5 = contentMd5;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setAcl(String acl) {
            this.acl = acl;
            return this;
        }

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        @Override
        public MultipartAuthRequest build() {
            // Every field except bucket must be non-null. For example, a builder with only rid and
            // resource set fails, and the error lists date, httpVerb, contentMd5, contentType and
            // acl as missing.
            if (this.rid == null || this.resource == null || this.date == null || this.httpVerb == null || this.contentMd5 == null || this.contentType == null || this.acl == null) {
                throw Internal.missingRequiredFields(this.rid, "rid", this.resource, "resource", this.date, "date", this.httpVerb, "httpVerb", this.contentMd5, "contentMd5", this.contentType, "contentType", this.acl, "acl");
            }
            return new MultipartAuthRequest(this.rid, this.resource, this.date, this.httpVerb, this.contentMd5, this.contentType, this.acl, this.bucket, super.buildUnknownFields());
        }
    }

    /**
     * These constructors do not run the required-field check that build performs. Callers must
     * pass non-null values for everything but bucket before equals or hashCode are used.
     */
    public MultipartAuthRequest(Long rid, String resource, String date, String httpVerb, String contentMd5, String contentType, String acl, String bucket) {
        this(rid, resource, date, httpVerb, contentMd5, contentType, acl, bucket, ByteString.EMPTY);
    }

    public MultipartAuthRequest(Long rid, String resource, String date, String httpVerb, String contentMd5, String contentType, String acl, String bucket, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rid = rid;
        this.resource = resource;
        this.date = date;
        this.httpVerb = httpVerb;
        this.contentMd5 = contentMd5;
        this.contentType = contentType;
        this.acl = acl;
        this.bucket = bucket;
    }

    @Override
    public Builder newBuilder() {
        // Copies all eight fields and the unknown fields, giving an editable builder that leaves
        // this instance unchanged.
        Builder builder = new Builder();
        builder.rid = this.rid;
        builder.resource = this.resource;
        builder.date = this.date;
        builder.httpVerb = this.httpVerb;
        builder.contentMd5 = this.contentMd5;
        builder.contentType = this.contentType;
        builder.acl = this.acl;
        builder.bucket = this.bucket;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultipartAuthRequest)) {
            return false;
        }
        MultipartAuthRequest o = (MultipartAuthRequest) other;
        // Required fields are compared with plain equals, which assumes they are non-null as build
        // guarantees. Only bucket goes through the null-tolerant Internal.equals, and unknown
        // fields must match too.
        return unknownFields().equals(o.unknownFields()) && this.rid.equals(o.rid) && this.resource.equals(o.resource) && this.date.equals(o.date) && this.httpVerb.equals(o.httpVerb) && this.contentMd5.equals(o.contentMd5) && this.contentType.equals(o.contentType) && this.acl.equals(o.acl) && Internal.equals(this.bucket, o.bucket);
    }

    @Override
    public int hashCode() {
        // i stays 0 when bucket is null, so a missing bucket adds 0 in the final step.
        int i = 0;
        // A cached 0 means not yet computed. The required fields are hashed directly, again
        // assuming they are non-null.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((((((((((unknownFields().hashCode() * 37) + this.rid.hashCode()) * 37) + this.resource.hashCode()) * 37) + this.date.hashCode()) * 37) + this.httpVerb.hashCode()) * 37) + this.contentMd5.hashCode()) * 37) + this.contentType.hashCode()) * 37) + this.acl.hashCode();
        if (this.bucket != null) {
            i = this.bucket.hashCode();
        }
        result = result * 37 + i;
        // Caching works because every field is final, so the hash cannot change after
        // construction.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Builds ", name=value" pieces and then replaces the first two characters with the class
        // name. With rid 7 and no bucket, the result starts MultipartAuthRequest{rid=7, resource=
        // and bucket is omitted.
        StringBuilder builder = new StringBuilder();
        builder.append(", rid=").append(this.rid);
        builder.append(", resource=").append(this.resource);
        builder.append(", date=").append(this.date);
        builder.append(", httpVerb=").append(this.httpVerb);
        builder.append(", contentMd5=").append(this.contentMd5);
        builder.append(", contentType=").append(this.contentType);
        builder.append(", acl=").append(this.acl);
        if (this.bucket != null) {
            builder.append(", bucket=").append(this.bucket);
        }
        return builder.replace(0, 2, "MultipartAuthRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes with ADAPTER, carrying any preserved unknown fields into the output bytes.
        return ADAPTER.encode(this);
    }
}
