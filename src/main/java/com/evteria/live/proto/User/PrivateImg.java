/*
 * Holds a private photo's location as a bucket name plus object key and converts it to and from
 * protobuf bytes through the shared ADAPTER. toByteArray and parseFrom delegate to
 * PrivateImgAdapter, whose decode fills a Builder tag by tag and then builds an immutable
 * instance, while newBuilder copies an instance back into a Builder for edits. A null field means
 * absent on the wire: encoding skips it, the getters substitute an empty string, and the has
 * methods report presence. Tags this class does not know are kept as unknown fields so re-encoding
 * passes them through.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 私密照片小结构
 */
public final class PrivateImg extends Message<PrivateImg, PrivateImg.Builder> {
    /**
     * Single adapter shared by the constructors, toByteArray and parseFrom; it is the first static
     * field, so it exists before any instance hands it to the superclass.
     */
    public static final ProtoAdapter<PrivateImg> ADAPTER = new PrivateImgAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Only returned by getBucket for a null bucket; encoding never uses it, so an unset field
     * stays absent rather than being written as an empty string.
     */
    public static final String DEFAULT_BUCKET = "";

    public static final String DEFAULT_OBJECTKEY = "";

    /**
     * 照片所在的bucket
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bucket;

    /**
     * 照片所在的objectkey
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String objectKey;

    public PrivateImg(String bucket, String objectKey) {
        this(bucket, objectKey, ByteString.EMPTY);
    }

    /**
     * Decoding passes the bytes of unrecognized tags here; the two-argument form passes
     * ByteString.EMPTY so nothing extra is re-encoded.
     */
    public PrivateImg(String bucket, String objectKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    @Override
    public Builder newBuilder() {
        // Unknown fields are copied as well, so an edited copy built from this builder still
        // carries tags this class cannot read.
        Builder builder = new Builder();
        builder.bucket = this.bucket;
        builder.objectKey = this.objectKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PrivateImg)) {
            return false;
        }
        PrivateImg o = (PrivateImg) other;
        // Instances with equal bucket and key still differ if their unknown-field bytes differ;
        // Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(bucket, o.bucket)
                && com.squareup.wire.internal.Internal.equals(objectKey, o.objectKey);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
        // hash that really is 0 is recomputed each call; each field is folded in by multiplying by
        // 37 and adding, with null adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (bucket != null ? bucket.hashCode() : 0);
            result = result * 37 + (objectKey != null ? objectKey.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", " and the first two characters are later
        // replaced, so bucket "b" and key "k" give PrivateImg{bucket=b, objectKey=k}; with both
        // null the builder is empty, replace clamps its end to length 0, and the result is
        // PrivateImg{}.
        if (bucket != null) builder.append(", bucket=").append(bucket);
        if (objectKey != null) builder.append(", objectKey=").append(objectKey);
        return builder.replace(0, 2, "PrivateImg{").append('}').toString();
    }


    /**
     * 序列化对象为byte[]数据
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * 从byte[]数据反序列化为User Private Img对象
     */
    public static final PrivateImg parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<PrivateImg, Builder> {
        public String bucket;

        public String objectKey;

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder setObjectKey(String objectKey) {
            this.objectKey = objectKey;
            return this;
        }

        @Override
        public PrivateImg build() {
            return new PrivateImg(bucket, objectKey, super.buildUnknownFields());
        }
    }

    private static final class PrivateImgAdapter extends ProtoAdapter<PrivateImg> {
        public PrivateImgAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PrivateImg.class);
        }

        @Override
        public int encodedSize(PrivateImg value) {
            // Must agree with what encode writes; a null field adds 0 bytes, and unknown fields
            // count at their raw length because encode appends them verbatim.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.bucket)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.objectKey)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PrivateImg value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bucket);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.objectKey);
            // Unknown fields follow the known tags, written exactly as captured at decode time.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PrivateImg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must bracket the loop, and nextTag returns -1 at the end
            // of this message; a tag seen twice overwrites the earlier value through its setter,
            // so the last occurrence wins.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setBucket(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setObjectKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored on the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PrivateImg redact(PrivateImg value) {
            // No field is marked for redaction, so the only change is discarding unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

    }

    /**
     * 照片所在的bucket
     */
    public String getBucket() {
        // An unset bucket and an empty one both come back as an empty string; hasBucket tells them
        // apart.
        if (bucket == null) {
            return DEFAULT_BUCKET;
        }
        return bucket;
    }

    /**
     * 照片所在的objectkey
     */
    public String getObjectKey() {
        if (objectKey == null) {
            return DEFAULT_OBJECTKEY;
        }
        return objectKey;
    }

    /**
     * 照片所在的bucket
     */
    public boolean hasBucket() {
        // Also true for an explicitly set empty string, since only null counts as absent.
        return this.bucket != null;
    }

    /**
     * 照片所在的objectkey
     */
    public boolean hasObjectKey() {
        return this.objectKey != null;
    }
}
