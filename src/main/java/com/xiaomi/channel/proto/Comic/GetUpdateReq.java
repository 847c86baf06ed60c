/*
 * Immutable Wire message with a single optional UINT64 uuid at tag 1, null when absent. Callers
 * set the uuid on the Builder, call build(), and turn the result into bytes with toByteArray,
 * which runs the private adapter's encode. The adapter's decode does the reverse tag by tag and
 * keeps unrecognised tags as unknown fields.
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

public final class GetUpdateReq
  extends Message<GetUpdateReq, GetUpdateReq.Builder> {
  public static final ProtoAdapter<GetUpdateReq> ADAPTER = new ProtoAdapter_GetUpdateReq();
  
  private static final long serialVersionUID = 0L;
  
  public static final Long DEFAULT_UUID = Long.valueOf(0L);
  
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;
  
  public GetUpdateReq(Long uuid) {
    this(uuid, ByteString.EMPTY);
  }
  
  public GetUpdateReq(Long uuid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = this.uuid;
    // Because the unknown fields are carried over, build() on an unchanged builder returns an
    // equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetUpdateReq)) {
      return false;
    }
    GetUpdateReq other = (GetUpdateReq) o;
    return (unknownFields().equals(other.unknownFields())) && (Internal.equals(this.uuid, other.uuid));
  }
  
  @Override
  public int hashCode() {
    int j = this.hashCode;
    int i = j;
    if (j == 0) {
      int k = unknownFields().hashCode();
      if (this.uuid != null) {
        i = this.uuid.hashCode();
      } else {
        i = 0;
      }
      // Example: uuid 7 hashes to 7 through Long.hashCode, so an unknown-field hash of 2 gives 7 +
      // 2 * 37 = 81. A result of 0 is not kept as cached and is recomputed.
      i += k * 37;
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.uuid != null) {
      builder.append(", uuid=").append(this.uuid);
    }
    // With uuid absent the builder is empty, replace clamps its end index, and the text is
    // "GetUpdateReq{}".
    return builder.replace(0, 2, "GetUpdateReq{").append('}').toString();
  }
  
  public byte[] toByteArray() {
    // Encodes through ADAPTER: the uuid first when present, then the stored unknown-field bytes.
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_GetUpdateReq
          extends ProtoAdapter<GetUpdateReq> {
    public ProtoAdapter_GetUpdateReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUpdateReq.class);
    }
    
    @Override
    public int encodedSize(GetUpdateReq req) {
      // A null uuid adds nothing, so an empty request's size is just its unknown-field bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + req.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, GetUpdateReq req) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
      writer.writeBytes(req.unknownFields());
    }
    
    @Override
    public GetUpdateReq decode(ProtoReader reader)
            throws IOException {
      GetUpdateReq.Builder builder = new GetUpdateReq.Builder();
      long l = reader.beginMessage();
      for (;;) {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        // Any tag other than 1 is kept with its wire encoding as an unknown field. A repeated tag
        // 1 overwrites, so the last uuid wins.
        if (i != 1) {
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(i, encoding, encoding.rawProtoAdapter().decode(reader));
        } else {
          builder.setUuid(ProtoAdapter.UINT64.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
    
    @Override
    public GetUpdateReq redact(GetUpdateReq req) {
      GetUpdateReq.Builder builder = req.newBuilder();
      // The uuid is left as is; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
          extends Message.Builder<GetUpdateReq, Builder> {
    public Long uuid;
    
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }
    
    @Override
    public GetUpdateReq build() {
      return new GetUpdateReq(this.uuid, super.buildUnknownFields());
    }
  }
}
