/*
 * Carries a protobuf message with a uint64 result code at tag 1, an error string at tag 2, a
 * repeated ChatMessage list at tag 3 and a uint64 value at tag 4. Instances are immutable: a
 * Builder accumulates values, and build() hands them to the full constructor, which takes an
 * immutable copy of the list. parseFrom feeds bytes to the nested adapter, whose decode loop fills
 * a Builder tag by tag, appending each tag-3 entry and keeping unrecognised tags for re-encoding.
 * The getters replace an absent scalar with 0 or an empty string and an absent list with a new
 * empty list; the has methods report only whether a field is null.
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

public final class PullOldChatMessageResponse
  extends Message<PullOldChatMessageResponse, PullOldChatMessageResponse.Builder>
{
  /**
   * Shared codec; parseFrom and the Message superclass both go through it.
   */
  public static final ProtoAdapter<PullOldChatMessageResponse> ADAPTER = new ProtoAdapter_PullOldChatMessageResponse();
  /**
   * Returned by getRet and getPeerReadSeq when their field is null.
   */
  public static final Long DEFAULT_RET = Long.valueOf(0L);
  public static final Long DEFAULT_PEER_READ_SEQ = Long.valueOf(0L);
  public static final String DEFAULT_ERROR_MSG = "";
  private static final long serialVersionUID = 0L;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long ret;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String error_msg;
  /**
   * Each tag-3 entry on the wire becomes one element, kept in arrival order.
   */
  @WireField(tag=3, adapter="com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage#ADAPTER", label=WireField.Label.REPEATED)
  public final List<ChatMessage> chat_message;
  /**
   * Declared after the list but written as tag 4; a uint64 in a signed Long appears negative from
   * 2^63 upward.
   */
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long peer_read_seq;
  
  public PullOldChatMessageResponse(Long ret, String error_msg, List<ChatMessage> chat_message, Long peer_read_seq)
  {
    // Starts with no unknown fields, so encoding writes only the declared fields.
    this(ret, error_msg, chat_message, peer_read_seq, ByteString.EMPTY);
  }
  
  public PullOldChatMessageResponse(Long ret, String error_msg, List<ChatMessage> chat_message, Long peer_read_seq, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
    // Stores an immutable copy, so later changes to the caller's or a Builder's list do not reach
    // this message.
    this.chat_message = Internal.immutableCopyOf("chat_message", chat_message);
    this.peer_read_seq = peer_read_seq;
  }
  
  public static final PullOldChatMessageResponse parseFrom(byte[] bytes)
    throws IOException
  {
    // Decodes a whole byte array; malformed input surfaces as an IOException.
    return ADAPTER.decode(bytes);
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.error_msg = this.error_msg;
    // Gives the Builder its own mutable copy, so appending through it leaves this message's list
    // untouched.
    builder.chat_message = Internal.copyOf("chat_message", this.chat_message);
    builder.peer_read_seq = this.peer_read_seq;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PullOldChatMessageResponse)) {
      return false;
    }
    PullOldChatMessageResponse response = (PullOldChatMessageResponse)other;
    // Unknown fields take part in equality, and the lists must match element by element in the
    // same order.
    if ((!unknownFields().equals(response.unknownFields())) || (!Internal.equals(this.ret, response.ret)) || (!Internal.equals(this.error_msg, response.error_msg)) || (!this.chat_message.equals(response.chat_message)) || (!Internal.equals(this.peer_read_seq, response.peer_read_seq))) {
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
      result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
      result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
      // The list hash depends on element order, so the same messages in a different order usually
      // give a different result.
      result = result * 37 + this.chat_message.hashCode();
      result = result * 37 + (this.peer_read_seq != null ? this.peer_read_seq.hashCode() : 0);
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
    // An empty list is left out, just as null scalars are.
    if (!this.chat_message.isEmpty()) {
      builder.append(", chat_message=").append(this.chat_message);
    }
    if (this.peer_read_seq != null) {
      builder.append(", peer_read_seq=").append(this.peer_read_seq);
    }
    // Replacing the leading ", " turns ", ret=0, peer_read_seq=9" into
    // "PullOldChatMessageResponse{ret=0, peer_read_seq=9}".
    return builder.replace(0, 2, "PullOldChatMessageResponse{").append('}').toString();
  }
  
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
      // Returns an empty string literal, equal in value to DEFAULT_ERROR_MSG.
      return "";
    }
    return this.error_msg;
  }
  
  public List<ChatMessage> getChatMessageList()
  {
    // Returns a new mutable empty list on each call only when the field is null; otherwise returns
    // the stored list.
    if (this.chat_message == null) {
      return new ArrayList<ChatMessage>();
    }
    return this.chat_message;
  }
  
  /**
   * Returns 0 when tag 4 was absent; only hasPeerReadSeq tells that case from an explicit 0.
   */
  public Long getPeerReadSeq()
  {
    if (this.peer_read_seq == null) {
      return DEFAULT_PEER_READ_SEQ;
    }
    return this.peer_read_seq;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public boolean hasErrorMsg()
  {
    return this.error_msg != null;
  }
  
  public boolean hasChatMessageList()
  {
    return this.chat_message != null;
  }
  
  public boolean hasPeerReadSeq()
  {
    return this.peer_read_seq != null;
  }
  
  private static final class ProtoAdapter_PullOldChatMessageResponse
    extends ProtoAdapter<PullOldChatMessageResponse>
  {
    public ProtoAdapter_PullOldChatMessageResponse()
    {
      // LENGTH_DELIMITED: when nested, this type is written as a length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, PullOldChatMessageResponse.class);
    }
    
    public int encodedSize(PullOldChatMessageResponse response)
    {
      // A present ret of 0 costs 2 bytes (a one-byte key for tag 1 plus a one-byte varint), while
      // a null ret costs 0.
      int retSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, response.ret);
      int errorMsgSize = ProtoAdapter.STRING.encodedSizeWithTag(2, response.error_msg);
      // Each list element is counted as its own tagged, length-prefixed entry, so an empty list
      // adds nothing.
      int chatMessageSize = ChatMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, response.chat_message);
      int peerReadSeqSize = ProtoAdapter.UINT64.encodedSizeWithTag(4, response.peer_read_seq);
      // The sum must equal what encode writes, including the unknown-field bytes.
      return response.unknownFields().size() + (retSize + errorMsgSize + chatMessageSize + peerReadSeqSize);
    }
    
    public void encode(ProtoWriter writer, PullOldChatMessageResponse response)
      throws IOException
    {
      // Written in tag order 1 to 4, followed by any unknown fields.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, response.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, response.error_msg);
      ChatMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.chat_message);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, response.peer_read_seq);
      writer.writeBytes(response.unknownFields());
    }
    
    public PullOldChatMessageResponse decode(ProtoReader reader)
      throws IOException
    {
      PullOldChatMessageResponse.Builder builder = new PullOldChatMessageResponse.Builder();
      // The token marks this message's bounds, and nextTag returns -1 once they are reached.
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
          // Unrecognised tags are kept as raw values with their encoding, so a decode followed by
          // an encode keeps them.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          builder.setRet(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          // Appends straight to the Builder's list, one element per tag-3 occurrence.
          builder.chat_message.add(ChatMessage.ADAPTER.decode(reader));
          break;
        case 4: 
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          builder.setPeerReadSeq(ProtoAdapter.UINT64.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public PullOldChatMessageResponse redact(PullOldChatMessageResponse response)
    {
      Builder builder = response.newBuilder();
      // Redacts each nested ChatMessage and drops unknown fields; ret, error_msg and peer_read_seq
      // pass through unchanged.
      Internal.redactElements(builder.chat_message, ChatMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<PullOldChatMessageResponse, Builder>
  {
    /**
     * Starts as an empty mutable list so that decode and addAllChatMessage can append without a
     * null check.
     */
    public List<ChatMessage> chat_message = Internal.newMutableList();
    public String error_msg;
    public Long peer_read_seq;
    public Long ret;
    
    public PullOldChatMessageResponse build()
    {
      // The constructor makes its own immutable copy of the list, so changes to this Builder after
      // build() do not affect the result.
      return new PullOldChatMessageResponse(this.ret, this.error_msg, this.chat_message, this.peer_read_seq, super.buildUnknownFields());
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
    
    public Builder addAllChatMessage(List<ChatMessage> chat_message)
    {
      // Extends the current list. A null element throws.
      Internal.checkElementsNotNull(chat_message);
      // Calling this twice with the same list adds its elements twice; nothing removes duplicates.
      this.chat_message.addAll(chat_message);
      return this;
    }
    
    public Builder setPeerReadSeq(Long peer_read_seq)
    {
      this.peer_read_seq = peer_read_seq;
      return this;
    }
  }
}
