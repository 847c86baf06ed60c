/*
 * Carries a protobuf message with a uint64 result code at tag 1, an error string at tag 2 and a
 * repeated GroupMessage list at tag 3. Instances are immutable: a Builder collects values, and
 * build() passes them to the full constructor, which stores an immutable copy of the list.
 * parseFrom hands bytes to the nested adapter, whose decode loop fills a Builder tag by tag and
 * keeps unrecognised tags as unknown fields so they are written again on encode. The getters
 * replace absent values with 0, an empty string or a new empty list, while the has methods only
 * report whether a field is null.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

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

public final class PullNewGroupMessageResponse
  extends Message<PullNewGroupMessageResponse, PullNewGroupMessageResponse.Builder>
{
  /**
   * Shared codec for this type; the superclass constructor receives it, so encoding and the other
   * Message operations go through it.
   */
  public static final ProtoAdapter<PullNewGroupMessageResponse> ADAPTER = new ProtoAdapter_PullNewGroupMessageResponse();
  public static final Long DEFAULT_RET = Long.valueOf(0L);
  public static final String DEFAULT_ERROR_MSG = "";
  private static final long serialVersionUID = 0L;
  /**
   * A uint64 held in a signed Long, so wire values of 2^63 and above read back as negative
   * numbers; null means tag 1 was absent.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long ret;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String error_msg;
  /**
   * Each tag-3 entry on the wire becomes one element, kept in arrival order.
   */
  @WireField(tag=3, adapter="com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage#ADAPTER", label=WireField.Label.REPEATED)
  public final List<GroupMessage> group_message;
  
  public PullNewGroupMessageResponse(Long ret, String error_msg, List<GroupMessage> group_message)
  {
    // Starts with no unknown fields, so encoding writes only the declared fields.
    this(ret, error_msg, group_message, ByteString.EMPTY);
  }
  
  public PullNewGroupMessageResponse(Long ret, String error_msg, List<GroupMessage> group_message, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
    // Stores an immutable copy, so later changes to the caller's or a Builder's list do not reach
    // this message.
    this.group_message = Internal.immutableCopyOf("group_message", group_message);
  }
  
  public static final PullNewGroupMessageResponse parseFrom(byte[] bytes)
    throws IOException
  {
    // Decodes a whole byte array; malformed input surfaces as an IOException from the adapter.
    return ADAPTER.decode(bytes);
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.error_msg = this.error_msg;
    // Gives the Builder its own mutable copy, so appending through it leaves this message's list
    // untouched.
    builder.group_message = Internal.copyOf("group_message", this.group_message);
    // Carries unknown fields over, so a rebuilt message encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PullNewGroupMessageResponse)) {
      return false;
    }
    PullNewGroupMessageResponse response = (PullNewGroupMessageResponse)other;
    // Unknown fields take part in equality, so two messages with the same declared values but
    // different unrecognised bytes are unequal.
    if ((!unknownFields().equals(response.unknownFields())) || (!Internal.equals(this.ret, response.ret)) || (!Internal.equals(this.error_msg, response.error_msg)) || (!this.group_message.equals(response.group_message))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // computed once and cached in the inherited field
    int result = this.hashCode;
    // A computed hash of exactly 0 looks the same as "not yet computed", so such a message
    // recomputes on every call.
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // Each field is folded in with factor 37, and a null field adds 0; with the unknown-field
      // hash written h, ret 5 gives h*37+5.
      result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
      result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
      result = result * 37 + this.group_message.hashCode();
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.ret != null) {
      builder.append(", ret=").append(this.ret);
    }
    if (this.error_msg != null) {
      builder.append(", error_msg=").append(this.error_msg);
    }
    if (!this.group_message.isEmpty()) {
      builder.append(", group_message=").append(this.group_message);
    }
    // Every part begins with ", "; replacing the first two characters swaps that separator for the
    // class name, so ", ret=0" becomes "PullNewGroupMessageResponse{ret=0}", and an empty buffer
    // becomes "PullNewGroupMessageResponse{}".
    return builder.replace(0, 2, "PullNewGroupMessageResponse{").append('}').toString();
  }
  
  /**
   * Returns 0 when tag 1 was absent; only hasRet tells an absent value from an explicit 0.
   */
  public Long getRet()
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
  
  /**
   * Returns a new mutable empty list only when the field is null; otherwise returns the stored
   * immutable list itself.
   */
  public List<GroupMessage> getGroupMessageList()
  {
    if (this.group_message == null) {
      return new ArrayList<GroupMessage>();
    }
    return this.group_message;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public boolean hasErrorMsg()
  {
    return this.error_msg != null;
  }
  
  public boolean hasGroupMessageList()
  {
    return this.group_message != null;
  }
  
  private static final class ProtoAdapter_PullNewGroupMessageResponse
    extends ProtoAdapter<PullNewGroupMessageResponse>
  {
    public ProtoAdapter_PullNewGroupMessageResponse()
    {
      // LENGTH_DELIMITED: when nested in another message, this type is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, PullNewGroupMessageResponse.class);
    }
    
    public int encodedSize(PullNewGroupMessageResponse response)
    {
      // Must match encode: each term counts tag plus value, a null scalar adds nothing, and the
      // unknown-field bytes are added as they are.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, response.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.error_msg) + GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, response.group_message) + response.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, PullNewGroupMessageResponse response)
      throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, response.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, response.error_msg);
      GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.group_message);
      writer.writeBytes(response.unknownFields());
    }
    
    public PullNewGroupMessageResponse decode(ProtoReader reader)
      throws IOException
    {
      PullNewGroupMessageResponse.Builder builder = new PullNewGroupMessageResponse.Builder();
      // beginMessage and endMessage bracket the read so that the loop stops at this message's end,
      // where nextTag returns -1.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          // Unrecognised tags are stored as raw values together with their encoding, so a decode
          // followed by an encode keeps them.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // If tag 1 repeats, each call overwrites the previous value and the last one wins.
          builder.setRet(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          // Appends straight to the Builder's list, one element per tag-3 occurrence.
          builder.group_message.add(GroupMessage.ADAPTER.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public PullNewGroupMessageResponse redact(PullNewGroupMessageResponse response)
    {
      Builder builder = response.newBuilder();
      // Redacts the nested messages one by one and drops unknown fields; ret and error_msg pass
      // through unchanged.
      Internal.redactElements(builder.group_message, GroupMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<PullNewGroupMessageResponse, Builder>
  {
    public String error_msg;
    /**
     * Starts as an empty mutable list so that decode and addAllGroupMessage can append without a
     * null check.
     */
    public List<GroupMessage> group_message = Internal.newMutableList();
    public Long ret;
    
    public PullNewGroupMessageResponse build()
    {
      // The constructor makes its own immutable copy, so changing this Builder after build() does
      // not affect the built message.
      return new PullNewGroupMessageResponse(this.ret, this.error_msg, this.group_message, super.buildUnknownFields());
    }
    
    public Builder setRet(Long ret)
    {
      this.ret = ret;
      return this;
    }
    
    public Builder setErrorMsg(String error_msg)
    {
      this.error_msg = error_msg;
      return this;
    }
    
    public Builder addAllGroupMessage(List<GroupMessage> group_message)
    {
      // Appends to the current list; a null element throws.
      Internal.checkElementsNotNull(group_message);
      // Calling this twice with the same list adds its elements twice; nothing removes duplicates.
      this.group_message.addAll(group_message);
      return this;
    }
  }
}
