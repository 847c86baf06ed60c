/*
 * Holds one immutable protobuf record: a required unsigned 64-bit id (tag 1), six optional strings
 * (tags 2–7), eight repeated string lists (tags 8–15) and a repeated list of nested CustomizeLabel
 * records (tag 16). Values are gathered in the mutable Builder, and build() hands them to the
 * constructor, which freezes every list. The nested adapter writes the fields in tag order
 * followed by any unrecognized bytes. It reads by looping over tags into a fresh Builder, keeping
 * tags it does not know so that re-encoding returns them. Getters turn absent (null) values into
 * defaults, the has* methods report presence, and hashCode is computed once and cached.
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
import java.util.ArrayList;
import java.util.List;

public final class UserInfoExtension extends Message<UserInfoExtension, UserInfoExtension.Builder> {
  /**
   * The one adapter shared by toByteArray, parseFrom and the superclass constructor, so every
   * encode or decode path for this record runs through the same field table.
   */
  public static final ProtoAdapter<UserInfoExtension> ADAPTER = new ProtoAdapter_UserInfoExtension();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by getZuid when the id is absent. The string getters return the same empty string
   * that the DEFAULT_* string constants hold.
   */
  public static final Long DEFAULT_ZUID = 0L;

  public static final String DEFAULT_CAREER = "";

  public static final String DEFAULT_FIELD = "";

  public static final String DEFAULT_ORGANIZATION = "";

  public static final String DEFAULT_HOMETOWN = "";

  public static final String DEFAULT_VIDEOCOVER_URL = "";

  public static final String DEFAULT_VIDEO_URL = "";

  /**
   * Field tag 1 is marked REQUIRED and read as an unsigned varint into a signed Java Long, so wire
   * values above Long.MAX_VALUE show up here as negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long zuid;

  /**
   * Optional strings use null for absent. encodeWithTag writes nothing for a null value, so an
   * absent field adds no bytes, while an empty string is still written as present.
   */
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
   * Each element of a repeated field is written as its own tagged record, and decoding appends
   * elements in the order they arrive, so list order survives a round trip.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> self_intro;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> sport_inter;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> music_inter;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> food_inter;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> book_inter;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> travel_inter;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> additional_inter;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> movie_inter;

  /**
   * Nested records are sized, written and read through CustomizeLabel.ADAPTER, and redact() uses
   * that same adapter to redact each element.
   */
  @WireField(
      tag = 16,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.CustomizeLabel#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CustomizeLabel> c_labels;

  /**
   * Convenience form for records built with no unrecognized bytes: it delegates with
   * ByteString.EMPTY.
   */
  public UserInfoExtension(Long zuid, String career, String field, String organization,
      String hometown, String videocover_url, String video_url, List<String> self_intro,
      List<String> sport_inter, List<String> music_inter, List<String> food_inter,
      List<String> book_inter, List<String> travel_inter, List<String> additional_inter,
      List<String> movie_inter, List<CustomizeLabel> c_labels) {
    this(zuid, career, field, organization, hometown, videocover_url, video_url, self_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, additional_inter, movie_inter, c_labels, ByteString.EMPTY);
  }

  /**
   * super() stores the adapter and the unrecognized bytes. Each list goes through
   * Internal.immutableCopyOf, which yields an unmodifiable list, so later edits to a Builder's
   * lists cannot reach an already built record. The string argument only names the field for error
   * reporting.
   */
  public UserInfoExtension(Long zuid, String career, String field, String organization,
      String hometown, String videocover_url, String video_url, List<String> self_intro,
      List<String> sport_inter, List<String> music_inter, List<String> food_inter,
      List<String> book_inter, List<String> travel_inter, List<String> additional_inter,
      List<String> movie_inter, List<CustomizeLabel> c_labels, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.zuid = zuid;
    this.career = career;
    this.field = field;
    this.organization = organization;
    this.hometown = hometown;
    this.videocover_url = videocover_url;
    this.video_url = video_url;
    this.self_intro = Internal.immutableCopyOf("self_intro", self_intro);
    this.sport_inter = Internal.immutableCopyOf("sport_inter", sport_inter);
    this.music_inter = Internal.immutableCopyOf("music_inter", music_inter);
    this.food_inter = Internal.immutableCopyOf("food_inter", food_inter);
    this.book_inter = Internal.immutableCopyOf("book_inter", book_inter);
    this.travel_inter = Internal.immutableCopyOf("travel_inter", travel_inter);
    this.additional_inter = Internal.immutableCopyOf("additional_inter", additional_inter);
    this.movie_inter = Internal.immutableCopyOf("movie_inter", movie_inter);
    this.c_labels = Internal.immutableCopyOf("c_labels", c_labels);
  }

  /**
   * Builds the reverse path. Internal.copyOf turns each frozen list back into a mutable list, so
   * edits on the returned builder leave this record unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.zuid = zuid;
    builder.career = career;
    builder.field = field;
    builder.organization = organization;
    builder.hometown = hometown;
    builder.videocover_url = videocover_url;
    builder.video_url = video_url;
    builder.self_intro = Internal.copyOf("self_intro", self_intro);
    builder.sport_inter = Internal.copyOf("sport_inter", sport_inter);
    builder.music_inter = Internal.copyOf("music_inter", music_inter);
    builder.food_inter = Internal.copyOf("food_inter", food_inter);
    builder.book_inter = Internal.copyOf("book_inter", book_inter);
    builder.travel_inter = Internal.copyOf("travel_inter", travel_inter);
    builder.additional_inter = Internal.copyOf("additional_inter", additional_inter);
    builder.movie_inter = Internal.copyOf("movie_inter", movie_inter);
    builder.c_labels = Internal.copyOf("c_labels", c_labels);
    // Carrying the unrecognized bytes over means decode, edit and re-encode keep tags this class
    // does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two records are equal only if their unrecognized bytes match as well as every field.
   * Internal.equals treats two nulls as equal. Lists compare element by element in order, so
   * ["a","b"] and ["b","a"] differ.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoExtension)) return false;
    UserInfoExtension o = (UserInfoExtension) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(this.zuid, o.zuid)
        && Internal.equals(career, o.career)
        && Internal.equals(field, o.field)
        && Internal.equals(organization, o.organization)
        && Internal.equals(hometown, o.hometown)
        && Internal.equals(videocover_url, o.videocover_url)
        && Internal.equals(video_url, o.video_url)
        && self_intro.equals(o.self_intro)
        && sport_inter.equals(o.sport_inter)
        && music_inter.equals(o.music_inter)
        && food_inter.equals(o.food_inter)
        && book_inter.equals(o.book_inter)
        && travel_inter.equals(o.travel_inter)
        && additional_inter.equals(o.additional_inter)
        && movie_inter.equals(o.movie_inter)
        && c_labels.equals(o.c_labels);
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed. This is
   * sound because every field is final and each list is unmodifiable. A record whose hash really
   * comes out as 0 is recomputed on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-field hash, then folds in each field as result*37 + fieldHash. An
      // absent string adds 0, so a record with only zuid set gets h*37^15 + ... where every later
      // term is 0 or an empty-list hash.
      result = unknownFields().hashCode();
      // zuid, like the optional strings, is null-guarded.
      result = result * 37 + (this.zuid != null ? this.zuid.hashCode() : 0);
      result = result * 37 + (career != null ? career.hashCode() : 0);
      result = result * 37 + (field != null ? field.hashCode() : 0);
      result = result * 37 + (organization != null ? organization.hashCode() : 0);
      result = result * 37 + (hometown != null ? hometown.hashCode() : 0);
      result = result * 37 + (videocover_url != null ? videocover_url.hashCode() : 0);
      result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
      result = result * 37 + self_intro.hashCode();
      result = result * 37 + sport_inter.hashCode();
      result = result * 37 + music_inter.hashCode();
      result = result * 37 + food_inter.hashCode();
      result = result * 37 + book_inter.hashCode();
      result = result * 37 + travel_inter.hashCode();
      result = result * 37 + additional_inter.hashCode();
      result = result * 37 + movie_inter.hashCode();
      result = result * 37 + c_labels.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", zuid=").append(zuid);
    if (career != null) builder.append(", career=").append(career);
    if (field != null) builder.append(", field=").append(field);
    if (organization != null) builder.append(", organization=").append(organization);
    if (hometown != null) builder.append(", hometown=").append(hometown);
    if (videocover_url != null) builder.append(", videocover_url=").append(videocover_url);
    if (video_url != null) builder.append(", video_url=").append(video_url);
    // Empty lists are left out of the text, just like null strings above.
    if (!self_intro.isEmpty()) builder.append(", self_intro=").append(self_intro);
    if (!sport_inter.isEmpty()) builder.append(", sport_inter=").append(sport_inter);
    if (!music_inter.isEmpty()) builder.append(", music_inter=").append(music_inter);
    if (!food_inter.isEmpty()) builder.append(", food_inter=").append(food_inter);
    if (!book_inter.isEmpty()) builder.append(", book_inter=").append(book_inter);
    if (!travel_inter.isEmpty()) builder.append(", travel_inter=").append(travel_inter);
    if (!additional_inter.isEmpty()) builder.append(", additional_inter=").append(additional_inter);
    if (!movie_inter.isEmpty()) builder.append(", movie_inter=").append(movie_inter);
    if (!c_labels.isEmpty()) builder.append(", c_labels=").append(c_labels);
    return builder.replace(0, 2, "UserInfoExtension{").append('}').toString();
  }

  /**
   * Serializes through ADAPTER.encode, which sizes the output with encodedSize and then runs
   * encode.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException when the bytes are not a well-formed encoding of this record.
   */
  public static final UserInfoExtension parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Returns 0 when the id is absent, so a caller has to use hasZuid to tell an absent id from an
   * explicit 0.
   */
  public Long getZuid() {
    if (zuid == null) {
      return DEFAULT_ZUID;
    }
    return zuid;
  }

  /**
   * Turns an absent career into "". The other string getters below follow the same rule for their
   * own fields.
   */
  public String getCareer() {
    if (career == null) {
      return "";
    }
    return career;
  }

  public String getField() {
    if (field == null) {
      return "";
    }
    return field;
  }

  public String getOrganization() {
    if (organization == null) {
      return "";
    }
    return organization;
  }

  public String getHometown() {
    if (hometown == null) {
      return "";
    }
    return hometown;
  }

  public String getVideocoverUrl() {
    if (videocover_url == null) {
      return "";
    }
    return videocover_url;
  }

  public String getVideoUrl() {
    if (video_url == null) {
      return "";
    }
    return video_url;
  }

  /**
   * Returns a fresh empty ArrayList when the field is null. Otherwise it returns the stored list
   * produced by immutableCopyOf, so callers cannot add to it. The list getters below behave the
   * same way.
   */
  public List<String> getSelfIntroList() {
    if (self_intro == null) {
      return new ArrayList<>();
    }
    return self_intro;
  }

  public List<String> getSportInterList() {
    if (sport_inter == null) {
      return new ArrayList<>();
    }
    return sport_inter;
  }

  public List<String> getMusicInterList() {
    if (music_inter == null) {
      return new ArrayList<>();
    }
    return music_inter;
  }

  public List<String> getFoodInterList() {
    if (food_inter == null) {
      return new ArrayList<>();
    }
    return food_inter;
  }

  public List<String> getBookInterList() {
    if (book_inter == null) {
      return new ArrayList<>();
    }
    return book_inter;
  }

  public List<String> getTravelInterList() {
    if (travel_inter == null) {
      return new ArrayList<>();
    }
    return travel_inter;
  }

  public List<String> getAdditionalInterList() {
    if (additional_inter == null) {
      return new ArrayList<>();
    }
    return additional_inter;
  }

  public List<String> getMovieInterList() {
    if (movie_inter == null) {
      return new ArrayList<>();
    }
    return movie_inter;
  }

  public List<CustomizeLabel> getCLabelsList() {
    if (c_labels == null) {
      return new ArrayList<>();
    }
    return c_labels;
  }

  /**
   * Presence means only "not null": an explicit 0 counts as present.
   */
  public boolean hasZuid() {
    return zuid != null;
  }

  /**
   * An explicitly set empty string counts as present, because only null is treated as absent.
   */
  public boolean hasCareer() {
    return career != null;
  }

  public boolean hasField() {
    return field != null;
  }

  public boolean hasOrganization() {
    return organization != null;
  }

  public boolean hasHometown() {
    return hometown != null;
  }

  public boolean hasVideocoverUrl() {
    return videocover_url != null;
  }

  public boolean hasVideoUrl() {
    return video_url != null;
  }

  /**
   * Tests the list reference, not its size, so an empty list reports true.
   */
  public boolean hasSelfIntroList() {
    return self_intro != null;
  }

  public boolean hasSportInterList() {
    return sport_inter != null;
  }

  public boolean hasMusicInterList() {
    return music_inter != null;
  }

  public boolean hasFoodInterList() {
    return food_inter != null;
  }

  public boolean hasBookInterList() {
    return book_inter != null;
  }

  public boolean hasTravelInterList() {
    return travel_inter != null;
  }

  public boolean hasAdditionalInterList() {
    return additional_inter != null;
  }

  public boolean hasMovieInterList() {
    return movie_inter != null;
  }

  public boolean hasCLabelsList() {
    return c_labels != null;
  }

  /**
   * LENGTH_DELIMITED because, when nested or framed, a whole record is carried as a
   * length-prefixed run of bytes.
   */
  private static final class ProtoAdapter_UserInfoExtension extends ProtoAdapter<UserInfoExtension> {
    public ProtoAdapter_UserInfoExtension() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoExtension.class);
    }

    @Override
    public int encodedSize(UserInfoExtension value) {
      int size = 0;
      size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid);
      size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.career);
      size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.field);
      size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.organization);
      size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.hometown);
      size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.videocover_url);
      size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.video_url);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.self_intro);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.sport_inter);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.music_inter);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.food_inter);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, value.book_inter);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.travel_inter);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(14, value.additional_inter);
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(15, value.movie_inter);
      size += CustomizeLabel.ADAPTER.asRepeated().encodedSizeWithTag(16, value.c_labels);
      // The unrecognized bytes are counted raw because encode writes them back verbatim.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoExtension value) throws IOException {
      // Fields are written in ascending tag order. Decode dispatches on each tag, so it does not
      // depend on this order.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.career);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.organization);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.hometown);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.videocover_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.video_url);
      // A repeated adapter writes one tagged record per element, and writes nothing for an empty
      // list.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.self_intro);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.sport_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.music_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.food_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, value.book_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.travel_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 14, value.additional_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 15, value.movie_inter);
      CustomizeLabel.ADAPTER.asRepeated().encodeWithTag(writer, 16, value.c_labels);
      // Unrecognized bytes go last, after every known field.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoExtension decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setZuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setCareer(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setField(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setOrganization(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setHometown(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.setVideocoverUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setVideoUrl(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tags 8–16 adds one element to the builder's mutable list.
          case 8: builder.self_intro.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.sport_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.music_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.food_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.book_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.travel_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.additional_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.movie_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.c_labels.add(CustomizeLabel.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognized tag, the wire encoding decides how many bytes to read. The raw
            // value is stored so that the builder's buildUnknownFields can write it out again.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must run before build() so the reader leaves this record's range and returns to any
      // enclosing record.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserInfoExtension redact(UserInfoExtension value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.c_labels, CustomizeLabel.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area. Its fields are public and may be set directly or through the chaining
   * setters. Lists start empty and mutable, so decode can append to them at once.
   */
  public static final class Builder extends Message.Builder<UserInfoExtension, Builder> {
    public Long zuid;

    public String career;

    public String field;

    public String organization;

    public String hometown;

    public String videocover_url;

    public String video_url;

    public List<String> self_intro = Internal.newMutableList();

    public List<String> sport_inter = Internal.newMutableList();

    public List<String> music_inter = Internal.newMutableList();

    public List<String> food_inter = Internal.newMutableList();

    public List<String> book_inter = Internal.newMutableList();

    public List<String> travel_inter = Internal.newMutableList();

    public List<String> additional_inter = Internal.newMutableList();

    public List<String> movie_inter = Internal.newMutableList();

    public List<CustomizeLabel> c_labels = Internal.newMutableList();

    /**
     * Each setter returns this for chaining, and passing null marks the field absent again.
     */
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

    /**
     * Appends to the list. A null list is not accepted here.
     */
    public Builder addAllSelfIntro(List<String> self_intro) {
      // The element check runs before addAll, so a list holding a null element is rejected before
      // anything is appended and the builder's list stays as it was.
      Internal.checkElementsNotNull(self_intro);
      this.self_intro.addAll(self_intro);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllSportInter(List<String> sport_inter) {
      // Appends after the existing elements rather than replacing them. Calling it twice with
      // ["a"] gives ["a","a"].
      Internal.checkElementsNotNull(sport_inter);
      this.sport_inter.addAll(sport_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllMusicInter(List<String> music_inter) {
      Internal.checkElementsNotNull(music_inter);
      this.music_inter.addAll(music_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllFoodInter(List<String> food_inter) {
      Internal.checkElementsNotNull(food_inter);
      this.food_inter.addAll(food_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllBookInter(List<String> book_inter) {
      Internal.checkElementsNotNull(book_inter);
      this.book_inter.addAll(book_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllTravelInter(List<String> travel_inter) {
      Internal.checkElementsNotNull(travel_inter);
      this.travel_inter.addAll(travel_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllAdditionalInter(List<String> additional_inter) {
      Internal.checkElementsNotNull(additional_inter);
      this.additional_inter.addAll(additional_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllMovieInter(List<String> movie_inter) {
      Internal.checkElementsNotNull(movie_inter);
      this.movie_inter.addAll(movie_inter);
      return this;
    }

    /**
     * Appends to the list.
     */
    public Builder addAllCLabels(List<CustomizeLabel> c_labels) {
      // Nested records are appended by reference, and each is checked for null just like the
      // string lists above.
      Internal.checkElementsNotNull(c_labels);
      this.c_labels.addAll(c_labels);
      return this;
    }

    @Override
    public UserInfoExtension build() {
      // Hands the current values and the gathered unrecognized bytes to the full constructor,
      // which freezes the lists. The builder stays usable afterwards, and later edits do not
      // change the built record.
      return new UserInfoExtension(zuid, career, field, organization, hometown, videocover_url, video_url, self_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, additional_inter, movie_inter, c_labels, super.buildUnknownFields());
    }
  }
}
