/*
 * Defines an immutable Wire protobuf message with two optional unsigned 64-bit counters, view_cnt
 * at tag 1 and like_cnt at tag 2, and an optional flag is_like at tag 3. Builder assembles
 * instances and newBuilder copies one back for edits; ProtoAdapter_FeedSubStat, exposed as
 * ADAPTER, sizes, writes and reads the bytes, and toByteArray and parseFrom delegate to it.
 * Unknown tags met on decode are kept and written out again on encode. The getters substitute 0 or
 * false for absent fields, while the has methods report whether a value was actually present.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FeedSubStat extends Message<FeedSubStat, FeedSubStat.Builder> {
  public static final ProtoAdapter<FeedSubStat> ADAPTER = new ProtoAdapter_FeedSubStat();

  private static final long serialVersionUID = 0L;

  /**
   * Values the getters return for null fields, so an absent count and an explicit 0 look the same
   * through getViewCnt and getLikeCnt.
   */
  public static final Long DEFAULT_VIEW_CNT = 0L;

  public static final Long DEFAULT_LIKE_CNT = 0L;

  public static final Boolean DEFAULT_IS_LIKE = false;

  /**
   * The wire type is unsigned but Java's Long is signed, so a count above Long.MAX_VALUE, such as
   * 2^63, reads back as a negative number, here Long.MIN_VALUE.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long view_cnt;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long like_cnt;

  /**
   * Boxed so that null can mean the tag was absent, which hasIsLike reports.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_like;

  public FeedSubStat(Long view_cnt, Long like_cnt, Boolean is_like) {
    this(view_cnt, like_cnt, is_like, ByteString.EMPTY);
  }

  public FeedSubStat(Long view_cnt, Long like_cnt, Boolean is_like, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.view_cnt = view_cnt;
    this.like_cnt = like_cnt;
    this.is_like = is_like;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.view_cnt = view_cnt;
    builder.like_cnt = like_cnt;
    builder.is_like = is_like;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FeedSubStat)) return false;
    FeedSubStat o = (FeedSubStat) other;
    // Compares unknown bytes first, then each field null-safely; a null field equals only another
    // null, so an unset like_cnt differs from an explicit 0.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(view_cnt, o.view_cnt)
        && com.squareup.wire.internal.Internal.equals(like_cnt, o.like_cnt)
        && com.squareup.wire.internal.Internal.equals(is_like, o.is_like);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds unknown fields, view_cnt, like_cnt and is_like in that order, multiplying by 37 at
      // each step; a null field adds 0, and the result is cached in Message's hashCode field,
      // where 0 means not yet computed.
      result = result * 37 + (view_cnt != null ? view_cnt.hashCode() : 0);
      result = result * 37 + (like_cnt != null ? like_cnt.hashCode() : 0);
      result = result * 37 + (is_like != null ? is_like.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (view_cnt != null) builder.append(", view_cnt=").append(view_cnt);
    if (like_cnt != null) builder.append(", like_cnt=").append(like_cnt);
    if (is_like != null) builder.append(", is_like=").append(is_like);
    // Drops the leading ", " of the first part present, e.g. view_cnt 5 and is_like true give
    // FeedSubStat{view_cnt=5, is_like=true}, and with no fields set the result is FeedSubStat{}.
    return builder.replace(0, 2, "FeedSubStat{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Parse FeedSubStat from serialized proto bytes
   */
  public static final FeedSubStat parseFrom(byte[] data) throws IOException {
    return FeedSubStat.ADAPTER.decode(data);
  }

  public Long getViewCnt() {
    // An explicit 0 and an absent count both return 0 here; hasViewCnt tells them apart.
    if (view_cnt == null) return DEFAULT_VIEW_CNT;
    return view_cnt;
  }

  public Long getLikeCnt() {
    if (like_cnt == null) return DEFAULT_LIKE_CNT;
    return like_cnt;
  }

  public Boolean getIsLike() {
    if (is_like == null) return DEFAULT_IS_LIKE;
    return is_like;
  }

  public boolean hasViewCnt() {
    return view_cnt != null;
  }

  public boolean hasLikeCnt() {
    return like_cnt != null;
  }

  public boolean hasIsLike() {
    return is_like != null;
  }

  private static final class ProtoAdapter_FeedSubStat extends ProtoAdapter<FeedSubStat> {
    public ProtoAdapter_FeedSubStat() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FeedSubStat.class);
    }

    @Override
    public int encodedSize(FeedSubStat value) {
      // A null field adds no bytes; counts are varints whose size grows with the value, so larger
      // counts take more bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.view_cnt)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.like_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_like)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FeedSubStat value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.view_cnt);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.like_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_like);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FeedSubStat decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the message end; a repeated tag overwrites the
      // earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setViewCnt(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setLikeCnt(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.setIsLike(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is captured raw with its wire encoding and kept in the builder's
            // unknown fields, to be written back on encode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FeedSubStat redact(FeedSubStat value) {
      Builder builder = value.newBuilder();
      // Strips only the unknown fields; both counts and the flag are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FeedSubStat, Builder> {
    public Long view_cnt;

    public Long like_cnt;

    public Boolean is_like;

    public Builder setViewCnt(Long view_cnt) {
      this.view_cnt = view_cnt;
      return this;
    }

    public Builder setLikeCnt(Long like_cnt) {
      this.like_cnt = like_cnt;
      return this;
    }

    public Builder setIsLike(Boolean is_like) {
      this.is_like = is_like;
      return this;
    }

    @Override
    public FeedSubStat build() {
      // All three fields are optional, so build does not throw and null fields stay null.
      return new FeedSubStat(view_cnt, like_cnt, is_like, super.buildUnknownFields());
    }
  }
}
