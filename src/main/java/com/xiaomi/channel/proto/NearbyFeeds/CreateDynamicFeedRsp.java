/*
 * Models a three-field protobuf message: a uint32 declared required, a string and a uint64. It
 * reads the message from bytes with the Wire library through parseFrom, and it has no toByteArray.
 * For an unset field the getters return a default instead of null, while the has methods report
 * whether the field was actually present. Decoding fills a Builder and keeps unrecognised tags,
 * which are written back after the known fields on re-encode.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CreateDynamicFeedRsp extends Message<CreateDynamicFeedRsp, CreateDynamicFeedRsp.Builder>
{
  public static final ProtoAdapter<CreateDynamicFeedRsp> ADAPTER = new ProtoAdapter_CreateDynamicFeedRsp();
  
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  public static final String DEFAULT_FEED_ID = "";
  public static final Long DEFAULT_CREATE_TIME = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * getRet returns 0 both when tag 1 was absent and when it carried 0, so hasRet is the only way
   * to tell those cases apart.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
  public final Integer ret;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String feed_id;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long create_time;
  
  public CreateDynamicFeedRsp(Integer ret, String feed_id, Long create_time)
  {
    this(ret, feed_id, create_time, ByteString.EMPTY);
  }
  
  public CreateDynamicFeedRsp(Integer ret, String feed_id, Long create_time, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.feed_id = feed_id;
    this.create_time = create_time;
  }
  
  /**
   * Decodes the whole array as one message through ADAPTER, declaring IOException for input it
   * cannot read.
   */
  public static final CreateDynamicFeedRsp parseFrom(byte[] bytes) throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.feed_id = this.feed_id;
    builder.create_time = this.create_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof CreateDynamicFeedRsp)) {
      return false;
    }
    CreateDynamicFeedRsp rsp = (CreateDynamicFeedRsp)other;
    // Compares ret null-safely, since build() allows it to be null.
    return (unknownFields().equals(rsp.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.ret, rsp.ret)) && (com.squareup.wire.internal.Internal.equals(this.feed_id, rsp.feed_id)) && (com.squareup.wire.internal.Internal.equals(this.create_time, rsp.create_time));
  }
  
  /**
   * Example: a message decoded without tag 2 has feed_id null, so this returns an empty string
   * while hasFeedId returns false.
   */
  public String getFeedId()
  {
    if (this.feed_id == null) {
      return "";
    }
    return this.feed_id;
  }
  
  /**
   * Returns DEFAULT_CREATE_TIME, which is 0, when tag 3 was absent. Use hasCreateTime to tell that
   * from an explicit 0.
   */
  public Long getCreateTime()
  {
    if (this.create_time == null) {
      return DEFAULT_CREATE_TIME;
    }
    return this.create_time;
  }
  
  public Integer getRet()
  {
    if (this.ret == null) {
      return DEFAULT_RET;
    }
    return this.ret;
  }
  
  public boolean hasCreateTime()
  {
    return this.create_time != null;
  }
  
  public boolean hasFeedId()
  {
    return this.feed_id != null;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  /**
   * The hash is cached in the inherited field, where 0 means not yet computed, so a real hash of 0
   * is recomputed on each call.
   */
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // A null ret hashes as 0, like the optional fields below.
      result = unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0);
      result = result * 37 + (this.feed_id != null ? this.feed_id.hashCode() : 0);
      result = result * 37 + (this.create_time != null ? this.create_time.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Unlike the optional fields, ret is appended without a null test, so an unset ret prints as
   * "ret=null". The leading ", " is always there for replace to swap out. Example: ret=0 and
   * feed_id "a" give "CreateDynamicFeedRsp{ret=0, feed_id=a}".
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(", ret=");
    builder.append(this.ret);
    if (this.feed_id != null)
    {
      builder.append(", feed_id=");
      builder.append(this.feed_id);
    }
    if (this.create_time != null)
    {
      builder.append(", create_time=");
      builder.append(this.create_time);
    }
    builder.replace(0, 2, "CreateDynamicFeedRsp{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_CreateDynamicFeedRsp
    extends ProtoAdapter<CreateDynamicFeedRsp>
  {
    public ProtoAdapter_CreateDynamicFeedRsp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, CreateDynamicFeedRsp.class);
    }
    
    /**
     * Uses the same tags and adapters as encode, plus the unknown bytes, so the computed size
     * matches the bytes written.
     */
    @Override
    public int encodedSize(CreateDynamicFeedRsp rsp)
    {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.feed_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, rsp.create_time) + rsp.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, CreateDynamicFeedRsp rsp) throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.feed_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, rsp.create_time);
      writer.writeBytes(rsp.unknownFields());
    }
    
    /**
     * Reads until nextTag returns -1, and a later copy of a tag overwrites an earlier one. A
     * message without tag 1 decodes with ret null, which hasRet reports as absent.
     */
    @Override
    public CreateDynamicFeedRsp decode(ProtoReader reader) throws IOException
    {
      CreateDynamicFeedRsp.Builder builder = new CreateDynamicFeedRsp.Builder();
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 3: 
          builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setFeedId(ProtoAdapter.STRING.decode(reader));
          break;
        case 1: 
          builder.setRet(ProtoAdapter.UINT32.decode(reader));
          break;
        // An unrecognised tag is read raw by its peeked wire encoding and kept, so it survives a
        // re-encode.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    /**
     * Drops only the unknown fields; ret, feed_id and create_time are copied unchanged.
     */
    @Override
    public CreateDynamicFeedRsp redact(CreateDynamicFeedRsp rsp)
    {
      CreateDynamicFeedRsp.Builder builder = rsp.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * A mutable accumulator whose setters assign a value and return the builder. build() applies no
   * defaults, so unset fields stay null.
   */
  public static final class Builder
    extends Message.Builder<CreateDynamicFeedRsp, Builder>
  {
    public Long create_time;
    public String feed_id;
    public Integer ret;
    
    @Override
    public CreateDynamicFeedRsp build()
    {
      return new CreateDynamicFeedRsp(this.ret, this.feed_id, this.create_time, super.buildUnknownFields());
    }
    
    public Builder setCreateTime(Long create_time)
    {
      this.create_time = create_time;
      return this;
    }
    
    public Builder setFeedId(String feed_id)
    {
      this.feed_id = feed_id;
      return this;
    }
    
    public Builder setRet(Integer ret)
    {
      this.ret = ret;
      return this;
    }
  }
}
