/*
 * Models a protobuf response carrying a status code, an optional error text, a list of feed
 * Message entries, a cid and a page id, and converts it to and from the wire format through the
 * nested adapter. Bytes enter through parseFrom, which hands them to ADAPTER; its decode fills a
 * Builder tag by tag, and build then creates the immutable message, keeping unrecognised fields as
 * raw bytes. The get methods turn absent fields into zero or empty values, while the has methods
 * report whether each field was set, so callers can tell a missing value from an explicit zero or
 * empty string. equals, hashCode, toString and encode all cover the same five fields plus the
 * unknown-field bytes.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedMessageResponse
  extends com.squareup.wire.Message<FeedMessageResponse, FeedMessageResponse.Builder>
{
  /**
   * Shared codec: the constructor passes it to the superclass and parseFrom decodes through it.
   */
  public static final ProtoAdapter<FeedMessageResponse> ADAPTER = new ProtoAdapter_FeedMessageResponse();
  public static final Long DEFAULT_CID = Long.valueOf(0L);
  public static final String DEFAULT_ERROR_MSG = "";
  public static final String DEFAULT_PAGE_ID = "";
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * Each tag number here must agree with the case labels in decode and the numbers used in encode
   * and encodedSize, since the annotations and the adapter describe the same layout.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=4)
  public final Long cid;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String error_msg;
  @WireField(adapter="com.evteria.live.proto.LiveMessage.Message#ADAPTER", label=WireField.Label.REPEATED, tag=3)
  public final List<Message> feed_message;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=5)
  public final String page_id;
  /**
   * Although it is labelled REQUIRED, neither build nor decode checks for tag 1, so ret can be
   * null; getRet then reports 0.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED, tag=1)
  public final Integer ret;
  
  public FeedMessageResponse(Integer ret, String error_msg, List<Message> feed_message, Long cid, String page_id)
  {
    this(ret, error_msg, feed_message, cid, page_id, ByteString.EMPTY);
  }
  
  /**
   * Builder.build calls this with the collected unknown bytes, so encoding the message writes back
   * any fields that decode did not recognise.
   */
  public FeedMessageResponse(Integer ret, String error_msg, List<Message> feed_message, Long cid, String page_id, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
    // The stored list is what equals, hashCode and toString use directly, without a null check.
    this.feed_message = Internal.immutableCopyOf("feed_message", feed_message);
    this.cid = cid;
    this.page_id = page_id;
  }
  
  /**
   * Reverse of build: all five fields and the unknown bytes go into a new Builder, so
   * newBuilder().build() reproduces the content, and redact starts from here.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.error_msg = this.error_msg;
    // The builder's list has to accept additions, because addAllFeedMessage and decode append to
    // it.
    builder.feed_message = Internal.copyOf("feed_message", this.feed_message);
    builder.cid = this.cid;
    builder.page_id = this.page_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof FeedMessageResponse)) {
      return false;
    }
    FeedMessageResponse response = (FeedMessageResponse)other;
    // Comparison of ret goes through Internal.equals, like the nullable fields, so a message built
    // without ret can still be compared.
    return (unknownFields().equals(response.unknownFields())) && (Internal.equals(this.ret, response.ret)) && (Internal.equals(this.error_msg, response.error_msg)) && (this.feed_message.equals(response.feed_message)) && (Internal.equals(this.cid, response.cid)) && (Internal.equals(this.page_id, response.page_id));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // Same rule as equals: a null ret contributes 0. The result is cached in
      // hashCode, and 0 means not yet computed, so a message whose hash really is 0 recomputes on
      // every call.
      result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
      result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
      result = result * 37 + this.feed_message.hashCode();
      result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
      result = result * 37 + (this.page_id != null ? this.page_id.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // ret is appended even when null, unlike the other fields, so the buffer is never empty when
    // replace runs.
    builder.append(", ret=").append(this.ret);
    if (this.error_msg != null) {
      builder.append(", error_msg=").append(this.error_msg);
    }
    if (!this.feed_message.isEmpty()) {
      builder.append(", feed_message=").append(this.feed_message);
    }
    if (this.cid != null) {
      builder.append(", cid=").append(this.cid);
    }
    if (this.page_id != null) {
      builder.append(", page_id=").append(this.page_id);
    }
    // The first two characters are the leading ", ". For ret 0 and error_msg "ok", the buffer ",
    // ret=0, error_msg=ok" becomes "FeedMessageResponse{ret=0, error_msg=ok}".
    return builder.replace(0, 2, "FeedMessageResponse{").append('}').toString();
  }
  
  /**
   * Treats the whole array as one message; a read failure in the adapter surfaces as IOException.
   */
  public static final FeedMessageResponse parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  /**
   * A ret of 0 read from the wire and a missing ret both return 0 here; only hasRet tells them
   * apart, and the other get methods follow the same pattern.
   */
  public Integer getRet()
  {
    if (this.ret == null) {
      return DEFAULT_RET;
    }
    return this.ret;
  }
  
  public String getErrorMsg()
  {
    if (this.error_msg == null) {
      return "";
    }
    return this.error_msg;
  }
  
  public List<Message> getFeedMessageList()
  {
    if (this.feed_message == null) {
      return new ArrayList<>();
    }
    return this.feed_message;
  }
  
  public Long getCid()
  {
    if (this.cid == null) {
      return DEFAULT_CID;
    }
    return this.cid;
  }
  
  public String getPageId()
  {
    if (this.page_id == null) {
      return "";
    }
    return this.page_id;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public boolean hasErrorMsg()
  {
    return this.error_msg != null;
  }
  
  public boolean hasFeedMessageList()
  {
    return this.feed_message != null;
  }
  
  public boolean hasCid()
  {
    return this.cid != null;
  }
  
  public boolean hasPageId()
  {
    return this.page_id != null;
  }
  
  public static final class Builder
    extends com.squareup.wire.Message.Builder<FeedMessageResponse, Builder>
  {
    public Long cid;
    public String error_msg;
    public List<Message> feed_message = Internal.newMutableList();
    public String page_id;
    public Integer ret;
    
    /**
     * This appends to the builder's list.
     */
    public Builder addAllFeedMessage(List<Message> feed_message)
    {
      // Runs before addAll, so if it throws, nothing has been appended.
      Internal.checkElementsNotNull(feed_message);
      this.feed_message.addAll(feed_message);
      return this;
    }
    
    public FeedMessageResponse build()
    {
      // buildUnknownFields returns what addUnknownField gathered during decode or what newBuilder
      // copied in.
      return new FeedMessageResponse(this.ret, this.error_msg, this.feed_message, this.cid, this.page_id, super.buildUnknownFields());
    }
    
    public Builder setCid(Long cid)
    {
      this.cid = cid;
      return this;
    }
    
    public Builder setErrorMsg(String error_msg)
    {
      this.error_msg = error_msg;
      return this;
    }
    
    public Builder setPageId(String page_id)
    {
      this.page_id = page_id;
      return this;
    }
    
    public Builder setRet(Integer ret)
    {
      this.ret = ret;
      return this;
    }
  }
  
  private static final class ProtoAdapter_FeedMessageResponse
    extends ProtoAdapter<FeedMessageResponse>
  {
    public ProtoAdapter_FeedMessageResponse()
    {
      // LENGTH_DELIMITED because, when embedded in another message, this one is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, FeedMessageResponse.class);
    }
    
    public FeedMessageResponse decode(ProtoReader reader)
      throws IOException
    {
      FeedMessageResponse.Builder builder = new FeedMessageResponse.Builder();
      // The token from beginMessage is passed back to endMessage to close the read of this
      // message's bytes.
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag gives -1 once this message's bytes are used up.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          // An unrecognised tag is read with the raw adapter for its wire type and kept, so
          // re-encoding passes it through instead of dropping it.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // If a scalar tag appears twice, the setter overwrites the earlier value, so the last
          // occurrence wins.
          builder.setRet(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2: 
          builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          // Each occurrence of tag 3 is one element, appended in wire order.
          builder.feed_message.add(Message.ADAPTER.decode(reader));
          break;
        case 4: 
          builder.setCid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 5: 
          builder.setPageId(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public int encodedSize(FeedMessageResponse response)
    {
      // Must equal the byte count encode writes. Each WithTag size is 0 for a null field or an
      // empty list, matching encode writing nothing for them, and the stored unknown bytes are
      // added on top.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.error_msg) + Message.ADAPTER.asRepeated().encodedSizeWithTag(3, response.feed_message) + ProtoAdapter.UINT64.encodedSizeWithTag(4, response.cid) + ProtoAdapter.STRING.encodedSizeWithTag(5, response.page_id) + response.unknownFields().size();
    }
    
    /**
     * Each nested Message is redacted with its own adapter and the unknown bytes are dropped; ret,
     * error_msg, cid and page_id are kept as they are.
     */
    public FeedMessageResponse redact(FeedMessageResponse response)
    {
      FeedMessageResponse.Builder builder = response.newBuilder();
      Internal.redactElements(builder.feed_message, Message.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, FeedMessageResponse response)
      throws IOException
    {
      // Fields go out in tag order 1 to 5, followed by the unknown-field bytes as stored.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, response.error_msg);
      Message.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.feed_message);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, response.cid);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, response.page_id);
      writer.writeBytes(response.unknownFields());
    }
  }
}
