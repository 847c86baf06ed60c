/*
 * Immutable protobuf message of five optional text attributes under tags 1 to 5, all encoded as
 * length-prefixed UTF-8. Callers fill a Builder or call a constructor, then serialize with
 * toByteArray; incoming bytes go through parseFrom or ADAPTER.decode. Decoding fills a Builder tag
 * by tag, and build produces the final object. Getters turn an absent field into its DEFAULT_
 * constant, the matching has method reports presence, and unknown tags ride along through
 * equality, hashing and re-encoding.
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

public final class UserTag extends Message<UserTag, UserTag.Builder> {
  public static final ProtoAdapter<UserTag> ADAPTER = new ProtoAdapter_UserTag();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TOPIC = "";

  public static final String DEFAULT_HOBBY = "";

  public static final String DEFAULT_PROFESSION = "";

  public static final String DEFAULT_SCHOOL = "";

  public static final String DEFAULT_CONSTELLATION = "";

  /**
   * 话题
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String topic;

  /**
   * 爱好
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hobby;

  /**
   * 职业
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String profession;

  /**
   * 学校
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String school;

  /**
   * 星座
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String constellation;

  public UserTag(String topic, String hobby, String profession, String school,
      String constellation) {
    this(topic, hobby, profession, school, constellation, ByteString.EMPTY);
  }

  /**
   * The common path for the shorter constructor, Builder.build and decode; strings are stored as
   * given, and null marks a field as absent.
   */
  public UserTag(String topic, String hobby, String profession, String school,
      String constellation, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.topic = topic;
    this.hobby = hobby;
    this.profession = profession;
    this.school = school;
    this.constellation = constellation;
  }

  @Override
  public Builder newBuilder() {
    // Produces an independent builder with the same five values and the same unknown tags, so a
    // modified copy can be built without touching this message.
    Builder builder = new Builder();
    builder.topic = topic;
    builder.hobby = hobby;
    builder.profession = profession;
    builder.school = school;
    builder.constellation = constellation;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserTag)) return false;
    UserTag o = (UserTag) other;
    // Compares unknown bytes first and then each field in a null-safe way; an unset topic and a
    // topic set to the default are therefore unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(topic, o.topic)
        && Internal.equals(hobby, o.hobby)
        && Internal.equals(profession, o.profession)
        && Internal.equals(school, o.school)
        && Internal.equals(constellation, o.constellation);
  }

  @Override
  public int hashCode() {
    // Folds the unknown-field hash and then each field in tag order as result*37 + hash, with null
    // as 0. The value is cached in the base class's field, and 0 means "recompute".
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (topic != null ? topic.hashCode() : 0);
      result = result * 37 + (hobby != null ? hobby.hashCode() : 0);
      result = result * 37 + (profession != null ? profession.hashCode() : 0);
      result = result * 37 + (school != null ? school.hashCode() : 0);
      result = result * 37 + (constellation != null ? constellation.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (topic != null) builder.append(", topic=").append(topic);
    if (hobby != null) builder.append(", hobby=").append(hobby);
    if (profession != null) builder.append(", profession=").append(profession);
    if (school != null) builder.append(", school=").append(school);
    if (constellation != null) builder.append(", constellation=").append(constellation);
    // Only non-null fields appear: with hobby "x" and school "y" the text is "UserTag{hobby=x,
    // school=y}", and with nothing set it is "UserTag{}".
    return builder.replace(0, 2, "UserTag{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Decodes a complete byte array; malformed or truncated input throws IOException instead of
   * returning a partial message.
   */
  public static final UserTag parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public String getTopic() {
    // The fallback replaces only null; a string that was actually received is returned as is.
    if (topic == null) return DEFAULT_TOPIC;
    return topic;
  }

  public String getHobby() {
    if (hobby == null) return DEFAULT_HOBBY;
    return hobby;
  }

  public String getProfession() {
    if (profession == null) return DEFAULT_PROFESSION;
    return profession;
  }

  public String getSchool() {
    if (school == null) return DEFAULT_SCHOOL;
    return school;
  }

  public String getConstellation() {
    if (constellation == null) return DEFAULT_CONSTELLATION;
    return constellation;
  }

  /**
   * Presence check: true for any string that was set or decoded, whatever its content.
   */
  public boolean hasTopic() {
    return topic != null;
  }

  public boolean hasHobby() {
    return hobby != null;
  }

  public boolean hasProfession() {
    return profession != null;
  }

  public boolean hasSchool() {
    return school != null;
  }

  public boolean hasConstellation() {
    return constellation != null;
  }

  public static final class Builder extends Message.Builder<UserTag, Builder> {
    public String topic;

    public String hobby;

    public String profession;

    public String school;

    public String constellation;

    public Builder() {
    }

    /**
     * 话题
     */
    public Builder setTopic(String topic) {
      this.topic = topic;
      return this;
    }

    /**
     * 爱好
     */
    public Builder setHobby(String hobby) {
      this.hobby = hobby;
      return this;
    }

    /**
     * 职业
     */
    public Builder setProfession(String profession) {
      this.profession = profession;
      return this;
    }

    /**
     * 学校
     */
    public Builder setSchool(String school) {
      this.school = school;
      return this;
    }

    /**
     * 星座
     */
    public Builder setConstellation(String constellation) {
      this.constellation = constellation;
      return this;
    }

    @Override
    public UserTag build() {
      return new UserTag(topic, hobby, profession, school, constellation, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserTag extends ProtoAdapter<UserTag> {
    public ProtoAdapter_UserTag() {
      super(FieldEncoding.LENGTH_DELIMITED, UserTag.class);
    }

    @Override
    public int encodedSize(UserTag value) {
      // Each set string costs a 1-byte key, a varint length and its UTF-8 bytes. For example,
      // topic "abc" costs 1 + 1 + 3 = 5 bytes, and two CJK characters cost 1 + 1 + 6 = 8. Null
      // fields add 0, and the sum must match encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.topic)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.hobby)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.profession)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.school)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.constellation)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserTag value) throws IOException {
      // Writes in tag order 1 to 5 and skips nulls; unknown bytes are appended after the known
      // fields.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.topic);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.hobby);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.profession);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.school);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.constellation);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserTag decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage so the reader can leave this
      // message's bytes correctly.
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1; a repeated tag keeps only its last string.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setTopic(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setHobby(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setProfession(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setSchool(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setConstellation(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags beyond 5 are preserved raw through the builder and are written back by encode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // No field is required, so a message with no fields still builds, with every getter
      // returning its default.
      return builder.build();
    }

    @Override
    public UserTag redact(UserTag value) {
      // Clears only the unknown tags; all five strings stay in the result.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
