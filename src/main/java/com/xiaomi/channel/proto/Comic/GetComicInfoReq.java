/*
 * Models an immutable protobuf request carrying two unsigned 64-bit values, uuid and comicId, with
 * the Wire adapter that sizes, encodes, decodes and redacts it and a builder for assembling
 * instances. A caller fills a Builder, calls build(), and turns the result into bytes with
 * toByteArray; decoding runs the reverse path through the same builder. Tags other than 1 and 2
 * are retained as unknown fields and written back out after the known ones on encode.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetComicInfoReq extends Message<GetComicInfoReq, GetComicInfoReq.Builder> {
public static final ProtoAdapter<GetComicInfoReq> ADAPTER = new ProtoAdapter_GetComicInfoReq();

private static final long serialVersionUID = 0L;

public static final Long DEFAULT_UUID = 0L;

public static final Long DEFAULT_COMICID = 0L;

  private static final class ProtoAdapter_GetComicInfoReq extends ProtoAdapter<GetComicInfoReq> {
    public ProtoAdapter_GetComicInfoReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetComicInfoReq.class);
    }

    @Override
    public int encodedSize(GetComicInfoReq value) {
      // Both ids are varint-encoded, so small values take fewer bytes; a null id adds nothing here
      // and is likewise left out by encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.comicId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetComicInfoReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.comicId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetComicInfoReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // Reads until nextTag returns -1 at the message end; a tag seen twice overwrites the earlier
      // value.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setComicId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read raw by wire type and retained so they can be re-emitted
            // later.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetComicInfoReq redact(GetComicInfoReq value) {
      Builder builder = value.newBuilder();
      // Neither id is marked redacted, so only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

/**
 * uint64 is held in a signed Long, so values above Long.MAX_VALUE appear negative in Java; null
 * means the tag was absent.
 */
@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
public final Long uuid;

@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
public final Long comicId;

public GetComicInfoReq(Long uuid, Long comicId) {
  this(uuid, comicId, ByteString.EMPTY);
}

public GetComicInfoReq(Long uuid, Long comicId, ByteString unknownFields) {
  super(ADAPTER, unknownFields);
  this.uuid = uuid;
  this.comicId = comicId;
}

@Override
public Builder newBuilder() {
  Builder builder = new Builder();
  builder.uuid = uuid;
  builder.comicId = comicId;
  builder.addUnknownFields(unknownFields());
  return builder;
}

@Override
public boolean equals(Object other) {
  if (other == this) return true;
  if (!(other instanceof GetComicInfoReq)) return false;
  GetComicInfoReq o = (GetComicInfoReq) other;
  // Unknown fields must match byte for byte, then each id is compared with null-tolerant equality.
  return unknownFields().equals(o.unknownFields())
      && Internal.equals(uuid, o.uuid)
      && Internal.equals(comicId, o.comicId);
}

@Override
public int hashCode() {
  // Cached in the inherited hashCode field; 0 means not computed, so a true hash of 0 is
  // recomputed each time.
  int result = hashCode;
  if (result == 0) {
    result = unknownFields().hashCode();
    result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
    result = result * 37 + (comicId != null ? comicId.hashCode() : 0);
    hashCode = result;
  }
  return result;
}

@Override
public String toString() {
  StringBuilder builder = new StringBuilder();
  if (uuid != null) builder.append(", uuid=").append(uuid);
  if (comicId != null) builder.append(", comicId=").append(comicId);
  // With uuid 7 and comicId 42 the buffer holds ", uuid=7, comicId=42", and replacing its first
  // two characters yields GetComicInfoReq{uuid=7, comicId=42}.
  return builder.replace(0, 2, "GetComicInfoReq{").append('}').toString();
}

public  byte[] toByteArray() {
  // Encodes through ADAPTER, writing only non-null fields followed by any retained unknown bytes.
  return ADAPTER.encode(this);
}

  public static final class Builder extends Message.Builder<GetComicInfoReq, Builder> {
    public Long uuid;

    public Long comicId;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setComicId(Long comicId) {
      this.comicId = comicId;
      return this;
    }

    @Override
    public GetComicInfoReq build() {
      // Unset ids stay null rather than becoming the 0L defaults.
      return new GetComicInfoReq(uuid, comicId, super.buildUnknownFields());
    }
  }
}
