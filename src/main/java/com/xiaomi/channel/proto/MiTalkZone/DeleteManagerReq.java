/*
 * Defines an immutable protobuf request message, serialized with the Wire library, that carries a
 * uuid, a zone id and an operator id. Instances come from the constructors or the nested Builder.
 * The nested adapter writes the fields in tag order 1, 2, 3 and then any unknown fields; decoding
 * fills a Builder and builds a new instance. Unknown fields read from the wire are kept by
 * newBuilder, equals and hashCode, so decoding and re-encoding keeps them, while redact drops
 * them.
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

public final class DeleteManagerReq
  extends Message<DeleteManagerReq, DeleteManagerReq.Builder>
{
  /**
   * This single codec instance is handed to the Message superclass in the constructor and used by
   * toByteArray.
   */
  public static final ProtoAdapter<DeleteManagerReq> ADAPTER = new ProtoAdapter_DeleteManagerReq();
  public static final Long DEFAULT_OPERATOR = Long.valueOf(0L);
  public static final Long DEFAULT_UUID = Long.valueOf(0L);
  public static final Integer DEFAULT_ZONEID = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * Declared first but carries tag 3, so on the wire it is written after uuid and zoneId, because
   * the adapter writes by tag and not by declaration order.
   */
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long operator;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long uuid;
  /**
   * A uint32 is held in a signed Integer, so wire values above 2147483647 read back as negative
   * numbers.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer zoneId;
  
  public DeleteManagerReq(Long uuid, Integer zoneId, Long operator)
  {
    // Starts with no unknown fields.
    this(uuid, zoneId, operator, ByteString.EMPTY);
  }
  
  public DeleteManagerReq(Long uuid, Integer zoneId, Long operator, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.zoneId = zoneId;
    this.operator = operator;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.uuid = this.uuid;
    builder.zoneId = this.zoneId;
    builder.operator = this.operator;
    // Unknown fields are copied so that a message rebuilt from this builder still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof DeleteManagerReq)) {
      return false;
    }
    DeleteManagerReq req = (DeleteManagerReq)other;
    // Unknown fields take part in equality, so two messages with the same three values but
    // different unknown bytes are not equal.
    if ((!unknownFields().equals(req.unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid)) || (!com.squareup.wire.internal.Internal.equals(this.zoneId, req.zoneId)) || (!com.squareup.wire.internal.Internal.equals(this.operator, req.operator))) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // The hash is computed once and cached in the inherited field.
    int result = this.hashCode;
    // Zero means the hash has not been computed yet; if a message really hashes to 0, the hash is
    // computed again on each call but the result stays the same.
    if (result == 0)
    {
      int unknownFieldsHash = unknownFields().hashCode();
      int uuidHash = 0;
      if (this.uuid != null) {
        uuidHash = this.uuid.hashCode();
      }
      int zoneIdHash;
      if (this.zoneId != null) {
        zoneIdHash = this.zoneId.hashCode();
      } else {
        zoneIdHash = 0;
      }
      int operatorHash = 0;
      if (this.operator != null) {
        operatorHash = this.operator.hashCode();
      }
      // The unknown-field hash and each field hash are folded in tag order with multiplier 37, and
      // null fields count as 0.
      result = ((unknownFieldsHash * 37 + uuidHash) * 37 + zoneIdHash) * 37 + operatorHash;
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.uuid != null)
    {
      builder.append(", uuid=");
      builder.append(this.uuid);
    }
    if (this.zoneId != null)
    {
      builder.append(", zoneId=");
      builder.append(this.zoneId);
    }
    if (this.operator != null)
    {
      builder.append(", operator=");
      builder.append(this.operator);
    }
    // Each appended field starts with ", ", and this replaces that leading separator. With only
    // uuid=5 set, ", uuid=5" becomes "DeleteManagerReq{uuid=5}". With no fields set, it gives
    // "DeleteManagerReq{}".
    builder.replace(0, 2, "DeleteManagerReq{");
    builder.append('}');
    return builder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_DeleteManagerReq
    extends ProtoAdapter<DeleteManagerReq>
  {
    public ProtoAdapter_DeleteManagerReq()
    {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteManagerReq.class);
    }
    
    @Override
    public int encodedSize(DeleteManagerReq value)
    {
      // Null fields add no bytes, and the unknown fields add their raw length.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.operator) + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, DeleteManagerReq value) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.operator);
      // Unknown fields are written back as raw bytes after the known tags.
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public DeleteManagerReq decode(ProtoReader reader) throws IOException
    {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        // A tag of -1 marks the end of this message's bytes.
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
          case 1:
            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
            break;
          case 2:
            builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
            break;
          case 3:
            builder.setOperator(ProtoAdapter.UINT64.decode(reader));
            break;
          default:
            // An unrecognized tag is decoded with the raw adapter for its wire type and stored, so
            // it is not lost.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
        }
      }
      // Must be given the token from beginMessage so the reader returns to the enclosing scope.
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public DeleteManagerReq redact(DeleteManagerReq value)
    {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; uuid, zoneId and operator are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<DeleteManagerReq, Builder>
  {
    public Long operator;
    public Long uuid;
    public Integer zoneId;
    
    @Override
    public DeleteManagerReq build()
    {
      // buildUnknownFields adds any unknown fields collected during decoding or through
      // newBuilder.
      return new DeleteManagerReq(this.uuid, this.zoneId, this.operator, super.buildUnknownFields());
    }
    
    public Builder setOperator(Long operator)
    {
      this.operator = operator;
      return this;
    }
    
    public Builder setUuid(Long uuid)
    {
      this.uuid = uuid;
      return this;
    }
    
    public Builder setZoneId(Integer zoneId)
    {
      this.zoneId = zoneId;
      return this;
    }
  }
}
