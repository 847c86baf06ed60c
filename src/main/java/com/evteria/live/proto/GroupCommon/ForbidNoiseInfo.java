/*
 * Pairs an unsigned 64-bit uuid (tag 1) with a signed 64-bit expireTs (tag 2), both optional, and
 * converts them to and from protobuf bytes through ADAPTER. The message is immutable: newBuilder
 * copies fields and unknown fields into a Builder, and build makes a new instance. Decoding reads
 * tags until the message ends and stores unrecognized ones as unknown fields, which encoding
 * writes after the known two. Getters turn absent fields into 0, and the has methods tell an
 * absent field from an explicit 0.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

@SuppressWarnings("unused")
public final class ForbidNoiseInfo extends Message<ForbidNoiseInfo, ForbidNoiseInfo.Builder> {
  public static final ProtoAdapter<ForbidNoiseInfo> ADAPTER = new ForbidNoiseInfoAdapter();
  
  private static final long serialVersionUID = 0L;
  
  public static final Long DEFAULT_UUID = 0L;
  
  public static final Long DEFAULT_EXPIRETS = 0L;
  
  /**
   * Encoded as uint64 but held in a signed Long, so values above Long.MAX_VALUE read back as
   * negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;
  
  /**
   * Encoded as int64, so a negative value takes the full 10-byte varint on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long expireTs;
  
  public ForbidNoiseInfo(Long uuid, Long expireTs) {
    this(uuid, expireTs, ByteString.EMPTY);
  }
  
  public ForbidNoiseInfo(Long uuid, Long expireTs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.expireTs = expireTs;
  }
  
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = this.uuid;
    builder.expireTs = this.expireTs;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ForbidNoiseInfo)) return false;
    ForbidNoiseInfo o = (ForbidNoiseInfo) other;
    // Unknown fields take part in equality, so two messages with the same uuid and expireTs but
    // different unrecognized tags are not equal.
    return (((unknownFields().equals(o.unknownFields())) && 
  
    com.squareup.wire.internal.Internal.equals(uuid, o.uuid))
      && com.squareup.wire.internal.Internal.equals(expireTs, o.expireTs));
  }
  
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (expireTs != null ? expireTs.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Absent fields are left out. With both absent the builder is empty, replace(0, 2, ...) still
    // works on the empty text, and the result is ForbidNoiseInfo{}.
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (expireTs != null) builder.append(", expireTs=").append(expireTs);
    return builder.replace(0, 2, "ForbidNoiseInfo{").append('}').toString();
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  public static final ForbidNoiseInfo parseFrom(
      byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }
  
  public Long getUuid() {
    return uuid == null ? DEFAULT_UUID : uuid;
  }
  
  public Long getExpireTs() {
    return expireTs == null ? DEFAULT_EXPIRETS : expireTs;
  }
  
  public boolean hasUuid() {
    return uuid != null;
  }
  
  public boolean hasExpireTs() {
    return expireTs != null;
  }
  
  public static final class Builder extends com.squareup.wire.Message.Builder<ForbidNoiseInfo, Builder> {
    public Long uuid;
    
    public Long expireTs;
    
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }
    
    public Builder setExpireTs(Long expireTs) {
      this.expireTs = expireTs;
      return this;
    }
    
    @Override
    public ForbidNoiseInfo build() {
      // No field is checked, so a message with neither field set is valid and encodes to just its
      // unknown fields.
      return new ForbidNoiseInfo(uuid,
          expireTs, super.buildUnknownFields());
    }
  }
  
  private static final class ForbidNoiseInfoAdapter extends ProtoAdapter<ForbidNoiseInfo> {
    public ForbidNoiseInfoAdapter() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ForbidNoiseInfo.class);
    }
    
    @Override
    public int encodedSize(ForbidNoiseInfo value) {
      // e.g. uuid 1 and expireTs -1 cost 2 bytes for tag 1 (tag byte plus one-byte varint) and 11
      // for tag 2, so 13 bytes plus unknown fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1,value.uuid) 
    + ProtoAdapter.INT64.encodedSizeWithTag(2,value.expireTs) 
    + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer,ForbidNoiseInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer,1,value.uuid);
      ProtoAdapter.INT64.encodeWithTag(writer,2,value.expireTs);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public ForbidNoiseInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setExpireTs(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ForbidNoiseInfo redact(ForbidNoiseInfo value){
      // Only unknown fields are removed; uuid and expireTs pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
