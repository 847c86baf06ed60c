/*
 * Carries a request with an unsigned 64-bit uuid (tag 1), an unsigned 32-bit zoneId (tag 2) and a
 * string newDesc (tag 3) as an immutable Wire protobuf message. The nested adapter writes the
 * three fields in tag order and then any retained unknown-field bytes. It reads them back through
 * a Builder, so tags it does not recognise survive a decode and re-encode. newBuilder copies the
 * fields into a Builder for changes, and build creates a fresh message; equality and the cached
 * hash both take the unknown fields into account.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateZoneDescReq extends Message<UpdateZoneDescReq, UpdateZoneDescReq.Builder> {
  public static final ProtoAdapter<UpdateZoneDescReq> ADAPTER = new ProtoAdapter_UpdateZoneDescReq();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and encoder never apply these defaults; a field left null stays null and is
   * left out of the encoded bytes.
   */
  public static final Long DEFAULT_UUID = 0L;

  public static final Integer DEFAULT_ZONEID = 0;

  public static final String DEFAULT_NEWDESC = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer zoneId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String newDesc;

  /**
   * Use this constructor for a message with no unknown fields; it passes the empty ByteString to
   * the full constructor.
   */
  public UpdateZoneDescReq(Long uuid, Integer zoneId, String newDesc) {
    this(uuid, zoneId, newDesc, ByteString.EMPTY);
  }

  public UpdateZoneDescReq(Long uuid, Integer zoneId, String newDesc, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.zoneId = zoneId;
    this.newDesc = newDesc;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.zoneId = zoneId;
    builder.newDesc = newDesc;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateZoneDescReq)) return false;
    UpdateZoneDescReq o = (UpdateZoneDescReq) other;
    // Unknown fields are part of equality, so two messages with the same uuid, zoneId and newDesc
    // but different retained extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(zoneId, o.zoneId)
        && Internal.equals(newDesc, o.newDesc);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached in the inherited hashCode field; a result of 0 looks
    // like "not yet computed", so it is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (zoneId != null ? zoneId.hashCode() : 0);
      result = result * 37 + (newDesc != null ? newDesc.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (zoneId != null) builder.append(", zoneId=").append(zoneId);
    if (newDesc != null) builder.append(", newDesc=").append(newDesc);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // yields for example UpdateZoneDescReq{uuid=5, zoneId=2}. With every field null, the replace
    // acts on an empty builder and just inserts the prefix, giving UpdateZoneDescReq{}.
    return builder.replace(0, 2, "UpdateZoneDescReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_UpdateZoneDescReq extends ProtoAdapter<UpdateZoneDescReq> {
    public ProtoAdapter_UpdateZoneDescReq() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateZoneDescReq.class);
    }

    @Override
    public int encodedSize(UpdateZoneDescReq value) {
      // Null fields add zero here, matching encode, which skips them; the retained unknown bytes
      // are counted at their raw length.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.newDesc)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateZoneDescReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.newDesc);
      // Unknown fields are already in wire form and are appended after the known ones unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateZoneDescReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage. A tag that appears
      // twice overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setZoneId(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setNewDesc(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is decoded by its wire type and stored as it is, so re-encoding
            // writes it back out.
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
    public UpdateZoneDescReq redact(UpdateZoneDescReq value) {
      // Redaction here only drops unknown fields; uuid, zoneId and newDesc are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateZoneDescReq, Builder> {
    public Long uuid;

    public Integer zoneId;

    public String newDesc;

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

    public Builder setNewDesc(String newDesc) {
      this.newDesc = newDesc;
      return this;
    }

    @Override
    public UpdateZoneDescReq build() {
      // buildUnknownFields gathers the fields added during decode or copied in by newBuilder.
      return new UpdateZoneDescReq(uuid, zoneId, newDesc, super.buildUnknownFields());
    }
  }
}
