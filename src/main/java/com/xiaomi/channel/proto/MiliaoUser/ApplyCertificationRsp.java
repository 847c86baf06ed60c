/*
 * Defines a Wire protocol buffer message with one unsigned 32-bit field, retCode (tag 1), plus
 * preserved unknown fields. parseFrom turns bytes into an instance through the shared ADAPTER,
 * whose decode fills a Builder. getRetCode and hasRetCode then let callers read the code while
 * telling an absent value from an explicit one.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class ApplyCertificationRsp extends com.squareup.wire.Message<ApplyCertificationRsp, ApplyCertificationRsp.Builder> {
  public static final ProtoAdapter<ApplyCertificationRsp> ADAPTER = new ProtoAdapter_ApplyCertificationRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RETCODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = com.squareup.wire.WireField.Label.REQUIRED
  )
  public final Integer retCode;

  /**
   * retCode may be null here. getRetCode and hasRetCode are the accessors that handle that case.
   */
  public ApplyCertificationRsp(Integer retCode) {
    this(retCode, ByteString.EMPTY);
  }

  public ApplyCertificationRsp(Integer retCode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ApplyCertificationRsp)) return false;
    ApplyCertificationRsp o = (ApplyCertificationRsp) other;
    // Either side may have a null retCode, so the comparison uses the null-tolerant
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The cached value 0 means "not yet computed".
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // retCode is appended even when null, so an absent code prints as retCode=null. The leading ",
    // " is then replaced by the class name and opening brace.
    builder.append(", retCode=").append(retCode);
    return builder.replace(0, 2, "ApplyCertificationRsp{").append('}').toString();
  }

  /**
   * Decodes one complete serialized message through ADAPTER. Decoding failures surface as the
   * declared IOException.
   */
  public static final ApplyCertificationRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    // Falls back to DEFAULT_RETCODE, which is 0, when the field is absent. For example, decoding
    // an empty byte array gives getRetCode() == 0 while hasRetCode() is false.
    return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
  }

  public boolean hasRetCode() {
    return this.retCode != null;
  }

  private static final class ProtoAdapter_ApplyCertificationRsp extends ProtoAdapter<ApplyCertificationRsp> {
    ProtoAdapter_ApplyCertificationRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyCertificationRsp.class);
    }

    @Override
    public int encodedSize(ApplyCertificationRsp value) {
      // A null retCode adds nothing to the size and is not written by encode, so an absent code
      // round-trips as absent.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApplyCertificationRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApplyCertificationRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end with -1. Only tag 1 is known; any other tag is decoded
      // with the raw adapter for its field encoding and kept as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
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
    public ApplyCertificationRsp redact(ApplyCertificationRsp value) {
      // Redaction keeps retCode and discards only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ApplyCertificationRsp, Builder> {
    public Integer retCode;

    public Builder() {
    }

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    @Override
    public ApplyCertificationRsp build() {
      // Unlike the request builder, this build() checks no field. Building with retCode unset
      // gives an instance whose getRetCode() returns 0.
      return new ApplyCertificationRsp(retCode, super.buildUnknownFields());
    }
  }
}
