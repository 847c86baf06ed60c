/*
 * Wire protobuf request with a required unsigned 64-bit uuid (tag 1) and an optional unsigned
 * 32-bit limit (tag 2) on how many entries to fetch. Messages are immutable. The nested Builder
 * collects fields, and its build() rejects a missing uuid. The private adapter sizes, writes and
 * reads the wire form. Decoding feeds each parsed field into a Builder and keeps unrecognized tags
 * as unknown fields, so re-encoding writes them back after the known fields.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetWarSquareReq extends Message<GetWarSquareReq, GetWarSquareReq.Builder> {
  public static final ProtoAdapter<GetWarSquareReq> ADAPTER = new ProtoAdapter_GetWarSquareReq();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values; nothing in this class substitutes them for a null field, so callers must
   * apply them themselves.
   */
  public static final Long DEFAULT_UUID = 0L;

  public static final Integer DEFAULT_LIMIT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uuid;

  /**
   * 最多拉取的数量
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer limit;

  public GetWarSquareReq(Long uuid, Integer limit) {
    // Creates a message with no unknown fields; the uuid is not checked here, since only
    // Builder.build() rejects a null uuid.
    this(uuid, limit, ByteString.EMPTY);
  }

  public GetWarSquareReq(Long uuid, Integer limit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.limit = limit;
    // Unknown fields are carried over so a message rebuilt from this builder re-encodes them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetWarSquareReq)) return false;
    GetWarSquareReq o = (GetWarSquareReq) other;
    // uuid is compared with equals directly, since a message from build() always has one, while
    // limit may be null and goes through a null-aware compare.
    return unknownFields().equals(o.unknownFields())
        && uuid.equals(o.uuid)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited field, with 0 meaning not yet computed; a hash that
    // works out to 0 is simply recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uuid.hashCode();
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uuid=").append(uuid);
    if (limit != null) builder.append(", limit=").append(limit);
    // Each field is appended with a leading comma and space, and the first two characters are then
    // replaced by the class prefix, so uuid 5 and limit 10 give GetWarSquareReq{uuid=5, limit=10}.
    return builder.replace(0, 2, "GetWarSquareReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_GetWarSquareReq extends ProtoAdapter<GetWarSquareReq> {
    public ProtoAdapter_GetWarSquareReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetWarSquareReq.class);
    }

    @Override
    public int encodedSize(GetWarSquareReq value) {
      // Wire's tagged size is 0 for a null value, so an unset limit adds nothing; this total must
      // match the bytes that encode writes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetWarSquareReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.limit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetWarSquareReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated scalar tag overwrites the
      // earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setLimit(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are read raw with their wire encoding and kept, so they survive a
            // decode-then-encode round trip.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 was absent from the input, because build() requires uuid.
      return builder.build();
    }

    @Override
    public GetWarSquareReq redact(GetWarSquareReq value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops unknown fields and keeps uuid and
      // limit.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetWarSquareReq, Builder> {
    public Long uuid;

    public Integer limit;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    /**
     * 最多拉取的数量
     */
    public Builder setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetWarSquareReq build() {
      if (uuid == null) {
        throw Internal.missingRequiredFields(uuid, "uuid");
      }
      return new GetWarSquareReq(uuid, limit, super.buildUnknownFields());
    }
  }
}
