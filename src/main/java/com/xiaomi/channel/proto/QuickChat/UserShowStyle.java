/*
 * Immutable protobuf message grouping four optional display attributes: an unsigned 32-bit level,
 * two flags and a text tag, under tags 1 to 4. Values come in through Builder, the constructors,
 * or parseFrom via ADAPTER, and leave through toByteArray. Each getter replaces an absent field
 * with its DEFAULT_ constant. The matching has method reports whether the field was present at
 * all. Unknown tags collected by decode stay on the instance and are written back by encode.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UserShowStyle extends Message<UserShowStyle, UserShowStyle.Builder> {
  public static final ProtoAdapter<UserShowStyle> ADAPTER = new ProtoAdapter_UserShowStyle();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_BELOVEDLEVEL = 0;

  public static final Boolean DEFAULT_ISINSAMECITY = false;

  public static final Boolean DEFAULT_ISONCECHAT = false;

  public static final String DEFAULT_ACTIVITYTAG = "";

  /**
   * 被喜欢的程度
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer beLovedLevel;

  /**
   * 是否在同一个城市
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isInSameCity;

  /**
   * 是否曾经聊过
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOnceChat;

  /**
   * 活动标签
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activityTag;

  public UserShowStyle(Integer beLovedLevel, Boolean isInSameCity, Boolean isOnceChat,
      String activityTag) {
    this(beLovedLevel, isInSameCity, isOnceChat, activityTag, ByteString.EMPTY);
  }

  /**
   * Every other creation path (the shorter constructor, Builder.build and decode) ends here;
   * fields are stored as given, including nulls.
   */
  public UserShowStyle(Integer beLovedLevel, Boolean isInSameCity, Boolean isOnceChat,
      String activityTag, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.beLovedLevel = beLovedLevel;
    this.isInSameCity = isInSameCity;
    this.isOnceChat = isOnceChat;
    this.activityTag = activityTag;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown tags, so edits on the builder leave this instance
    // untouched and a rebuilt copy keeps unrecognised data.
    Builder builder = new Builder();
    builder.beLovedLevel = beLovedLevel;
    builder.isInSameCity = isInSameCity;
    builder.isOnceChat = isOnceChat;
    builder.activityTag = activityTag;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserShowStyle)) return false;
    UserShowStyle o = (UserShowStyle) other;
    // Null-aware comparison field by field; a message with isInSameCity unset is not equal to one
    // with it set to false, even though both getters return false.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(beLovedLevel, o.beLovedLevel)
        && Internal.equals(isInSameCity, o.isInSameCity)
        && Internal.equals(isOnceChat, o.isOnceChat)
        && Internal.equals(activityTag, o.activityTag);
  }

  @Override
  public int hashCode() {
    // Fields fold in tag order as result*37 + fieldHash, with null counting as 0. The total is
    // cached in the base class's field, and a sum of exactly 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (beLovedLevel != null ? beLovedLevel.hashCode() : 0);
      result = result * 37 + (isInSameCity != null ? isInSameCity.hashCode() : 0);
      result = result * 37 + (isOnceChat != null ? isOnceChat.hashCode() : 0);
      result = result * 37 + (activityTag != null ? activityTag.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (beLovedLevel != null) builder.append(", beLovedLevel=").append(beLovedLevel);
    if (isInSameCity != null) builder.append(", isInSameCity=").append(isInSameCity);
    if (isOnceChat != null) builder.append(", isOnceChat=").append(isOnceChat);
    if (activityTag != null) builder.append(", activityTag=").append(activityTag);
    // Unset fields are left out, and the first ", " becomes the prefix: level 2 and activityTag
    // "a" print "UserShowStyle{beLovedLevel=2, activityTag=a}".
    return builder.replace(0, 2, "UserShowStyle{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final UserShowStyle parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getBeLovedLevel() {
    // Absent returns the default 0, the same as a level sent as 0; hasBeLovedLevel distinguishes
    // them.
    if (beLovedLevel == null) return DEFAULT_BELOVEDLEVEL;
    return beLovedLevel;
  }

  public Boolean getIsInSameCity() {
    // A missing flag reads as false, so callers that need to know whether the flag was sent at all
    // should check hasIsInSameCity.
    if (isInSameCity == null) return DEFAULT_ISINSAMECITY;
    return isInSameCity;
  }

  public Boolean getIsOnceChat() {
    if (isOnceChat == null) return DEFAULT_ISONCECHAT;
    return isOnceChat;
  }

  public String getActivityTag() {
    if (activityTag == null) return DEFAULT_ACTIVITYTAG;
    return activityTag;
  }

  public boolean hasBeLovedLevel() {
    return beLovedLevel != null;
  }

  public boolean hasIsInSameCity() {
    return isInSameCity != null;
  }

  public boolean hasIsOnceChat() {
    return isOnceChat != null;
  }

  public boolean hasActivityTag() {
    return activityTag != null;
  }

  public static final class Builder extends Message.Builder<UserShowStyle, Builder> {
    public Integer beLovedLevel;

    public Boolean isInSameCity;

    public Boolean isOnceChat;

    public String activityTag;

    public Builder() {
    }

    /**
     * 被喜欢的程度
     */
    public Builder setBeLovedLevel(Integer beLovedLevel) {
      this.beLovedLevel = beLovedLevel;
      return this;
    }

    /**
     * 是否在同一个城市
     */
    public Builder setIsInSameCity(Boolean isInSameCity) {
      this.isInSameCity = isInSameCity;
      return this;
    }

    /**
     * 是否曾经聊过
     */
    public Builder setIsOnceChat(Boolean isOnceChat) {
      this.isOnceChat = isOnceChat;
      return this;
    }

    /**
     * 活动标签
     */
    public Builder setActivityTag(String activityTag) {
      this.activityTag = activityTag;
      return this;
    }

    @Override
    public UserShowStyle build() {
      return new UserShowStyle(beLovedLevel, isInSameCity, isOnceChat, activityTag, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserShowStyle extends ProtoAdapter<UserShowStyle> {
    public ProtoAdapter_UserShowStyle() {
      super(FieldEncoding.LENGTH_DELIMITED, UserShowStyle.class);
    }

    @Override
    public int encodedSize(UserShowStyle value) {
      // Sum of the per-field sizes, each 0 for null. With level 5, both flags set and activityTag
      // "ab", the fields take 2 + 2 + 2 + 4 = 10 bytes. The total must match what encode writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.beLovedLevel)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isInSameCity)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isOnceChat)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.activityTag)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserShowStyle value) throws IOException {
      // Fields are written in tag order, skipping nulls, and unknown bytes follow at the end;
      // encodedSize depends on this exact set of writes.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.beLovedLevel);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isInSameCity);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isOnceChat);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.activityTag);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserShowStyle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1; a tag that repeats overwrites the earlier value in the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A level above 2147483647 on the wire comes back as a negative Integer, since UINT32 is
          // held in a signed int.
          case 1: builder.setBeLovedLevel(ProtoAdapter.UINT32.decode(reader)); break;
          // Wire's BOOL adapter accepts only varints 0 and 1 and throws IOException for any other
          // value, which aborts the whole decode.
          case 2: builder.setIsInSameCity(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.setIsOnceChat(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.setActivityTag(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags 5 and up, or any unknown tag, are kept raw so re-encoding reproduces them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserShowStyle redact(UserShowStyle value) {
      // Removes unknown tags only; all four known fields pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
