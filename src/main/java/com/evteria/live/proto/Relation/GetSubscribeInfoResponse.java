/*
 * Immutable protobuf message carrying a subscription lookup result: an error code, whether the
 * caller is subscribed, and a subscriber total, each held as a nullable boxed field. Instances
 * come from the constructors, from Builder.build(), or from parseFrom(), which runs
 * ADAPTER.decode. The nested adapter reads tags into a Builder and builds it, and writes the three
 * fields by tag followed by any preserved unknown bytes. The getters substitute the DEFAULT_
 * constants for absent fields, while the has methods report whether a field was actually set.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetSubscribeInfoResponse extends Message<GetSubscribeInfoResponse, GetSubscribeInfoResponse.Builder> {
  /**
   * Shared by every instance and handed to the base Message in the constructor, so encoding and
   * decoding for this type all go through this one adapter.
   */
  public static final ProtoAdapter<GetSubscribeInfoResponse> ADAPTER = new ProtoAdapter_GetSubscribeInfoResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Fallback returned by getCode() when code was never set; the field itself stays null.
   */
  public static final Integer DEFAULT_CODE = 0;

  public static final Boolean DEFAULT_ISSUBSCRIBE = false;

  public static final Integer DEFAULT_SUBSCRIBENUM = 0;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer code;

  /**
   * 是否已经订阅
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isSubscribe;

  /**
   * 订阅总数
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer subscribeNum;

  public GetSubscribeInfoResponse(Integer code, Boolean isSubscribe, Integer subscribeNum) {
    // Delegates with no unknown fields, so a message made here re-encodes only the three known
    // tags.
    this(code, isSubscribe, subscribeNum, ByteString.EMPTY);
  }

  public GetSubscribeInfoResponse(Integer code, Boolean isSubscribe, Integer subscribeNum,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.isSubscribe = isSubscribe;
    this.subscribeNum = subscribeNum;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.isSubscribe = isSubscribe;
    builder.subscribeNum = subscribeNum;
    // Unknown fields are carried into the builder so build() reproduces them, and
    // newBuilder().build() yields an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSubscribeInfoResponse)) return false;
    GetSubscribeInfoResponse o = (GetSubscribeInfoResponse) other;
    // Unknown bytes take part in equality, so two messages with the same three fields but
    // different unrecognised tags are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(isSubscribe, o.isSubscribe)
        && Internal.equals(subscribeNum, o.subscribeNum);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // happens to be 0 is recomputed on every call. Null fields contribute 0, which keeps this
    // consistent with equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (isSubscribe != null ? isSubscribe.hashCode() : 0);
      result = result * 37 + (subscribeNum != null ? subscribeNum.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", code=").append(code);
    if (isSubscribe != null) builder.append(", isSubscribe=").append(isSubscribe);
    if (subscribeNum != null) builder.append(", subscribeNum=").append(subscribeNum);
    // code is always appended, so the buffer always starts with ", " and replacing those two chars
    // gives, for example, GetSubscribeInfoResponse{code=0, isSubscribe=true} when subscribeNum is
    // null.
    return builder.replace(0, 2, "GetSubscribeInfoResponse{").append('}').toString();
  }

  public static final GetSubscribeInfoResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * 错误码
   */
  public Integer getCode() {
    // An absent code reads as 0, so use hasCode() to tell a missing code from a real 0.
    return this.code == null ? DEFAULT_CODE : this.code;
  }

  /**
   * 是否已经订阅
   */
  public Boolean getIsSubscribe() {
    return this.isSubscribe == null ? DEFAULT_ISSUBSCRIBE : this.isSubscribe;
  }

  /**
   * 订阅总数
   */
  public Integer getSubscribeNum() {
    return this.subscribeNum == null ? DEFAULT_SUBSCRIBENUM : this.subscribeNum;
  }

  /**
   * Returns true if the field {@code code} is set.
   */
  public boolean hasCode() {
    return this.code != null;
  }

  /**
   * Returns true if the field {@code isSubscribe} is set.
   */
  public boolean hasIsSubscribe() {
    return this.isSubscribe != null;
  }

  /**
   * Returns true if the field {@code subscribeNum} is set.
   */
  public boolean hasSubscribeNum() {
    return this.subscribeNum != null;
  }

  public static final class Builder extends Message.Builder<GetSubscribeInfoResponse, Builder> {
    /**
     * 错误码
     */
    public Integer code;

    /**
     * 是否已经订阅
     */
    public Boolean isSubscribe;

    /**
     * 订阅总数
     */
    public Integer subscribeNum;

    /**
     * 错误码
     */
    public Builder setCode(Integer code) {
      this.code = code;
      return this;
    }

    /**
     * 是否已经订阅
     */
    public Builder setIsSubscribe(Boolean isSubscribe) {
      this.isSubscribe = isSubscribe;
      return this;
    }

    /**
     * 订阅总数
     */
    public Builder setSubscribeNum(Integer subscribeNum) {
      this.subscribeNum = subscribeNum;
      return this;
    }

    @Override
    public GetSubscribeInfoResponse build() {
      // No required-field check happens here, so a message built without setCode has a null code.
      return new GetSubscribeInfoResponse(code, isSubscribe, subscribeNum, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetSubscribeInfoResponse extends ProtoAdapter<GetSubscribeInfoResponse> {
    ProtoAdapter_GetSubscribeInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSubscribeInfoResponse.class);
    }

    @Override
    public int encodedSize(GetSubscribeInfoResponse value) {
      // Each UINT32 or BOOL size includes its tag byte and is 0 when the field is null. For
      // example, code=5, isSubscribe=true and subscribeNum unset give 2 + 2 + 0 bytes, plus the
      // unknown-field length.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isSubscribe)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.subscribeNum)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSubscribeInfoResponse value) throws IOException {
      // Fields go out in tag order, null values are skipped, and the raw unknown bytes are
      // appended last.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isSubscribe);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.subscribeNum);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSubscribeInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. If a tag repeats, the later setter call
      // wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setIsSubscribe(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.setSubscribeNum(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by their wire type and kept in the builder, so
            // re-encoding preserves them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage and must receive that same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetSubscribeInfoResponse redact(GetSubscribeInfoResponse value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields, and all three known fields are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
