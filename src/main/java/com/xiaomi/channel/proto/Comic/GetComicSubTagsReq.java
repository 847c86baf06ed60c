/*
 * Represents an immutable protobuf request carrying an unsigned 64-bit uuid and an unsigned 32-bit
 * tagId, with the Wire adapter for sizing, encoding, decoding and redaction and a builder for
 * assembly. Callers fill the Builder, build the message and encode it with toByteArray, while
 * decoding goes through the same Builder in reverse. Tags other than 1 and 2 are preserved as
 * unknown fields and written back after the known ones.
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

public final class GetComicSubTagsReq extends Message<GetComicSubTagsReq, GetComicSubTagsReq.Builder> {
public static final ProtoAdapter<GetComicSubTagsReq> ADAPTER = new ProtoAdapter_GetComicSubTagsReq();

private static final long serialVersionUID = 0L;

public static final Long DEFAULT_UUID = 0L;

public static final Integer DEFAULT_TAGID = 0;

  private static final class ProtoAdapter_GetComicSubTagsReq extends ProtoAdapter<GetComicSubTagsReq> {
    public ProtoAdapter_GetComicSubTagsReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetComicSubTagsReq.class);
    }

    @Override
    public int encodedSize(GetComicSubTagsReq value) {
      // uuid is a uint64 varint and tagId a uint32 varint; a null field adds no bytes, matching
      // what encode writes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.tagId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetComicSubTagsReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.tagId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetComicSubTagsReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // Reads until nextTag returns -1 at the message end; a repeated tag overwrites the earlier
      // value through the setter.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setTagId(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read raw by wire type and kept on the builder instead of being
            // dropped.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetComicSubTagsReq redact(GetComicSubTagsReq value) {
      Builder builder = value.newBuilder();
      // Neither field is marked redacted, so only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
public final Long uuid;

/**
 * Held in a signed Integer, so a uint32 above Integer.MAX_VALUE reads back negative; null means
 * the tag was absent.
 */
@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
public final Integer tagId;

public GetComicSubTagsReq(Long uuid, Integer tagId) {
  this(uuid, tagId, ByteString.EMPTY);
}

public GetComicSubTagsReq(Long uuid, Integer tagId, ByteString unknownFields) {
  super(ADAPTER, unknownFields);
  this.uuid = uuid;
  this.tagId = tagId;
}

@Override
public Builder newBuilder() {
  Builder builder = new Builder();
  builder.uuid = uuid;
  builder.tagId = tagId;
  builder.addUnknownFields(unknownFields());
  return builder;
}

@Override
public boolean equals(Object other) {
  if (other == this) return true;
  if (!(other instanceof GetComicSubTagsReq)) return false;
  GetComicSubTagsReq o = (GetComicSubTagsReq) other;
  // Unknown fields must match exactly, then uuid and tagId are compared with null-tolerant
  // equality.
  return unknownFields().equals(o.unknownFields())
      && Internal.equals(uuid, o.uuid)
      && Internal.equals(tagId, o.tagId);
}

@Override
public int hashCode() {
  // Cached in the inherited hashCode field; 0 means not computed, so a true hash of 0 is
  // recomputed on each call.
  int result = hashCode;
  if (result == 0) {
    result = unknownFields().hashCode();
    result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
    result = result * 37 + (tagId != null ? tagId.hashCode() : 0);
    hashCode = result;
  }
  return result;
}

@Override
public String toString() {
  StringBuilder builder = new StringBuilder();
  if (uuid != null) builder.append(", uuid=").append(uuid);
  if (tagId != null) builder.append(", tagId=").append(tagId);
  // With only tagId 3 set, the buffer ", tagId=3" becomes GetComicSubTagsReq{tagId=3}; with
  // nothing set the result is GetComicSubTagsReq{}.
  return builder.replace(0, 2, "GetComicSubTagsReq{").append('}').toString();
}

public  byte[] toByteArray() {
  // Encodes through ADAPTER, writing only non-null fields followed by retained unknown bytes.
  return ADAPTER.encode(this);
}

  /**
   * Collects field values until build; setters return the builder so calls can be chained.
   */
  public static final class Builder extends Message.Builder<GetComicSubTagsReq, Builder> {
    public Long uuid;

    public Integer tagId;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setTagId(Integer tagId) {
      this.tagId = tagId;
      return this;
    }

    @Override
    public GetComicSubTagsReq build() {
      // Unset fields stay null rather than taking the 0 defaults.
      return new GetComicSubTagsReq(uuid, tagId, super.buildUnknownFields());
    }
  }
}
