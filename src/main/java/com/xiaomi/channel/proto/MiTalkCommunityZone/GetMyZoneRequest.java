/*
 * Defines an immutable request message with one required uuid, built through its Builder and
 * serialised with toByteArray via ADAPTER. Builder.build() throws when uuid is unset, so a message
 * built or decoded that way always has a uuid. For that reason equals and hashCode dereference
 * uuid without a null check. Decoding keeps tags other than 1 as unknown fields, which encode
 * writes back after the uuid.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetMyZoneRequest extends Message<GetMyZoneRequest, GetMyZoneRequest.Builder> {
  public static final ProtoAdapter<GetMyZoneRequest> ADAPTER = new ProtoAdapter_GetMyZoneRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  /**
   * Field 1 is an unsigned 64-bit varint, and its required label is enforced by Builder.build().
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uuid;

  public GetMyZoneRequest(Long uuid) {
    this(uuid, ByteString.EMPTY);
  }

  public GetMyZoneRequest(Long uuid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMyZoneRequest)) return false;
    GetMyZoneRequest o = (GetMyZoneRequest) other;
    return unknownFields().equals(o.unknownFields())
        && uuid.equals(o.uuid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uuid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // uuid is printed unconditionally; for example, uuid 42 gives "GetMyZoneRequest{uuid=42}".
    builder.append(", uuid=").append(uuid);
    return builder.replace(0, 2, "GetMyZoneRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_GetMyZoneRequest extends ProtoAdapter<GetMyZoneRequest> {
    public ProtoAdapter_GetMyZoneRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMyZoneRequest.class);
    }

    @Override
    public int encodedSize(GetMyZoneRequest value) {
      return UINT64.encodedSizeWithTag(1, value.uuid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMyZoneRequest value) throws IOException {
      UINT64.encodeWithTag(writer, 1, value.uuid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMyZoneRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read wins.
          case 1:        builder.setUuid(UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // endMessage closes the length-delimited region that beginMessage opened, and build() then
      // throws if no tag 1 was seen.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetMyZoneRequest redact(GetMyZoneRequest value) {
      Builder builder = value.newBuilder();
      // Redaction keeps the uuid and only discards unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetMyZoneRequest, Builder> {
    public Long uuid;

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    @Override
    public GetMyZoneRequest build() {
      // missingRequiredFields builds an exception that names uuid, so decoding bytes that lack tag
      // 1 fails here instead of returning a message.
      if (uuid == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid");
      }
      return new GetMyZoneRequest(uuid, super.buildUnknownFields());
    }
  }
}
