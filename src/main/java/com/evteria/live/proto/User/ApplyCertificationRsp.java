/*
 * Wire protobuf response that carries one unsigned 32-bit result code at tag 1, which may be left
 * null. getRetCode substitutes DEFAULT_RETCODE (0) for an absent code, and hasRetCode lets callers
 * tell an absent code from an explicit 0. parseFrom decodes bytes through the nested adapter,
 * which rebuilds the message through the Builder and keeps unrecognised tags as unknown fields.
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
 * 认证申请响应
 */
public final class ApplyCertificationRsp extends Message<ApplyCertificationRsp, ApplyCertificationRsp.Builder> {
  public static final Integer DEFAULT_RETCODE = 0;

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ApplyCertificationRsp> ADAPTER = new ProtoAdapter_ApplyCertificationRsp();

  /**
   * 结果码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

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
    // build() accepts a null retCode, so both equals and hashCode allow for it being unset.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 treated as not computed; a null
    // retCode contributes 0 on top of unknownFields().hashCode() times 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
          // retCode is appended even when null, printing "null"; the leading ", " is then
          // replaced, so a code of 3 gives ApplyCertificationRsp{retCode=3}.
          builder.append(", retCode=").append(retCode);
    return builder.replace(0, 2, "ApplyCertificationRsp{").append('}').toString();
  }

  public static final ApplyCertificationRsp parseFrom(byte[] data) throws IOException {
    // Malformed input makes decode throw IOException; missing tag 1 does not, and leaves retCode
    // null.
    return ADAPTER.decode(data);
  }

  /**
   * 结果码
   */
  public Integer getRetCode() {
    // For a message decoded without tag 1, this returns 0, which is the same as an explicit 0; use
    // hasRetCode to tell them apart.
    return retCode == null ? DEFAULT_RETCODE : retCode;
  }

  /**
   * 结果码
   */
  public boolean hasRetCode() {
    return retCode != null;
  }

  public static final class Builder extends Message.Builder<ApplyCertificationRsp, Builder> {
    public Integer retCode;

    public Builder() {
    }

    /**
     * 结果码
     */
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    @Override
    public ApplyCertificationRsp build() {
      // No required-field check runs here, so a Builder that never had setRetCode called still
      // builds.
      return new ApplyCertificationRsp(retCode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ApplyCertificationRsp extends ProtoAdapter<ApplyCertificationRsp> {
    public ProtoAdapter_ApplyCertificationRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, ApplyCertificationRsp.class);
    }

    @Override
    public int encodedSize(ApplyCertificationRsp value) {
      // A null retCode adds no bytes, since encodedSizeWithTag returns 0 for null, and encode
      // likewise writes nothing for it.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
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
      // The loop runs until nextTag reports -1 at the message end, and endMessage(token)
      // afterwards restores the reader's outer limit.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw by its peeked encoding and kept, so encode writes it
            // back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ApplyCertificationRsp redact(ApplyCertificationRsp value) {
      // No field is marked redacted, so retCode is kept and only the unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
