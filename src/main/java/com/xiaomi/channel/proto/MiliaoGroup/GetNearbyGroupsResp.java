/*
 * Holds the reply to a nearby-groups request: a return code, a return message and a repeated list
 * of NearByGroupInfo entries under tags 1, 2 and 3. Messages are immutable and built through the
 * nested Builder. The list is copied into an unmodifiable list when the message is built. The
 * nested adapter encodes and decodes the bytes, and it delegates each list element to
 * NearByGroupInfo.ADAPTER. parseFrom and toByteArray are the byte entry points, while the get and
 * has accessors read fields with fallbacks for null.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetNearbyGroupsResp
  extends Message<GetNearbyGroupsResp, GetNearbyGroupsResp.Builder>
{
  public static final ProtoAdapter<GetNearbyGroupsResp> ADAPTER = new ProtoAdapter_GetNearbyGroupsResp();
  public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
  public static final String DEFAULT_RETMSG = "";
  private static final long serialVersionUID = 0L;
  /**
   * A repeated field: each element is its own tag-3 entry on the wire, in list order.
   */
  @WireField(tag=3, adapter="com.xiaomi.channel.proto.MiliaoGroup.NearByGroupInfo#ADAPTER", label=WireField.Label.REPEATED)
  public final List<NearByGroupInfo> groupInfos;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer retCode;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String retMsg;
  
  public GetNearbyGroupsResp(Integer retCode, String retMsg, List<NearByGroupInfo> groupInfos)
  {
    this(retCode, retMsg, groupInfos, ByteString.EMPTY);
  }
  
  public GetNearbyGroupsResp(Integer retCode, String retMsg, List<NearByGroupInfo> groupInfos, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.retMsg = retMsg;
    // Wire's immutableCopyOf takes a copy the caller cannot change, so later edits to the passed
    // list or to a builder's list do not reach this message.
    this.groupInfos = com.squareup.wire.internal.Internal.immutableCopyOf("groupInfos", groupInfos);
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.retCode = this.retCode;
    builder.retMsg = this.retMsg;
    // Gives the builder its own mutable copy, so adding to it leaves this message's list as it is.
    builder.groupInfos = com.squareup.wire.internal.Internal.copyOf("groupInfos", this.groupInfos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    boolean bool = true;
    if (other == this) {
      return true;
    }
    if (!(other instanceof GetNearbyGroupsResp)) {
      return false;
    }
    other = (GetNearbyGroupsResp)other;
    // Compares the lists element by element with List.equals, so order matters. Unknown fields
    // also count toward equality.
    if ((!unknownFields().equals(((GetNearbyGroupsResp)other).unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.retCode, ((GetNearbyGroupsResp)other).retCode)) || (!com.squareup.wire.internal.Internal.equals(this.retMsg, ((GetNearbyGroupsResp)other).retMsg)) || (!this.groupInfos.equals(((GetNearbyGroupsResp)other).groupInfos))) {
      bool = false;
    }
    return bool;
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // The hash is cached the same way as in the request. The list's own hashCode already depends
      // on its elements and their order.
      result = ((unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37
          + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37 + this.groupInfos.hashCode();
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.retCode != null) {
      stringBuilder.append(", retCode=").append(this.retCode);
    }
    if (this.retMsg != null) {
      stringBuilder.append(", retMsg=").append(this.retMsg);
    }
    // An empty list is left out of the text, so a reply with only retCode=0 prints as
    // "GetNearbyGroupsResp{retCode=0}".
    if (!this.groupInfos.isEmpty()) {
      stringBuilder.append(", groupInfos=").append(this.groupInfos);
    }
    stringBuilder.replace(0, 2, "GetNearbyGroupsResp{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * Decodes a whole byte array through ADAPTER. Bytes that are not valid protobuf for this message
   * raise the library's IOException.
   */
  public static final GetNearbyGroupsResp parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  /**
   * Falls back to DEFAULT_RETCODE when the code was absent, so callers never see null. hasRetCode
   * tells absent apart from an explicit 0.
   */
  public Integer getRetCode()
  {
    if (this.retCode == null) {
      return DEFAULT_RETCODE;
    }
    return this.retCode;
  }
  
  public String getRetMsg()
  {
    if (this.retMsg == null) {
      return "";
    }
    return this.retMsg;
  }
  
  /**
   * Returns the message's own list, which is the unmodifiable copy made in the constructor, so
   * callers must not try to add to it.
   */
  public List<NearByGroupInfo> getGroupInfosList()
  {
    if (this.groupInfos == null) {
      return new ArrayList<>();
    }
    return this.groupInfos;
  }
  
  public boolean hasRetCode()
  {
    return this.retCode != null;
  }
  
  public boolean hasRetMsg()
  {
    return this.retMsg != null;
  }
  
  public boolean hasGroupInfosList()
  {
    return this.groupInfos != null;
  }
  
  public static final class Builder
    extends Message.Builder<GetNearbyGroupsResp, Builder>
  {
    /**
     * Starts as an empty mutable list, so decode and addAllGroupInfos can append to it without a
     * null check.
     */
    public List<NearByGroupInfo> groupInfos = com.squareup.wire.internal.Internal.newMutableList();
    public Integer retCode;
    public String retMsg;
    
    /**
     * Appends the given elements to the list. Null elements are rejected.
     */
    public Builder addAllGroupInfos(List<NearByGroupInfo> groupInfos)
    {
      com.squareup.wire.internal.Internal.checkElementsNotNull(groupInfos);
      this.groupInfos.addAll(groupInfos);
      return this;
    }
    
    public GetNearbyGroupsResp build()
    {
      // The constructor copies this list, so the builder can keep changing after build without
      // affecting the built message.
      return new GetNearbyGroupsResp(this.retCode, this.retMsg, this.groupInfos, super.buildUnknownFields());
    }
    
    public Builder setRetCode(Integer retCode)
    {
      this.retCode = retCode;
      return this;
    }
    
    public Builder setRetMsg(String retMsg)
    {
      this.retMsg = retMsg;
      return this;
    }
  }
  
  private static final class ProtoAdapter_GetNearbyGroupsResp
    extends ProtoAdapter<GetNearbyGroupsResp>
  {
    public ProtoAdapter_GetNearbyGroupsResp()
    {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetNearbyGroupsResp.class);
    }
    
    public int encodedSize(GetNearbyGroupsResp response)
    {
      // Matches encode: one tagged entry for each list element, plus the two scalars and the raw
      // unknown bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.retMsg)
          + NearByGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, response.groupInfos)
          + response.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, GetNearbyGroupsResp response)
      throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.retCode);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, response.retMsg);
      // An empty list writes nothing for tag 3.
      NearByGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.groupInfos);
      writer.writeBytes(response.unknownFields());
    }
    
    public GetNearbyGroupsResp decode(ProtoReader reader)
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
        switch (tag)
        {
        case 1: 
          builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2: 
          builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          // Each tag-3 entry is decoded as a nested message and appended, so the list keeps the
          // order of the entries on the wire.
          builder.groupInfos.add(NearByGroupInfo.ADAPTER.decode(reader));
          break;
        default: 
          // tags this message does not define are kept as unknown fields
          com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public GetNearbyGroupsResp redact(GetNearbyGroupsResp response)
    {
      GetNearbyGroupsResp.Builder builder = response.newBuilder();
      // Replaces each list element with its NearByGroupInfo redacted form before the unknown
      // fields are cleared. retCode and retMsg stay as they are.
      com.squareup.wire.internal.Internal.redactElements(builder.groupInfos, NearByGroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
