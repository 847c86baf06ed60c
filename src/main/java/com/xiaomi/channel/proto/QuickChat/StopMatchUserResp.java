/*
 * Immutable protobuf reply holding one optional unsigned 32-bit result code under tag 1. Instances
 * come from Builder, the constructors or parseFrom. Both parseFrom and toByteArray go through
 * ADAPTER. The getter fills in 0 when the code is absent, while hasRetCode tells absence apart
 * from a received 0. Unknown tags are kept for equality, hashing and re-encoding.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 停止匹配应答包
 */
public final class StopMatchUserResp extends Message<StopMatchUserResp, StopMatchUserResp.Builder> {
  public static final ProtoAdapter<StopMatchUserResp> ADAPTER = new ProtoAdapter_StopMatchUserResp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RETCODE = 0;

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;

  public StopMatchUserResp(Integer retCode) {
    this(retCode, ByteString.EMPTY);
  }

  /**
   * Decode and build pass the unknown tags they collected here; the one-argument constructor
   * passes ByteString.EMPTY.
   */
  public StopMatchUserResp(Integer retCode, ByteString unknownFields) {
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
    if (!(other instanceof StopMatchUserResp)) return false;
    StopMatchUserResp o = (StopMatchUserResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(retCode, o.retCode);
  }

  @Override
  public int hashCode() {
    // Cached in the base class's field, with 0 read as "not computed". For unknown-field hash h
    // and retCode 3 this gives h*37 + 3.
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
    if (retCode != null) builder.append(", retCode=").append(retCode);
    // Swaps the leading ", " for the class prefix: retCode 2 prints
    // "StopMatchUserResp{retCode=2}", and an unset code prints "StopMatchUserResp{}".
    return builder.replace(0, 2, "StopMatchUserResp{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException when the bytes are not a well-formed message.
   */
  public static final StopMatchUserResp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    // An absent code and a code sent as 0 both read as 0 here; use hasRetCode when the difference
    // matters.
    if (retCode == null) return DEFAULT_RETCODE;
    return retCode;
  }

  /**
   * True whenever the field was set, including to 0, because encode writes any non-null value and
   * decode then restores it.
   */
  public boolean hasRetCode() {
    return retCode != null;
  }

  public static final class Builder extends Message.Builder<StopMatchUserResp, Builder> {
    public Integer retCode;

    public Builder() {
    }

    /**
     * 返回码
     */
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    @Override
    public StopMatchUserResp build() {
      return new StopMatchUserResp(retCode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopMatchUserResp extends ProtoAdapter<StopMatchUserResp> {
    public ProtoAdapter_StopMatchUserResp() {
      super(FieldEncoding.LENGTH_DELIMITED, StopMatchUserResp.class);
    }

    @Override
    public int encodedSize(StopMatchUserResp value) {
      // Key byte plus varint: retCode 0 costs 2 bytes, 200 costs 3, and null costs nothing. This
      // must stay in step with encode.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopMatchUserResp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopMatchUserResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // UINT32 values are held in a signed Integer, so a code above 2147483647 comes back
          // negative; for example, 4294967295 decodes as -1.
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are kept with their wire encoding, so a rebuilt message still carries
            // them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public StopMatchUserResp redact(StopMatchUserResp value) {
      // Strips only unknown tags; retCode is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
