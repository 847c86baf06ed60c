/*
 * Defines an immutable Wire protobuf response with a single unsigned 32-bit field, ret, at tag 1.
 * Builder and the constructors create it, and newBuilder copies it back for edits.
 * ProtoAdapter_FoodTicketUpdateRsp, exposed as ADAPTER, handles sizing, encoding and decoding, and
 * parseFrom wraps its decode. getRet and hasRet let callers read ret without handling null
 * themselves.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FoodTicketUpdateRsp extends Message<FoodTicketUpdateRsp, FoodTicketUpdateRsp.Builder> {
  public static final ProtoAdapter<FoodTicketUpdateRsp> ADAPTER = new ProtoAdapter_FoodTicketUpdateRsp();

  private static final long serialVersionUID = 0L;

  /**
   * getRet returns this when ret is null, so an absent ret reads the same as an explicit 0 unless
   * hasRet is checked.
   */
  public static final Integer DEFAULT_RET = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret;

  /**
   * These constructors accept a null ret, which equals, hashCode and toString tolerate.
   */
  public FoodTicketUpdateRsp(Integer ret) {
    this(ret, ByteString.EMPTY);
  }

  public FoodTicketUpdateRsp(Integer ret, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FoodTicketUpdateRsp)) return false;
    FoodTicketUpdateRsp o = (FoodTicketUpdateRsp) other;
    // ret is compared null-safely, so it need not be set.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null ret adds 0, the same as the hash of Integer 0, so an unset ret and ret 0 share a
      // hash while equals still tells them apart.
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // ret is appended even when null, e.g. FoodTicketUpdateRsp{ret=null}, so the output never
    // shrinks to empty braces.
    builder.append(", ret=").append(ret);
    return builder.replace(0, 2, "FoodTicketUpdateRsp{").append('}').toString();
  }

  /**
   * Parse FoodTicketUpdateRsp from serialized proto bytes
   */
  public static final FoodTicketUpdateRsp parseFrom(byte[] data) throws IOException {
    return FoodTicketUpdateRsp.ADAPTER.decode(data);
  }

  public Integer getRet() {
    if (ret == null) return DEFAULT_RET;
    return ret;
  }

  public boolean hasRet() {
    return ret != null;
  }

  private static final class ProtoAdapter_FoodTicketUpdateRsp extends ProtoAdapter<FoodTicketUpdateRsp> {
    public ProtoAdapter_FoodTicketUpdateRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FoodTicketUpdateRsp.class);
    }

    @Override
    public int encodedSize(FoodTicketUpdateRsp value) {
      // A null ret adds no bytes, leaving only the unknown field bytes; ret 0 still costs 2 bytes,
      // one for the tag key and one for the varint.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FoodTicketUpdateRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FoodTicketUpdateRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites ret; values past Integer.MAX_VALUE come back negative.
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // No required-field check runs on this path, so bytes without tag 1 give a response whose
      // ret is null rather than an exception.
      return builder.build();
    }

    @Override
    public FoodTicketUpdateRsp redact(FoodTicketUpdateRsp value) {
      Builder builder = value.newBuilder();
      // Keeps ret and drops only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FoodTicketUpdateRsp, Builder> {
    public Integer ret;

    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    @Override
    public FoodTicketUpdateRsp build() {
      // Passes ret through even when null, so the REQUIRED label is not checked at this point.
      return new FoodTicketUpdateRsp(ret, super.buildUnknownFields());
    }
  }
}
