/*
 * Carries one operation entry (a scheme URI, display text, a numeric base id and a picture URL) as
 * an immutable Wire protobuf message that converts to bytes with toByteArray and back with
 * parseFrom. Instances come from the Builder or from the private adapter's decode, which fills a
 * Builder tag by tag. encode writes tags 1 to 4 in order and then the preserved unknown fields.
 * Absent fields are null; the getters fall back to the DEFAULT_ constants, and the has methods
 * show whether a value was set.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HPoperation extends Message<HPoperation, HPoperation.Builder> {
  /**
   * Shared adapter, passed to the superclass in the constructor and used directly by toByteArray
   * and parseFrom.
   */
  public static final ProtoAdapter<HPoperation> ADAPTER = new ProtoAdapter_HPoperation();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SCHEME_URI = "";

  public static final String DEFAULT_TEXT = "";

  public static final Integer DEFAULT_BASE_ID = 0;

  public static final String DEFAULT_PIC_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scheme_uri;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * base_id is an unsigned 32-bit varint held in an Integer, so wire values above 2147483647 come
   * back negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer base_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pic_url;

  public HPoperation(String scheme_uri, String text, Integer base_id, String pic_url) {
    this(scheme_uri, text, base_id, pic_url, ByteString.EMPTY);
  }

  public HPoperation(String scheme_uri, String text, Integer base_id, String pic_url,
      ByteString unknownFields) {
    // The superclass stores the adapter and the unknown-field bytes that equals, hashCode and
    // encode read later.
    super(ADAPTER, unknownFields);
    this.scheme_uri = scheme_uri;
    this.text = text;
    this.base_id = base_id;
    this.pic_url = pic_url;
  }

  @Override
  public Builder newBuilder() {
    // Seeds a new Builder with this message's fields and unknown bytes, so modify-and-build
    // produces a separate message.
    Builder builder = new Builder();
    builder.scheme_uri = scheme_uri;
    builder.text = text;
    builder.base_id = base_id;
    builder.pic_url = pic_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HPoperation)) return false;
    HPoperation o = (HPoperation) other;
    // Known fields and unknown bytes must all match; Internal.equals lets two nulls compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(scheme_uri, o.scheme_uri)
        && Internal.equals(text, o.text)
        && Internal.equals(base_id, o.base_id)
        && Internal.equals(pic_url, o.pic_url);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not computed yet;
    // absent fields add 0 but still shift the result by the factor 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scheme_uri != null ? scheme_uri.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (base_id != null ? base_id.hashCode() : 0);
      result = result * 37 + (pic_url != null ? pic_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (scheme_uri != null) builder.append(", scheme_uri=").append(scheme_uri);
    if (text != null) builder.append(", text=").append(text);
    if (base_id != null) builder.append(", base_id=").append(base_id);
    if (pic_url != null) builder.append(", pic_url=").append(pic_url);
    // Every present field is appended after ", ", and the first two characters are then swapped
    // for the class prefix: with only text "Go" set, ", text=Go" becomes "HPoperation{text=Go}",
    // and with nothing set the result is "HPoperation{}".
    return builder.replace(0, 2, "HPoperation{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException when the bytes are not a valid message; an empty array gives an operation
   * with every field null.
   */
  public static final HPoperation parseFrom(byte[] data_) throws IOException {
    return ADAPTER.decode(data_);
  }

  public String getSchemeUri() {
    if (scheme_uri == null) {
      return DEFAULT_SCHEME_URI;
    } else {
      return scheme_uri;
    }
  }

  public String getText() {
    if (text == null) {
      return DEFAULT_TEXT;
    } else {
      return text;
    }
  }

  /**
   * Yields 0 when base_id is absent, which hides the difference from an explicit 0; check
   * hasBaseId for that.
   */
  public Integer getBaseId() {
    if (base_id == null) {
      return DEFAULT_BASE_ID;
    } else {
      return base_id;
    }
  }

  public String getPicUrl() {
    if (pic_url == null) {
      return DEFAULT_PIC_URL;
    } else {
      return pic_url;
    }
  }

  public boolean hasSchemeUri() {
    return scheme_uri != null;
  }

  public boolean hasText() {
    return text != null;
  }

  public boolean hasBaseId() {
    return base_id != null;
  }

  public boolean hasPicUrl() {
    return pic_url != null;
  }

  /**
   * Mutable field holder; setters chain, and null is accepted and leaves the field absent in the
   * built message.
   */
  public static final class Builder extends Message.Builder<HPoperation, Builder> {
    public String scheme_uri;

    public String text;

    public Integer base_id;

    public String pic_url;

    public Builder() {
    }

    public Builder setSchemeUri(String scheme_uri) {
      this.scheme_uri = scheme_uri;
      return this;
    }

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public Builder setBaseId(Integer base_id) {
      this.base_id = base_id;
      return this;
    }

    public Builder setPicUrl(String pic_url) {
      this.pic_url = pic_url;
      return this;
    }

    @Override
    public HPoperation build() {
      // buildUnknownFields supplies tags gathered by decode or copied from an existing message by
      // newBuilder.
      return new HPoperation(scheme_uri, text, base_id, pic_url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HPoperation extends ProtoAdapter<HPoperation> {
    public ProtoAdapter_HPoperation() {
      // Declared LENGTH_DELIMITED because a nested message is framed by a byte-length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, HPoperation.class);
    }

    @Override
    public int encodedSize(HPoperation value) {
      // Null fields contribute nothing, so this sum equals the byte count encode produces, unknown
      // bytes included.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.scheme_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.base_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.pic_url) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HPoperation value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.scheme_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.base_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pic_url);
      // Raw unknown bytes go out after the known tags, which preserves fields this class does not
      // define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HPoperation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; if a tag appears twice, its setter runs twice and
      // the later value is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setSchemeUri(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setText(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setBaseId(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setPicUrl(ProtoAdapter.STRING.decode(reader)); break;
          // Any other tag is decoded by the raw adapter matching its wire type and stored as an
          // unknown field.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HPoperation redact(HPoperation value) {
      Builder builder = value.newBuilder();
      // Known fields are copied as they are, and only the unknown fields are stripped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
