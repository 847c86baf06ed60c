/*
 * Immutable protobuf message with an optional title string and a repeated list of HPItem entries,
 * read and written through the shared ADAPTER. Instances come from the constructors, from
 * Builder.build, or from the adapter's decode loop, which fills a Builder tag by tag. newBuilder
 * copies an instance back into a Builder for editing. toByteArray and parseFrom are thin wrappers
 * over ADAPTER, and redact drops unknown fields and redacts each nested item.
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
import java.util.ArrayList;
import java.util.List;

public final class HPBlockInfo extends Message<HPBlockInfo, HPBlockInfo.Builder> {
  public static final ProtoAdapter<HPBlockInfo> ADAPTER = new ProtoAdapter_HPBlockInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TITLE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.Template.HPItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HPItem> hp_item;

  public HPBlockInfo(String title, List<HPItem> hp_item) {
    this(title, hp_item, ByteString.EMPTY);
  }

  public HPBlockInfo(String title, List<HPItem> hp_item, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.title = title;
    // The list is frozen into an immutable copy, so later changes to the caller's or a builder's
    // list never reach the message; Wire's copy rejects a null list and null elements.
    this.hp_item = Internal.immutableCopyOf("hp_item", hp_item);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    // A mutable copy lets the returned builder append items without touching this immutable
    // instance.
    builder.hp_item = Internal.copyOf("hp_item", hp_item);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HPBlockInfo)) return false;
    HPBlockInfo o = (HPBlockInfo) other;
    // Unknown fields take part in equality, so two messages with the same title and items but
    // different preserved unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(title, o.title)
        && hp_item.equals(o.hp_item);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed; a
    // message whose hash really is zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + hp_item.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (title != null) builder.append(", title=").append(title);
    if (!hp_item.isEmpty()) builder.append(", hp_item=").append(hp_item);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name: title "A" with no items gives "HPBlockInfo{title=A}",
    // and with nothing set the empty builder becomes "HPBlockInfo{}".
    return builder.replace(0, 2, "HPBlockInfo{").append('}').toString();
  }

  public byte[] toByteArray(){
    return ADAPTER.encode(this);
  }
  public static final HPBlockInfo parseFrom(byte[] data) throws IOException {
	  return ADAPTER.decode(data);
  }
    
  public String getTitle() {
    // An absent title reads as the empty string; hasTitle tells that apart from a title explicitly
    // set to "".
    return title == null ? DEFAULT_TITLE : title;
  }
  
  public List<HPItem> getHpItemList() {
    return hp_item == null ? new ArrayList<>() : hp_item;
  }
  
  public boolean hasTitle() {
    return title != null;
  }
  
  public boolean hasHpItemList() {
    return hp_item != null;
  }
  
  public static final class Builder extends Message.Builder<HPBlockInfo, Builder> {
    public String title;

    public List<HPItem> hp_item;

    public Builder() {
      // Starting with an empty mutable list lets decode and addAllHpItem append at once without
      // null checks.
      hp_item = Internal.newMutableList();
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * This appends to the current list.
     */
    public Builder addAllHpItem(List<HPItem> hp_item) {
    	// Null elements are checked for before addAll runs, so a list containing null throws and
    	// adds nothing.
    	Internal.checkElementsNotNull(hp_item);
      this.hp_item.addAll(hp_item);
      return this;
    }

    @Override
    public HPBlockInfo build() {
      // The constructor takes an immutable copy of hp_item, so later appends to this builder do
      // not alter the built message.
      return new HPBlockInfo(title, hp_item, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HPBlockInfo extends ProtoAdapter<HPBlockInfo> {
    public ProtoAdapter_HPBlockInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, HPBlockInfo.class);
    }

    @Override
    public int encodedSize(HPBlockInfo value) {
      // This must equal exactly the bytes encode writes; a null title adds 0, and the repeated
      // adapter sizes each item separately with its own tag.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
          + HPItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HPBlockInfo value) throws IOException {
      // Fields go out in tag order, followed by the preserved unknown bytes verbatim, so
      // unrecognized data survives a decode and re-encode.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      HPItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_item);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HPBlockInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a second tag 1 overwrites the earlier
      // title, while each tag 2 appends one more item.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.hp_item.add(HPItem.ADAPTER.decode(reader)); break;
          // Unrecognized tags are read with the raw adapter for their wire encoding and kept on
          // the builder, so encode can write them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token pairs this call with beginMessage and returns the reader to the enclosing bounds
      // before the builder is built.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HPBlockInfo redact(HPBlockInfo value) {
      Builder builder = value.newBuilder();
      // Each nested item is replaced by its redacted form; the title stays as it is and unknown
      // fields are removed.
      Internal.redactElements(builder.hp_item, HPItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
