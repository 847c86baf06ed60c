/*
 * Immutable Wire protobuf message holding an unsigned 32-bit id, a name and a repeated list of
 * MixTagInfo entries, plus any unrecognised fields kept as raw bytes. Instances come from the
 * constructors or from Builder, whose build hands its fields and collected unknown fields to the
 * four-argument constructor. The nested adapter converts to and from bytes: decode fills a Builder
 * tag by tag, and encode writes tags 1 to 3 followed by the unknown bytes. Getters hide nulls
 * behind defaults, while the has methods report whether a value was set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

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

public final class ClassifyInfo extends Message<ClassifyInfo, ClassifyInfo.Builder> {
  public static final ProtoAdapter<ClassifyInfo> ADAPTER = new ProtoAdapter_ClassifyInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by getId when id is null, so getId alone can't tell an explicit 0 from an absent id;
   * hasId can.
   */
  public static final Integer DEFAULT_ID = 0;

  public static final String DEFAULT_NAME = "";

  /**
   * Carried as a protobuf uint32 in a Java Integer, so wire values above 2147483647 read back
   * negative, e.g. 4294967295 becomes -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MixTagInfo> tagInfos;

  public ClassifyInfo(Integer id, String name, List<MixTagInfo> tagInfos) {
    this(id, name, tagInfos, ByteString.EMPTY);
  }

  public ClassifyInfo(Integer id, String name, List<MixTagInfo> tagInfos, ByteString unknownFields
      ) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    // Stores an unmodifiable copy, so later changes to the caller's or a Builder's list don't
    // reach this message.
    this.tagInfos = Internal.immutableCopyOf("tagInfos", tagInfos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.name = name;
    builder.tagInfos = Internal.copyOf("tagInfos", tagInfos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClassifyInfo)) return false;
    ClassifyInfo o = (ClassifyInfo) other;
    // Unknown fields take part, so two messages with equal id, name and tags but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && tagInfos.equals(o.tagInfos);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on every call; null fields add 0 before the
    // next multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + tagInfos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (!tagInfos.isEmpty()) builder.append(", tagInfos=").append(tagInfos);
    // Each present field is prefixed with ", " and replace swaps the first two characters for the
    // class prefix: id=5 and name=a give ", id=5, name=a" and then "ClassifyInfo{id=5, name=a}";
    // with nothing set the buffer is empty and the result is "ClassifyInfo{}".
    return builder.replace(0, 2, "ClassifyInfo{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final ClassifyInfo parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }


  public Integer getId() {
    if (id == null) {
      return DEFAULT_ID;
    }
    return id;
  }

  public String getName() {
    if (name == null) {
      return DEFAULT_NAME;
    }
    return name;
  }

  public List<MixTagInfo> getTagInfosList() {
    if (tagInfos == null) {
      // Returns a fresh empty list for a null field, so additions to it are not stored in the
      // message.
      return new ArrayList<MixTagInfo>();
    }
    return tagInfos;
  }

  public boolean hasId() {
    return id != null;
  }

  public boolean hasName() {
    return name != null;
  }

  /**
   * True for any non-null list, including an empty one, so it does not show whether any tags were
   * decoded.
   */
  public boolean hasTagInfosList() {
    return tagInfos != null;
  }
  public static final class Builder extends Message.Builder<ClassifyInfo, Builder> {
    public Integer id;

    public String name;

    public List<MixTagInfo> tagInfos;

    public Builder() {
      tagInfos = Internal.newMutableList();
    }

    public Builder setId(Integer id) {
      this.id = id;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * Appends to the list, which build copies.
     */
    public Builder addAllTagInfos(List<MixTagInfo> tagInfos) {
      // Checks the whole argument before appending, so a list with a null element fails without
      // adding anything.
      Internal.checkElementsNotNull(tagInfos);
      this.tagInfos.addAll(tagInfos);
      return this;
    }

    @Override
    public ClassifyInfo build() {
      return new ClassifyInfo(id, name, tagInfos, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClassifyInfo extends ProtoAdapter<ClassifyInfo> {
    public ProtoAdapter_ClassifyInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ClassifyInfo.class);
    }

    @Override
    public int encodedSize(ClassifyInfo value) {
      // Must count the same fields as encode; a null id or name adds no bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + MixTagInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.tagInfos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClassifyInfo value
        ) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      MixTagInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.tagInfos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClassifyInfo decode(ProtoReader reader
        ) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence decodes one MixTagInfo and appends it in wire order, whereas
          // repeated tags 1 and 2 overwrite, so the last value wins.
          case 3: builder.tagInfos.add(MixTagInfo.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read as raw values of their wire encoding and kept, and encode
            // writes them back after the known fields.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClassifyInfo redact(ClassifyInfo value) {
      Builder builder = value.newBuilder();
      // Redacts each tag entry with its own adapter and drops unknown fields; id and name are
      // copied unchanged.
      Internal.redactElements(builder.tagInfos, MixTagInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
