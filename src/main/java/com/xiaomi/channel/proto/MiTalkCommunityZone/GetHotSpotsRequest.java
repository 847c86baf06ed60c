/*
 * Defines an immutable message that carries a uuid and a HotType, and converts it to and from the
 * protocol buffer wire format through the Wire library. Callers either fill a Builder and call
 * build(), or call a constructor directly. toByteArray hands the message to ADAPTER, whose encode
 * writes tag 1, then tag 2, then any unknown-field bytes. ADAPTER.decode reads tags in any order
 * into a fresh Builder. It keeps unrecognised tags and unknown enum numbers as unknown fields, so
 * a decode followed by an encode does not drop them.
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

public final class GetHotSpotsRequest extends Message<GetHotSpotsRequest, GetHotSpotsRequest.Builder> {
  /**
   * Single shared adapter that the constructor passes to Message, so encoding, decoding and
   * redaction of every instance go through it.
   */
  public static final ProtoAdapter<GetHotSpotsRequest> ADAPTER = new ProtoAdapter_GetHotSpotsRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  public static final HotType DEFAULT_TYPE = HotType.NEW;

  /**
   * Field 1 is written as an unsigned varint. Both fields are optional, so null means absent, and
   * an absent field is neither encoded nor printed.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.HotType#ADAPTER"
  )
  public final HotType type;

  public GetHotSpotsRequest(Long uuid, HotType type) {
    this(uuid, type, ByteString.EMPTY);
  }

  /**
   * Both fields are stored as given, null included. unknownFields holds raw wire bytes that encode
   * appends unchanged after the known fields.
   */
  public GetHotSpotsRequest(Long uuid, HotType type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetHotSpotsRequest)) return false;
    GetHotSpotsRequest o = (GetHotSpotsRequest) other;
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
        && com.squareup.wire.internal.Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash works out to exactly 0 is therefore rehashed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (type != null) builder.append(", type=").append(type);
    // Each present field is prefixed with a comma and a space, and replace(0, 2, ...) swaps the
    // first such prefix for the class name. For example, uuid 5 with no type gives
    // "GetHotSpotsRequest{uuid=5}", and with both fields null the empty builder becomes
    // "GetHotSpotsRequest{}".
    return builder.replace(0, 2, "GetHotSpotsRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_GetHotSpotsRequest extends ProtoAdapter<GetHotSpotsRequest> {
    public ProtoAdapter_GetHotSpotsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetHotSpotsRequest.class);
    }

    @Override
    public int encodedSize(GetHotSpotsRequest value) {
      return UINT64.encodedSizeWithTag(1, value.uuid)
          + HotType.ADAPTER.encodedSizeWithTag(2, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetHotSpotsRequest value) throws IOException {
      UINT64.encodeWithTag(writer, 1, value.uuid);
      HotType.ADAPTER.encodeWithTag(writer, 2, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetHotSpotsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1:        builder.setUuid(UINT64.decode(reader)); break;
          // An enum number that HotType does not know is kept as an unknown varint field on tag 2
          // instead of failing the decode, so re-encoding writes the same number back.
          case 2: try {  builder.setType(HotType.ADAPTER.decode(reader)); } catch (ProtoAdapter.EnumConstantNotFoundException e) {
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          } break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept in the unknown
            // fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetHotSpotsRequest redact(GetHotSpotsRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; uuid and type are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetHotSpotsRequest, Builder> {
    public Long uuid;

    public HotType type;

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setType(HotType type) {
      this.type = type;
      return this;
    }

    @Override
    public GetHotSpotsRequest build() {
      return new GetHotSpotsRequest(uuid, type, super.buildUnknownFields());
    }
  }
}
