/*
 * Defines an immutable Wire protobuf message for a shared item: a repeated list of MixedData
 * entries plus title, cover, URL, source strings and two boolean flags, each under a fixed field
 * tag. Instances are built through the nested Builder or decoded by the nested adapter, which
 * fills a Builder field by field and then calls build(). Encoding writes the known fields in tag
 * order and then appends any unrecognized fields kept from decoding, so unknown data survives a
 * decode/encode round trip. The getters replace an absent (null) field with its DEFAULT_ constant,
 * while the has methods report whether the field was actually set.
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
import java.util.ArrayList;
import java.util.List;

public final class ShareItem extends Message<ShareItem, ShareItem.Builder> {
  public static final ProtoAdapter<ShareItem> ADAPTER = new ProtoAdapter_ShareItem();

  private static final long serialVersionUID = 0L;

  /**
   * Fallback values returned by the getters when a field is null; they are not written onto the
   * message itself, so an unset field still encodes as absent.
   */
  public static final String DEFAULT_S_TITLE = "";

  public static final String DEFAULT_S_COVER = "";

  public static final String DEFAULT_S_URL = "";

  public static final String DEFAULT_S_FROM = "";

  public static final Boolean DEFAULT_INNER = false;

  public static final Boolean DEFAULT_IS_VIDEO = false;

  /**
   * Tag 1 is repeated: on the wire each element is its own tag-1 entry, and decode appends each
   * occurrence in order.
   */
  @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MixedData> content;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String s_title;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String s_cover;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String s_url;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String s_from;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean inner;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_video;

  /**
   * Convenience form for messages with no unknown fields to carry.
   */
  public ShareItem(List<MixedData> content, String s_title, String s_cover, String s_url, String s_from, Boolean inner, Boolean is_video) {
    this(content, s_title, s_cover, s_url, s_from, inner, is_video, ByteString.EMPTY);
  }

  /**
   * The list is stored through Internal.immutableCopyOf, so later changes to the caller's list do
   * not reach this message.
   */
  public ShareItem(List<MixedData> content, String s_title, String s_cover, String s_url, String s_from, Boolean inner, Boolean is_video, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = Internal.immutableCopyOf("content", content);
    this.s_title = s_title;
    this.s_cover = s_cover;
    this.s_url = s_url;
    this.s_from = s_from;
    this.inner = inner;
    this.is_video = is_video;
  }

  /**
   * Copies content with Internal.copyOf into a separate mutable list, so adding to the builder's
   * list leaves this message unchanged; unknown fields are carried over so a rebuilt copy encodes
   * them again.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = Internal.copyOf("content", content);
    builder.s_title = s_title;
    builder.s_cover = s_cover;
    builder.s_url = s_url;
    builder.s_from = s_from;
    builder.inner = inner;
    builder.is_video = is_video;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with identical known fields but
   * different leftover wire data are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ShareItem)) return false;
    ShareItem o = (ShareItem) other;
    return unknownFields().equals(o.unknownFields())
        && content.equals(o.content)
        && Internal.equals(s_title, o.s_title)
        && Internal.equals(s_cover, o.s_cover)
        && Internal.equals(s_url, o.s_url)
        && Internal.equals(s_from, o.s_from)
        && Internal.equals(inner, o.inner)
        && Internal.equals(is_video, o.is_video);
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
   * that happens to come out as 0 is simply recomputed on each call. Null fields contribute 0
   * before the next multiply by 37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + content.hashCode();
      result = result * 37 + (s_title != null ? s_title.hashCode() : 0);
      result = result * 37 + (s_cover != null ? s_cover.hashCode() : 0);
      result = result * 37 + (s_url != null ? s_url.hashCode() : 0);
      result = result * 37 + (s_from != null ? s_from.hashCode() : 0);
      result = result * 37 + (inner != null ? inner.hashCode() : 0);
      result = result * 37 + (is_video != null ? is_video.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only fields that are set (non-null, or a non-empty content list), each prefixed with ",
   * ".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!content.isEmpty()) builder.append(", content=").append(content);
    if (s_title != null) builder.append(", s_title=").append(s_title);
    if (s_cover != null) builder.append(", s_cover=").append(s_cover);
    if (s_url != null) builder.append(", s_url=").append(s_url);
    if (s_from != null) builder.append(", s_from=").append(s_from);
    if (inner != null) builder.append(", inner=").append(inner);
    if (is_video != null) builder.append(", is_video=").append(is_video);
    // Replacing the first two characters swaps the leading ", " for the class name; with no fields
    // set the builder is empty, replace inserts the prefix and the result is "ShareItem{}".
    return builder.replace(0, 2, "ShareItem{").append('}').toString();
  }

  /**
   * Encodes with the shared ADAPTER, so the bytes follow the field order in encode.
   */
  public byte[] toByteArray(){
      return ADAPTER.encode(this);
  }

  /**
   * Throws IOException when the bytes are not a well-formed encoding of this message.
   */
  public static final ShareItem parseFrom(byte[] bytes) throws IOException{
    return ADAPTER.decode(bytes);
  }

  /**
   * Mutable counterpart whose public fields mirror the message; build() passes them to the full
   * constructor, which copies the content list.
   */
  public static final class Builder extends Message.Builder<ShareItem, Builder> {
    public List<MixedData> content;

    public String s_title;

    public String s_cover;

    public String s_url;

    public String s_from;

    public Boolean inner;

    public Boolean is_video;

    /**
     * content starts as an empty mutable list so decode and addAllContent can append directly
     * without a null check.
     */
    public Builder() {
      content = Internal.newMutableList();
    }

    /**
     * Appends to the list; elements must not be null.
     */
    public Builder addAllContent(List<MixedData> content) {
      // The null check runs before addAll, so a list containing a null throws and leaves the
      // builder's content unchanged.
      Internal.checkElementsNotNull(content);
      this.content.addAll(content);
      return this;
    }

    /**
     * Each setter returns the builder for chaining; passing null clears the field so it encodes as
     * absent.
     */
    public Builder setSTitle(String s_title){
      this.s_title = s_title;
      return this;
    }

    public Builder setSCover(String s_cover){
      this.s_cover = s_cover;
      return this;
    }

    public Builder setSUrl(String s_url){
      this.s_url = s_url;
      return this;
    }

    public Builder setSFrom(String s_from){
      this.s_from = s_from;
      return this;
    }

    public Builder setInner(Boolean inner){
      this.inner = inner;
      return this;
    }

    public Builder setIsVideo(Boolean is_video){
      this.is_video = is_video;
      return this;
    }

    @Override
    public ShareItem build() {
      return new ShareItem(content, s_title, s_cover, s_url, s_from, inner, is_video, super.buildUnknownFields());
    }
  }

  /**
   * The nested adapter that handles size, encoding, decoding and redaction for this message.
   */
  private static final class ProtoAdapter_ShareItem extends ProtoAdapter<ShareItem> {
    public ProtoAdapter_ShareItem() {
      super(FieldEncoding.LENGTH_DELIMITED, ShareItem.class);
    }

    /**
     * Must add up exactly the bytes encode writes; a null scalar field contributes 0, and an empty
     * content list contributes nothing.
     */
    @Override
    public int encodedSize(ShareItem value) {
      return MixedData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.s_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.s_cover)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.s_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.s_from)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.inner)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.is_video)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ShareItem value) throws IOException {
      MixedData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.s_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.s_cover);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.s_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.s_from);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.inner);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.is_video);
      // Unknown fields are written raw after all known fields, matching the final term in
      // encodedSize.
      writer.writeBytes(value.unknownFields());

    }

    @Override
    public ShareItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a tag that repeats later overwrites
      // scalar fields (last value wins) but appends to content.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content.add(MixedData.ADAPTER.decode(reader)); break;
          case 2: builder.setSTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setSCover(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setSUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setSFrom(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.setInner(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.setIsVideo(ProtoAdapter.BOOL.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire encoding and saved, so
          // encoding the message again reproduces it.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage; it must pair with the token returned there.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Redacts every MixedData entry with its own adapter and drops unknown fields; the string and
     * boolean fields are copied unchanged.
     */
    @Override
    public ShareItem redact(ShareItem value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.content, MixedData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

    /**
     * Returns the stored list when non-null, otherwise a new empty ArrayList.
     */
    public List<MixedData> getContentList(){
        if (null == this.content){
            return new ArrayList<MixedData>();
        }else{
            return this.content;
        }
    }

    /**
     * The string and boolean getters never return null: an unset field yields its DEFAULT_ value,
     * so callers cannot tell unset from set-to-default without the matching has method.
     */
    public String getSTitle(){
        if (null == this.s_title){
            return DEFAULT_S_TITLE;
        }else{
            return this.s_title;
        }
    }

    public String getSCover(){
        if (null == this.s_cover){
            return DEFAULT_S_COVER;
        }else{
            return this.s_cover;
        }
    }

    public String getSUrl(){
        if (null == this.s_url){
            return DEFAULT_S_URL;
        }else{
            return this.s_url;
        }
    }

    public String getSFrom(){
        if (null == this.s_from){
            return DEFAULT_S_FROM;
        }else{
            return this.s_from;
        }
    }

    public Boolean getInner(){
        if (null == this.inner){
            return DEFAULT_INNER;
        }else{
            return this.inner;
        }
    }

    public Boolean getIsVideo(){
        if (null == this.is_video){
            return DEFAULT_IS_VIDEO;
        }else{
            return this.is_video;
        }
    }

    /**
     * Checks only that the list reference exists, not that it has elements.
     */
    public boolean hasContentList(){
        return null != this.content;
    }
    /**
     * True only when the field was set, even if set to the default; a title set to "" makes
     * hasSTitle true although getSTitle returns the same "" as when unset.
     */
    public boolean hasSTitle(){
        return null != this.s_title;
    }

    public boolean hasSCover(){
        return null != this.s_cover;
    }

    public boolean hasSUrl(){
        return null != this.s_url;
    }

    public boolean hasSFrom(){
        return null != this.s_from;
    }

    public boolean hasInner(){
        return null != this.inner;
    }

    public boolean hasIsVideo(){
        return null != this.is_video;
    }

}
