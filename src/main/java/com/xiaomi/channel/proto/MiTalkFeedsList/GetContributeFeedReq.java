/*
 * Carries a request with a required user id, an optional status flag and an optional start
 * position, and converts it to and from protobuf bytes. Values go in through Builder, whose build
 * refuses a missing uid. The nested adapter writes tags 1, 2 and 3 in that order and reads tags in
 * any order back into a Builder. All fields are scalars, so the message is immutable without any
 * list copying, and toByteArray passes it to the adapter.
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

public final class GetContributeFeedReq
  extends Message<GetContributeFeedReq, GetContributeFeedReq.Builder>
{
  /**
   * Single shared codec; toByteArray and the Message base class use it for encoding.
   */
  public static final ProtoAdapter<GetContributeFeedReq> ADAPTER = new ProtoAdapter_GetContributeFeedReq();
  /**
   * Defaults exist for all three fields but are not applied when decoding, so absent optional
   * fields stay null.
   */
  public static final Integer DEFAULT_FEED_STATUS_FLAG = Integer.valueOf(0);
  public static final Long DEFAULT_START = Long.valueOf(0L);
  public static final Long DEFAULT_UID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Field numbers differ from declaration order: feed_status_flag is tag 2 and start is tag 3.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=2)
  public final Integer feed_status_flag;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=3)
  public final Long start;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=1)
  public final Long uid;
  
  public GetContributeFeedReq(Long uid, Integer feedStatusFlag, Long start)
  {
    this(uid, feedStatusFlag, start, ByteString.EMPTY);
  }
  
  public GetContributeFeedReq(Long uid, Integer feedStatusFlag, Long start, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.feed_status_flag = feedStatusFlag;
    this.start = start;
  }
  
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetContributeFeedReq)) {
      return false;
    }
    GetContributeFeedReq req = (GetContributeFeedReq)o;
    // uid is compared with equals directly, because build guarantees it is non-null; the optional
    // fields use the null-safe Internal.equals.
    return unknownFields().equals(req.unknownFields()) && this.uid.equals(req.uid) && Internal.equals(this.feed_status_flag, req.feed_status_flag) && Internal.equals(this.start, req.start);
  }
  
  public int hashCode()
  {
    // Uses the hashCode field from Message as a cache, where zero means not computed, so a real
    // zero hash is recomputed on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Folds in unknown fields, uid, feed_status_flag and start, in that order, multiplying by 37
      // at each step and counting null optional values as 0.
      result = ((unknownFields().hashCode() * 37 + this.uid.hashCode()) * 37 + (this.feed_status_flag != null ? this.feed_status_flag.hashCode() : 0)) * 37 + (this.start != null ? this.start.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.uid = this.uid;
    builder.feed_status_flag = this.feed_status_flag;
    builder.start = this.start;
    // Carries the unknown fields over, so a rebuilt message encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(", uid=").append(this.uid);
    if (this.feed_status_flag != null) {
      stringBuilder.append(", feed_status_flag=").append(this.feed_status_flag);
    }
    if (this.start != null) {
      stringBuilder.append(", start=").append(this.start);
    }
    // The leading ", " of the first part is replaced by the class name; uid 7 with flag 1 and no
    // start prints GetContributeFeedReq{uid=7, feed_status_flag=1}.
    return stringBuilder.replace(0, 2, "GetContributeFeedReq{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_GetContributeFeedReq
    extends ProtoAdapter<GetContributeFeedReq>
  {
    public ProtoAdapter_GetContributeFeedReq()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetContributeFeedReq.class);
    }
    
    public int encodedSize(GetContributeFeedReq req)
    {
      // The sum must equal the bytes encode writes; a null optional field contributes nothing.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.feed_status_flag) + ProtoAdapter.UINT64.encodedSizeWithTag(3, req.start) + req.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, GetContributeFeedReq req) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.feed_status_flag);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, req.start);
      // Unknown fields go last, after tags 1 to 3.
      writer.writeBytes(req.unknownFields());
    }
    
    public GetContributeFeedReq decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop, and the token ties the end check to this
      // message.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        // -1 signals the end of this message's bytes.
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 1: 
          builder.setUid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setFeedStatusFlag(ProtoAdapter.UINT32.decode(reader));
          break;
        case 3: 
          // Tags may arrive in any order; a repeated tag overwrites the earlier value, because the
          // setter replaces it.
          builder.setStart(ProtoAdapter.UINT64.decode(reader));
          break;
        default: 
          // Unrecognized tags are stored raw with their encoding instead of failing the decode.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      // A message without tag 1 makes build throw.
      return builder.build();
    }
    
    public GetContributeFeedReq redact(GetContributeFeedReq req)
    {
      // Only unknown fields are removed; uid, the flag and start are kept as they are.
      Builder builder = req.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<GetContributeFeedReq, Builder>
  {
    public Integer feed_status_flag;
    public Long start;
    public Long uid;
    
    public GetContributeFeedReq build()
    {
      // Enforces the required uid for both hand-built and decoded requests.
      if (this.uid == null) {
        throw Internal.missingRequiredFields(new Object[] { this.uid, "uid" });
      }
      return new GetContributeFeedReq(this.uid, this.feed_status_flag, this.start, super.buildUnknownFields());
    }
    
    public Builder setFeedStatusFlag(Integer feedStatusFlag)
    {
      this.feed_status_flag = feedStatusFlag;
      return this;
    }
    
    public Builder setStart(Long start)
    {
      this.start = start;
      return this;
    }
    
    public Builder setUid(Long uid)
    {
      this.uid = uid;
      return this;
    }
  }
}
