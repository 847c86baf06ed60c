/*
 * Immutable Wire protobuf message returning an optional uint32 status code and an optional URL
 * string. parseFrom hands raw bytes to the nested adapter, whose decode loop fills a Builder,
 * keeps unrecognised tags as unknown fields and builds an instance. Encode writes tag 1, tag 2 and
 * then those unknown bytes, in that order. Callers read fields through getRetCode and getUrl,
 * which substitute defaults for unset values, and use hasRetCode and hasUrl to tell set from
 * unset.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetUsualQuestionUrlResponse extends Message<GetUsualQuestionUrlResponse, GetUsualQuestionUrlResponse.Builder> {
  /**
   * Shared codec given to the Message base class and used by parseFrom.
   */
  public static final ProtoAdapter<GetUsualQuestionUrlResponse> ADAPTER = new ProtoAdapter_GetUsualQuestionUrlResponse();

  private static final long serialVersionUID = 0L;

  /**
   * getRetCode returns this value when no code was set.
   */
  public static final Integer DEFAULT_RET_CODE = 0;

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ret_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public GetUsualQuestionUrlResponse(Integer ret_code, String url) {
    // Messages built in code carry no unknown fields.
    this(ret_code, url, ByteString.EMPTY);
  }

  public GetUsualQuestionUrlResponse(Integer ret_code, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret_code = ret_code;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret_code = ret_code;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUsualQuestionUrlResponse)) return false;
    GetUsualQuestionUrlResponse o = (GetUsualQuestionUrlResponse) other;
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(ret_code, o.ret_code)
        && com.squareup.wire.internal.Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
      // With unknown-field hash h, ret_code 1 and a null url, the result is (h*37+1)*37+0.
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each set field is appended with a leading ", ", and the replace below turns the first one
    // into the class name. With both fields null the output is "GetUsualQuestionUrlResponse{}".
    if (ret_code != null) builder.append(", ret_code=").append(ret_code);
    if (url != null) builder.append(", url=").append(url);
    return builder.replace(0, 2, "GetUsualQuestionUrlResponse{").append('}').toString();
  }

  public static final GetUsualQuestionUrlResponse parseFrom(byte[] data) throws IOException {
    // Throws IOException when the bytes are not a well-formed message.
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    // An unset code reads as 0, the same as an explicit 0, so hasRetCode is the way to tell them
    // apart.
    return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
  }

  public String getUrl() {
    // An unset url reads as an empty string; hasUrl tells that apart from a URL that was sent
    // empty.
    return this.url == null ? "" : this.url;
  }

  public boolean hasRetCode() {
    return this.ret_code != null;
  }

  public boolean hasUrl() {
    return this.url != null;
  }

  public static final class Builder extends Message.Builder<GetUsualQuestionUrlResponse, Builder> {
    public Integer ret_code;

    public String url;

    public Builder() {
    }

    public Builder setRetCode(Integer ret_code) {
      this.ret_code = ret_code;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    @Override
    public GetUsualQuestionUrlResponse build() {
      return new GetUsualQuestionUrlResponse(ret_code, url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUsualQuestionUrlResponse extends ProtoAdapter<GetUsualQuestionUrlResponse> {
    public ProtoAdapter_GetUsualQuestionUrlResponse() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUsualQuestionUrlResponse.class);
    }

    @Override
    public int encodedSize(GetUsualQuestionUrlResponse value) {
      // Mirrors encode: null fields add 0 bytes, and the string counts its UTF-8 length plus the
      // tag and length prefix.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUsualQuestionUrlResponse value) throws IOException {
      // Tag order is kept and the unknown bytes are written last, so a decoded message re-encodes
      // with its unrecognised fields intact.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUsualQuestionUrlResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Marks the start of this message; passed back to reader.endMessage once the tag loop ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag is handled by the setter overwriting, so the last value read is kept.
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setUrl(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag's wire type is peeked so its raw value can be read and stored instead
            // of dropped.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetUsualQuestionUrlResponse redact(GetUsualQuestionUrlResponse value) {
      // Only unknown fields are dropped; ret_code and url are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
