/*
 * Holds one kick event as an immutable protobuf message with seven optional scalar fields, tagged
 * 1 to 7, where null means the field is absent. The nested Builder collects values, and build()
 * freezes them into a message. The private adapter decodes by feeding each tag it reads into a
 * Builder and calling build(). It encodes by writing each non-null field under its tag, then the
 * raw unknown-field bytes, so fields it does not recognise survive a decode and re-encode. The
 * getters replace null with a default value, while the has methods report whether a field is
 * present.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class KickMessage
  extends Message<KickMessage, KickMessage.Builder>
{
  /**
   * The constructors pass this adapter to the superclass, and encode, decode, toByteArray and
   * parseFrom all route through it.
   */
  public static final ProtoAdapter<KickMessage> ADAPTER = new KickMessageAdapter();
  public static final String DEFAULT_KICKED_NICKNAME = "";
  public static final Long DEFAULT_KICKED_ID = Long.valueOf(0L);
  public static final Integer DEFAULT_OPERATION_TYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_OP_TYPE = Integer.valueOf(0);
  public static final Long DEFAULT_OP_ID = Long.valueOf(0L);
  public static final String DEFAULT_LIVEID = "";
  public static final Long DEFAULT_ZUID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Fields are declared in reverse tag order. The wire layout follows the tag numbers, not this
   * order, and writeMessage emits them in ascending tag order.
   */
  @WireField(tag=7, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String kicked_nickname;
  /**
   * UINT64 is read into a signed Long, so stored values above Long.MAX_VALUE appear negative in
   * Java.
   */
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long kicked_id;
  /**
   * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE appear negative.
   */
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer operation_type;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer op_type;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long op_id;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String liveid;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long zuid;
  
  public KickMessage(Long zuid, String liveid, Long op_id, Integer op_type, Long kicked_id, Integer operation_type, String kicked_nickname)
  {
    // Builds the message with no unknown fields.
    this(zuid, liveid, op_id, op_type, kicked_id, operation_type, kicked_nickname, ByteString.EMPTY);
  }
  
  public KickMessage(Long zuid, String liveid, Long op_id, Integer op_type, Long kicked_id, Integer operation_type, String kicked_nickname, ByteString unknownFields)
  {
    // Values are stored as given, with no null checks, so any field may be null and then counts as
    // absent.
    super(ADAPTER, unknownFields);
    this.zuid = zuid;
    this.liveid = liveid;
    this.op_id = op_id;
    this.op_type = op_type;
    this.kicked_id = kicked_id;
    this.operation_type = operation_type;
    this.kicked_nickname = kicked_nickname;
  }
  
  /**
   * Copies all seven fields and the unknown bytes, so calling build() on the untouched builder
   * yields a message equal to this one.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.zuid = this.zuid;
    builder.liveid = this.liveid;
    builder.op_id = this.op_id;
    builder.op_type = this.op_type;
    builder.kicked_id = this.kicked_id;
    builder.operation_type = this.operation_type;
    builder.kicked_nickname = this.kicked_nickname;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof KickMessage)) {
      return false;
    }
    KickMessage message = (KickMessage)other;
    // The unknown bytes take part in equality, so two messages with the same known fields but
    // different unknown fields are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(message.unknownFields()) && Internal.equals(this.zuid, message.zuid) && Internal.equals(this.liveid, message.liveid) && Internal.equals(this.op_id, message.op_id) && Internal.equals(this.op_type, message.op_type) && Internal.equals(this.kicked_id, message.kicked_id) && Internal.equals(this.operation_type, message.operation_type) && Internal.equals(this.kicked_nickname, message.kicked_nickname);
  }
  
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, which the message's immutability allows.
    // A value of 0 means not yet computed, so a hash that really is 0 is recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Each step multiplies by 37 and adds the next field's hash, in the order unknown fields,
      // zuid and on to kicked_nickname, with null adding 0. For example, if only zuid=1 is set,
      // the result is (h*37+1) multiplied by 37 six more times, where h is the unknown-bytes hash,
      // wrapping on int overflow.
      result = ((((((unknownFields().hashCode() * 37 + (this.zuid != null ? this.zuid.hashCode() : 0)) * 37 + (this.liveid != null ? this.liveid.hashCode() : 0)) * 37 + (this.op_id != null ? this.op_id.hashCode() : 0)) * 37 + (this.op_type != null ? this.op_type.hashCode() : 0)) * 37 + (this.kicked_id != null ? this.kicked_id.hashCode() : 0)) * 37 + (this.operation_type != null ? this.operation_type.hashCode() : 0)) * 37 + (this.kicked_nickname != null ? this.kicked_nickname.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // Every present field is appended with a leading ", ", and absent fields are left out.
    StringBuilder builder = new StringBuilder();
    if (this.zuid != null)
    {
      builder.append(", zuid=");
      builder.append(this.zuid);
    }
    if (this.liveid != null)
    {
      builder.append(", liveid=");
      builder.append(this.liveid);
    }
    if (this.op_id != null)
    {
      builder.append(", op_id=");
      builder.append(this.op_id);
    }
    if (this.op_type != null)
    {
      builder.append(", op_type=");
      builder.append(this.op_type);
    }
    if (this.kicked_id != null)
    {
      builder.append(", kicked_id=");
      builder.append(this.kicked_id);
    }
    if (this.operation_type != null)
    {
      builder.append(", operation_type=");
      builder.append(this.operation_type);
    }
    if (this.kicked_nickname != null)
    {
      builder.append(", kicked_nickname=");
      builder.append(this.kicked_nickname);
    }
    // Swaps the first leading ", " for the header. For example, ", zuid=5" becomes
    // "KickMessage{zuid=5}". With no fields set the builder is empty, replace clamps its end to
    // the length, and the result is "KickMessage{}".
    builder.replace(0, 2, "KickMessage{");
    builder.append('}');
    return builder.toString();
  }
  
  public byte[] toByteArray()
  {
    // Null fields produce no bytes.
    return ADAPTER.encode(this);
  }
  
  public static final KickMessage parseFrom(byte[] bytes)
    throws IOException
  {
    // Throws IOException on malformed or truncated input.
    return ADAPTER.decode(bytes);
  }
  
  public Long getZuid()
  {
    // The getters cannot tell an absent field from one set to its default value; use the matching
    // has method for that.
    if (this.zuid == null) {
      return DEFAULT_ZUID;
    }
    return this.zuid;
  }
  
  public String getLiveid()
  {
    if (this.liveid == null) {
      return "";
    }
    return this.liveid;
  }
  
  public Long getOpId()
  {
    if (this.op_id == null) {
      return DEFAULT_OP_ID;
    }
    return this.op_id;
  }
  
  public Integer getOpType()
  {
    if (this.op_type == null) {
      return DEFAULT_OP_TYPE;
    }
    return this.op_type;
  }
  
  public Long getKickedId()
  {
    if (this.kicked_id == null) {
      return DEFAULT_KICKED_ID;
    }
    return this.kicked_id;
  }
  
  public Integer getOperationType()
  {
    if (this.operation_type == null) {
      return DEFAULT_OPERATION_TYPE;
    }
    return this.operation_type;
  }
  
  public String getKickedNickname()
  {
    if (this.kicked_nickname == null) {
      return "";
    }
    return this.kicked_nickname;
  }
  
  /**
   * Presence is just a non-null check, so a field explicitly set to 0 still counts as present.
   */
  public boolean hasZuid()
  {
    return this.zuid != null;
  }
  
  public boolean hasLiveid()
  {
    return this.liveid != null;
  }
  
  public boolean hasOpId()
  {
    return this.op_id != null;
  }
  
  public boolean hasOpType()
  {
    return this.op_type != null;
  }
  
  public boolean hasKickedId()
  {
    return this.kicked_id != null;
  }
  
  public boolean hasOperationType()
  {
    return this.operation_type != null;
  }
  
  public boolean hasKickedNickname()
  {
    return this.kicked_nickname != null;
  }
  
  /**
   * LENGTH_DELIMITED is the encoding used when this message is nested as a field inside another
   * message.
   */
  private static final class KickMessageAdapter
    extends ProtoAdapter<KickMessage>
  {
    public KickMessageAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, KickMessage.class);
    }
    
    @Override
    public KickMessage decode(ProtoReader reader)
      throws IOException
    {
      return readMessage(reader);
    }
    
    @Override
    public void encode(ProtoWriter writer, KickMessage message)
      throws IOException
    {
      writeMessage(writer, message);
    }
    
    @Override
    public int encodedSize(KickMessage message)
    {
      return computeSize(message);
    }
    
    public int computeSize(KickMessage message)
    {
      // Must agree byte for byte with writeMessage, because ProtoWriter relies on this size for
      // length prefixes. Null fields contribute 0, and the unknown bytes are counted raw because
      // they already carry their tags.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, message.zuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, message.liveid) + ProtoAdapter.UINT64.encodedSizeWithTag(3, message.op_id) + ProtoAdapter.UINT32.encodedSizeWithTag(4, message.op_type) + ProtoAdapter.UINT64.encodedSizeWithTag(5, message.kicked_id) + ProtoAdapter.UINT32.encodedSizeWithTag(6, message.operation_type) + ProtoAdapter.STRING.encodedSizeWithTag(7, message.kicked_nickname) + message.unknownFields().size();
    }
    
    public void writeMessage(ProtoWriter writer, KickMessage message)
      throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, message.zuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, message.liveid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, message.op_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, message.op_type);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, message.kicked_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, message.operation_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, message.kicked_nickname);
      // The unknown bytes go after all known fields, unchanged, so they round-trip.
      writer.writeBytes(message.unknownFields());
    }
    
    public KickMessage readMessage(ProtoReader reader)
      throws IOException
    {
      KickMessage.Builder builder = new KickMessage.Builder();
      // The token from beginMessage must be handed back to endMessage, which closes the nested
      // read at the right position.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        // A tag of -1 marks the end of this message's bytes.
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        // Unrecognised tags are kept together with their wire encoding, so re-encoding reproduces
        // them.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // If a tag appears more than once, the later value overwrites the earlier one.
          builder.setZuid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setLiveid(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.setOpId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          builder.setOpType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 5: 
          builder.setKickedId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 6: 
          builder.setOperationType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 7: 
          builder.setKickedNickname(ProtoAdapter.STRING.decode(reader));
        }
      }
      // Called only after the loop has consumed every field, so the reader ends up positioned
      // after this message.
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public KickMessage redact(KickMessage message)
    {
      // Keeps all seven known fields and drops only the unknown bytes.
      KickMessage.Builder builder = message.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * The fields are public and mutable. build() does no validation, so any of them may be left
   * null.
   */
  public static final class Builder
    extends Message.Builder<KickMessage, Builder>
  {
    public Long kicked_id;
    public String kicked_nickname;
    public String liveid;
    public Long op_id;
    public Integer op_type;
    public Integer operation_type;
    public Long zuid;
    
    public KickMessage build()
    {
      // buildUnknownFields gathers the bytes added through addUnknownField or addUnknownFields,
      // including those copied in by newBuilder.
      return new KickMessage(this.zuid, this.liveid, this.op_id, this.op_type, this.kicked_id, this.operation_type, this.kicked_nickname, buildUnknownFields());
    }
    
    /**
     * Each setter returns this so calls can be chained. Passing null makes the field absent again.
     */
    public Builder setKickedId(Long kicked_id)
    {
      this.kicked_id = kicked_id;
      return this;
    }
    
    public Builder setKickedNickname(String kicked_nickname)
    {
      this.kicked_nickname = kicked_nickname;
      return this;
    }
    
    public Builder setLiveid(String liveid)
    {
      this.liveid = liveid;
      return this;
    }
    
    public Builder setOpId(Long op_id)
    {
      this.op_id = op_id;
      return this;
    }
    
    public Builder setOpType(Integer op_type)
    {
      this.op_type = op_type;
      return this;
    }
    
    public Builder setOperationType(Integer operation_type)
    {
      this.operation_type = operation_type;
      return this;
    }
    
    public Builder setZuid(Long zuid)
    {
      this.zuid = zuid;
      return this;
    }
  }
}
