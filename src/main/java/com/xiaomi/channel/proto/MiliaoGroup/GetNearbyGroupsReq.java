/*
 * Holds a request for nearby groups: a user ID, a keyword, paging values start and count, a
 * longitude/latitude pair and fectchType, all carried as Wire protobuf fields with tags 1 to 7. A
 * message is immutable and is built through the nested Builder. The nested adapter turns messages
 * into protobuf bytes and back, and toByteArray uses that adapter. Decoding fills a fresh Builder
 * tag by tag and then calls build. Tags the adapter does not know travel in unknownFields, so they
 * survive a decode/encode round trip.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetNearbyGroupsReq
  extends Message<GetNearbyGroupsReq, GetNearbyGroupsReq.Builder>
{
  /**
   * One shared adapter does the encoding for every instance; it is passed to the superclass
   * constructor and used by toByteArray.
   */
  public static final ProtoAdapter<GetNearbyGroupsReq> ADAPTER = new ProtoAdapter_GetNearbyGroupsReq();
  /**
   * The proto default values. The shown code never assigns them to fields, so an absent field
   * stays null after decode or build.
   */
  public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
  public static final Integer DEFAULT_FECTCHTYPE = Integer.valueOf(0);
  public static final String DEFAULT_KEYWORD = "";
  public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);
  public static final Integer DEFAULT_START = Integer.valueOf(0);
  public static final Long DEFAULT_USERID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Each tag here must match the tag number the adapter uses in encodedSize, encode and decode;
   * changing one place alone breaks wire compatibility.
   */
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer count;
  @WireField(tag=7, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer fectchType;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String keyword;
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#DOUBLE")
  public final Double latitude;
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#DOUBLE")
  public final Double longitude;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer start;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long userId;
  
  /**
   * Creates a message with no unknown fields. Any argument may be null, which means the field is
   * absent.
   */
  public GetNearbyGroupsReq(Long userId, String keyword, Integer start, Integer count, Double longitude, Double latitude, Integer fectchType)
  {
    this(userId, keyword, start, count, longitude, latitude, fectchType, ByteString.EMPTY);
  }
  
  /**
   * Stores the arguments as given, with no null or range checks, so every field is optional.
   */
  public GetNearbyGroupsReq(Long userId, String keyword, Integer start, Integer count, Double longitude, Double latitude, Integer fectchType, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.keyword = keyword;
    this.start = start;
    this.count = count;
    this.longitude = longitude;
    this.latitude = latitude;
    this.fectchType = fectchType;
  }
  
  /**
   * The Builder starts from a copy of every field, including the unknown fields, so editing and
   * rebuilding keeps tags this class does not define.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.userId = this.userId;
    builder.keyword = this.keyword;
    builder.start = this.start;
    builder.count = this.count;
    builder.longitude = this.longitude;
    builder.latitude = this.latitude;
    builder.fectchType = this.fectchType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  /**
   * Equality compares unknownFields as well. Two requests with the same seven fields but different
   * unknown bytes are not equal.
   */
  public boolean equals(Object other)
  {
    boolean bool = true;
    if (other == this) {
      return true;
    }
    if (!(other instanceof GetNearbyGroupsReq)) {
      return false;
    }
    other = (GetNearbyGroupsReq)other;
    // Each field comparison treats two nulls as equal and a null against a value as unequal.
    if ((!unknownFields().equals(((GetNearbyGroupsReq)other).unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.userId, ((GetNearbyGroupsReq)other).userId)) || (!com.squareup.wire.internal.Internal.equals(this.keyword, ((GetNearbyGroupsReq)other).keyword)) || (!com.squareup.wire.internal.Internal.equals(this.start, ((GetNearbyGroupsReq)other).start)) || (!com.squareup.wire.internal.Internal.equals(this.count, ((GetNearbyGroupsReq)other).count)) || (!com.squareup.wire.internal.Internal.equals(this.longitude, ((GetNearbyGroupsReq)other).longitude)) || (!com.squareup.wire.internal.Internal.equals(this.latitude, ((GetNearbyGroupsReq)other).latitude)) || (!com.squareup.wire.internal.Internal.equals(this.fectchType, ((GetNearbyGroupsReq)other).fectchType))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * The hash is computed once and cached in the inherited hashCode field. Zero means not yet
   * computed, so a message whose hash really is 0 recomputes it on every call.
   */
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // Combines the unknown fields and then each field in declaration order, using a multiplier
      // of 37 and 0 for a null field. Keep this order consistent with equals.
      result = ((((((unknownFields().hashCode() * 37 + (this.userId != null ? this.userId.hashCode() : 0)) * 37
          + (this.keyword != null ? this.keyword.hashCode() : 0)) * 37 + (this.start != null ? this.start.hashCode() : 0)) * 37
          + (this.count != null ? this.count.hashCode() : 0)) * 37 + (this.longitude != null ? this.longitude.hashCode() : 0))
          * 37 + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37
          + (this.fectchType != null ? this.fectchType.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Prints only non-null fields. Each field is written with a leading ", ", which is trimmed
   * afterwards.
   */
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.userId != null) {
      stringBuilder.append(", userId=").append(this.userId);
    }
    if (this.keyword != null) {
      stringBuilder.append(", keyword=").append(this.keyword);
    }
    if (this.start != null) {
      stringBuilder.append(", start=").append(this.start);
    }
    if (this.count != null) {
      stringBuilder.append(", count=").append(this.count);
    }
    if (this.longitude != null) {
      stringBuilder.append(", longitude=").append(this.longitude);
    }
    if (this.latitude != null) {
      stringBuilder.append(", latitude=").append(this.latitude);
    }
    if (this.fectchType != null) {
      stringBuilder.append(", fectchType=").append(this.fectchType);
    }
    // Swaps the first ", " for the class prefix. With userId=5 and count=10 the text ", userId=5,
    // count=10" becomes "GetNearbyGroupsReq{userId=5, count=10}". If every field is null the
    // buffer is empty, replace clamps the end index, and the result is "GetNearbyGroupsReq{}".
    stringBuilder.replace(0, 2, "GetNearbyGroupsReq{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * A mutable holder whose public fields and chained setters feed build; setters accept null and
   * do no validation.
   */
  public static final class Builder
    extends Message.Builder<GetNearbyGroupsReq, Builder>
  {
    public Integer count;
    public Integer fectchType;
    public String keyword;
    public Double latitude;
    public Double longitude;
    public Integer start;
    public Long userId;
    
    /**
     * Passes the builder's unknown fields along, so tags gathered by decode or copied by
     * newBuilder end up in the message.
     */
    public GetNearbyGroupsReq build()
    {
      return new GetNearbyGroupsReq(this.userId, this.keyword, this.start, this.count, this.longitude, this.latitude, this.fectchType, super.buildUnknownFields());
    }
    
    public Builder setCount(Integer count)
    {
      this.count = count;
      return this;
    }
    
    public Builder setFectchType(Integer fectchType)
    {
      this.fectchType = fectchType;
      return this;
    }
    
    public Builder setKeyword(String keyword)
    {
      this.keyword = keyword;
      return this;
    }
    
    public Builder setLatitude(Double latitude)
    {
      this.latitude = latitude;
      return this;
    }
    
    public Builder setLongitude(Double longitude)
    {
      this.longitude = longitude;
      return this;
    }
    
    public Builder setStart(Integer start)
    {
      this.start = start;
      return this;
    }
    
    public Builder setUserId(Long userId)
    {
      this.userId = userId;
      return this;
    }
  }
  
  private static final class ProtoAdapter_GetNearbyGroupsReq
    extends ProtoAdapter<GetNearbyGroupsReq>
  {
    public ProtoAdapter_GetNearbyGroupsReq()
    {
      // LENGTH_DELIMITED states that this message is nested as a length-prefixed byte block when
      // it appears inside another message.
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetNearbyGroupsReq.class);
    }
    
    /**
     * The size must equal what encode writes. Worked example: keyword "abc" costs a 1-byte key, a
     * 1-byte length and 3 bytes, so 5 in total. A non-null longitude costs a 1-byte key plus 8
     * fixed bytes, so 9. Null fields add 0.
     */
    public int encodedSize(GetNearbyGroupsReq request)
    {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, request.keyword)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, request.start) + ProtoAdapter.UINT32.encodedSizeWithTag(4, request.count)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(5, request.longitude) + ProtoAdapter.DOUBLE.encodedSizeWithTag(6, request.latitude)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, request.fectchType) + request.unknownFields().size();
    }
    
    /**
     * Writes the fields in tag order, followed by the raw bytes of any unknown fields; null fields
     * are skipped by the Wire adapters.
     */
    public void encode(ProtoWriter writer, GetNearbyGroupsReq request)
      throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.userId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, request.keyword);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, request.start);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, request.count);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, request.longitude);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, request.latitude);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, request.fectchType);
      writer.writeBytes(request.unknownFields());
    }
    
    /**
     * Reads tags until the end of the message. For each one it sets a builder field or keeps the
     * raw value, then builds the message.
     */
    public GetNearbyGroupsReq decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // The token from beginMessage has to be passed to endMessage, which closes this nested
      // message scope in the reader.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        // nextTag returns -1 once this message's bytes are used up.
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 1: 
          // If a scalar tag appears more than once, each setter call overwrites the last, so the
          // final value read is kept.
          builder.setUserId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setKeyword(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.setStart(ProtoAdapter.UINT32.decode(reader));
          break;
        case 4: 
          builder.setCount(ProtoAdapter.UINT32.decode(reader));
          break;
        case 5: 
          builder.setLongitude(ProtoAdapter.DOUBLE.decode(reader));
          break;
        case 6: 
          builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader));
          break;
        case 7: 
          builder.setFectchType(ProtoAdapter.UINT32.decode(reader));
          break;
        default: 
          // tags this message does not define are kept as unknown fields
          com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
      // Must run after the loop and before build, so the reader leaves this message's scope.
      reader.endMessage(token);
      return builder.build();
    }
    
    /**
     * None of the fields is marked for redaction, so redacting only drops the unknown fields and
     * keeps all seven values.
     */
    public GetNearbyGroupsReq redact(GetNearbyGroupsReq request)
    {
      GetNearbyGroupsReq.Builder builder = request.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
