/*
 * Immutable protobuf message with thirteen tagged fields (unsigned integers, bytes, strings, two
 * repeated nested lists and two single nested messages) plus preserved unknown fields. ADAPTER
 * writes fields in tag order and decodes by feeding each tag into a Builder, whose build produces
 * the message; newBuilder goes the other way for edits. The get methods substitute a default when
 * a field is null, and the has methods report whether it was set, so callers can tell absent from
 * default. redact redacts every nested message and drops unknown fields.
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

public final class HPItem extends Message<HPItem, HPItem.Builder> {
  public static final ProtoAdapter<HPItem> ADAPTER = new ProtoAdapter_HPItem();

  private static final long serialVersionUID = 0L;

  /**
   * These constants are what the getters return for null fields; nothing here writes them to the
   * wire.
   */
  public static final Integer DEFAULT_ITEM_TYPE = 0;

  public static final ByteString DEFAULT_ITEM_DATA = ByteString.EMPTY;

  public static final String DEFAULT_SCHEME_URI = "";

  public static final String DEFAULT_REPORT_TAG = "";

  public static final String DEFAULT_TEXT1 = "";

  public static final String DEFAULT_TEXT2 = "";

  public static final Integer DEFAULT_ITEM_FLAG = 0;

  public static final String DEFAULT_TEXT3 = "";

  public static final Integer DEFAULT_DISTANCE = 0;

  /**
   * Encoded as uint32 under tag 1; a decoded message without tag 1 keeps null here, and
   * getItemType then reports 0.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer item_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString item_data;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scheme_uri;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String report_tag;

  /**
   * Each zone arrives as a separate tag 5 entry, and decode keeps them in wire order.
   */
  @WireField(
      tag = 5,
      adapter = "com.xiaomi.channel.proto.Template.HPZone#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HPZone> zone;

  @WireField(
      tag = 6,
      adapter = "com.xiaomi.channel.proto.Template.HPRichText#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HPRichText> label;

  @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.Template.HPStat#ADAPTER"
  )
  public final HPStat hp_stat;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text1;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text2;

  @WireField(
      tag = 10,
      adapter = "com.xiaomi.channel.proto.Template.HPoperation#ADAPTER"
  )
  public final HPoperation oper;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer item_flag;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text3;

  /**
   * uint32 values travel in a Java Integer, so a wire value above 2147483647 reads back as a
   * negative number.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer distance;

  /**
   * Convenience form that starts the message with no unknown fields.
   */
  public HPItem(Integer item_type, ByteString item_data, String scheme_uri, String report_tag, List<HPZone> zone, List<HPRichText> label, HPStat hp_stat, String text1, String text2, HPoperation oper, Integer item_flag, String text3, Integer distance) {
    this(item_type, item_data, scheme_uri, report_tag, zone, label, hp_stat, text1, text2, oper, item_flag, text3, distance, ByteString.EMPTY);
  }

  /**
   * Both repeated lists are frozen into immutable copies, which rejects a null list or a null
   * element; every other value is stored as the reference given.
   */
  public HPItem(Integer item_type, ByteString item_data, String scheme_uri, String report_tag, List<HPZone> zone, List<HPRichText> label, HPStat hp_stat, String text1, String text2, HPoperation oper, Integer item_flag, String text3, Integer distance, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.item_type = item_type;
    this.item_data = item_data;
    this.scheme_uri = scheme_uri;
    this.report_tag = report_tag;
    this.zone = Internal.immutableCopyOf("zone", zone);
    this.label = Internal.immutableCopyOf("label", label);
    this.hp_stat = hp_stat;
    this.text1 = text1;
    this.text2 = text2;
    this.oper = oper;
    this.item_flag = item_flag;
    this.text3 = text3;
    this.distance = distance;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.item_type = item_type;
    builder.item_data = item_data;
    builder.scheme_uri = scheme_uri;
    builder.report_tag = report_tag;
    // Mutable copies let a builder append zones or labels without affecting this instance; all
    // other fields are handed over by reference.
    builder.zone = Internal.copyOf("zone", zone);
    builder.label = Internal.copyOf("label", label);
    builder.hp_stat = hp_stat;
    builder.text1 = text1;
    builder.text2 = text2;
    builder.oper = oper;
    builder.item_flag = item_flag;
    builder.text3 = text3;
    builder.distance = distance;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HPItem)) return false;
    HPItem o = (HPItem) other;
    // Every field and the unknown-field bytes must match; lists compare element by element in
    // order, and Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(item_type, o.item_type)
        && Internal.equals(item_data, o.item_data)
        && Internal.equals(scheme_uri, o.scheme_uri)
        && Internal.equals(report_tag, o.report_tag)
        && zone.equals(o.zone)
        && label.equals(o.label)
        && Internal.equals(hp_stat, o.hp_stat)
        && Internal.equals(text1, o.text1)
        && Internal.equals(text2, o.text2)
        && Internal.equals(oper, o.oper)
        && Internal.equals(item_flag, o.item_flag)
        && Internal.equals(text3, o.text3)
        && Internal.equals(distance, o.distance);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Computed once and cached in the inherited field, folding each field in with a multiplier of
    // 37 and using 0 for null; a total of exactly 0 is never cached and is recomputed on each
    // call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (item_type != null ? item_type.hashCode() : 0);
      result = result * 37 + (item_data != null ? item_data.hashCode() : 0);
      result = result * 37 + (scheme_uri != null ? scheme_uri.hashCode() : 0);
      result = result * 37 + (report_tag != null ? report_tag.hashCode() : 0);
      result = result * 37 + zone.hashCode();
      result = result * 37 + label.hashCode();
      result = result * 37 + (hp_stat != null ? hp_stat.hashCode() : 0);
      result = result * 37 + (text1 != null ? text1.hashCode() : 0);
      result = result * 37 + (text2 != null ? text2.hashCode() : 0);
      result = result * 37 + (oper != null ? oper.hashCode() : 0);
      result = result * 37 + (item_flag != null ? item_flag.hashCode() : 0);
      result = result * 37 + (text3 != null ? text3.hashCode() : 0);
      result = result * 37 + (distance != null ? distance.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // item_type is appended even when null, so the text always starts with this entry and the
    // replace below strips its ", ": item_type 3 with text1 "x" prints "HPItem{item_type=3,
    // text1=x}".
    builder.append(", item_type=").append(item_type);
    if (item_data != null) builder.append(", item_data=").append(item_data);
    if (scheme_uri != null) builder.append(", scheme_uri=").append(scheme_uri);
    if (report_tag != null) builder.append(", report_tag=").append(report_tag);
    if (!zone.isEmpty()) builder.append(", zone=").append(zone);
    if (!label.isEmpty()) builder.append(", label=").append(label);
    if (hp_stat != null) builder.append(", hp_stat=").append(hp_stat);
    if (text1 != null) builder.append(", text1=").append(text1);
    if (text2 != null) builder.append(", text2=").append(text2);
    if (oper != null) builder.append(", oper=").append(oper);
    if (item_flag != null) builder.append(", item_flag=").append(item_flag);
    if (text3 != null) builder.append(", text3=").append(text3);
    if (distance != null) builder.append(", distance=").append(distance);
    return builder.replace(0, 2, "HPItem{").append('}').toString();
  }

  public byte[] toByteArray(){
    return ADAPTER.encode(this);
  }

  public static final HPItem parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getItemType() {
    return item_type == null ? DEFAULT_ITEM_TYPE : item_type;
  }

  public ByteString getItemData() {
    // Absent data yields a new empty ByteString rather than null.
    return item_data == null ? ByteString.of(new byte[0]) : item_data;
  }

  public String getSchemeUri() {
    return scheme_uri == null ? DEFAULT_SCHEME_URI : scheme_uri;
  }

  public String getReportTag() {
    return report_tag == null ? DEFAULT_REPORT_TAG : report_tag;
  }

  public List<HPZone> getZoneList() {
    return zone == null ? new ArrayList<>() : zone;
  }

  public List<HPRichText> getLabelList() {
    return label == null ? new ArrayList<>() : label;
  }

  public HPStat getHpStat() {
    // When hp_stat is absent, a new HPStat is built from an empty builder on each call instead of
    // returning null.
    return hp_stat == null ? new HPStat.Builder().build() : hp_stat;
  }

  public String getText1() {
    return text1 == null ? DEFAULT_TEXT1 : text1;
  }

  public String getText2() {
    return text2 == null ? DEFAULT_TEXT2 : text2;
  }

  public HPoperation getOper() {
    // When oper is absent, a new HPoperation is built from an empty builder on each call instead
    // of returning null.
    return oper == null ? new HPoperation.Builder().build() : oper;
  }

  public Integer getItemFlag() {
    return item_flag == null ? DEFAULT_ITEM_FLAG : item_flag;
  }

  public String getText3() {
    return text3 == null ? DEFAULT_TEXT3 : text3;
  }

  public Integer getDistance() {
    return distance == null ? DEFAULT_DISTANCE : distance;
  }

  /**
   * These distinguish an unset field from one set to its default: an item_flag set to 0 gives
   * hasItemFlag true, while getItemFlag returns 0 either way.
   */
  public boolean hasItemType() {
    return item_type != null;
  }

  public boolean hasItemData() {
    return item_data != null;
  }

  public boolean hasSchemeUri() {
    return scheme_uri != null;
  }

  public boolean hasReportTag() {
    return report_tag != null;
  }

  public boolean hasZoneList() {
    return zone != null;
  }

  public boolean hasLabelList() {
    return label != null;
  }

  public boolean hasHpStat() {
    return hp_stat != null;
  }

  public boolean hasText1() {
    return text1 != null;
  }

  public boolean hasText2() {
    return text2 != null;
  }

  public boolean hasOper() {
    return oper != null;
  }

  public boolean hasItemFlag() {
    return item_flag != null;
  }

  public boolean hasText3() {
    return text3 != null;
  }

  public boolean hasDistance() {
    return distance != null;
  }

  /**
   * Builder fields are public and mutable, and decode appends to the lists directly through them;
   * build copies those lists, so the builder can keep changing without affecting messages already
   * built.
   */
  public static final class Builder extends Message.Builder<HPItem, Builder> {
    public Integer item_type;

    public ByteString item_data;

    public String scheme_uri;

    public String report_tag;

    public List<HPZone> zone;

    public List<HPRichText> label;

    public HPStat hp_stat;

    public String text1;

    public String text2;

    public HPoperation oper;

    public Integer item_flag;

    public String text3;

    public Integer distance;

    /**
     * Starting with empty mutable lists lets decode and the addAll methods append without null
     * checks.
     */
    public Builder() {
      zone = Internal.newMutableList();
      label = Internal.newMutableList();
    }

    public Builder setItemType(Integer item_type) {
      this.item_type = item_type;
      return this;
    }

    public Builder setItemData(ByteString item_data) {
      this.item_data = item_data;
      return this;
    }

    public Builder setSchemeUri(String scheme_uri) {
      this.scheme_uri = scheme_uri;
      return this;
    }

    public Builder setReportTag(String report_tag) {
      this.report_tag = report_tag;
      return this;
    }

    /**
     * These append to the current list.
     */
    public Builder addAllZone(List<HPZone> zone) {
    	// Null elements are checked for before addAll runs, so a list containing null throws and
    	// leaves the current list unchanged.
    	Internal.checkElementsNotNull(zone);
      this.zone.addAll(zone);
      return this;
    }

    public Builder addAllLabel(List<HPRichText> label) {
    	Internal.checkElementsNotNull(label);
      this.label.addAll(label);
      return this;
    }

    public Builder setHpStat(HPStat hp_stat) {
      this.hp_stat = hp_stat;
      return this;
    }

    public Builder setText1(String text1) {
      this.text1 = text1;
      return this;
    }

    public Builder setText2(String text2) {
      this.text2 = text2;
      return this;
    }

    public Builder setOper(HPoperation oper) {
      this.oper = oper;
      return this;
    }

    public Builder setItemFlag(Integer item_flag) {
      this.item_flag = item_flag;
      return this;
    }

    public Builder setText3(String text3) {
      this.text3 = text3;
      return this;
    }

    public Builder setDistance(Integer distance) {
      this.distance = distance;
      return this;
    }

    @Override
    public HPItem build() {
      // The constructor takes immutable copies of both lists; unknown fields gathered during
      // decode or through addUnknownFields are combined into one ByteString.
      return new HPItem(item_type, item_data, scheme_uri, report_tag, zone, label, hp_stat, text1, text2, oper, item_flag, text3, distance, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HPItem extends ProtoAdapter<HPItem> {
    public ProtoAdapter_HPItem() {
      super(FieldEncoding.LENGTH_DELIMITED, HPItem.class);
    }

    @Override
    public int encodedSize(HPItem value) {
      // The sum must equal exactly what encode writes; each null scalar or nested field adds 0,
      // and each element of a repeated list is sized separately with its own tag.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.item_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.item_data)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.scheme_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.report_tag)
          + HPZone.ADAPTER.asRepeated().encodedSizeWithTag(5, value.zone)
          + HPRichText.ADAPTER.asRepeated().encodedSizeWithTag(6, value.label)
          + HPStat.ADAPTER.encodedSizeWithTag(7, value.hp_stat)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.text1)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.text2)
          + HPoperation.ADAPTER.encodedSizeWithTag(10, value.oper)
          + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.item_flag)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.text3)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.distance)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HPItem value) throws IOException {
      // Fields are written in ascending tag order with null fields skipped, then the unknown bytes
      // are appended verbatim so they survive a round trip.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.item_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.item_data);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.scheme_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.report_tag);
      HPZone.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.zone);
      HPRichText.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.label);
      HPStat.ADAPTER.encodeWithTag(writer, 7, value.hp_stat);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.text1);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.text2);
      HPoperation.ADAPTER.encodeWithTag(writer, 10, value.oper);
      ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.item_flag);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.text3);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.distance);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HPItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; a repeated scalar or
      // single-message tag overwrites the earlier value, while tags 5 and 6 append one element
      // each time they appear.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setItemType(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setItemData(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.setSchemeUri(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setReportTag(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.zone.add(HPZone.ADAPTER.decode(reader)); break;
          case 6: builder.label.add(HPRichText.ADAPTER.decode(reader)); break;
          case 7: builder.setHpStat(HPStat.ADAPTER.decode(reader)); break;
          case 8: builder.setText1(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.setText2(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.setOper(HPoperation.ADAPTER.decode(reader)); break;
          case 11: builder.setItemFlag(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.setText3(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.setDistance(ProtoAdapter.UINT32.decode(reader)); break;
          // Any other tag is decoded raw according to its wire encoding and kept as an unknown
          // field, which encode later writes back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token pairs this call with beginMessage, so the builder is built only after this
      // message's bytes are fully consumed.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HPItem redact(HPItem value) {
      // Works on a builder copy, so the input message is untouched; both lists are redacted
      // element by element, the single nested messages only when present, and scalars and strings
      // are kept as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.zone, HPZone.ADAPTER);
      Internal.redactElements(builder.label, HPRichText.ADAPTER);
      if (builder.hp_stat != null) builder.hp_stat = HPStat.ADAPTER.redact(builder.hp_stat);
      if (builder.oper != null) builder.oper = HPoperation.ADAPTER.redact(builder.oper);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
