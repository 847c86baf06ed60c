/*
 * Holds an unsigned 64-bit packetId and a string packetMessage, and converts them to and from
 * protobuf wire bytes with Wire. parseFrom and toByteArray both go through the shared adapter,
 * which fills a Builder on decode and writes each non-null field by tag on encode. Getters return
 * defaults for absent fields, and the has methods report whether a field is really present.
 * Unrecognised tags are kept as unknown fields and written back on encode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RedPacketMessage
  extends Message<RedPacketMessage, RedPacketMessage.Builder>
{
  public static final ProtoAdapter<RedPacketMessage> ADAPTER = new ProtoAdapter_RedPacketMessage();
  /**
   * Only getPacketId returns this value. A decoded message without tag 1 still has a null packetId
   * field.
   */
  public static final Long DEFAULT_PACKETID = Long.valueOf(0L);
  public static final String DEFAULT_PACKETMESSAGE = "";
  private static final long serialVersionUID = 0L;
  /**
   * packetId is tag 1 and packetMessage is tag 2. Unsigned values above Long.MAX_VALUE appear as
   * negative Long values.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long packetId;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String packetMessage;
  
  public RedPacketMessage(Long packetId, String packetMessage)
  {
    this(packetId, packetMessage, ByteString.EMPTY);
  }
  
  public RedPacketMessage(Long packetId, String packetMessage, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.packetId = packetId;
    this.packetMessage = packetMessage;
  }
  
  /**
   * Throws IOException on malformed bytes. Absent fields are left null rather than rejected.
   */
  public static final RedPacketMessage parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.packetId = this.packetId;
    builder.packetMessage = this.packetMessage;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof RedPacketMessage)) {
      return false;
    }
    RedPacketMessage message = (RedPacketMessage)other;
    // Compares unknown fields too, so equal known values alone do not make two messages equal.
    return (unknownFields().equals(message.unknownFields())) && (Internal.equals(this.packetId, message.packetId)) && (Internal.equals(this.packetMessage, message.packetMessage));
  }
  
  /**
   * Returns 0 for both an absent id and an explicit 0; hasPacketId tells them apart.
   */
  public Long getPacketId()
  {
    if (this.packetId == null) {
      return DEFAULT_PACKETID;
    }
    return this.packetId;
  }
  
  /**
   * Returns the empty string when absent, so only hasPacketMessage shows whether the field was
   * sent.
   */
  public String getPacketMessage()
  {
    if (this.packetMessage == null) {
      return "";
    }
    return this.packetMessage;
  }
  
  public boolean hasPacketId()
  {
    return this.packetId != null;
  }
  
  public boolean hasPacketMessage()
  {
    return this.packetMessage != null;
  }
  
  public int hashCode()
  {
    // The result is cached in the inherited hashCode field, and a real hash of 0 is recomputed
    // each time.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.packetId != null ? this.packetId.hashCode() : 0);
      result = result * 37 + (this.packetMessage != null ? this.packetMessage.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // For example, packetId=5 alone gives ", packetId=5", and replacing the first two characters
    // gives "RedPacketMessage{packetId=5}". With both fields null the buffer is empty and the
    // result is "RedPacketMessage{}".
    StringBuilder builder = new StringBuilder();
    if (this.packetId != null) {
      builder.append(", packetId=").append(this.packetId);
    }
    if (this.packetMessage != null) {
      builder.append(", packetMessage=").append(this.packetMessage);
    }
    return builder.replace(0, 2, "RedPacketMessage{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    // The output includes any unknown fields, so bytes read by parseFrom re-encode with those tags
    // intact.
    return ADAPTER.encode(this);
  }
  
  /**
   * Mutable builder; setters return this for chaining, and null leaves a field absent.
   */
  public static final class Builder
    extends Message.Builder<RedPacketMessage, Builder>
  {
    public Long packetId;
    public String packetMessage;
    
    public RedPacketMessage build()
    {
      return new RedPacketMessage(this.packetId, this.packetMessage, super.buildUnknownFields());
    }
    
    public Builder setPacketId(Long packetId)
    {
      this.packetId = packetId;
      return this;
    }
    
    public Builder setPacketMessage(String packetMessage)
    {
      this.packetMessage = packetMessage;
      return this;
    }
  }
  
  private static final class ProtoAdapter_RedPacketMessage
    extends ProtoAdapter<RedPacketMessage>
  {
    public ProtoAdapter_RedPacketMessage()
    {
      super(FieldEncoding.LENGTH_DELIMITED, RedPacketMessage.class);
    }
    
    public RedPacketMessage decode(ProtoReader reader)
      throws IOException
    {
      RedPacketMessage.Builder builder = new RedPacketMessage.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        // Decoding stops at -1, after which endMessage closes the region opened by beginMessage.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // Stores an unrecognised tag with its wire type so encode can reproduce it.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // A repeated tag overwrites the earlier value.
          builder.setPacketId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setPacketMessage(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, RedPacketMessage message)
      throws IOException
    {
      // Null fields produce no bytes, and unknown fields are written last.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, message.packetId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, message.packetMessage);
      writer.writeBytes(message.unknownFields());
    }
    
    public int encodedSize(RedPacketMessage message)
    {
      int packetIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, message.packetId);
      int packetMessageSize = ProtoAdapter.STRING.encodedSizeWithTag(2, message.packetMessage);
      // Must agree with encode, because it sizes the length prefix when this message is nested in
      // another.
      return message.unknownFields().size() + (packetMessageSize + packetIdSize);
    }
    
    public RedPacketMessage redact(RedPacketMessage message)
    {
      // Drops only the unknown fields and keeps packetId and packetMessage.
      RedPacketMessage.Builder builder = message.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
