/*
 * Holds a response made of a numeric result code and one string payload, and converts it to and
 * from protocol buffer bytes. Bytes enter through parseFrom, which hands them to the nested
 * adapter. The adapter reads each tag into a Builder and calls build to get an immutable instance.
 * Encoding goes the other way: tag 1, then tag 2, then any unrecognised fields kept from decoding.
 * Unset fields stay null; the get methods substitute defaults and the has methods report whether a
 * value was present.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 批量拉取信息响应资源
 */
public final class MultiGetComicInfosRsp extends Message<MultiGetComicInfosRsp, MultiGetComicInfosRsp.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared adapter that every instance passes to the Message base class and that parseFrom decodes
   * with.
   */
  public static final ProtoAdapter<MultiGetComicInfosRsp> ADAPTER = new ProtoAdapter_MultiGetComicInfosRsp();

  public static final Integer DEFAULT_RETCODE = 0;

  public static final String DEFAULT_CONTENT = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;

  /**
   * 漫画信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  public MultiGetComicInfosRsp(Integer retCode, String content) {
    this(retCode, content, ByteString.EMPTY);
  }

  /**
   * Unknown fields are tag and value bytes the decoder did not recognise; keeping them lets
   * re-encoding reproduce them.
   */
  public MultiGetComicInfosRsp(Integer retCode, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiGetComicInfosRsp)) return false;
    MultiGetComicInfosRsp o = (MultiGetComicInfosRsp) other;
    // Unknown fields take part in equality, so two responses with the same code and content but
    // different leftover bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
        && com.squareup.wire.internal.Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field after the first call; a result that works out to
    // 0 looks like "not computed" and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (retCode != null) builder.append(", retCode=").append(retCode);
    if (content != null) builder.append(", content=").append(content);
    // Each present field adds a leading ", ", and replace swaps those first two characters for the
    // class prefix: code 0 with no content turns ", retCode=0" into
    // "MultiGetComicInfosRsp{retCode=0}", and with nothing set the empty text becomes
    // "MultiGetComicInfosRsp{}".
    return builder.replace(0, 2, "MultiGetComicInfosRsp{").append('}').toString();
  }

  public static final MultiGetComicInfosRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    // An absent code reads as 0, so use hasRetCode to tell a missing code from an explicit 0.
    if (retCode == null) return DEFAULT_RETCODE;
    return retCode;
  }

  public String getContent() {
    if (content == null) return "";
    return content;
  }

  public boolean hasRetCode() {
    return this.retCode != null;
  }

  public boolean hasContent() {
    return this.content != null;
  }

  public static final class Builder extends Message.Builder<MultiGetComicInfosRsp, Builder> {
    public Integer retCode;

    public String content;

    public Builder() {
    }

    /**
     * 错误码
     */
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    /**
     * 漫画信息
     */
    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    @Override
    public MultiGetComicInfosRsp build() {
      return new MultiGetComicInfosRsp(retCode, content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiGetComicInfosRsp extends ProtoAdapter<MultiGetComicInfosRsp> {
    public ProtoAdapter_MultiGetComicInfosRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MultiGetComicInfosRsp.class);
    }

    @Override
    public int encodedSize(MultiGetComicInfosRsp value) {
      // Null fields contribute no bytes, so the size covers only present fields plus the raw
      // unknown-field bytes; it must match what encode writes.
      return UINT32.encodedSizeWithTag(1, value.retCode)
          + STRING.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiGetComicInfosRsp value) throws IOException {
      // Fields go out in tag order, null ones skipped, and the preserved unknown fields are
      // appended after them.
      UINT32.encodeWithTag(writer, 1, value.retCode);
      STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiGetComicInfosRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value, so the last one on the wire wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(UINT32.decode(reader)); break;
          case 2: builder.setContent(STRING.decode(reader)); break;
          // An unrecognised tag is read according to its wire encoding and stored on the builder
          // rather than causing a failure, so it survives a later re-encode.
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MultiGetComicInfosRsp redact(MultiGetComicInfosRsp value) {
      // Redaction only drops unknown fields; retCode and content are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
