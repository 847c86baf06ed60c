/*
 * Holds an immutable protobuf response with a ret value, an error_msg, a repeated list of
 * ChatThread entries, a timestamp and a has_more flag. The nested adapter reads and writes it, and
 * the nested Builder assembles it. Decoding fills a fresh Builder tag by tag, and build() passes
 * those values to the constructor, which freezes the thread list; newBuilder() reverses this with
 * a mutable copy. Unset fields stay null, so getters fall back to the DEFAULT_ constants while
 * hasX methods report absence, and unrecognised tags are kept as unknown-field bytes.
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

public final class SyncGreetThreadsResponse extends Message<SyncGreetThreadsResponse, SyncGreetThreadsResponse.Builder> {
  /**
   * Single shared codec instance; the constructor hands it to the Message base class, and
   * parseFrom, encoding and redaction all go through it.
   */
  public static final ProtoAdapter<SyncGreetThreadsResponse> ADAPTER = new ProtoAdapter_SyncGreetThreadsResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET = 0;

  public static final String DEFAULT_ERROR_MSG = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Boolean DEFAULT_HAS_MORE = false;

  /**
   * Declared UINT32 but held in a Java Integer, so wire values above 2147483647 read back as
   * negative numbers; null means the field was absent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ret;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_msg;

  /**
   * Each occurrence of tag 3 on the wire becomes one element, kept in arrival order; the adapter
   * string names the codec used for each element.
   */
  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatThread#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatThread> chat_thread;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  public SyncGreetThreadsResponse(Integer ret, String error_msg, List<ChatThread> chat_thread, Long timestamp, Boolean has_more) {
    this(ret, error_msg, chat_thread, timestamp, has_more, ByteString.EMPTY);
  }

  /**
   * Both Builder.build() and the shorter constructor end here, the latter supplying empty unknown
   * fields.
   */
  public SyncGreetThreadsResponse(Integer ret, String error_msg, List<ChatThread> chat_thread, Long timestamp, Boolean has_more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
    // Stores an immutable copy, so later edits to the caller's or a Builder's list do not reach
    // this message and equals/hashCode stay stable.
    this.chat_thread = Internal.immutableCopyOf("chat_thread", chat_thread);
    this.timestamp = timestamp;
    this.has_more = has_more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    builder.error_msg = error_msg;
    // A mutable copy is needed because the message's own list is immutable, and it keeps edits
    // made through the builder away from this message.
    builder.chat_thread = Internal.copyOf("chat_thread", chat_thread);
    builder.timestamp = timestamp;
    builder.has_more = has_more;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyncGreetThreadsResponse)) return false;
    SyncGreetThreadsResponse o = (SyncGreetThreadsResponse) other;
    // Unknown-field bytes take part in equality, so two messages with the same known fields but
    // different unrecognised tags are not equal; chat_thread is compared element by element in
    // order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret)
        && Internal.equals(error_msg, o.error_msg)
        && chat_thread.equals(o.chat_thread)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(has_more, o.has_more);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // message whose hash is truly 0 is recomputed on every call; caching works because every field
    // is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
      result = result * 37 + chat_thread.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ret != null) builder.append(", ret=").append(ret);
    if (error_msg != null) builder.append(", error_msg=").append(error_msg);
    if (!chat_thread.isEmpty()) builder.append(", chat_thread=").append(chat_thread);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    // Each present field was appended with a leading ", "; replace(0, 2, ...) swaps the first of
    // these for the class name, so ret=0 alone gives "SyncGreetThreadsResponse{ret=0}", and with
    // nothing appended the empty buffer becomes just the name and braces.
    return builder.replace(0, 2, "SyncGreetThreadsResponse{").append('}').toString();
  }

  public static final SyncGreetThreadsResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRet() {
    // Unset reads as 0 here; use hasRet() to tell an absent field from an explicit 0.
    return ret == null ? DEFAULT_RET : ret;
  }

  public String getErrorMsg() {
    return error_msg == null ? DEFAULT_ERROR_MSG : error_msg;
  }

  public List<ChatThread> getChatThreadList() {
    return chat_thread == null ? new ArrayList<ChatThread>() : chat_thread;
  }

  public Long getTimestamp() {
    return timestamp == null ? DEFAULT_TIMESTAMP : timestamp;
  }

  public Boolean getHasMore() {
    return has_more == null ? DEFAULT_HAS_MORE : has_more;
  }

  /**
   * Returns true if field ret is set (has been assigned a value) and false otherwise
   */
  public boolean hasRet() {
    return ret != null;
  }

  /**
   * Returns true if field error_msg is set (has been assigned a value) and false otherwise
   */
  public boolean hasErrorMsg() {
    return error_msg != null;
  }

  /**
   * Returns true if field chat_thread is set (has been assigned a value) and false otherwise
   */
  public boolean hasChatThreadList() {
    return chat_thread != null;
  }

  /**
   * Returns true if field timestamp is set (has been assigned a value) and false otherwise
   */
  public boolean hasTimestamp() {
    return timestamp != null;
  }

  /**
   * Returns true if field has_more is set (has been assigned a value) and false otherwise
   */
  public boolean hasHasMore() {
    return has_more != null;
  }

  private static final class ProtoAdapter_SyncGreetThreadsResponse extends ProtoAdapter<SyncGreetThreadsResponse> {
    public ProtoAdapter_SyncGreetThreadsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SyncGreetThreadsResponse.class);
    }

    @Override
    public int encodedSize(SyncGreetThreadsResponse value) {
      // Must add up to exactly what encode writes; null fields contribute 0 bytes because Wire's
      // encodedSizeWithTag and encodeWithTag skip null values.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
          + ChatThread.ADAPTER.asRepeated().encodedSizeWithTag(3, value.chat_thread)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.has_more)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyncGreetThreadsResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
      ChatThread.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.chat_thread);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.has_more);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyncGreetThreadsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once nextTag reports -1 at
      // the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For scalar tags a repeated occurrence overwrites the earlier value, so the last one on
          // the wire wins.
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setErrorMsg(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.chat_thread.add(ChatThread.ADAPTER.decode(reader)); break;
          case 4: builder.setTimestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.setHasMore(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are read raw according to their wire encoding and stored, not dropped,
            // so they survive a decode/encode round trip.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SyncGreetThreadsResponse redact(SyncGreetThreadsResponse value) {
      Builder builder = value.newBuilder();
      // Nested ChatThread elements are replaced by their own redacted forms; the scalar fields
      // here are passed through unchanged.
      Internal.redactElements(builder.chat_thread, ChatThread.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SyncGreetThreadsResponse, Builder> {
    public Integer ret;

    public String error_msg;

    public List<ChatThread> chat_thread;

    public Long timestamp;

    public Boolean has_more;

    public Builder() {
      // Starts with an empty mutable list so decode and addAllChatThread can append without a null
      // check.
      chat_thread = Internal.newMutableList();
    }

    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    public Builder setErrorMsg(String error_msg) {
      this.error_msg = error_msg;
      return this;
    }

    /**
     * Appends to the current list; null elements are rejected up front.
     */
    public Builder addAllChatThread(List<ChatThread> chat_thread) {
      Internal.checkElementsNotNull(chat_thread);
      this.chat_thread.addAll(chat_thread);
      return this;
    }

    public Builder setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder setHasMore(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    @Override
    public SyncGreetThreadsResponse build() {
      // The constructor copies chat_thread, so the builder may keep being changed and reused after
      // build().
      return new SyncGreetThreadsResponse(ret, error_msg, chat_thread, timestamp, has_more, super.buildUnknownFields());
    }
  }
}
