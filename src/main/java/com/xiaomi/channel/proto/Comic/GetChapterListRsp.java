/*
 * Models an immutable protobuf response holding a numeric result code and a text payload, with the
 * Wire adapter that sizes, encodes, decodes and redacts it and a builder for assembling instances.
 * Decoding fills a Builder field by field and calls build(), while encoding reads the public final
 * fields directly. Bytes for tags other than 1 and 2 are kept as unknown fields, so they survive a
 * decode and re-encode. Getters substitute defaults for absent fields, and the has methods tell
 * absence apart from a default value.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetChapterListRsp extends Message<GetChapterListRsp, GetChapterListRsp.Builder> {
/**
 * One shared adapter; every instance hands it to the Message superclass, and parseFrom decodes
 * through it.
 */
public static final ProtoAdapter<GetChapterListRsp> ADAPTER = new ProtoAdapter_GetChapterListRsp();

private static final long serialVersionUID = 0L;

public static final Integer DEFAULT_RETCODE = 0;

public static final String DEFAULT_CONTENT = "";

  private static final class ProtoAdapter_GetChapterListRsp extends ProtoAdapter<GetChapterListRsp> {
    public ProtoAdapter_GetChapterListRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetChapterListRsp.class);
    }

    @Override
    public int encodedSize(GetChapterListRsp value) {
      // Must agree with encode: a null field adds zero bytes here and is skipped by encodeWithTag,
      // and retained unknown-field bytes are counted as they are.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetChapterListRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      // Unknown fields are written after the known tags, so extra fields from a decoded message
      // are re-emitted intact.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetChapterListRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 once the length-delimited message ends; if a tag appears twice, the
      // later value replaces the earlier one through the setter.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setContent(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read raw by its wire type and stored on the builder instead of
            // being dropped or raising an error.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // endMessage must be paired with the token from beginMessage so the reader returns to the
      // enclosing bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetChapterListRsp redact(GetChapterListRsp value) {
      // No field is marked redacted, so redaction only strips the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

/**
 * Wire maps uint32 to a Java Integer, so codes above Integer.MAX_VALUE read back as negative; null
 * means the tag was absent.
 */
@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
public final Integer retCode;

@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
public final String content;

public GetChapterListRsp(Integer retCode, String content) {
  this(retCode, content, ByteString.EMPTY);
}

public GetChapterListRsp(Integer retCode, String content, ByteString unknownFields) {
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
  if (!(other instanceof GetChapterListRsp)) return false;
  GetChapterListRsp o = (GetChapterListRsp) other;
  // Unknown fields take part in equality, so two responses with equal known fields but different
  // extra bytes are not equal.
  return unknownFields().equals(o.unknownFields())
      && Internal.equals(retCode, o.retCode)
      && Internal.equals(content, o.content);
}

@Override
public int hashCode() {
  // The hash is cached in the inherited hashCode field with zero meaning not yet computed, so a
  // hash that really is zero is recomputed on every call.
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
  // Each present field is prefixed by a comma and space, and replace(0, 2, ...) swaps the first
  // prefix for the type name: retCode 5 with no content gives GetChapterListRsp{retCode=5}, and
  // with both null the empty buffer becomes GetChapterListRsp{}.
  return builder.replace(0, 2, "GetChapterListRsp{").append('}').toString();
}

/**
 * Throws IOException when the bytes are not a well-formed message.
 */
public static final GetChapterListRsp parseFrom(byte[] data) throws IOException {
  return ADAPTER.decode(data);
}

public Integer getRetCode() {
    // Yields 0 for an absent code, so use hasRetCode to tell an unset code from an explicit 0.
    return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
}

public String getContent() {
    return this.content == null ? "" : this.content;
}

public boolean hasRetCode() {
    return this.retCode != null;
}

public boolean hasContent() {
    return this.content != null;
}

  /**
   * Collects field values and unknown fields until build; decode fills it through the setters, and
   * newBuilder copies an existing message into one.
   */
  public static final class Builder extends Message.Builder<GetChapterListRsp, Builder> {
    public Integer retCode;

    public String content;

    public Builder() {
    }

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    @Override
    public GetChapterListRsp build() {
      // Unset fields stay null in the built message rather than taking their defaults.
      return new GetChapterListRsp(retCode, content, super.buildUnknownFields());
    }
  }
}
