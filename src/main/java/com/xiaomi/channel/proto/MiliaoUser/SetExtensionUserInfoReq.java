/*
 * Builds a request made of a required unsigned 64-bit zuid, six optional strings and a repeated
 * list of ExtUserLabel entries, and encodes it to protobuf bytes with the Wire library. Callers
 * fill a Builder through the setters and addAllExtLabels. build() refuses to produce a message
 * without zuid, and toByteArray hands the immutable result to the nested adapter. The same adapter
 * decodes bytes back into a Builder and keeps unrecognised tags as unknown fields, which encode
 * writes after the known ones. equals, hashCode and toString all use zuid without a null check and
 * rely on build() having guaranteed it.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class SetExtensionUserInfoReq extends Message<SetExtensionUserInfoReq, SetExtensionUserInfoReq.Builder> {
  public static final ProtoAdapter<SetExtensionUserInfoReq> ADAPTER = new ProtoAdapter_SetExtensionUserInfoReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ZUID = 0L;

  public static final String DEFAULT_CAREER = "";

  public static final String DEFAULT_FIELD = "";

  public static final String DEFAULT_ORGANIZATION = "";

  public static final String DEFAULT_HOMETOWN = "";

  public static final String DEFAULT_VIDEOCOVER_URL = "";

  public static final String DEFAULT_VIDEO_URL = "";

  /**
   * Required: build() throws when it is null, so every built message carries a value. It is read
   * as an unsigned 64-bit varint into a Long, so wire values above Long.MAX_VALUE decode as
   * negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long zuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String career;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String organization;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hometown;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String videocover_url;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_url;

  /**
   * Repeated message field: each element is written as its own tag-8 entry, and an empty list
   * writes nothing.
   */
  @WireField(
      tag = 8,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.ExtUserLabel#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ExtUserLabel> ext_labels;

  public SetExtensionUserInfoReq(Long zuid, String career, String field, String organization, String hometown, String videocover_url, String video_url, List<ExtUserLabel> ext_labels) {
    this(zuid, career, field, organization, hometown, videocover_url, video_url, ext_labels, ByteString.EMPTY);
  }

  public SetExtensionUserInfoReq(Long zuid, String career, String field, String organization, String hometown, String videocover_url, String video_url, List<ExtUserLabel> ext_labels, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.zuid = zuid;
    this.career = career;
    this.field = field;
    this.organization = organization;
    this.hometown = hometown;
    this.videocover_url = videocover_url;
    this.video_url = video_url;
    // The list is stored as an immutable copy, so later changes to the builder's list or the
    // caller's list do not reach this message.
    this.ext_labels = Internal.immutableCopyOf("ext_labels", ext_labels);
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.zuid = zuid;
    builder.career = career;
    builder.field = field;
    builder.organization = organization;
    builder.hometown = hometown;
    builder.videocover_url = videocover_url;
    builder.video_url = video_url;
    // The builder gets its own mutable copy, so edits made through it leave this message's list
    // untouched.
    builder.ext_labels = Internal.copyOf("ext_labels", ext_labels);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SetExtensionUserInfoReq)) return false;
    SetExtensionUserInfoReq o = (SetExtensionUserInfoReq) other;
    // zuid is compared with equals directly rather than Internal.equals, which assumes it is
    // non-null as build() ensures. The six strings may be null and compare equal only to null.
    return unknownFields().equals(o.unknownFields())
        && zuid.equals(o.zuid)
        && Internal.equals(career, o.career)
        && Internal.equals(field, o.field)
        && Internal.equals(organization, o.organization)
        && Internal.equals(hometown, o.hometown)
        && Internal.equals(videocover_url, o.videocover_url)
        && Internal.equals(video_url, o.video_url)
        && ext_labels.equals(o.ext_labels);
  }

  public int hashCode() {
    // The superclass field acts as a cache in which 0 means not yet computed. Each of the nine
    // parts is folded in as result * 37 + h, and null strings count as 0. For example,
    // unknown-field hash U, zuid hash Z, all six strings null and no labels give
    // (U*37+Z)*37^6*37+1, because an empty List hashes to 1.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + zuid.hashCode();
      result = result * 37 + (career != null ? career.hashCode() : 0);
      result = result * 37 + (field != null ? field.hashCode() : 0);
      result = result * 37 + (organization != null ? organization.hashCode() : 0);
      result = result * 37 + (hometown != null ? hometown.hashCode() : 0);
      result = result * 37 + (videocover_url != null ? videocover_url.hashCode() : 0);
      result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
      result = result * 37 + ext_labels.hashCode();
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    // zuid is appended unconditionally, which supplies the leading ", " that replace(0, 2, ...)
    // swaps for the class name. zuid 42 with only hometown "x" set prints
    // SetExtensionUserInfoReq{zuid=42, hometown=x}.
    builder.append(", zuid=").append(zuid);
    if (career != null) builder.append(", career=").append(career);
    if (field != null) builder.append(", field=").append(field);
    if (organization != null) builder.append(", organization=").append(organization);
    if (hometown != null) builder.append(", hometown=").append(hometown);
    if (videocover_url != null) builder.append(", videocover_url=").append(videocover_url);
    if (video_url != null) builder.append(", video_url=").append(video_url);
    if (!ext_labels.isEmpty()) builder.append(", ext_labels=").append(ext_labels);
    return builder.replace(0, 2, "SetExtensionUserInfoReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Serialises through ADAPTER, writing tags 1 to 8 in order and then the unknown fields; null
    // strings and an empty label list produce no bytes.
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_SetExtensionUserInfoReq extends ProtoAdapter<SetExtensionUserInfoReq> {
    public ProtoAdapter_SetExtensionUserInfoReq() {
      super(FieldEncoding.LENGTH_DELIMITED, SetExtensionUserInfoReq.class);
    }

    public int encodedSize(SetExtensionUserInfoReq value) {
      // Must agree byte for byte with encode. Null fields contribute 0, and unknown fields count
      // at their raw length.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.career)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.field)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.organization)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.hometown)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.videocover_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.video_url)
          + ExtUserLabel.ADAPTER.asRepeated().encodedSizeWithTag(8, value.ext_labels)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, SetExtensionUserInfoReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.career);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.organization);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.hometown);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.videocover_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.video_url);
      ExtUserLabel.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.ext_labels);
      // Unknown fields go last as raw bytes, so fields captured during decode are carried through
      // a decode/encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    public SetExtensionUserInfoReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // Reads until nextTag returns -1 at the end of this message. A repeated scalar tag keeps its
      // last value, and each tag 8 appends an ExtUserLabel in wire order.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setZuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setCareer(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setField(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setOrganization(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setHometown(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.setVideocoverUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setVideoUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.ext_labels.add(ExtUserLabel.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build() throws if no tag 1 was seen, so decoding bytes without zuid fails instead of
      // returning a message.
      return builder.build();
    }

    public SetExtensionUserInfoReq redact(SetExtensionUserInfoReq value) {
      Builder builder = value.newBuilder();
      // Replaces each label with its redacted form and drops the unknown fields; zuid and the
      // string fields are copied through unchanged.
      Internal.redactElements(builder.ext_labels, ExtUserLabel.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SetExtensionUserInfoReq, Builder> {
    public Long zuid;

    public String career;

    public String field;

    public String organization;

    public String hometown;

    public String videocover_url;

    public String video_url;

    public List<ExtUserLabel> ext_labels;

    public Builder() {
      // Starts with an empty mutable list so that decode and addAllExtLabels can append directly.
      ext_labels = Internal.newMutableList();
    }

    public Builder setZuid(Long zuid) {
      this.zuid = zuid;
      return this;
    }

    public Builder setCareer(String career) {
      this.career = career;
      return this;
    }

    public Builder setField(String field) {
      this.field = field;
      return this;
    }

    public Builder setOrganization(String organization) {
      this.organization = organization;
      return this;
    }

    public Builder setHometown(String hometown) {
      this.hometown = hometown;
      return this;
    }

    public Builder setVideocoverUrl(String videocover_url) {
      this.videocover_url = videocover_url;
      return this;
    }

    public Builder setVideoUrl(String video_url) {
      this.video_url = video_url;
      return this;
    }

    public Builder addAllExtLabels(List<ExtUserLabel> ext_labels) {
      // Null elements are rejected before anything is appended, so a failed call leaves the list
      // as it was.
      Internal.checkElementsNotNull(ext_labels);
      // Appends the caller's elements to the builder's list.
      this.ext_labels.addAll(ext_labels);
      return this;
    }

    public SetExtensionUserInfoReq build() {
      // Only zuid is checked; every other field may stay null or empty.
      if (zuid == null) {
        throw Internal.missingRequiredFields(zuid, "zuid");
      }
      return new SetExtensionUserInfoReq(zuid, career, field, organization, hometown, videocover_url, video_url, ext_labels, super.buildUnknownFields());
    }
  }
}
