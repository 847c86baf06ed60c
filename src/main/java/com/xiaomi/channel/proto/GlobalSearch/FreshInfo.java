/*
 * Models a Wire protobuf message with an optional bool at tag 1 and an optional uint64 at tag 2;
 * build() checks neither of them. The Builder collects the values, build() wraps them with any
 * unknown fields into an immutable message, and newBuilder() copies them back out for edits.
 * toByteArray() and parseFrom() go through the nested ADAPTER. Its decode loop dispatches by tag,
 * and its encode writes tag 1, then tag 2, then the unknown bytes. The getters substitute the
 * DEFAULT_ constants for absent fields, while the has methods report whether a field is absent.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FreshInfo
  extends Message<FreshInfo, FreshInfo.Builder>
{
  public static final ProtoAdapter<FreshInfo> ADAPTER = new ProtoAdapter_FreshInfo();
  /**
   * Returned by getInterval when tag 2 is absent. It is also what an explicit 0 reads as, so only
   * hasInterval tells the two cases apart.
   */
  public static final Long DEFAULT_INTERVAL = Long.valueOf(0L);
  public static final Boolean DEFAULT_ISAUTO = Boolean.valueOf(false);
  private static final long serialVersionUID = 0L;
  /**
   * A uint64 is held in a signed Long, so wire values from 2^63 upward show up as negative. For
   * example, the largest unsigned value reads as -1.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long interval;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean isAuto;
  
  public FreshInfo(Boolean isAuto, Long interval)
  {
    this(isAuto, interval, ByteString.EMPTY);
  }
  
  public FreshInfo(Boolean isAuto, Long interval, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.isAuto = isAuto;
    this.interval = interval;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.isAuto = this.isAuto;
    builder.interval = this.interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof FreshInfo)) {
      return false;
    }
    FreshInfo info = (FreshInfo)other;
    if ((!unknownFields().equals(info.unknownFields())) || (!Internal.equals(this.isAuto, info.isAuto)) || (!Internal.equals(this.interval, info.interval))) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    int j = this.hashCode;
    int i = j;
    // Cached hash, where 0 doubles as the not-yet-computed marker, so a real hash of 0 is
    // recomputed on every call.
    if (j == 0)
    {
      j = unknownFields().hashCode();
      Boolean autoValue = this.isAuto;
      int k = 0;
      if (autoValue != null) {
        i = this.isAuto.hashCode();
      } else {
        i = 0;
      }
      Long intervalValue = this.interval;
      if (intervalValue != null) {
        k = this.interval.hashCode();
      }
      // For example, j=1 with an isAuto hash of 2 and an interval hash of 3 gives (37+2)*37+3 =
      // 1446. A null field adds 0.
      i = (j * 37 + i) * 37 + k;
      this.hashCode = i;
      return i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Null fields are left out entirely. When both fields are null the buffer is empty, and
    // replace clamps its end to the buffer length, giving FreshInfo{}.
    if (this.isAuto != null)
    {
      sb.append(", isAuto=");
      sb.append(this.isAuto);
    }
    if (this.interval != null)
    {
      sb.append(", interval=");
      sb.append(this.interval);
    }
    sb.replace(0, 2, "FreshInfo{");
    sb.append('}');
    return sb.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final FreshInfo parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public Boolean getIsAuto()
  {
    if (this.isAuto == null) {
      return DEFAULT_ISAUTO;
    }
    return this.isAuto;
  }
  
  public Long getInterval()
  {
    if (this.interval == null) {
      return DEFAULT_INTERVAL;
    }
    return this.interval;
  }
  
  public boolean hasIsAuto()
  {
    return this.isAuto != null;
  }
  
  public boolean hasInterval()
  {
    return this.interval != null;
  }
  
  public static final class Builder
    extends Message.Builder<FreshInfo, Builder>
  {
    public Long interval;
    public Boolean isAuto;
    
    @Override
    public FreshInfo build()
    {
      return new FreshInfo(this.isAuto, this.interval, super.buildUnknownFields());
    }
    
    /**
     * Passing null clears the field, so encode writes nothing for tag 1 and hasIsAuto on the built
     * message returns false.
     */
    public Builder setIsAuto(Boolean isAuto)
    {
      this.isAuto = isAuto;
      return this;
    }
    
    public Builder setInterval(Long interval)
    {
      this.interval = interval;
      return this;
    }
  }
  
  private static final class ProtoAdapter_FreshInfo
    extends ProtoAdapter<FreshInfo>
  {
    public ProtoAdapter_FreshInfo()
    {
      // LENGTH_DELIMITED lets the message be embedded in another message as a length-prefixed
      // field.
      super(FieldEncoding.LENGTH_DELIMITED, FreshInfo.class);
    }
    
    @Override
    public int encodedSize(FreshInfo info)
    {
      // Mirrors encode term for term. Null fields count 0 bytes because encode skips them, and
      // unknown bytes count at their raw size.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, info.isAuto) + ProtoAdapter.UINT64.encodedSizeWithTag(2, info.interval) + info.unknownFields().size();
    }
    
    @Override
    public FreshInfo redact(FreshInfo info)
    {
      // Only unknown fields are removed; isAuto and interval survive redaction unchanged.
      Builder builder = info.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public FreshInfo decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        // Tag 1 is read as the bool and tag 2 as the uint64. Any other tag is read with the
        // encoding found on the wire and stored raw, so re-encoding keeps it.
        if (tag != 1)
        {
          if (tag != 2)
          {
            // Fields this version does not know are kept as unknown fields
            FieldEncoding encoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
          }
          else
          {
            // If tag 2 appears more than once, each setInterval overwrites the last, so the final
            // value on the wire is the one kept.
            builder.setInterval(ProtoAdapter.UINT64.decode(reader));
          }
        }
        else {
          builder.setIsAuto(ProtoAdapter.BOOL.decode(reader));
        }
      }
      reader.endMessage(token);
      // The message has no required fields, so empty input builds a FreshInfo with both fields
      // null and getters returning false and 0.
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, FreshInfo info)
      throws IOException
    {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, info.isAuto);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, info.interval);
      // Unknown bytes follow the known tags, matching the last term of encodedSize.
      writer.writeBytes(info.unknownFields());
    }
  }
}
