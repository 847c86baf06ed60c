/*
 * Carries a request to enter a zone as a protobuf message holding two required ids, a user uuid
 * and a zone id. Builder.build refuses to create an instance unless both are set, and the
 * adapter's decode ends in that same build, so bytes lacking either field fail to parse. The
 * adapter writes the two fields in tag order and appends any unrecognised fields kept from
 * decoding, while redaction drops only those unknown fields.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class EnterZoneRequest extends Message<EnterZoneRequest, EnterZoneRequest.Builder> {
  public static final ProtoAdapter<EnterZoneRequest> ADAPTER = new ProtoAdapter_EnterZoneRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  public static final Integer DEFAULT_ZONEID = 0;

  /**
   * UINT64 held in a signed Long, so wire values above 9223372036854775807 read back negative, and
   * the zoneId below (UINT32 in an Integer) does the same above 2147483647.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer zoneId;

  public EnterZoneRequest(Long uuid, Integer zoneId) {
    this(uuid, zoneId, ByteString.EMPTY);
  }

  public EnterZoneRequest(Long uuid, Integer zoneId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.zoneId = zoneId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.zoneId = zoneId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterZoneRequest)) return false;
    EnterZoneRequest o = (EnterZoneRequest) other;
    // Both ids are dereferenced without null checks, which holds for any instance from build,
    // since it rejects null ids.
    return unknownFields().equals(o.unknownFields())
        && uuid.equals(o.uuid)
        && zoneId.equals(o.zoneId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uuid.hashCode();
      result = result * 37 + zoneId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both ids are always printed because they are required, so the output looks like
    // "EnterZoneRequest{uuid=7, zoneId=3}".
    builder.append(", uuid=").append(uuid);
    builder.append(", zoneId=").append(zoneId);
    return builder.replace(0, 2, "EnterZoneRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_EnterZoneRequest extends ProtoAdapter<EnterZoneRequest> {
    public ProtoAdapter_EnterZoneRequest() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, EnterZoneRequest.class);
    }

    @Override
    public int encodedSize(EnterZoneRequest value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterZoneRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterZoneRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 or tag 2 never arrives, the builder.build() call below throws, so a message
          // missing either id cannot be parsed.
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setZoneId(ProtoAdapter.UINT32.decode(reader)); break;
          // Unknown tags are kept together with their wire encoding so that re-encoding writes
          // them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public EnterZoneRequest redact(EnterZoneRequest value) {
      // Neither id is cleared, so redaction only removes the unrecognised fields.
      EnterZoneRequest.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnterZoneRequest, Builder> {
    public Long uuid;

    public Integer zoneId;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setZoneId(Integer zoneId) {
      this.zoneId = zoneId;
      return this;
    }

    @Override
    public EnterZoneRequest build() {
      // Both ids must be set first; the thrown error names whichever are missing, for example
      // "zoneId" alone if only setUuid was called.
      if (uuid == null
          || zoneId == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid", zoneId, "zoneId");
      }
      return new EnterZoneRequest(uuid, zoneId, super.buildUnknownFields());
    }
  }
}
