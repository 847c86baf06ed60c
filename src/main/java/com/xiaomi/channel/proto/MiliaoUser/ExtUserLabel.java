/*
 * Wire protobuf message with one required unsigned 32-bit integer under tag 1 and a repeated
 * string list under tag 2, plus any unknown fields kept from decoding. parseFrom passes bytes to
 * the nested adapter, whose decode fills a Builder and calls build; toByteArray runs the same
 * adapter's encode. build passes label_type on without a check, so it may be null, and
 * getLabelType then falls back to DEFAULT_LABEL_TYPE.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExtUserLabel extends Message<ExtUserLabel, ExtUserLabel.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ExtUserLabel> ADAPTER = new ProtoAdapter_ExtUserLabel();

  /**
   * Value getLabelType returns when label_type is null, for example after decoding bytes that
   * carry no tag 1.
   */
  public static final Integer DEFAULT_LABEL_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer label_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> label_string;

  public ExtUserLabel(Integer label_type, List<String> label_string) {
    this(label_type, label_string, ByteString.EMPTY);
  }

  public ExtUserLabel(Integer label_type, List<String> label_string, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored as given, with no copy or null check, while the list is stored as an immutable copy.
    this.label_type = label_type;
    this.label_string = com.squareup.wire.internal.Internal.immutableCopyOf("label_string", label_string);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.label_type = label_type;
    builder.label_string = com.squareup.wire.internal.Internal.copyOf("label_string", label_string);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExtUserLabel)) return false;
    ExtUserLabel o = (ExtUserLabel) other;
    // Internal.equals lets label_type be null on either side, so two messages without a label_type
    // are equal when their lists and unknown bytes match.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(this.label_type, o.label_type)
        && label_string.equals(o.label_string);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null label_type adds 0 here; the result is cached in the inherited hashCode field, where
      // 0 means not yet computed.
      result = result * 37 + (this.label_type != null ? this.label_type.hashCode() : 0);
      result = result * 37 + label_string.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // label_type is always printed, even when null, so the builder never starts empty and the
    // replace below always has a leading ", " to remove: label_type 3 with no strings gives
    // "ExtUserLabel{label_type=3}".
    builder.append(", label_type=").append(label_type);
    if (!label_string.isEmpty()) builder.append(", label_string=").append(label_string);
    return builder.replace(0, 2, "ExtUserLabel{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final ExtUserLabel parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Returns 0 instead of null when tag 1 was absent; hasLabelType tells a stored 0 apart from a
   * missing value.
   */
  public Integer getLabelType() {
	  if (label_type == null) {
		  return DEFAULT_LABEL_TYPE;
	  } else {
		  return label_type;
	  }
  }

  public List<String> getLabelStringList() {
	  if (label_string == null) {
		  return new ArrayList<String>();
	  } else {
		  return label_string;
	  }
  }

  public boolean hasLabelType() {
	  if (label_type == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasLabelStringList() {
	  if (label_string == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  private static final class ProtoAdapter_ExtUserLabel extends ProtoAdapter<ExtUserLabel> {
    public ProtoAdapter_ExtUserLabel() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ExtUserLabel.class);
    }

    @Override
    public int encodedSize(ExtUserLabel value) {
      // Must match encode exactly: the integer under tag 1, each string under tag 2, then the
      // unknown bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.label_type)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.label_string)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExtUserLabel value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.label_type);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.label_string);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExtUserLabel decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one read wins, while each
          // tag-2 string is appended to the list.
          case 1: builder.setLabelType(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.label_string.add(ProtoAdapter.STRING.decode(reader)); break;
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
    public ExtUserLabel redact(ExtUserLabel value) {
      // Only the unknown fields are removed; label_type and label_string are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ExtUserLabel, Builder> {
    public Integer label_type;

    public List<String> label_string;

    /**
     * label_type stays null until it is set, which is how a missing tag 1 shows after decode.
     */
    public Builder() {
      label_string = com.squareup.wire.internal.Internal.newMutableList();
    }

    public Builder setLabelType(Integer label_type) {
	  this.label_type = label_type;
      return this;
    }

    public Builder addAllLabelString(List<String> label_string) {
      // Rejects null elements, then appends them to the list. build copies it.
      com.squareup.wire.internal.Internal.checkElementsNotNull(label_string);
      this.label_string.addAll(label_string);
      return this;
    }

    @Override
    public ExtUserLabel build() {
      // label_type is used as set, null included, with no check for the required field.
      return new ExtUserLabel(label_type, label_string, super.buildUnknownFields());
    }
  }
}
