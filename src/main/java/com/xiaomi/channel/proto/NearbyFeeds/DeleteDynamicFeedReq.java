/*
 * Models a two-field protobuf message, a uint64 and a string, and encodes it to bytes through
 * toByteArray with the Wire library. Values are gathered in the Builder and frozen by build(), and
 * newBuilder() copies them back out for edits. The nested adapter writes tags 1 and 2 followed by
 * any preserved unknown-field bytes. Its decode fills a Builder from tags and keeps unrecognised
 * ones, so they survive a round trip. Both fields are optional: an unset field is null, and no
 * getter supplies a default.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DeleteDynamicFeedReq extends Message<DeleteDynamicFeedReq, DeleteDynamicFeedReq.Builder>
{
  public static final ProtoAdapter<DeleteDynamicFeedReq> ADAPTER = new ProtoAdapter_DeleteDynamicFeedReq();
  
  public static final Long DEFAULT_UUID = Long.valueOf(0L);
  public static final String DEFAULT_FEED_ID = "";
  private static final long serialVersionUID = 0L;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long uuid;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String feed_id;
  
  /**
   * Builds a message with no unknown fields, passing ByteString.EMPTY as the unknown-field bytes.
   */
  public DeleteDynamicFeedReq(Long uuid, String feed_id)
  {
    this(uuid, feed_id, ByteString.EMPTY);
  }
  
  public DeleteDynamicFeedReq(Long uuid, String feed_id, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.feed_id = feed_id;
  }
  
  /**
   * Copies both fields and the unknown bytes into a new Builder. Long and String are immutable, so
   * sharing the references is harmless.
   */
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.uuid = this.uuid;
    builder.feed_id = this.feed_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  /**
   * Requires equal unknown-field bytes as well as null-safe equality of uuid and feed_id.
   */
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof DeleteDynamicFeedReq)) {
      return false;
    }
    DeleteDynamicFeedReq req = (DeleteDynamicFeedReq)other;
    return (unknownFields().equals(req.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid)) && (com.squareup.wire.internal.Internal.equals(this.feed_id, req.feed_id));
  }
  
  /**
   * The hash is cached in the inherited field, where 0 means not yet computed. Worked example:
   * with unknown-field hash h and both fields null, the result is (h*37+0)*37+0, which is h*1369,
   * wrapping on int overflow.
   */
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
      result = result * 37 + (this.feed_id != null ? this.feed_id.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Null fields are skipped. With only feed_id "x" set, the buffer ", feed_id=x" becomes
   * "DeleteDynamicFeedReq{feed_id=x}", and with neither field set the result is
   * "DeleteDynamicFeedReq{}".
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.uuid != null)
    {
      builder.append(", uuid=");
      builder.append(this.uuid);
    }
    if (this.feed_id != null)
    {
      builder.append(", feed_id=");
      builder.append(this.feed_id);
    }
    builder.replace(0, 2, "DeleteDynamicFeedReq{");
    builder.append('}');
    return builder.toString();
  }
  
  /**
   * Encodes through ADAPTER into a new array. Decoding has no method of its own here and goes
   * through ADAPTER.decode.
   */
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_DeleteDynamicFeedReq
    extends ProtoAdapter<DeleteDynamicFeedReq>
  {
    public ProtoAdapter_DeleteDynamicFeedReq()
    {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteDynamicFeedReq.class);
    }
    
    /**
     * Must match what encode writes, using the same tags and adapters plus the unknown bytes, or
     * the length prefix of an enclosing message would be wrong.
     */
    @Override
    public int encodedSize(DeleteDynamicFeedReq req)
    {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, req.feed_id) + req.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, DeleteDynamicFeedReq req) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, req.feed_id);
      writer.writeBytes(req.unknownFields());
    }
    
    /**
     * Reads tags until nextTag returns -1, between a paired beginMessage and endMessage. A
     * repeated tag overwrites the builder's earlier value, and unrecognised tags are stored raw on
     * the builder.
     */
    @Override
    public DeleteDynamicFeedReq decode(ProtoReader reader) throws IOException
    {
      DeleteDynamicFeedReq.Builder builder = new DeleteDynamicFeedReq.Builder();
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 2: 
          builder.setFeedId(ProtoAdapter.STRING.decode(reader));
          break;
        case 1: 
          builder.setUuid(ProtoAdapter.UINT64.decode(reader));
          break;
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    /**
     * Drops only the unknown fields, copying uuid and feed_id unchanged.
     */
    @Override
    public DeleteDynamicFeedReq redact(DeleteDynamicFeedReq req)
    {
      DeleteDynamicFeedReq.Builder builder = req.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * A mutable accumulator whose fields start null and are passed to the constructor unchanged by
   * build(), together with the collected unknown bytes. Each setter returns the builder so calls
   * can be chained.
   */
  public static final class Builder
    extends Message.Builder<DeleteDynamicFeedReq, Builder>
  {
    public String feed_id;
    public Long uuid;
    
    @Override
    public DeleteDynamicFeedReq build()
    {
      return new DeleteDynamicFeedReq(this.uuid, this.feed_id, super.buildUnknownFields());
    }
    
    public Builder setFeedId(String feed_id)
    {
      this.feed_id = feed_id;
      return this;
    }
    
    public Builder setUuid(Long uuid)
    {
      this.uuid = uuid;
      return this;
    }
  }
}
