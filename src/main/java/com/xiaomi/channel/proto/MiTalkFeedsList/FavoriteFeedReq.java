/*
 * Immutable protobuf message for a request with a required user id and an optional feed id,
 * favorite type and feed type, read and written through the Wire library. Values are collected on
 * the nested Builder. Its build() rejects a missing uid, so every message made by build() or by
 * decode carries one. ADAPTER turns messages into tagged bytes and back: encode writes tags 1 to 4
 * in order and then any unknown fields as raw bytes, and decode fills a Builder from the tag
 * stream. Unknown tags are kept on decode and written out again on encode, so data this class does
 * not model passes through unchanged.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FavoriteFeedReq extends Message<FavoriteFeedReq, FavoriteFeedReq.Builder> {
  /**
   * One shared adapter, used by toByteArray, the base Message class and any enclosing message to
   * size, write and read this type.
   */
  public static final ProtoAdapter<FavoriteFeedReq> ADAPTER = new ProtoAdapter_FavoriteFeedReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_FEED_ID = "";

  public static final Integer DEFAULT_FAVORITE_TYPE = 0;

  public static final Integer DEFAULT_FEED_TYPE = 0;

  /**
   * 用户ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 信息流ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String feed_id;

  /**
   * 收藏类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer favorite_type;

  /**
   * 信息流类型
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer feed_type;

  public FavoriteFeedReq(Long uid, String feed_id, Integer favorite_type, Integer feed_type) {
    this(uid, feed_id, favorite_type, feed_type, ByteString.EMPTY);
  }

  /**
   * Stores the values as given, with no required-field check; only Builder.build() rejects a
   * missing uid.
   */
  public FavoriteFeedReq(Long uid, String feed_id, Integer favorite_type, Integer feed_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.feed_id = feed_id;
    this.favorite_type = favorite_type;
    this.feed_type = feed_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so calling build() on the result gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.uid = uid;
    builder.feed_id = feed_id;
    builder.favorite_type = favorite_type;
    builder.feed_type = feed_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FavoriteFeedReq)) return false;
    FavoriteFeedReq o = (FavoriteFeedReq) other;
    // Unknown fields count toward equality, so two messages with the same known values but
    // different extra bytes are unequal. uid is compared with equals directly, and the optional
    // fields are compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && com.squareup.wire.internal.Internal.equals(feed_id, o.feed_id)
        && com.squareup.wire.internal.Internal.equals(favorite_type, o.favorite_type)
        && com.squareup.wire.internal.Internal.equals(feed_type, o.feed_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // field is folded in as result*37 plus its hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
      result = result * 37 + (favorite_type != null ? favorite_type.hashCode() : 0);
      result = result * 37 + (feed_type != null ? feed_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", ", and the first two characters are later replaced by the class
    // prefix; uid 7 and feed_id "f1" give FavoriteFeedReq{uid=7, feed_id=f1}. uid is always
    // printed, and the optional fields only when non-null.
    builder.append(", uid=").append(uid);
    if (feed_id != null) builder.append(", feed_id=").append(feed_id);
    if (favorite_type != null) builder.append(", favorite_type=").append(favorite_type);
    if (feed_type != null) builder.append(", feed_type=").append(feed_type);
    return builder.replace(0, 2, "FavoriteFeedReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_FavoriteFeedReq extends ProtoAdapter<FavoriteFeedReq> {
    public ProtoAdapter_FavoriteFeedReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FavoriteFeedReq.class);
    }

    @Override
    public int encodedSize(FavoriteFeedReq value) {
      // Must match encode byte for byte, because this size becomes the length prefix when the
      // message is nested; a null field adds 0 bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.favorite_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.feed_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FavoriteFeedReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.favorite_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.feed_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FavoriteFeedReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage needs to go back to the enclosing message's
      // bounds; nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value replaces the earlier one, because the setters
          // only assign.
          case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setFeedId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setFavoriteType(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setFeedType(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Tags other than 1 to 4 are read with the raw adapter for their wire encoding and
            // stored on the builder, so re-encoding reproduces them.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FavoriteFeedReq redact(FavoriteFeedReq value) {
      // Redaction here only drops unknown fields; no known field is marked redacted, so all four
      // values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FavoriteFeedReq, Builder> {
    public Long uid;

    public String feed_id;

    public Integer favorite_type;

    public Integer feed_type;

    public Builder() {
    }

    /**
     * 用户ID
     */
    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 信息流ID
     */
    public Builder setFeedId(String feed_id) {
      this.feed_id = feed_id;
      return this;
    }

    /**
     * 收藏类型
     */
    public Builder setFavoriteType(Integer favorite_type) {
      this.favorite_type = favorite_type;
      return this;
    }

    /**
     * 信息流类型
     */
    public Builder setFeedType(Integer feed_type) {
      this.feed_type = feed_type;
      return this;
    }

    @Override
    public FavoriteFeedReq build() {
      // The only required-field check for this message; input decoded without tag 1 fails here
      // with an exception naming uid.
      if (uid == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(uid, "uid");
      }
      return new FavoriteFeedReq(uid, feed_id, favorite_type, feed_type, super.buildUnknownFields());
    }
  }
}
