/*
 * Immutable protobuf message with one optional unsigned 64-bit value under tag 1, created through
 * the constructors or Builder. ADAPTER turns instances into wire bytes and back, and toByteArray
 * delegates to it. Unknown tags kept by decode take part in equality, hashing and re-encoding, so
 * they survive a decode, rebuild and encode round trip.
 */
package com.xiaomi.channel.proto.QuickChat;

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
 * 停止匹配请求包
 */
public final class StopMatchUserReq extends Message<StopMatchUserReq, StopMatchUserReq.Builder> {
  public static final ProtoAdapter<StopMatchUserReq> ADAPTER = new ProtoAdapter_StopMatchUserReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  public StopMatchUserReq(Long uuid) {
    this(uuid, ByteString.EMPTY);
  }

  /**
   * Decode and build come through here with the unknown tags they collected; the one-argument form
   * passes ByteString.EMPTY so messages made in code carry none.
   */
  public StopMatchUserReq(Long uuid, ByteString unknownFields) {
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
    if (!(other instanceof StopMatchUserReq)) return false;
    StopMatchUserReq o = (StopMatchUserReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid);
  }

  @Override
  public int hashCode() {
    // The base class's hashCode field caches the value with 0 meaning "not yet computed", so a
    // result that happens to be 0 is recomputed on each call. With unknown-field hash h and uuid 5
    // the value is h*37 + 5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    // Each appended part starts with ", ", so replacing the first two characters turns ", uuid=7"
    // into "StopMatchUserReq{uuid=7}". With uuid null the builder is empty and the result is
    // "StopMatchUserReq{}".
    return builder.replace(0, 2, "StopMatchUserReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<StopMatchUserReq, Builder> {
    public Long uuid;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    @Override
    public StopMatchUserReq build() {
      return new StopMatchUserReq(uuid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopMatchUserReq extends ProtoAdapter<StopMatchUserReq> {
    public ProtoAdapter_StopMatchUserReq() {
      super(FieldEncoding.LENGTH_DELIMITED, StopMatchUserReq.class);
    }

    @Override
    public int encodedSize(StopMatchUserReq value) {
      // Must agree with encode, because Wire uses this size as the length prefix when the message
      // is nested. A null uuid adds 0 bytes; uuid 300 adds a 1-byte key plus a 2-byte varint.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopMatchUserReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopMatchUserReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if tag 1 repeats, the setter overwrites, so
      // the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is read raw in its own wire encoding and kept on the builder, so
            // encode writes it back unchanged.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public StopMatchUserReq redact(StopMatchUserReq value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; uuid is kept as is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
