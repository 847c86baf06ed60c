package com.xiaomi.channel.proto;

import com.squareup.wire.ac;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;

import e.j;

import java.io.IOException;

public final class GetUsualQuestionUrlResponse extends e_2<GetUsualQuestionUrlResponse, GetUsualQuestionUrlResponse.Builder> {
  public static final h<GetUsualQuestionUrlResponse> ADAPTER = new ProtoAdapter_GetUsualQuestionUrlResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET_CODE = 0;

  /**
   * The same empty string is what getUrl returns when url is missing.
   */
  public static final String DEFAULT_URL = "";

  @ac(
      a = 1,
      c = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ret_code;

  @ac(
      a = 2,
      c = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public GetUsualQuestionUrlResponse(Integer ret_code, String url) {
    this(ret_code, url, j.b);
  }

  public GetUsualQuestionUrlResponse(Integer ret_code, String url, j unknownFields) {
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
    // Both fields are optional, so they are compared with a null-tolerant helper rather than
    // equals on the field.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.a.b_2.a(ret_code, o.ret_code)
        && com.squareup.wire.a.b_2.a(url, o.url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      // Cached in the base field; zero means "not yet computed", so a hash of zero is recomputed
      // each time.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ret_code != null) builder.append(", ret_code=").append(ret_code);
    if (url != null) builder.append(", url=").append(url);
    // Each field adds ", name=value"; the first two characters are swapped for the class name, so
    // a message with no fields prints "GetUsualQuestionUrlResponse{}".
    return builder.replace(0, 2, "GetUsualQuestionUrlResponse{").append('}').toString();
  }

  public static final GetUsualQuestionUrlResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
  }

  public String getUrl() {
    // A missing url and an empty url read the same here; use hasUrl to tell them apart.
    return this.url == null ? "" : this.url;
  }

  public boolean hasRetCode() {
    return this.ret_code != null;
  }

  public boolean hasUrl() {
    return this.url != null;
  }

  public static final class Builder extends e_2.a_2<GetUsualQuestionUrlResponse, Builder> {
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

  private static final class ProtoAdapter_GetUsualQuestionUrlResponse extends h<GetUsualQuestionUrlResponse> {
    public ProtoAdapter_GetUsualQuestionUrlResponse() {
      super(com.squareup.wire.c_2.LENGTH_DELIMITED, GetUsualQuestionUrlResponse.class);
    }

    @Override
    public int encodedSize(GetUsualQuestionUrlResponse value) {
      // Null fields count as zero bytes, so a response with only ret_code set costs just that
      // field plus unknown bytes.
      return h.UINT32.encodedSizeWithTag(1, value.ret_code)
          + h.STRING.encodedSizeWithTag(2, value.url)
          + value.unknownFields().h();
    }

    @Override
    public void encode(y writer, GetUsualQuestionUrlResponse value) {
      h.UINT32.encodeWithTag(writer, 1, value.ret_code);
      h.STRING.encodeWithTag(writer, 2, value.url);
      writer.a(value.unknownFields());
    }

    @Override
    public GetUsualQuestionUrlResponse decode(x reader) throws IOException {
      Builder builder = new Builder();
      // Marks the start of this message; passed back to reader.a once the tag loop ends.
      long token = reader.a();
      for (int tag; (tag = reader.b()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(h.UINT32.decode(reader)); break;
          // If tag 2 appears more than once, the last value wins because setUrl overwrites.
          case 2: builder.setUrl(h.STRING.decode(reader)); break;
          default: {
            com.squareup.wire.c_2 fieldEncoding = reader.c();
            // Unknown tags keep their wire type and bytes so newer fields survive a decode-encode
            // round trip.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
          }
        }
      }
      reader.a(token);
      return builder.build();
    }

    @Override
    public GetUsualQuestionUrlResponse redact(GetUsualQuestionUrlResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
