/*
 * Represents a protobuf reply to the multi-item cancel request, holding only an optional unsigned
 * 32-bit `ret` at tag 1, with the same layout as the single-item reply. Messages are immutable.
 * `newBuilder` copies `ret` and any unknown fields into a `Builder`, and `build` creates the new
 * instance. `ADAPTER` does the byte conversion, `parseFrom` decodes a byte array, and unknown tags
 * are kept through decode and encode. `getRet` falls back to 0 when `ret` is absent, and `hasRet`
 * separates absence from an explicit 0.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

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
 * 取消收藏接口返回内容
 */
public final class CancelMultiFavoritesResponse extends Message<CancelMultiFavoritesResponse, CancelMultiFavoritesResponse.Builder> {
  public static final ProtoAdapter<CancelMultiFavoritesResponse> ADAPTER = new ProtoAdapter_CancelMultiFavoritesResponse();

  private static final long serialVersionUID = 0L;

  /**
   * This is the fallback for `getRet` only. A null `ret` is simply omitted when encoding, not
   * replaced with this value.
   */
  public static final Integer DEFAULT_RET = 0;

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ret;

  public CancelMultiFavoritesResponse(Integer ret) {
    this(ret, ByteString.EMPTY);
  }

  public CancelMultiFavoritesResponse(Integer ret, ByteString unknownFields) {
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
    if (!(other instanceof CancelMultiFavoritesResponse)) return false;
    CancelMultiFavoritesResponse o = (CancelMultiFavoritesResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret);
  }

  @Override
  public int hashCode() {
    // The cache value 0 means not computed yet, and the computed hash is stored back so later
    // calls skip the work.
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
    if (ret != null) builder.append(", ret=").append(ret);
    // Swaps the leading ", " for the class name. With `ret`=2 the result is
    // "CancelMultiFavoritesResponse{ret=2}", and with no `ret` it is
    // "CancelMultiFavoritesResponse{}".
    return builder.replace(0, 2, "CancelMultiFavoritesResponse{").append('}').toString();
  }

  public static final CancelMultiFavoritesResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * 返回码
   */
  public Integer getRet() {
    // Absent and 0 look the same through this getter. Use `hasRet` when the difference matters.
    return (ret == null) ? DEFAULT_RET : ret;
  }

  /**
   * 返回码
   */
  public boolean hasRet() {
    return ret != null;
  }

  public static final class Builder extends Message.Builder<CancelMultiFavoritesResponse, Builder> {
    public Integer ret;

    public Builder() {
    }

    /**
     * 返回码
     */
    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    @Override
    public CancelMultiFavoritesResponse build() {
      return new CancelMultiFavoritesResponse(ret, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CancelMultiFavoritesResponse extends ProtoAdapter<CancelMultiFavoritesResponse> {
    public ProtoAdapter_CancelMultiFavoritesResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CancelMultiFavoritesResponse.class);
    }

    @Override
    public int encodedSize(CancelMultiFavoritesResponse value) {
      // A null `ret` contributes nothing. Otherwise the size is the tag byte plus the varint
      // length of the value.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CancelMultiFavoritesResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      // Raw unknown bytes follow the known field, so data from fields this class does not know
      // passes through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CancelMultiFavoritesResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when `nextTag` returns -1, which marks the end of this message's span.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Other tags are read by their wire type and kept as unknown fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with the `beginMessage` token, closing this message's span in the reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CancelMultiFavoritesResponse redact(CancelMultiFavoritesResponse value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed. `ret` is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
