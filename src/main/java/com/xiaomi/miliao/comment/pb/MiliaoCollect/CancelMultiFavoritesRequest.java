/*
 * Represents a protobuf request that carries an optional unsigned 64-bit `uid` at tag 1 and any
 * number of `FavoritesBase` entries, repeated under tag 2. The constructor stores an immutable
 * copy of the list, so a built message does not change if the caller's list changes later.
 * `newBuilder` hands back a mutable copy to edit. A `Builder` starts with an empty list,
 * `addAllBase` appends to it, and `build` snapshots it into a new message. `ADAPTER` writes `uid`
 * first and then each entry through `FavoritesBase.ADAPTER`. `decode` appends entries in the order
 * they arrive, and `toByteArray` runs the encoder.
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
import java.util.List;

/**
 * 取消多个收藏请求数据
 */
public final class CancelMultiFavoritesRequest extends Message<CancelMultiFavoritesRequest, CancelMultiFavoritesRequest.Builder> {
  public static final ProtoAdapter<CancelMultiFavoritesRequest> ADAPTER = new ProtoAdapter_CancelMultiFavoritesRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  /**
   * 发出请求的用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  /**
   * 收藏内容
   */
  @WireField(
      tag = 2,
      adapter = "com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FavoritesBase> base;

  public CancelMultiFavoritesRequest(Long uid, List<FavoritesBase> base) {
    this(uid, base, ByteString.EMPTY);
  }

  public CancelMultiFavoritesRequest(Long uid, List<FavoritesBase> base, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    // The copy decouples the message from the argument list, so later edits to that list, such as
    // by a builder, cannot alter this instance.
    this.base = Internal.immutableCopyOf("base", base);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    // The builder gets its own mutable copy, so appending to it leaves this message's list
    // untouched.
    builder.base = Internal.copyOf("base", base);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CancelMultiFavoritesRequest)) return false;
    CancelMultiFavoritesRequest o = (CancelMultiFavoritesRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && base.equals(o.base);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      // The list's hash depends on element order and on each element's own hash.
      result = result * 37 + base.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    // An empty list is left out of the text. With `uid` 7 and no entries the result is
    // "CancelMultiFavoritesRequest{uid=7}".
    if (!base.isEmpty()) builder.append(", base=").append(base);
    return builder.replace(0, 2, "CancelMultiFavoritesRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<CancelMultiFavoritesRequest, Builder> {
    public Long uid;

    public List<FavoritesBase> base;

    public Builder() {
      // The list starts empty, never null, so `decode` and `addAllBase` can append to it directly.
      base = Internal.newMutableList();
    }

    /**
     * 发出请求的用户id
     */
    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 收藏内容
     */
    public Builder addAllBase(List<FavoritesBase> base) {
      // Throws if any element is null. The given elements are added to the builder's current
      // list.
      Internal.checkElementsNotNull(base);
      // This appends rather than replaces. Calling it with [a] and then [b] leaves [a, b].
      this.base.addAll(base);
      return this;
    }

    @Override
    public CancelMultiFavoritesRequest build() {
      // The constructor copies the list, so changes made to this builder after `build` do not
      // reach the built message.
      return new CancelMultiFavoritesRequest(uid, base, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CancelMultiFavoritesRequest extends ProtoAdapter<CancelMultiFavoritesRequest> {
    public ProtoAdapter_CancelMultiFavoritesRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CancelMultiFavoritesRequest.class);
    }

    @Override
    public int encodedSize(CancelMultiFavoritesRequest value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + FavoritesBase.ADAPTER.asRepeated().encodedSizeWithTag(2, value.base)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CancelMultiFavoritesRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      // Each entry is written as its own tag-2 record, in list order.
      FavoritesBase.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.base);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CancelMultiFavoritesRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-2 record appends one decoded entry, so the list keeps wire order. Entries go
          // straight into the list, without the null check in `addAllBase`.
          case 2: builder.base.add(FavoritesBase.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CancelMultiFavoritesRequest redact(CancelMultiFavoritesRequest value) {
      Builder builder = value.newBuilder();
      // Each entry is replaced by its redacted form. For `FavoritesBase` that form is the same
      // entry with its unknown fields dropped.
      Internal.redactElements(builder.base, FavoritesBase.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
