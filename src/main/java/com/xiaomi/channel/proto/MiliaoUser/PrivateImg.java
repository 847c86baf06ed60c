/*
 * Immutable protobuf message holding two optional strings, bucket (tag 1) and objectKey (tag 2),
 * plus any unrecognised fields read from the wire. parseFrom hands bytes to the nested adapter,
 * whose decode fills a Builder tag by tag and then calls build; toByteArray runs the reverse path
 * through encode. An instance is changed by copying it into a Builder with newBuilder, editing
 * that, and building a new message. A null field means the value was absent: the has methods
 * report that, and the getters turn null into an empty string.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class PrivateImg extends Message<PrivateImg, PrivateImg.Builder> {
  public static final String DEFAULT_BUCKET = "";
  public static final String DEFAULT_OBJECTKEY = "";
  public static final ProtoAdapter<PrivateImg> ADAPTER = new ProtoAdapter_PrivateImg();
  private static final long serialVersionUID = 0L;
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bucket;
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String objectKey;

  public PrivateImg(String bucket, String objectKey) {
    this(bucket, objectKey, ByteString.EMPTY);
  }

  /**
   * Unknown fields kept here are written back after the known ones on encode, so data from other
   * schema versions survives a decode and encode round trip.
   */
  public PrivateImg(String bucket, String objectKey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.bucket = bucket;
    this.objectKey = objectKey;
  }

  public Builder newBuilder() {
    PrivateImg.Builder builder = new PrivateImg.Builder();
    builder.bucket = bucket;
    builder.objectKey = objectKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with the same bucket and objectKey but
   * different unrecognised data are not equal; a null field equals only null.
   */
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateImg)) return false;
    PrivateImg o = (PrivateImg) other;
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(bucket, o.bucket)
        && com.squareup.wire.internal.Internal.equals(objectKey, o.objectKey);
  }

  public int hashCode() {
    // The result is cached in the inherited hashCode field; a computed value of 0 looks the same
    // as "not yet computed", so such a message rehashes on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bucket != null ? bucket.hashCode() : 0);
      result = result * 37 + (objectKey != null ? objectKey.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (bucket != null) builder.append(", bucket=").append(bucket);
    if (objectKey != null) builder.append(", objectKey=").append(objectKey);
    // Each present field is prefixed with ", " and the first two characters are then replaced by
    // the type name. For example, bucket "b" alone gives ", bucket=b" and then
    // "PrivateImg{bucket=b}"; with both fields null the empty builder becomes "PrivateImg{}".
    return builder.replace(0, 2, "PrivateImg{").append('}').toString();
  }

  public static final PrivateImg parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Returns "" for an absent bucket, so a caller that must tell an absent value from an explicitly
   * empty one has to use hasBucket.
   */
  public String getBucket() {
    if (bucket == null) {
      return "";
    }
    return bucket;
  }

  public String getObjectKey() {
    if (objectKey == null) {
      return "";
    }
    return objectKey;
  }

  public boolean hasBucket() {
    return bucket != null;
  }

  public boolean hasObjectKey() {
    return objectKey != null;
  }

  private static final class ProtoAdapter_PrivateImg extends ProtoAdapter<PrivateImg> {
    public ProtoAdapter_PrivateImg() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PrivateImg.class);
    }

    public int encodedSize(PrivateImg value) {
      return  ProtoAdapter.STRING.encodedSizeWithTag(1, value.bucket)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.objectKey)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, PrivateImg value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bucket);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.objectKey);
      writer.writeBytes(value.unknownFields());
    }

    public PrivateImg decode(ProtoReader source) throws IOException {
      Builder builder = new Builder();
      long token = source.beginMessage();
      // nextTag yields -1 once this message's bytes are used up; a tag seen twice overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = source.nextTag()) != -1;) {
        switch (tag) {
          case 1:
            builder.setBucket(ProtoAdapter.STRING.decode(source));
            break;
          case 2:
            builder.setObjectKey(ProtoAdapter.STRING.decode(source));
            break;
          default:
            com.squareup.wire.FieldEncoding fieldEncoding = source.peekFieldEncoding();
            // Unrecognised tags are read in their raw encoding and stored on the builder, so they
            // are re-emitted on encode rather than dropped.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(source));
        }
      }
      source.endMessage(token);
      return builder.build();
    }

    /**
     * Neither field is marked redacted, so redaction only strips the unknown fields.
     */
    public PrivateImg redact(PrivateImg value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PrivateImg, Builder> {
    public String bucket;

    public String objectKey;

    public PrivateImg.Builder setBucket(String bucket) {
      this.bucket = bucket;
      return this;
    }

    public PrivateImg.Builder setObjectKey(String objectKey) {
      this.objectKey = objectKey;
      return this;
    }

    public PrivateImg build() {
      return new PrivateImg(bucket, objectKey, super.buildUnknownFields());
    }
  }
}
