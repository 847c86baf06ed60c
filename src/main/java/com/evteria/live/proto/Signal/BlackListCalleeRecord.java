/*
 * Holds one immutable protobuf message of six optional fields and converts it to and from bytes
 * with Wire. Values go in through Builder, whose build() passes them, along with any retained
 * unknown fields, to the full constructor. newBuilder() copies an instance back into a Builder for
 * edits. toByteArray() and parseFrom() delegate to the static ADAPTER, whose encodedSize, encode
 * and decode must agree on tags 1 to 6. A null field means absent: the get methods substitute
 * defaults and the has methods report presence.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BlackListCalleeRecord
  extends Message<BlackListCalleeRecord, BlackListCalleeRecord.Builder>
{
  /**
   * Shared by every instance and by toByteArray and parseFrom; the constructor hands it to
   * Message.
   */
  public static final ProtoAdapter<BlackListCalleeRecord> ADAPTER = new BlackListCalleeRecordAdapter();
  public static final String DEFAULT_CALLERPHONENUM = "";
  public static final Long DEFAULT_CALLERVUID = 0L;
  public static final Long DEFAULT_CALLEETIMESTAMP = 0L;
  public static final Integer DEFAULT_MODE = 0;
  public static final RoomType DEFAULT_ROOMTYPE = RoomType.P2P;
  public static final Long DEFAULT_ROOMID = 0L;
  private static final long serialVersionUID = 0L;
  /**
   * Each tag number here must match its case in the adapter's encodedSize, encode and decode.
   * Because UINT64 is read into a Java Long, values above Long.MAX_VALUE appear as negative
   * numbers.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long callerVuid;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String callerPhonenum;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long calleeTimestamp;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer mode;
  @WireField(tag=5, adapter="com.evteria.live.proto.Signal.RoomType#ADAPTER")
  public final RoomType roomType;
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long roomId;
  
  public BlackListCalleeRecord(Long callerVuid, String callerPhonenum, Long calleeTimestamp, Integer mode, RoomType roomType, Long roomId)
  {
    this(callerVuid, callerPhonenum, calleeTimestamp, mode, roomType, roomId, ByteString.EMPTY);
  }
  
  /**
   * Fields are stored as given, with null meaning absent on the wire. unknownFields keeps the
   * bytes of tags this class does not model, so they survive a decode and re-encode.
   */
  public BlackListCalleeRecord(Long callerVuid, String callerPhonenum, Long calleeTimestamp, Integer mode, RoomType roomType, Long roomId, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.callerVuid = callerVuid;
    this.callerPhonenum = callerPhonenum;
    this.calleeTimestamp = calleeTimestamp;
    this.mode = mode;
    this.roomType = roomType;
    this.roomId = roomId;
  }
  
  /**
   * Copies all six fields plus the unknown fields, so calling build() on the unchanged builder
   * gives an equal record.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.callerVuid = this.callerVuid;
    builder.callerPhonenum = this.callerPhonenum;
    builder.calleeTimestamp = this.calleeTimestamp;
    builder.mode = this.mode;
    builder.roomType = this.roomType;
    builder.roomId = this.roomId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof BlackListCalleeRecord)) {
      return false;
    }
    BlackListCalleeRecord record = (BlackListCalleeRecord)other;
    // Unknown fields count toward equality, so two records with the same six values but different
    // retained unknown tags are not equal.
    if (!unknownFields().equals(record.unknownFields())) {
      return false;
    }
    if ((!Internal.equals(this.callerVuid, record.callerVuid)) || (!Internal.equals(this.callerPhonenum, record.callerPhonenum)) || (!Internal.equals(this.calleeTimestamp, record.calleeTimestamp)) || (!Internal.equals(this.mode, record.mode)) || (!Internal.equals(this.roomType, record.roomType)) || (!Internal.equals(this.roomId, record.roomId))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // this.hashCode is Message's cache, and 0 means not yet computed, so a record whose hash
    // really is 0 is recomputed on every call. The fields are final, so the cache never goes
    // stale.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null adding
      // 0. For example, with callerVuid 5L, whose Long hash is 5, a running value r becomes
      // r*37+5.
      result = result * 37 + (this.callerVuid != null ? this.callerVuid.hashCode() : 0);
      result = result * 37 + (this.callerPhonenum != null ? this.callerPhonenum.hashCode() : 0);
      result = result * 37 + (this.calleeTimestamp != null ? this.calleeTimestamp.hashCode() : 0);
      result = result * 37 + (this.mode != null ? this.mode.hashCode() : 0);
      result = result * 37 + (this.roomType != null ? this.roomType.hashCode() : 0);
      result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // Each present field appends ", name=value", and the replace below swaps the leading ", " for
    // the class name and brace. For example, mode 3 alone gives ", mode=3" and then
    // "BlackListCalleeRecord{mode=3}". With every field null the buffer is empty, replace clamps
    // its end to the length, and the result is "BlackListCalleeRecord{}".
    StringBuilder builder = new StringBuilder();
    if (this.callerVuid != null)
    {
      builder.append(", callerVuid=");
      builder.append(this.callerVuid);
    }
    if (this.callerPhonenum != null)
    {
      builder.append(", callerPhonenum=");
      builder.append(this.callerPhonenum);
    }
    if (this.calleeTimestamp != null)
    {
      builder.append(", calleeTimestamp=");
      builder.append(this.calleeTimestamp);
    }
    if (this.mode != null)
    {
      builder.append(", mode=");
      builder.append(this.mode);
    }
    if (this.roomType != null)
    {
      builder.append(", roomType=");
      builder.append(this.roomType);
    }
    if (this.roomId != null)
    {
      builder.append(", roomId=");
      builder.append(this.roomId);
    }
    builder.replace(0, 2, "BlackListCalleeRecord{");
    builder.append('}');
    return builder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * Parsing failures surface as the declared IOException.
   */
  public static final BlackListCalleeRecord parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  /**
   * The getters never return null. An absent field yields its DEFAULT constant, so only
   * hasCallerVuid tells an absent value apart from an explicit 0.
   */
  public Long getCallerVuid()
  {
    if (this.callerVuid == null) {
      return DEFAULT_CALLERVUID;
    }
    return this.callerVuid;
  }
  
  public String getCallerPhonenum()
  {
    if (this.callerPhonenum == null) {
      return "";
    }
    return this.callerPhonenum;
  }
  
  public Long getCalleeTimestamp()
  {
    if (this.calleeTimestamp == null) {
      return DEFAULT_CALLEETIMESTAMP;
    }
    return this.calleeTimestamp;
  }
  
  public Integer getMode()
  {
    if (this.mode == null) {
      return DEFAULT_MODE;
    }
    return this.mode;
  }
  
  /**
   * An absent roomType falls back to whatever RoomType.Builder builds; this getter does not read
   * DEFAULT_ROOMTYPE.
   */
  public RoomType getRoomType()
  {
    if (this.roomType == null) {
      return new RoomType.Builder().build();
    }
    return this.roomType;
  }
  
  public Long getRoomId()
  {
    if (this.roomId == null) {
      return DEFAULT_ROOMID;
    }
    return this.roomId;
  }
  
  /**
   * The has methods test presence only, so a field explicitly set to its default, such as mode 0,
   * still reports true.
   */
  public boolean hasCallerVuid()
  {
    return this.callerVuid != null;
  }
  
  public boolean hasCallerPhonenum()
  {
    return this.callerPhonenum != null;
  }
  
  public boolean hasCalleeTimestamp()
  {
    return this.calleeTimestamp != null;
  }
  
  public boolean hasMode()
  {
    return this.mode != null;
  }
  
  public boolean hasRoomType()
  {
    return this.roomType != null;
  }
  
  public boolean hasRoomId()
  {
    return this.roomId != null;
  }
  
  /**
   * Fields are public and mutable, the setters return this for chaining, and no value is checked,
   * so any field may stay null.
   */
  public static final class Builder
    extends Message.Builder<BlackListCalleeRecord, Builder>
  {
    public Long calleeTimestamp;
    public String callerPhonenum;
    public Long callerVuid;
    public Integer mode;
    public Long roomId;
    public RoomType roomType;
    
    public BlackListCalleeRecord build()
    {
      // buildUnknownFields collects whatever addUnknownField or addUnknownFields added, such as
      // the tags kept by decode.
      return new BlackListCalleeRecord(this.callerVuid, this.callerPhonenum, this.calleeTimestamp, this.mode, this.roomType, this.roomId, super.buildUnknownFields());
    }
    
    public Builder setCalleeTimestamp(Long calleeTimestamp)
    {
      this.calleeTimestamp = calleeTimestamp;
      return this;
    }
    
    public Builder setCallerPhonenum(String callerPhonenum)
    {
      this.callerPhonenum = callerPhonenum;
      return this;
    }
    
    public Builder setCallerVuid(Long callerVuid)
    {
      this.callerVuid = callerVuid;
      return this;
    }
    
    public Builder setMode(Integer mode)
    {
      this.mode = mode;
      return this;
    }
    
    public Builder setRoomId(Long roomId)
    {
      this.roomId = roomId;
      return this;
    }
    
    public Builder setRoomType(RoomType roomType)
    {
      this.roomType = roomType;
      return this;
    }
  }
  
  private static final class BlackListCalleeRecordAdapter
    extends ProtoAdapter<BlackListCalleeRecord>
  {
    public BlackListCalleeRecordAdapter()
    {
      // LENGTH_DELIMITED makes the record a length-prefixed nested message when it is embedded in
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, BlackListCalleeRecord.class);
    }
    
    public int encodedSize(BlackListCalleeRecord record)
    {
      // encodedSizeWithTag counts 0 bytes for a null field, just as encodeWithTag writes nothing
      // for it. The total must equal exactly what encode writes, because an enclosing message uses
      // it as the length prefix.
      int callerVuidSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, record.callerVuid);
      int callerPhonenumSize = ProtoAdapter.STRING.encodedSizeWithTag(2, record.callerPhonenum);
      int calleeTimestampSize = ProtoAdapter.UINT64.encodedSizeWithTag(3, record.calleeTimestamp);
      int modeSize = ProtoAdapter.UINT32.encodedSizeWithTag(4, record.mode);
      int roomTypeSize = RoomType.ADAPTER.encodedSizeWithTag(5, record.roomType);
      int roomIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(6, record.roomId);
      // Unknown fields are counted at their raw size because encode writes them verbatim after the
      // known tags.
      return record.unknownFields().size() + (roomTypeSize + (callerVuidSize + callerPhonenumSize + calleeTimestampSize + modeSize) + roomIdSize);
    }
    
    public void encode(ProtoWriter writer, BlackListCalleeRecord record)
      throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, record.callerVuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, record.callerPhonenum);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, record.calleeTimestamp);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, record.mode);
      RoomType.ADAPTER.encodeWithTag(writer, 5, record.roomType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, record.roomId);
      writer.writeBytes(record.unknownFields());
    }
    
    public BlackListCalleeRecord decode(ProtoReader reader)
      throws IOException
    {
      BlackListCalleeRecord.Builder builder = new BlackListCalleeRecord.Builder();
      // beginMessage and endMessage bracket the loop so the reader stops at this message's end;
      // the token must be passed back unchanged.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 1: 
          // A tag seen twice overwrites the earlier value, so the last occurrence wins.
          builder.setCallerVuid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setCallerPhonenum(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.setCalleeTimestamp(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          builder.setMode(ProtoAdapter.UINT32.decode(reader));
          break;
        case 5: 
          // roomType then stays null, and because the number is stored under tag 5, re-encoding
          // writes the same number back.
          try
          {
            builder.setRoomType(RoomType.ADAPTER.decode(reader));
          }
          catch (ProtoAdapter.EnumConstantNotFoundException e)
          {
            // an unknown enum value is kept as an unknown varint field
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
          }
          break;
        case 6: 
          builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
          break;
        default: 
          // Tags other than 1 to 6 are read with the raw adapter for their wire encoding and kept,
          // so fields this class does not declare pass through unchanged.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    /**
     * Keeps all six declared fields and drops only the unknown fields, since no field here is
     * marked redacted.
     */
    public BlackListCalleeRecord redact(BlackListCalleeRecord record)
    {
      BlackListCalleeRecord.Builder builder = record.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
