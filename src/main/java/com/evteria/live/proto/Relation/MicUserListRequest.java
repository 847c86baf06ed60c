/*
 * Immutable protobuf request naming a user and a live room, both labeled required. Builder.build()
 * refuses to create an instance unless both are set. toByteArray() serializes through the nested
 * adapter, which writes the user as UINT64 under tag 1, the room as a string under tag 2, and then
 * the preserved unknown bytes. Decoding goes back through the Builder, so a payload lacking either
 * tag fails in build().
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MicUserListRequest extends Message<MicUserListRequest, MicUserListRequest.Builder> {
  public static final ProtoAdapter<MicUserListRequest> ADAPTER = new ProtoAdapter_MicUserListRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  public static final String DEFAULT_ROOMID = "";

  /**
   * 用户ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userId;

  /**
   * 直播间ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String roomId;

  public MicUserListRequest(Long userId, String roomId) {
    // Starts with no unknown fields. The constructor itself does not reject nulls; only
    // Builder.build() does.
    this(userId, roomId, ByteString.EMPTY);
  }

  public MicUserListRequest(Long userId, String roomId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.roomId = roomId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.roomId = roomId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MicUserListRequest)) return false;
    MicUserListRequest o = (MicUserListRequest) other;
    // userId and roomId are dereferenced without null checks, so this relies on both being
    // non-null, as build() ensures.
    return unknownFields().equals(o.unknownFields())
        && userId.equals(o.userId)
        && roomId.equals(o.roomId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Like equals, this dereferences both fields directly. The result is cached in the inherited
      // hashCode field.
      result = result * 37 + userId.hashCode();
      result = result * 37 + roomId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", userId=").append(userId);
    builder.append(", roomId=").append(roomId);
    // Both fields are always appended, so the leading ", " is always there to replace, giving for
    // example MicUserListRequest{userId=7, roomId=abc}.
    return builder.replace(0, 2, "MicUserListRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Encodes the fields in tag order followed by the unknown bytes.
    return  ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<MicUserListRequest, Builder> {
    /**
     * 用户ID
     */
    public Long userId;

    /**
     * 直播间ID
     */
    public String roomId;

    /**
     * 用户ID
     */
    public Builder setUserId(Long userId) {
      this.userId = userId;
      return this;
    }

    /**
     * 直播间ID
     */
    public Builder setRoomId(String roomId) {
      this.roomId = roomId;
      return this;
    }

    @Override
    public MicUserListRequest build() {
      // Both required fields are checked together so the exception can name every missing one, for
      // example only roomId when userId was set.
      if (userId == null
          || roomId == null) {
        throw Internal.missingRequiredFields(userId, "userId",
            roomId, "roomId");
      }
      return new MicUserListRequest(userId, roomId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MicUserListRequest extends ProtoAdapter<MicUserListRequest> {
    ProtoAdapter_MicUserListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MicUserListRequest.class);
    }

    @Override
    public int encodedSize(MicUserListRequest value) {
      // A UINT64 varint plus its tag byte, then the length-prefixed UTF-8 string. For example,
      // userId=7 and roomId "abc" give 2 + 5 bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.roomId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MicUserListRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.roomId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MicUserListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Later occurrences of a tag overwrite earlier ones, and unknown tags are kept by wire type.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setRoomId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Runs the required-field check, so bytes missing tag 1 or tag 2 throw here instead of
      // yielding a partial message.
      return builder.build();
    }

    @Override
    public MicUserListRequest redact(MicUserListRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped, and both ids survive redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
