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

/**
 * 消息已读上报请求
 */
public final class SendChatReadMessageRequest extends Message<SendChatReadMessageRequest, SendChatReadMessageRequest.Builder> {
  /**
   * Must be set before any instance exists, because both constructors hand it to the superclass.
   */
  public static final ProtoAdapter<SendChatReadMessageRequest> ADAPTER = new ProtoAdapter_SendChatReadMessageRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_PEER = 0L;

  public static final Long DEFAULT_READ_SEQ = 0L;

  public static final Integer DEFAULT_CHAT_TYPE = 0;

  /**
   * uid, peer and read_seq are uint64 values held in signed Longs, so values of 2^63 and above
   * read as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long peer;

  /**
   * 已读的最大的seq
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long read_seq;

  /**
   * 会话类型
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer chat_type;

  /**
   * Any argument may be null, and a null field is left out of the encoded bytes.
   */
  public SendChatReadMessageRequest(Long uid, Long peer, Long read_seq, Integer chat_type) {
    this(uid, peer, read_seq, chat_type, ByteString.EMPTY);
  }

  public SendChatReadMessageRequest(Long uid, Long peer, Long read_seq, Integer chat_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.peer = peer;
    this.read_seq = read_seq;
    this.chat_type = chat_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.peer = peer;
    builder.read_seq = read_seq;
    builder.chat_type = chat_type;
    // Carrying the unknown fields over keeps an unmodified rebuild equal to this request.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendChatReadMessageRequest)) return false;
    SendChatReadMessageRequest o = (SendChatReadMessageRequest) other;
    // Unknown fields take part in equality along with the four known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(peer, o.peer)
        && Internal.equals(read_seq, o.read_seq)
        && Internal.equals(chat_type, o.chat_type);
  }

  @Override
  public int hashCode() {
    // Zero marks the hash as not yet computed. A message whose real hash is zero is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (peer != null ? peer.hashCode() : 0);
      result = result * 37 + (read_seq != null ? read_seq.hashCode() : 0);
      result = result * 37 + (chat_type != null ? chat_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (peer != null) builder.append(", peer=").append(peer);
    if (read_seq != null) builder.append(", read_seq=").append(read_seq);
    if (chat_type != null) builder.append(", chat_type=").append(chat_type);
    // Removes the leading ", ". With all fields null the result is SendChatReadMessageRequest{}.
    return builder.replace(0, 2, "SendChatReadMessageRequest{").append('}').toString();
  }

  /**
   * Absent fields are omitted, so a request with no fields set and no unknown fields encodes to an
   * empty array.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<SendChatReadMessageRequest, Builder> {
    public Long uid;

    public Long peer;

    public Long read_seq;

    public Integer chat_type;

    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder setPeer(Long peer) {
      this.peer = peer;
      return this;
    }

    public Builder setReadSeq(Long read_seq) {
      this.read_seq = read_seq;
      return this;
    }

    public Builder setChatType(Integer chat_type) {
      this.chat_type = chat_type;
      return this;
    }

    @Override
    public SendChatReadMessageRequest build() {
      return new SendChatReadMessageRequest(uid, peer, read_seq, chat_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SendChatReadMessageRequest extends ProtoAdapter<SendChatReadMessageRequest> {
    public ProtoAdapter_SendChatReadMessageRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SendChatReadMessageRequest.class);
    }

    @Override
    public int encodedSize(SendChatReadMessageRequest value) {
      // Tag 4 is not defined here. The size must match encode field for field, or the length
      // prefix will be wrong.
      return UINT64.encodedSizeWithTag(1, value.uid)
          + UINT64.encodedSizeWithTag(2, value.peer)
          + UINT64.encodedSizeWithTag(3, value.read_seq)
          + UINT32.encodedSizeWithTag(5, value.chat_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendChatReadMessageRequest value) throws IOException {
      UINT64.encodeWithTag(writer, 1, value.uid);
      UINT64.encodeWithTag(writer, 2, value.peer);
      UINT64.encodeWithTag(writer, 3, value.read_seq);
      UINT32.encodeWithTag(writer, 5, value.chat_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendChatReadMessageRequest decode(ProtoReader reader) throws IOException {
      SendChatReadMessageRequest.Builder builder = new SendChatReadMessageRequest.Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setUid(UINT64.decode(reader)); break;
          case 2: builder.setPeer(UINT64.decode(reader)); break;
          case 3: builder.setReadSeq(UINT64.decode(reader)); break;
          // A tag 4 on the wire matches no case, so it falls to the default branch and is kept as
          // an unknown field.
          case 5: builder.setChatType(UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SendChatReadMessageRequest redact(SendChatReadMessageRequest value) {
      // Known fields are kept as they are. Only the unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
