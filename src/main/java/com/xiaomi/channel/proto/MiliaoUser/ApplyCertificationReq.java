/*
 * Defines a Wire protocol buffer message that holds a required byte string (tag 1), an optional
 * unsigned 32-bit integer (tag 2) and any fields this schema does not recognise. Instances are
 * immutable. Callers create them through Builder, whose build() rejects a missing byte string, and
 * serialize them with toByteArray, which delegates to the shared ADAPTER. The adapter's decode
 * fills a Builder tag by tag, so decoding runs the same required-field check as building.
 * newBuilder copies an instance back into a Builder so it can be modified.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class ApplyCertificationReq extends com.squareup.wire.Message<ApplyCertificationReq, ApplyCertificationReq.Builder> {
  public static final ProtoAdapter<ApplyCertificationReq> ADAPTER = new ProtoAdapter_ApplyCertificationReq();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_CERTIFICATIONINFO = ByteString.EMPTY;

  /**
   * Declared default for type. Nothing in this class substitutes it, so an absent type stays null
   * on the instance.
   */
  public static final Integer DEFAULT_TYPE = 1;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = com.squareup.wire.WireField.Label.REQUIRED
  )
  public final ByteString certificationInfo;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  public ApplyCertificationReq(ByteString certificationInfo, Integer type) {
    this(certificationInfo, type, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps tags this schema does not know, so re-encoding writes them back unchanged.
   */
  public ApplyCertificationReq(ByteString certificationInfo, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.certificationInfo = certificationInfo;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.certificationInfo = certificationInfo;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ApplyCertificationReq)) return false;
    ApplyCertificationReq o = (ApplyCertificationReq) other;
    // certificationInfo is compared with equals directly because build() guarantees it is
    // non-null. type may be null, so it goes through the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && certificationInfo.equals(o.certificationInfo)
        && com.squareup.wire.internal.Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field. A cached 0 means not
    // yet computed, so a hash that really evaluates to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + certificationInfo.hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", certificationInfo=").append(certificationInfo);
    if (type != null) builder.append(", type=").append(type);
    // Each field is appended with a leading ", ", and the first two characters are then replaced
    // by the class name and brace. For example, type=2 gives
    // ApplyCertificationReq{certificationInfo=..., type=2}.
    return builder.replace(0, 2, "ApplyCertificationReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_ApplyCertificationReq extends ProtoAdapter<ApplyCertificationReq> {
    ProtoAdapter_ApplyCertificationReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyCertificationReq.class);
    }

    @Override
    public int encodedSize(ApplyCertificationReq value) {
      // A null type adds nothing, because Wire's size-with-tag helpers return 0 for null. The
      // computed size therefore matches what encode writes.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.certificationInfo)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApplyCertificationReq value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.certificationInfo);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApplyCertificationReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier value
      // through the setter. Unknown tags are read with the raw adapter for their wire encoding and
      // kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCertificationInfo(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ApplyCertificationReq redact(ApplyCertificationReq value) {
      // Redaction only drops unknown fields. Both declared fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ApplyCertificationReq, Builder> {
    public ByteString certificationInfo;

    public Integer type;

    public Builder() {
    }

    public Builder setCertificationInfo(ByteString certificationInfo) {
      this.certificationInfo = certificationInfo;
      return this;
    }

    public Builder setType(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public ApplyCertificationReq build() {
      // certificationInfo is the only required field. Leaving it unset makes build() throw, and so
      // does decoding a message that lacks tag 1.
      if (certificationInfo == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(certificationInfo, "certificationInfo");
      }
      return new ApplyCertificationReq(certificationInfo, type, super.buildUnknownFields());
    }
  }
}
