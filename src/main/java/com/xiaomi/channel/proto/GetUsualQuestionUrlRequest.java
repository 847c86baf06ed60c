/*
 * Immutable Wire protobuf message carrying a single optional uint64 user id. toByteArray runs it
 * through the nested adapter, which writes tag 1 when the id is set and then any unknown fields.
 * Decode reads the bytes back into a Builder and builds a new instance. newBuilder copies the id
 * and unknown fields, so a changed message can be derived without altering the original.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetUsualQuestionUrlRequest extends Message<GetUsualQuestionUrlRequest, GetUsualQuestionUrlRequest.Builder> {
  /**
   * Single shared codec for this message; the constructor passes it to Message so the base class
   * can serialize the instance.
   */
  public static final ProtoAdapter<GetUsualQuestionUrlRequest> ADAPTER = new ProtoAdapter_GetUsualQuestionUrlRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  public GetUsualQuestionUrlRequest(Long uid) {
    // Messages created in code start with no unknown fields.
    this(uid, ByteString.EMPTY);
  }

  public GetUsualQuestionUrlRequest(Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUsualQuestionUrlRequest)) return false;
    GetUsualQuestionUrlRequest o = (GetUsualQuestionUrlRequest) other;
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(uid, o.uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // With unknown-field hash h and uid 7, the result becomes h*37+7, since Long.hashCode(7) is
      // 7; a null uid adds 0.
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // When uid is null nothing is appended. replace(0, 2, ...) on the empty builder still works
    // because StringBuilder clamps the end index, giving "GetUsualQuestionUrlRequest{}".
    if (uid != null) builder.append(", uid=").append(uid);
    return builder.replace(0, 2, "GetUsualQuestionUrlRequest{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Encodes through ADAPTER, so an unset uid produces no bytes for tag 1.
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<GetUsualQuestionUrlRequest, Builder> {
    public Long uid;

    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public GetUsualQuestionUrlRequest build() {
      return new GetUsualQuestionUrlRequest(uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUsualQuestionUrlRequest extends ProtoAdapter<GetUsualQuestionUrlRequest> {
    public ProtoAdapter_GetUsualQuestionUrlRequest() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUsualQuestionUrlRequest.class);
    }

    @Override
    public int encodedSize(GetUsualQuestionUrlRequest value) {
      // Must stay consistent with encode: 0 bytes for a null uid, otherwise the tag plus the
      // varint length of the value.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUsualQuestionUrlRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUsualQuestionUrlRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The start token must be returned to reader.endMessage after the loop, whatever tags were read, to
      // end this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one wins.
          case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is kept as an unknown field with its peeked wire type, so re-encoding
            // preserves it.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetUsualQuestionUrlRequest redact(GetUsualQuestionUrlRequest value) {
      // Only unknown fields are removed; uid is kept as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
