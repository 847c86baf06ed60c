/*
 * Holds the reply to a feed query: a result code, an optional position for the next page and a
 * list of InteractFeed entries, with protobuf encoding through a nested adapter. Decoding reads
 * tags 1 to 3 into a Builder and hands each tag 3 payload to InteractFeed.ADAPTER; build then
 * makes an immutable message. The getters return defaults for missing scalars and the has methods
 * report presence. parseFrom is the entry point from raw bytes.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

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

public final class GetConcernsFeedRsp
  extends Message<GetConcernsFeedRsp, GetConcernsFeedRsp.Builder>
{
  /**
   * Codec used by parseFrom and by Message; its encode and decode pass the feed list to
   * InteractFeed.ADAPTER.
   */
  public static final ProtoAdapter<GetConcernsFeedRsp> ADAPTER = new ProtoAdapter_GetConcernsFeedRsp();
  public static final Long DEFAULT_NEXT_START = Long.valueOf(0L);
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * Each element is a nested message, encoded with InteractFeed's own adapter under tag 3.
   */
  @WireField(adapter="com.xiaomi.channel.proto.MiTalkFeedsList.InteractFeed#ADAPTER", label=WireField.Label.REPEATED, tag=3)
  public final List<InteractFeed> feed;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=2)
  public final Long next_start;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED, tag=1)
  public final Integer ret;
  
  public GetConcernsFeedRsp(Integer ret, Long nextStart, List<InteractFeed> feed)
  {
    this(ret, nextStart, feed, ByteString.EMPTY);
  }
  
  public GetConcernsFeedRsp(Integer ret, Long nextStart, List<InteractFeed> feed, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.next_start = nextStart;
    this.feed = Internal.immutableCopyOf("feed", feed);
  }
  
  public static final GetConcernsFeedRsp parseFrom(byte[] bytes)
    throws IOException
  {
    // Decodes the whole array as one message through ADAPTER.
    return ADAPTER.decode(bytes);
  }
  
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetConcernsFeedRsp)) {
      return false;
    }
    GetConcernsFeedRsp rsp = (GetConcernsFeedRsp)o;
    // A decoded response lacking tag 1 has a null ret, which equals and hashCode tolerate.
    return unknownFields().equals(rsp.unknownFields()) && Internal.equals(this.ret, rsp.ret) && Internal.equals(this.next_start, rsp.next_start) && this.feed.equals(rsp.feed);
  }
  
  public List<InteractFeed> getFeedList()
  {
    // Returns a fresh empty list in place of null; when feed is set, the message's own list is
    // returned.
    if (this.feed == null) {
      return new ArrayList<>();
    }
    return this.feed;
  }
  
  public Long getNextStart()
  {
    // A missing next_start reads as 0 here, so callers use hasNextStart to tell a missing value
    // from an explicit 0.
    if (this.next_start == null) {
      return DEFAULT_NEXT_START;
    }
    return this.next_start;
  }
  
  public Integer getRet()
  {
    // A missing ret reads as 0 through this getter; hasRet reports whether tag 1 was actually
    // present.
    if (this.ret == null) {
      return DEFAULT_RET;
    }
    return this.ret;
  }
  
  public boolean hasFeedList()
  {
    return this.feed != null;
  }
  
  public boolean hasNextStart()
  {
    return this.next_start != null;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // Folds in unknown fields, ret, next_start and feed with multiplier 37, counting null
      // scalars as 0; the result is cached, and zero means not yet computed.
      result = ((unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0)) * 37 + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37 + this.feed.hashCode();
      this.hashCode = result;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.next_start = this.next_start;
    // The builder gets a mutable copy, so adding feeds there does not touch this message.
    builder.feed = Internal.copyOf("feed", this.feed);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(", ret=").append(this.ret);
    if (this.next_start != null) {
      stringBuilder.append(", next_start=").append(this.next_start);
    }
    // Optional parts are printed only when present; for example, ret 0 with nothing else gives
    // GetConcernsFeedRsp{ret=0}.
    if (!this.feed.isEmpty()) {
      stringBuilder.append(", feed=").append(this.feed);
    }
    return stringBuilder.replace(0, 2, "GetConcernsFeedRsp{").append('}').toString();
  }
  
  private static final class ProtoAdapter_GetConcernsFeedRsp
    extends ProtoAdapter<GetConcernsFeedRsp>
  {
    public ProtoAdapter_GetConcernsFeedRsp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetConcernsFeedRsp.class);
    }
    
    public int encodedSize(GetConcernsFeedRsp rsp)
    {
      // The total must match the bytes encode writes; null scalars and an empty feed list add
      // zero.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rsp.next_start) + InteractFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, rsp.feed) + rsp.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, GetConcernsFeedRsp rsp) throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.ret);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, rsp.next_start);
      // Each feed element is written as its own length-delimited tag 3 record.
      InteractFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, rsp.feed);
      writer.writeBytes(rsp.unknownFields());
    }
    
    public GetConcernsFeedRsp decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // Paired with endMessage below; the token marks where this message's bytes end.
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
          builder.setRet(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2: 
          builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          // Each tag 3 record decodes one nested InteractFeed and appends it, keeping wire order.
          builder.feed.add(InteractFeed.ADAPTER.decode(reader));
          break;
        default: 
          // Unknown tags are kept raw, so re-encoding writes them back.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public GetConcernsFeedRsp redact(GetConcernsFeedRsp rsp)
    {
      Builder builder = rsp.newBuilder();
      // Redacts each nested feed with its own adapter before dropping this message's unknown
      // fields; ret and next_start are kept.
      Internal.redactElements(builder.feed, InteractFeed.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<GetConcernsFeedRsp, Builder>
  {
    public List<InteractFeed> feed = Internal.newMutableList();
    public Long next_start;
    public Integer ret;
    
    public GetConcernsFeedRsp build()
    {
      // No required-field check is made here, so decoding a reply without tag 1 still succeeds.
      return new GetConcernsFeedRsp(this.ret, this.next_start, this.feed, super.buildUnknownFields());
    }
    
    public Builder addAllFeed(List<InteractFeed> feed)
    {
      // Rejects a list containing null elements before anything is appended.
      Internal.checkElementsNotNull(feed);
      // Appends to the list; build later makes the immutable copy.
      this.feed.addAll(feed);
      return this;
    }
    
    public Builder setNextStart(Long nextStart)
    {
      this.next_start = nextStart;
      return this;
    }
    
    public Builder setRet(Integer ret)
    {
      this.ret = ret;
      return this;
    }
  }
}
