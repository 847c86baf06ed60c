/*
 * Immutable Wire protobuf message that carries a single UINT32 result value, ret. It is built
 * through the nested Builder and turned into bytes and back by ADAPTER. parseFrom decodes a byte
 * array through ADAPTER, and getRet and hasRet read the value without handing out null. Unknown
 * tags seen while decoding are kept and written back out on encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FavoriteFeedRsp extends Message<FavoriteFeedRsp, FavoriteFeedRsp.Builder> {
  public static final ProtoAdapter<FavoriteFeedRsp> ADAPTER = new ProtoAdapter_FavoriteFeedRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Value that getRet reports when ret is absent.
   */
  public static final Integer DEFAULT_RET = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret;

  public FavoriteFeedRsp(Integer ret) {
    this(ret, ByteString.EMPTY);
  }

  public FavoriteFeedRsp(Integer ret, ByteString unknownFields) {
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
    if (!(other instanceof FavoriteFeedRsp)) return false;
    FavoriteFeedRsp o = (FavoriteFeedRsp) other;
    // ret is compared null-safely, so two messages whose ret is null and whose unknown fields
    // match are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // ret is printed even when null, giving FavoriteFeedRsp{ret=null}.
    builder.append(", ret=").append(ret);
    return builder.replace(0, 2, "FavoriteFeedRsp{").append('}').toString();
  }

  /**
   * Throws IOException when the bytes are not a well-formed message of this type.
   */
  public static final FavoriteFeedRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRet() {
    // A missing ret reads as 0, the same as an explicit 0, so callers that must tell the two apart
    // should check hasRet first.
    return (this.ret == null) ? DEFAULT_RET : this.ret;
  }

  public boolean hasRet() {
    return this.ret != null;
  }

  private static final class ProtoAdapter_FavoriteFeedRsp extends ProtoAdapter<FavoriteFeedRsp> {
    public ProtoAdapter_FavoriteFeedRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FavoriteFeedRsp.class);
    }

    @Override
    public int encodedSize(FavoriteFeedRsp value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FavoriteFeedRsp value) throws IOException {
      // A null ret writes nothing, so a message with no ret and no unknown fields encodes to zero
      // bytes.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FavoriteFeedRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // UINT32 values are held in a signed Integer, so wire values above 2147483647 come back
          // negative; 4294967295 reads as -1.
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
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
    public FavoriteFeedRsp redact(FavoriteFeedRsp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FavoriteFeedRsp, Builder> {
    public Integer ret;

    public Builder() {
    }

    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    @Override
    public FavoriteFeedRsp build() {
      // build() runs no null check, so decoding bytes that lack tag 1 still succeeds and yields a
      // message whose ret is null.
      return new FavoriteFeedRsp(ret, super.buildUnknownFields());
    }
  }
}
