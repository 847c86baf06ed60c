/*
 * Defines an immutable Wire protobuf message holding a uuid, a coordinate type, a latitude and
 * longitude pair and a timestamp, plus its Builder and binary adapter. Builder collects field
 * values and build() creates the message, while newBuilder() copies a message back into an
 * editable Builder. The nested adapter writes tags 1 to 5 in order and then any preserved unknown
 * fields; decode reads tags into a Builder, so fields missing from the input stay null. hashCode
 * caches its result in the inherited hashCode field.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FriendShakeReq extends Message<FriendShakeReq, FriendShakeReq.Builder> {
  /**
   * The constructor passes this adapter to the superclass, and toByteArray uses it to encode.
   */
  public static final ProtoAdapter<FriendShakeReq> ADAPTER = new ProtoAdapter_FriendShakeReq();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors do not fill in these defaults, so a field that was never set or decoded stays
   * null.
   */
  public static final Long DEFAULT_UUID = 0L;

  public static final Integer DEFAULT_COORDINATETYPE = 0;

  public static final Double DEFAULT_LAT = 0.0D;

  public static final Double DEFAULT_LON = 0.0D;

  public static final Long DEFAULT_TS = 0L;

  /**
   * UINT64 is unsigned on the wire but Long is signed, so a value of 2^63 or more reads back as a
   * negative Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer coordinateType;

  /**
   * DOUBLE is a fixed 8-byte encoding, so a non-null lat takes 9 bytes with its one-byte tag.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double lat;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double lon;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long ts;

  /**
   * Use this when there are no unknown fields to keep; it passes an empty ByteString.
   */
  public FriendShakeReq(Long uuid, Integer coordinateType, Double lat, Double lon, Long ts) {
    this(uuid, coordinateType, lat, lon, ts, ByteString.EMPTY);
  }

  public FriendShakeReq(Long uuid, Integer coordinateType, Double lat, Double lon, Long ts,
      ByteString unknownFields) {
    // The superclass keeps unknownFields, which equals, hashCode and the adapter's encode all
    // read.
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.coordinateType = coordinateType;
    this.lat = lat;
    this.lon = lon;
    this.ts = ts;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.coordinateType = coordinateType;
    builder.lat = lat;
    builder.lon = lon;
    builder.ts = ts;
    // Copying the unknown fields lets a decode, edit and re-encode round trip keep tags this class
    // does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FriendShakeReq)) return false;
    FriendShakeReq o = (FriendShakeReq) other;
    // Unknown fields are compared too, so two messages with equal known fields but different extra
    // bytes are not equal; Internal.equals counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
        && com.squareup.wire.internal.Internal.equals(coordinateType, o.coordinateType)
        && com.squareup.wire.internal.Internal.equals(lat, o.lat)
        && com.squareup.wire.internal.Internal.equals(lon, o.lon)
        && com.squareup.wire.internal.Internal.equals(ts, o.ts);
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed; a true hash of 0 is just recomputed each call, which gives the
    // same value because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (coordinateType != null ? coordinateType.hashCode() : 0);
      result = result * 37 + (lat != null ? lat.hashCode() : 0);
      result = result * 37 + (lon != null ? lon.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (coordinateType != null) builder.append(", coordinateType=").append(coordinateType);
    if (lat != null) builder.append(", lat=").append(lat);
    if (lon != null) builder.append(", lon=").append(lon);
    if (ts != null) builder.append(", ts=").append(ts);
    // The replace swaps the leading ", " for the class name, so only uuid=5 gives
    // "FriendShakeReq{uuid=5}" and all-null fields give "FriendShakeReq{}".
    return builder.replace(0, 2, "FriendShakeReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return FriendShakeReq.ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<FriendShakeReq, Builder> {
    public Long uuid;

    public Integer coordinateType;

    public Double lat;

    public Double lon;

    public Long ts;

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setCoordinateType(Integer coordinateType) {
      this.coordinateType = coordinateType;
      return this;
    }

    public Builder setLat(Double lat) {
      this.lat = lat;
      return this;
    }

    public Builder setLon(Double lon) {
      this.lon = lon;
      return this;
    }

    public Builder setTs(Long ts) {
      this.ts = ts;
      return this;
    }

    @Override
    public FriendShakeReq build() {
      // buildUnknownFields turns the fields gathered by addUnknownField or addUnknownFields into
      // one ByteString.
      return new FriendShakeReq(uuid, coordinateType, lat, lon, ts, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FriendShakeReq extends ProtoAdapter<FriendShakeReq> {
    public ProtoAdapter_FriendShakeReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FriendShakeReq.class);
    }

    @Override
    public int encodedSize(FriendShakeReq value) {
      // A null field adds 0 bytes, matching encode, which writes nothing for null; this sum must
      // stay in step with encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
           + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.coordinateType)
           + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.lat)
           + ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.lon)
           + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ts)
           + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FriendShakeReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.coordinateType);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.lat);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.lon);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ts);
      // Unknown fields are written last, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FriendShakeReq decode(ProtoReader reader) throws IOException {
      FriendShakeReq.Builder builder = new FriendShakeReq.Builder();
      // The token from beginMessage must be passed to endMessage so the reader checks this
      // message's bounds; nextTag returns -1 once they are reached.
      long token = reader.beginMessage();
      int tag;
      while((tag = reader.nextTag()) != -1) {
        switch(tag) {
          case 1:
            builder.setUuid((ProtoAdapter.UINT64.decode(reader))); break;
          case 2:
            builder.setCoordinateType((ProtoAdapter.UINT32.decode(reader))); break;
          case 3:
            builder.setLat((ProtoAdapter.DOUBLE.decode(reader))); break;
          case 4:
            builder.setLon((ProtoAdapter.DOUBLE.decode(reader))); break;
          case 5:
            builder.setTs((ProtoAdapter.UINT64.decode(reader))); break;
          default:
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognized tag is kept with its wire encoding rather than dropped, so
            // re-encoding writes it out again.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FriendShakeReq redact(FriendShakeReq value) {
      // Only unknown fields are removed; uuid, lat, lon and the other known fields pass through
      // unchanged.
      FriendShakeReq.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
