/*
 * Represents a protobuf reply with one optional unsigned 32-bit field, `ret`, at tag 1, using the
 * Wire runtime. Instances are immutable. To change one, call `newBuilder`, which copies `ret` and
 * the unknown fields into a `Builder`, and then `build` a new message. `ADAPTER` converts between
 * messages and bytes, and `parseFrom` runs it over a byte array. Tags the decoder does not
 * recognise are kept and written back on encode. `getRet` reports 0 when `ret` is absent, and
 * `hasRet` is the only way to tell an absent value from an explicit 0.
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
public final class CancelFavoritesResponse extends Message<CancelFavoritesResponse, CancelFavoritesResponse.Builder> {
  public static final ProtoAdapter<CancelFavoritesResponse> ADAPTER = new ProtoAdapter_CancelFavoritesResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by `getRet` when `ret` is null. It is never written to the wire, because a null field
   * is skipped on encode.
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

  public CancelFavoritesResponse(Integer ret) {
    this(ret, ByteString.EMPTY);
  }

  public CancelFavoritesResponse(Integer ret, ByteString unknownFields) {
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
    if (!(other instanceof CancelFavoritesResponse)) return false;
    CancelFavoritesResponse o = (CancelFavoritesResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited `hashCode` field, where 0 means not yet computed. A
    // message whose real hash is 0 simply recomputes it each time, which gives the same answer
    // because all fields are final.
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
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the class name. With `ret`=5 the buffer ", ret=5" becomes
    // "CancelFavoritesResponse{ret=5}". With `ret` null the buffer is empty, the replace end is
    // clamped to length 0, and the result is "CancelFavoritesResponse{}".
    return builder.replace(0, 2, "CancelFavoritesResponse{").append('}').toString();
  }

  public static final CancelFavoritesResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * 返回码
   */
  public Integer getRet() {
    // An unset `ret` reads as 0 here, so a 0 from this getter does not prove the server sent 0.
    return (ret == null) ? DEFAULT_RET : ret;
  }

  /**
   * 返回码
   */
  public boolean hasRet() {
    return ret != null;
  }

  public static final class Builder extends Message.Builder<CancelFavoritesResponse, Builder> {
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
    public CancelFavoritesResponse build() {
      return new CancelFavoritesResponse(ret, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CancelFavoritesResponse extends ProtoAdapter<CancelFavoritesResponse> {
    public ProtoAdapter_CancelFavoritesResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CancelFavoritesResponse.class);
    }

    @Override
    public int encodedSize(CancelFavoritesResponse value) {
      // A null `ret` adds no bytes, because Wire skips null fields. Unknown fields count at their
      // raw stored size.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CancelFavoritesResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      // Unknown fields are written after the known one, so fields this class does not understand
      // survive a decode/encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CancelFavoritesResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // `nextTag` returns -1 at the end of the message span opened by `beginMessage`, which also
      // bounds nested reads.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each occurrence overwrites the previous one, so the
          // last value wins.
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by their wire type into raw values and stored on the
            // builder, so they are not lost.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the span opened with the same token. The begin and end calls must pair up, or the
      // reader's position becomes inconsistent.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CancelFavoritesResponse redact(CancelFavoritesResponse value) {
      Builder builder = value.newBuilder();
      // Redaction only removes unknown fields. The `ret` value is kept as is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
