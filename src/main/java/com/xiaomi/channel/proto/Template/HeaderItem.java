/*
 * Describes one header entry (title, icon, a numeric header_ui value, a subtitle and a more-link
 * text) as an immutable Wire protobuf message with byte conversion through toByteArray and
 * parseFrom. Building goes through the Builder's chained setters or through the private adapter,
 * whose decode loop reads tags 1 to 5 into a Builder and keeps other tags as unknown fields.
 * encode writes the five fields in tag order and then those unknown bytes, so a decode and
 * re-encode round trip keeps them. Unset fields are null; the getters replace null with the
 * DEFAULT_ constants and the has methods report whether a field was present.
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

public final class HeaderItem extends Message<HeaderItem, HeaderItem.Builder> {
  /**
   * The adapter instance shared by every HeaderItem; the constructor passes it to the superclass,
   * and toByteArray and parseFrom use it.
   */
  public static final ProtoAdapter<HeaderItem> ADAPTER = new ProtoAdapter_HeaderItem();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_ICON = "";

  public static final Integer DEFAULT_HEADER_UI = 0;

  public static final String DEFAULT_SUB_TITLE = "";

  public static final String DEFAULT_MORE_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String icon;

  /**
   * header_ui is encoded as an unsigned 32-bit varint into an Integer, so values above 2147483647
   * read back as negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer header_ui;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sub_title;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String more_text;

  public HeaderItem(String title, String icon, Integer header_ui, String sub_title,
      String more_text) {
    // Constructor for messages without extra tags; it delegates with ByteString.EMPTY as the
    // unknown fields.
    this(title, icon, header_ui, sub_title, more_text, ByteString.EMPTY);
  }

  public HeaderItem(String title, String icon, Integer header_ui, String sub_title,
      String more_text, ByteString unknownFields) {
    // The superclass retains the adapter and the unknown bytes consulted by equals, hashCode and
    // encode.
    super(ADAPTER, unknownFields);
    this.title = title;
    this.icon = icon;
    this.header_ui = header_ui;
    this.sub_title = sub_title;
    this.more_text = more_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    builder.icon = icon;
    builder.header_ui = header_ui;
    builder.sub_title = sub_title;
    builder.more_text = more_text;
    // The unknown bytes are carried into the Builder, so building from it preserves them unless
    // clearUnknownFields is called.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HeaderItem)) return false;
    HeaderItem o = (HeaderItem) other;
    // All five fields and the unknown bytes must match; Internal.equals counts two nulls as equal,
    // so an absent title equals another absent title but not an empty one.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(title, o.title)
        && Internal.equals(icon, o.icon)
        && Internal.equals(header_ui, o.header_ui)
        && Internal.equals(sub_title, o.sub_title)
        && Internal.equals(more_text, o.more_text);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field and computed only while that field is 0;
    // a genuine result of 0 is therefore recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (header_ui != null ? header_ui.hashCode() : 0);
      result = result * 37 + (sub_title != null ? sub_title.hashCode() : 0);
      result = result * 37 + (more_text != null ? more_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (title != null) builder.append(", title=").append(title);
    if (icon != null) builder.append(", icon=").append(icon);
    if (header_ui != null) builder.append(", header_ui=").append(header_ui);
    if (sub_title != null) builder.append(", sub_title=").append(sub_title);
    if (more_text != null) builder.append(", more_text=").append(more_text);
    // Present fields each add ", name=value", and the leading ", " is replaced by the prefix:
    // title "News" plus header_ui 2 gives "HeaderItem{title=News, header_ui=2}", and an empty
    // message gives "HeaderItem{}".
    return builder.replace(0, 2, "HeaderItem{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException for malformed data; empty input produces a HeaderItem with all five fields
   * null.
   */
  public static final HeaderItem parseFrom(byte[] data_) throws IOException {
    return ADAPTER.decode(data_);
  }

  public String getTitle() {
    if (title == null) {
      return DEFAULT_TITLE;
    } else {
      return title;
    }
  }

  public String getIcon() {
    if (icon == null) {
      return DEFAULT_ICON;
    } else {
      return icon;
    }
  }

  /**
   * Returns 0 for an absent header_ui, the same as an explicit 0; hasHeaderUi separates the two
   * cases.
   */
  public Integer getHeaderUi() {
    if (header_ui == null) {
      return DEFAULT_HEADER_UI;
    } else {
      return header_ui;
    }
  }

  public String getSubTitle() {
    if (sub_title == null) {
      return DEFAULT_SUB_TITLE;
    } else {
      return sub_title;
    }
  }

  public String getMoreText() {
    if (more_text == null) {
      return DEFAULT_MORE_TEXT;
    } else {
      return more_text;
    }
  }

  public boolean hasTitle() {
    return title != null;
  }

  public boolean hasIcon() {
    return icon != null;
  }

  public boolean hasHeaderUi() {
    return header_ui != null;
  }

  public boolean hasSubTitle() {
    return sub_title != null;
  }

  public boolean hasMoreText() {
    return more_text != null;
  }

  /**
   * Mutable holder for the five fields; setters return the builder so calls chain, and passing
   * null leaves a field absent.
   */
  public static final class Builder extends Message.Builder<HeaderItem, Builder> {
    public String title;

    public String icon;

    public Integer header_ui;

    public String sub_title;

    public String more_text;

    public Builder() {
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setIcon(String icon) {
      this.icon = icon;
      return this;
    }

    public Builder setHeaderUi(Integer header_ui) {
      this.header_ui = header_ui;
      return this;
    }

    public Builder setSubTitle(String sub_title) {
      this.sub_title = sub_title;
      return this;
    }

    public Builder setMoreText(String more_text) {
      this.more_text = more_text;
      return this;
    }

    @Override
    public HeaderItem build() {
      // buildUnknownFields returns the extra tags recorded during decode or copied from an
      // existing message by newBuilder.
      return new HeaderItem(title, icon, header_ui, sub_title, more_text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HeaderItem extends ProtoAdapter<HeaderItem> {
    public ProtoAdapter_HeaderItem() {
      // LENGTH_DELIMITED is the wire type used when this message is embedded, framed by its byte
      // length.
      super(FieldEncoding.LENGTH_DELIMITED, HeaderItem.class);
    }

    @Override
    public int encodedSize(HeaderItem value) {
      // Each null field contributes 0 bytes, so the total covers only present fields plus the
      // unknown bytes, matching what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.icon)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.header_ui)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sub_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.more_text) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HeaderItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.icon);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.header_ui);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sub_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.more_text);
      // The unknown bytes are written after tag 5, verbatim, so tags not defined here are passed
      // through.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HeaderItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reading stops when nextTag returns -1 at the message end; a repeated tag calls its setter
      // again, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setIcon(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setHeaderUi(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setSubTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setMoreText(ProtoAdapter.STRING.decode(reader)); break;
          // A tag outside 1 to 5 is decoded with the raw adapter for its wire type and recorded as
          // an unknown field.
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
    public HeaderItem redact(HeaderItem value) {
      Builder builder = value.newBuilder();
      // The five known fields pass through untouched; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
