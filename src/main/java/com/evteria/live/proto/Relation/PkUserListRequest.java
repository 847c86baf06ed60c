/*
 * Immutable protobuf request carrying a single required user ID, encoded as UINT64 under tag 1.
 * Messages are made through the Builder, which throws when the ID is unset, and toByteArray()
 * encodes through the nested adapter. Decoding runs back through the same Builder, so a payload
 * without tag 1 fails.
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

public final class PkUserListRequest extends Message<PkUserListRequest, PkUserListRequest.Builder> {
  public static final ProtoAdapter<PkUserListRequest> ADAPTER = new ProtoAdapter_PkUserListRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USERID = 0L;

  /**
   * 用户ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userId;

  public PkUserListRequest(Long userId) {
    // Starts with no unknown fields; no null check happens here.
    this(userId, ByteString.EMPTY);
  }

  public PkUserListRequest(Long userId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PkUserListRequest)) return false;
    PkUserListRequest o = (PkUserListRequest) other;
    // userId is dereferenced directly, so equality relies on it being non-null, as build()
    // enforces. Unknown bytes also take part in the comparison.
    return unknownFields().equals(o.unknownFields())
        && userId.equals(o.userId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The result is cached in the inherited hashCode field, and a computed 0 is recomputed on
      // each call.
      result = result * 37 + userId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", userId=").append(userId);
    // Yields for example PkUserListRequest{userId=42}, with the leading ", " replaced by the class
    // prefix.
    return builder.replace(0, 2, "PkUserListRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Writes tag 1 and then any preserved unknown bytes.
    return  ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<PkUserListRequest, Builder> {
    /**
     * 用户ID
     */
    public Long userId;

    /**
     * 用户ID
     */
    public Builder setUserId(Long userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public PkUserListRequest build() {
      // userId is the only required field, and without it build() throws an exception naming
      // userId.
      if (userId == null) {
        throw Internal.missingRequiredFields(userId, "userId");
      }
      return new PkUserListRequest(userId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PkUserListRequest extends ProtoAdapter<PkUserListRequest> {
    ProtoAdapter_PkUserListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PkUserListRequest.class);
    }

    @Override
    public int encodedSize(PkUserListRequest value) {
      // userId=42 encodes as one tag byte plus one varint byte, so the size is 2 plus the unknown
      // bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PkUserListRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PkUserListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 repeats, the last value is kept.
          case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared in the payload.
      return builder.build();
    }

    @Override
    public PkUserListRequest redact(PkUserListRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed, and userId is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
