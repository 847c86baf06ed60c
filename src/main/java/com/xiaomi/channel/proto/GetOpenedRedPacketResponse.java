/*
 * Represents a response with a status code, three optional counters, a repeated list of
 * OpenedRedPacket entries and an optional flag, and moves it between objects and protobuf bytes
 * with Wire. parseFrom passes bytes to the nested adapter, whose decode loop fills a Builder tag
 * by tag and calls build(). encode writes tags 1 to 6 in ascending order, then the preserved
 * unknown fields. Getters turn absent values into the DEFAULT_ constants, and the has methods
 * report presence.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetOpenedRedPacketResponse
  extends Message<GetOpenedRedPacketResponse, GetOpenedRedPacketResponse.Builder>
{
  /**
   * Shared codec handed to the superclass by each constructor and used by parseFrom.
   */
  public static final ProtoAdapter<GetOpenedRedPacketResponse> ADAPTER = new ProtoAdapter_GetOpenedRedPacketResponse();
  /**
   * Returned by getHasMore when has_more is absent; hasHasMore separates that case from an
   * explicit false.
   */
  public static final Boolean DEFAULT_HAS_MORE = Boolean.valueOf(false);
  public static final Integer DEFAULT_LUCKY_COUNT = Integer.valueOf(0);
  public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
  public static final Integer DEFAULT_TOTAL_AMOUNT = Integer.valueOf(0);
  public static final Integer DEFAULT_TOTAL_COUNT = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * Optional boolean at tag 6; null means it was not on the wire and it is not written back.
   */
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean has_more;
  /**
   * Optional UINT32 at tag 4; values above Integer.MAX_VALUE on the wire read back negative.
   */
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer lucky_count;
  /**
   * Repeated tag 5; each occurrence is one OpenedRedPacket, kept in wire order.
   */
  @WireField(tag=5, adapter="com.xiaomi.channel.proto.OpenedRedPacket#ADAPTER", label=WireField.Label.REPEATED)
  public final List<OpenedRedPacket> opened_red_packets;
  /**
   * Marked REQUIRED, but build() does not check it.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
  public final Integer ret_code;
  /**
   * Optional UINT32 at tag 2; null when absent and then skipped by encode.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer total_amount;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer total_count;
  
  /**
   * Arguments go in tag order (ret_code, total_amount, total_count, lucky_count, list, has_more),
   * which differs from the field declaration order above.
   */
  public GetOpenedRedPacketResponse(Integer paramInteger1, Integer paramInteger2, Integer paramInteger3, Integer paramInteger4, List<OpenedRedPacket> paramList, Boolean paramBoolean)
  {
    this(paramInteger1, paramInteger2, paramInteger3, paramInteger4, paramList, paramBoolean, ByteString.EMPTY);
  }
  
  /**
   * The list is stored through Internal.immutableCopyOf; unknown bytes are kept for re-encoding.
   */
  public GetOpenedRedPacketResponse(Integer paramInteger1, Integer paramInteger2, Integer paramInteger3, Integer paramInteger4, List<OpenedRedPacket> paramList, Boolean paramBoolean, ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.ret_code = paramInteger1;
    this.total_amount = paramInteger2;
    this.total_count = paramInteger3;
    this.lucky_count = paramInteger4;
    this.opened_red_packets = Internal.immutableCopyOf("opened_red_packets", paramList);
    this.has_more = paramBoolean;
  }
  
  /**
   * Copies every field and the unknown bytes; the list becomes a mutable copy, so builder edits do
   * not reach this message.
   */
  public Builder newBuilder()
  {
    Builder localBuilder = new Builder();
    localBuilder.ret_code = this.ret_code;
    localBuilder.total_amount = this.total_amount;
    localBuilder.total_count = this.total_count;
    localBuilder.lucky_count = this.lucky_count;
    localBuilder.opened_red_packets = Internal.copyOf("opened_red_packets", this.opened_red_packets);
    localBuilder.has_more = this.has_more;
    localBuilder.addUnknownFields(unknownFields());
    return localBuilder;
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof GetOpenedRedPacketResponse)) {
      return false;
    }
    paramObject = (GetOpenedRedPacketResponse)paramObject;
    // ret_code and the optional fields are compared null-tolerantly. The list is dereferenced
    // directly, and unknown fields are part of equality.
    return (unknownFields().equals(((GetOpenedRedPacketResponse)paramObject).unknownFields())) && (Internal.equals(this.ret_code, ((GetOpenedRedPacketResponse)paramObject).ret_code)) && (Internal.equals(this.total_amount, ((GetOpenedRedPacketResponse)paramObject).total_amount)) && (Internal.equals(this.total_count, ((GetOpenedRedPacketResponse)paramObject).total_count)) && (Internal.equals(this.lucky_count, ((GetOpenedRedPacketResponse)paramObject).lucky_count)) && (this.opened_red_packets.equals(((GetOpenedRedPacketResponse)paramObject).opened_red_packets)) && (Internal.equals(this.has_more, ((GetOpenedRedPacketResponse)paramObject).has_more));
  }
  
  /**
   * Computed once and cached in the inherited field; a result of 0 is recomputed on each call.
   */
  public int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      i = unknownFields().hashCode();
      int k = (this.ret_code != null ? this.ret_code.hashCode() : 0);
      // n starts at 0 so an absent has_more adds nothing, matching the 0 the else branches give
      // the other optional fields.
      int n = 0;
      int m;
      if (this.total_amount != null) {
        m = this.total_amount.hashCode();
      } else {
        m = 0;
      }
      int i1;
      if (this.total_count != null) {
        i1 = this.total_count.hashCode();
      } else {
        i1 = 0;
      }
      int ByteString;
      if (this.lucky_count != null) {
        ByteString = this.lucky_count.hashCode();
      } else {
        ByteString = 0;
      }
      // The list is always hashed; an empty list has hash 1.
      int k1 = this.opened_red_packets.hashCode();
      if (this.has_more != null) {
        n = this.has_more.hashCode();
      }
      // Example: unknown hash u, ret_code 0, total_amount 100, nothing else set, empty list gives
      // ((((u*37+0)*37+100)*37+0)*37+0)*37+1, then *37+0 for has_more.
      i = (((((i * 37 + k) * 37 + m) * 37 + i1) * 37 + ByteString) * 37 + k1) * 37 + n;
      this.hashCode = i;
    }
    return i;
  }
  
  /**
   * ret_code is always printed (as null when absent); other fields appear only when set, and the
   * list only when non-empty, e.g. GetOpenedRedPacketResponse{ret_code=0, has_more=true}.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(", ret_code=");
    localStringBuilder.append(this.ret_code);
    if (this.total_amount != null)
    {
      localStringBuilder.append(", total_amount=");
      localStringBuilder.append(this.total_amount);
    }
    if (this.total_count != null)
    {
      localStringBuilder.append(", total_count=");
      localStringBuilder.append(this.total_count);
    }
    if (this.lucky_count != null)
    {
      localStringBuilder.append(", lucky_count=");
      localStringBuilder.append(this.lucky_count);
    }
    if (!this.opened_red_packets.isEmpty())
    {
      localStringBuilder.append(", opened_red_packets=");
      localStringBuilder.append(this.opened_red_packets);
    }
    if (this.has_more != null)
    {
      localStringBuilder.append(", has_more=");
      localStringBuilder.append(this.has_more);
    }
    localStringBuilder.replace(0, 2, "GetOpenedRedPacketResponse{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  /**
   * Decodes one whole message and throws IOException on malformed bytes; a missing tag 1 still
   * parses, leaving ret_code null.
   */
  public static final GetOpenedRedPacketResponse parseFrom(byte[] paramArrayOfByte)
    throws IOException
  {
    return ADAPTER.decode(paramArrayOfByte);
  }
  
  public Integer getRetCode()
  {
    Integer localInteger2 = this.ret_code;
    Integer localInteger1 = localInteger2;
    if (localInteger2 == null) {
      localInteger1 = DEFAULT_RET_CODE;
    }
    return localInteger1;
  }
  
  /**
   * A missing total and an explicit 0 both return 0; hasTotalAmount tells them apart.
   */
  public Integer getTotalAmount()
  {
    Integer localInteger2 = this.total_amount;
    Integer localInteger1 = localInteger2;
    if (localInteger2 == null) {
      localInteger1 = DEFAULT_TOTAL_AMOUNT;
    }
    return localInteger1;
  }
  
  public Integer getTotalCount()
  {
    Integer localInteger2 = this.total_count;
    Integer localInteger1 = localInteger2;
    if (localInteger2 == null) {
      localInteger1 = DEFAULT_TOTAL_COUNT;
    }
    return localInteger1;
  }
  
  public Integer getLuckyCount()
  {
    Integer localInteger2 = this.lucky_count;
    Integer localInteger1 = localInteger2;
    if (localInteger2 == null) {
      localInteger1 = DEFAULT_LUCKY_COUNT;
    }
    return localInteger1;
  }
  
  /**
   * Returns the stored immutable list, or a new empty ArrayList if the field is null.
   */
  public List<OpenedRedPacket> getOpenedRedPacketsList()
  {
    List<OpenedRedPacket> localList2 = this.opened_red_packets;
    List<OpenedRedPacket> localList1 = localList2;
    if (localList2 == null) {
      localList1 = new ArrayList();
    }
    return localList1;
  }
  
  public Boolean getHasMore()
  {
    Boolean localBoolean2 = this.has_more;
    Boolean localBoolean1 = localBoolean2;
    if (localBoolean2 == null) {
      localBoolean1 = DEFAULT_HAS_MORE;
    }
    return localBoolean1;
  }
  
  public boolean hasRetCode()
  {
    boolean bool;
    if (this.ret_code != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasTotalAmount()
  {
    boolean bool;
    if (this.total_amount != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasTotalCount()
  {
    boolean bool;
    if (this.total_count != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasLuckyCount()
  {
    boolean bool;
    if (this.lucky_count != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasOpenedRedPacketsList()
  {
    boolean bool;
    if (this.opened_red_packets != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasHasMore()
  {
    boolean bool;
    if (this.has_more != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  private static final class ProtoAdapter_GetOpenedRedPacketResponse
    extends ProtoAdapter<GetOpenedRedPacketResponse>
  {
    public ProtoAdapter_GetOpenedRedPacketResponse()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetOpenedRedPacketResponse.class);
    }
    
    /**
     * Must agree with encode. Null fields add 0; e.g. ret_code 0 costs 2 bytes and has_more true
     * costs 2 (key plus one byte), and each list element adds its key, length prefix and body.
     */
    public int encodedSize(GetOpenedRedPacketResponse paramGetOpenedRedPacketResponse)
    {
      int i = ProtoAdapter.UINT32.encodedSizeWithTag(1, paramGetOpenedRedPacketResponse.ret_code);
      int ByteString = ProtoAdapter.UINT32.encodedSizeWithTag(2, paramGetOpenedRedPacketResponse.total_amount);
      int k = ProtoAdapter.UINT32.encodedSizeWithTag(3, paramGetOpenedRedPacketResponse.total_count);
      int m = ProtoAdapter.UINT32.encodedSizeWithTag(4, paramGetOpenedRedPacketResponse.lucky_count);
      int n = OpenedRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(5, paramGetOpenedRedPacketResponse.opened_red_packets);
      return i + ByteString + k + m + n + ProtoAdapter.BOOL.encodedSizeWithTag(6, paramGetOpenedRedPacketResponse.has_more) + paramGetOpenedRedPacketResponse.unknownFields().size();
    }
    
    /**
     * Writes tags 1 to 6 in ascending order, skipping nulls, then appends the unknown bytes
     * unchanged.
     */
    public void encode(ProtoWriter paramProtoWriter, GetOpenedRedPacketResponse paramGetOpenedRedPacketResponse) throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 1, paramGetOpenedRedPacketResponse.ret_code);
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 2, paramGetOpenedRedPacketResponse.total_amount);
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 3, paramGetOpenedRedPacketResponse.total_count);
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 4, paramGetOpenedRedPacketResponse.lucky_count);
      OpenedRedPacket.ADAPTER.asRepeated().encodeWithTag(paramProtoWriter, 5, paramGetOpenedRedPacketResponse.opened_red_packets);
      ProtoAdapter.BOOL.encodeWithTag(paramProtoWriter, 6, paramGetOpenedRedPacketResponse.has_more);
      paramProtoWriter.writeBytes(paramGetOpenedRedPacketResponse.unknownFields());
    }
    
    public GetOpenedRedPacketResponse decode(ProtoReader paramProtoReader)
      throws IOException
    {
      GetOpenedRedPacketResponse.Builder localBuilder = new GetOpenedRedPacketResponse.Builder();
      // The token from beginMessage is needed by endMessage after the loop to close this message's
      // bounds.
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        // -1 means no more fields in this message.
        int i = paramProtoReader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i)
        {
        default: 
          // Unrecognized tags are read with the raw adapter for their wire type and stored for
          // re-encoding.
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          localBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 6: 
          localBuilder.setHasMore(ProtoAdapter.BOOL.decode(paramProtoReader));
          break;
        case 5: 
          // Appends, so every tag-5 occurrence adds one element; for scalar tags a later value
          // overwrites an earlier one.
          localBuilder.opened_red_packets.add(OpenedRedPacket.ADAPTER.decode(paramProtoReader));
          break;
        case 4: 
          localBuilder.setLuckyCount(ProtoAdapter.UINT32.decode(paramProtoReader));
          break;
        case 3: 
          localBuilder.setTotalCount(ProtoAdapter.UINT32.decode(paramProtoReader));
          break;
        case 2: 
          localBuilder.setTotalAmount(ProtoAdapter.UINT32.decode(paramProtoReader));
          break;
        case 1: 
          localBuilder.setRetCode(ProtoAdapter.UINT32.decode(paramProtoReader));
        }
      }
      paramProtoReader.endMessage(l);
      // build() does no required-field check, so any subset of the six fields decodes.
      return localBuilder.build();
    }
    
    /**
     * Returns a copy in which each OpenedRedPacket goes through its own adapter's redaction and
     * unknown fields are dropped; the scalar fields keep their values.
     */
    public GetOpenedRedPacketResponse redact(GetOpenedRedPacketResponse paramGetOpenedRedPacketResponse)
    {
      GetOpenedRedPacketResponse.Builder localBuilder = paramGetOpenedRedPacketResponse.newBuilder();
      Internal.redactElements(localBuilder.opened_red_packets, OpenedRedPacket.ADAPTER);
      localBuilder.clearUnknownFields();
      return localBuilder.build();
    }
  }
  
  /**
   * Mutable staging area filled by decode or by callers; fields are public and may be set directly
   * instead of through the setters.
   */
  public static final class Builder
    extends Message.Builder<GetOpenedRedPacketResponse, Builder>
  {
    public Boolean has_more;
    public Integer lucky_count;
    /**
     * Starts as an empty mutable list so decode and addAllOpenedRedPackets can append without a
     * null check.
     */
    public List<OpenedRedPacket> opened_red_packets = Internal.newMutableList();
    public Integer ret_code;
    public Integer total_amount;
    public Integer total_count;
    
    public Builder setRetCode(Integer paramInteger)
    {
      this.ret_code = paramInteger;
      return this;
    }
    
    public Builder setTotalAmount(Integer paramInteger)
    {
      this.total_amount = paramInteger;
      return this;
    }
    
    public Builder setTotalCount(Integer paramInteger)
    {
      this.total_count = paramInteger;
      return this;
    }
    
    public Builder setLuckyCount(Integer paramInteger)
    {
      this.lucky_count = paramInteger;
      return this;
    }
    
    /**
     * Appends to the current list.
     */
    public Builder addAllOpenedRedPackets(List<OpenedRedPacket> paramList)
    {
      // Rejects a null element before anything is added, so a failed call leaves the list as it
      // was.
      Internal.checkElementsNotNull(paramList);
      this.opened_red_packets.addAll(paramList);
      return this;
    }
    
    public Builder setHasMore(Boolean paramBoolean)
    {
      this.has_more = paramBoolean;
      return this;
    }
    
    public GetOpenedRedPacketResponse build()
    {
      // Unknown fields gathered through addUnknownField or addUnknownFields become the new
      // message's unknown bytes.
      return new GetOpenedRedPacketResponse(this.ret_code, this.total_amount, this.total_count, this.lucky_count, this.opened_red_packets, this.has_more, super.buildUnknownFields());
    }
  }
}
