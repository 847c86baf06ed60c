/*
 * Represents one favorite item as a protobuf message: an unsigned 32-bit `fav_type` at tag 1 and a
 * string `fav_id` at tag 2, both optional. It serves as the element type of the repeated field in
 * the multi-item cancel request. Instances are immutable. `newBuilder` copies both fields and the
 * unknown fields into a `Builder`, whose setters chain before `build`. `ADAPTER` encodes and
 * decodes, and both `toByteArray` and `parseFrom` go through it. The getters return 0 and "" for
 * absent fields, while `hasFavType` and `hasFavId` report whether a value was actually set.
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
 * 收藏的一些基本信息
 */
public final class FavoritesBase extends Message<FavoritesBase, FavoritesBase.Builder> {
  public static final ProtoAdapter<FavoritesBase> ADAPTER = new ProtoAdapter_FavoritesBase();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_FAV_TYPE = 0;

  public static final String DEFAULT_FAV_ID = "";

  /**
   * 资源的类型
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer fav_type;

  /**
   * 内容的id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String fav_id;

  public FavoritesBase(Integer fav_type, String fav_id) {
    this(fav_type, fav_id, ByteString.EMPTY);
  }

  public FavoritesBase(Integer fav_type, String fav_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fav_type = fav_type;
    this.fav_id = fav_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fav_type = fav_type;
    builder.fav_id = fav_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FavoritesBase)) return false;
    FavoritesBase o = (FavoritesBase) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(fav_type, o.fav_type)
        && Internal.equals(fav_id, o.fav_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (fav_type != null ? fav_type.hashCode() : 0);
      // Each field folds in with a multiplier of 37, and a null field adds 0.
      result = result * 37 + (fav_id != null ? fav_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (fav_type != null) builder.append(", fav_type=").append(fav_type);
    if (fav_id != null) builder.append(", fav_id=").append(fav_id);
    // Fields print without quotes. With `fav_type` 3 and `fav_id` "a1` the result is
    // "FavoritesBase{fav_type=3, fav_id=a1}", and with neither set it is "FavoritesBase{}".
    return builder.replace(0, 2, "FavoritesBase{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final FavoritesBase parseFrom(byte[] data) throws IOException {
    // Decodes exactly one `FavoritesBase` from the whole array. Unknown tags in the array are kept
    // on the result.
    return ADAPTER.decode(data);
  }

  /**
   * 资源的类型
   */
  public Integer getFavType() {
    // An unset type reads as 0, which is indistinguishable here from an explicit 0.
    return (fav_type == null) ? DEFAULT_FAV_TYPE : fav_type;
  }

  /**
   * 内容的id
   */
  public String getFavId() {
    // An unset id reads as "", so `hasFavId` is needed to tell absent from empty.
    return (fav_id == null) ? "" : fav_id;
  }

  /**
   * 资源的类型
   */
  public boolean hasFavType() {
    return fav_type != null;
  }

  /**
   * 内容的id
   */
  public boolean hasFavId() {
    return fav_id != null;
  }

  public static final class Builder extends Message.Builder<FavoritesBase, Builder> {
    public Integer fav_type;

    public String fav_id;

    public Builder() {
    }

    /**
     * 资源的类型
     */
    public Builder setFavType(Integer fav_type) {
      this.fav_type = fav_type;
      return this;
    }

    /**
     * 内容的id
     */
    public Builder setFavId(String fav_id) {
      this.fav_id = fav_id;
      return this;
    }

    @Override
    public FavoritesBase build() {
      return new FavoritesBase(fav_type, fav_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FavoritesBase extends ProtoAdapter<FavoritesBase> {
    public ProtoAdapter_FavoritesBase() {
      super(FieldEncoding.LENGTH_DELIMITED, FavoritesBase.class);
    }

    @Override
    public int encodedSize(FavoritesBase value) {
      // The string costs its tag, a length prefix and its UTF-8 bytes. A null field costs nothing.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.fav_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.fav_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FavoritesBase value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.fav_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.fav_id);
      // Fields are written in tag order, 1 then 2, followed by the raw unknown bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FavoritesBase decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until `nextTag` signals the end of this message's span. When this message is nested,
      // that is the end of the entry, not of the outer request.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setFavType(ProtoAdapter.UINT32.decode(reader)); break;
          // Each setter call overwrites the previous one, so the last occurrence of a tag wins.
          case 2: builder.setFavId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are stored as raw values so they are written back on encode.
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
    public FavoritesBase redact(FavoritesBase value) {
      Builder builder = value.newBuilder();
      // Redaction drops unknown fields and keeps both known fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
