/*
 * Holds one optional text string as an immutable Wire protobuf message under tag 1. It comes with
 * a Builder to assemble it and a nested adapter that turns it into bytes and back. toByteArray and
 * parseFrom both go through the shared ADAPTER: decode fills a Builder and calls build, and
 * newBuilder goes the other way so a copy can be edited. Tags the schema does not know are kept as
 * raw bytes and written back on encode, so they survive a round trip.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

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

  public TextData(String text) {
    this(text, ByteString.EMPTY);
  }

  public TextData(String text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextData)) return false;
    TextData o = (TextData) other;
    return true && unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(text, o.text);
  }

  public int hashCode() {
    // The hashCode field starts at 0 and is filled on the first call; a combination that really
    // equals 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text != null ? text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (text != null) builder.append(", text=").append(text);
    // Each present field adds a leading comma, and replace swaps the first two characters for the
    // class prefix, so text "hi" gives TextData{text=hi} and an absent text gives TextData{}.
    return builder.replace(0, 2, "TextData{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final TextData parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public String getText() {
    // Null means tag 1 was absent; callers get "" here and use hasText to tell an absent text from
    // an explicitly empty string.
    return this.text == null ? "" : this.text;
  }

  public boolean hasText(){
    return this.text != null;
  }

  public static final class Builder extends Message.Builder<TextData, Builder> {
    public String text;

    public Builder() {
    }

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public TextData build() {
      return new TextData(text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TextData extends ProtoAdapter<TextData> {
    public ProtoAdapter_TextData() {
      super(FieldEncoding.LENGTH_DELIMITED, TextData.class);
    }

    public int encodedSize(TextData value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, TextData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      writer.writeBytes(value.unknownFields());
    }

    public TextData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each setText overwrites the one before, so the final
          // value wins.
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

    public TextData redact(TextData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
