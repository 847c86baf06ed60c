/*
 * Defines an immutable Wire protobuf message holding a single optional text string under tag 1.
 * The nested Builder collects the value and any unknown fields, and the nested adapter decodes
 * into a Builder and calls build(), or encodes the text followed by preserved unknown fields.
 * getText substitutes DEFAULT_TEXT when the field is absent, and hasText tells an absent field
 * apart from one set to that default.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TextData extends Message<TextData, TextData.Builder> {
  public static final ProtoAdapter<TextData> ADAPTER = new ProtoAdapter_TextData();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * Convenience form for a message with no unknown fields.
   */
  public TextData(String text) {
    this(text, ByteString.EMPTY);
  }

  public TextData(String text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality requires both the text and any preserved unknown fields to match.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextData)) return false;
    TextData o = (TextData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text, o.text);
  }

  /**
   * Cached in the inherited hashCode field with 0 meaning not computed; a null text contributes 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text != null ? text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (text != null) builder.append(", text=").append(text);
    // With text unset the builder is empty and the result is "TextData{}"; otherwise the leading
    // ", " is replaced by the class name.
    return builder.replace(0, 2, "TextData{").append('}').toString();
  }

  public byte[] toByteArray(){
      return ADAPTER.encode(this);
  }

  public static final TextData parseFrom(byte[] bytes) throws IOException{
    return ADAPTER.decode(bytes);
  }

  /**
   * Returns DEFAULT_TEXT rather than null when no text was set.
   */
  public String getText(){
    if (null == this.text){
      return DEFAULT_TEXT;
    }else{
      return this.text;
    }
  }

  /**
   * True for any set value, including an empty string.
   */
  public boolean hasText(){
    return null != this.text;
  }

  public static final class Builder extends Message.Builder<TextData, Builder> {
    public String text;

    public Builder() {
    }

    /**
     * Passing null clears the field, and it is then omitted when encoded.
     */
    public Builder setText(String text){
      this.text = text;
      return this;
    }

    @Override
    public TextData build() {
      return new TextData(text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TextData extends ProtoAdapter<TextData> {
    public ProtoAdapter_TextData() {
      super(FieldEncoding.LENGTH_DELIMITED, TextData.class);
    }

    /**
     * Must match the bytes written by encode: the tagged text (0 when null) plus the raw
     * unknown-field bytes.
     */
    @Override
    public int encodedSize(TextData value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1; a repeated tag 1 keeps the last value, and other tags
     * are stored as unknown fields with their wire encoding.
     */
    @Override
    public TextData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setText(ProtoAdapter.STRING.decode(reader)); break;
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

    /**
     * Only unknown fields are removed; the text is kept as is.
     */
    @Override
    public TextData redact(TextData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
