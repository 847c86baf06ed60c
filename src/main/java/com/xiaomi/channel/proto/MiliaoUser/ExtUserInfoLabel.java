/*
 * Holds nine repeated string fields as a Wire protobuf message, using tags 1 through 9, and
 * converts it to and from bytes. Incoming bytes go through parseFrom to the nested adapter's
 * decode, which fills a fresh Builder tag by tag. Its build call then passes the lists to the
 * constructor, which stores immutable copies. Going out, toByteArray has the same adapter write
 * each list under its tag, followed by any unknown fields kept from decoding. newBuilder copies
 * the lists back into a mutable Builder, so a message changes only by building a new one.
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

public final class ExtUserInfoLabel extends Message<ExtUserInfoLabel, ExtUserInfoLabel.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Single shared adapter used by toByteArray, parseFrom and the base Message; its encodedSize,
   * encode and decode must agree on the tag numbers declared on the fields below.
   */
  public static final ProtoAdapter<ExtUserInfoLabel> ADAPTER = new ProtoAdapter_ExtUserInfoLabel();

  /**
   * Each repeated field holds one string per occurrence of its tag on the wire, in the order read;
   * the tag in the annotation is what ties the field to the matching case in the adapter's decode
   * switch.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> career;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> girl_intro;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> boy_intro;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> sport_inter;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> music_inter;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> food_inter;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> book_inter;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> travel_inter;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> movie_inter;

  public ExtUserInfoLabel(List<String> career, List<String> girl_intro, List<String> boy_intro,
      List<String> sport_inter, List<String> music_inter, List<String> food_inter,
      List<String> book_inter, List<String> travel_inter, List<String> movie_inter) {
    // Convenience form with no unknown fields, for messages built in code rather than decoded.
    this(career, girl_intro, boy_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, movie_inter, ByteString.EMPTY);
  }

  public ExtUserInfoLabel(List<String> career, List<String> girl_intro, List<String> boy_intro,
      List<String> sport_inter, List<String> music_inter, List<String> food_inter,
      List<String> book_inter, List<String> travel_inter, List<String> movie_inter, ByteString unknownFields) {
    // The base class keeps the unknown-field bytes so encode can write them back and equals and
    // hashCode can compare them.
    super(ADAPTER, unknownFields);
    // Each list goes through Wire's immutableCopyOf, so the message does not share the mutable
    // list a Builder passed in.
    this.career = com.squareup.wire.internal.Internal.immutableCopyOf("career", career);
    this.girl_intro = com.squareup.wire.internal.Internal.immutableCopyOf("girl_intro", girl_intro);
    this.boy_intro = com.squareup.wire.internal.Internal.immutableCopyOf("boy_intro", boy_intro);
    this.sport_inter = com.squareup.wire.internal.Internal.immutableCopyOf("sport_inter", sport_inter);
    this.music_inter = com.squareup.wire.internal.Internal.immutableCopyOf("music_inter", music_inter);
    this.food_inter = com.squareup.wire.internal.Internal.immutableCopyOf("food_inter", food_inter);
    this.book_inter = com.squareup.wire.internal.Internal.immutableCopyOf("book_inter", book_inter);
    this.travel_inter = com.squareup.wire.internal.Internal.immutableCopyOf("travel_inter", travel_inter);
    this.movie_inter = com.squareup.wire.internal.Internal.immutableCopyOf("movie_inter", movie_inter);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // copyOf gives the Builder its own mutable list, so adding to it leaves this message
    // unchanged; unknown fields are carried over as well.
    builder.career = com.squareup.wire.internal.Internal.copyOf("career", career);
    builder.girl_intro = com.squareup.wire.internal.Internal.copyOf("girl_intro", girl_intro);
    builder.boy_intro = com.squareup.wire.internal.Internal.copyOf("boy_intro", boy_intro);
    builder.sport_inter = com.squareup.wire.internal.Internal.copyOf("sport_inter", sport_inter);
    builder.music_inter = com.squareup.wire.internal.Internal.copyOf("music_inter", music_inter);
    builder.food_inter = com.squareup.wire.internal.Internal.copyOf("food_inter", food_inter);
    builder.book_inter = com.squareup.wire.internal.Internal.copyOf("book_inter", book_inter);
    builder.travel_inter = com.squareup.wire.internal.Internal.copyOf("travel_inter", travel_inter);
    builder.movie_inter = com.squareup.wire.internal.Internal.copyOf("movie_inter", movie_inter);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExtUserInfoLabel)) return false;
    ExtUserInfoLabel o = (ExtUserInfoLabel) other;
    // Equal only if the unknown bytes and all nine lists match element by element in order; career
    // [a, b] and career [b, a] are not equal.
    return unknownFields().equals(o.unknownFields())
        && career.equals(o.career)
        && girl_intro.equals(o.girl_intro)
        && boy_intro.equals(o.boy_intro)
        && sport_inter.equals(o.sport_inter)
        && music_inter.equals(o.music_inter)
        && food_inter.equals(o.food_inter)
        && book_inter.equals(o.book_inter)
        && travel_inter.equals(o.travel_inter)
        && movie_inter.equals(o.movie_inter);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed; a hash
    // that comes out as 0 is simply recomputed each call, with the same result since the fields
    // never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Chaining with a multiply by 37 makes the result depend on field order, so the same strings
      // moved to a different list usually give a different hash.
      result = result * 37 + career.hashCode();
      result = result * 37 + girl_intro.hashCode();
      result = result * 37 + boy_intro.hashCode();
      result = result * 37 + sport_inter.hashCode();
      result = result * 37 + music_inter.hashCode();
      result = result * 37 + food_inter.hashCode();
      result = result * 37 + book_inter.hashCode();
      result = result * 37 + travel_inter.hashCode();
      result = result * 37 + movie_inter.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out of the text; each field that is printed starts with ", " so the
    // first two characters can be swapped for the class name below.
    if (!career.isEmpty()) builder.append(", career=").append(career);
    if (!girl_intro.isEmpty()) builder.append(", girl_intro=").append(girl_intro);
    if (!boy_intro.isEmpty()) builder.append(", boy_intro=").append(boy_intro);
    if (!sport_inter.isEmpty()) builder.append(", sport_inter=").append(sport_inter);
    if (!music_inter.isEmpty()) builder.append(", music_inter=").append(music_inter);
    if (!food_inter.isEmpty()) builder.append(", food_inter=").append(food_inter);
    if (!book_inter.isEmpty()) builder.append(", book_inter=").append(book_inter);
    if (!travel_inter.isEmpty()) builder.append(", travel_inter=").append(travel_inter);
    if (!movie_inter.isEmpty()) builder.append(", movie_inter=").append(movie_inter);
    // Replaces the leading ", " with the class name and brace: career [a] alone builds ",
    // career=[a]" and returns "ExtUserInfoLabel{career=[a]}". With every list empty the builder is
    // empty, replace clamps its end index to the length, and the result is "ExtUserInfoLabel{}".
    return builder.replace(0, 2, "ExtUserInfoLabel{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final ExtUserInfoLabel parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Returns the message's own stored list when the field is non-null, and a new empty ArrayList
   * only when it is null; the other get methods below follow the same pattern.
   */
  public List<String> getCareerList() {
	  if (career == null) {
		  return new ArrayList<String>();
	  } else {
		  return career;
	  }
  }

  public List<String> getGirlIntroList() {
	  if (girl_intro == null) {
		  return new ArrayList<String>();
	  } else {
		  return girl_intro;
	  }
  }

  public List<String> getBoyIntroList() {
	  if (boy_intro == null) {
		  return new ArrayList<String>();
	  } else {
		  return boy_intro;
	  }
  }

  public List<String> getSportInterList() {
	  if (sport_inter == null) {
		  return new ArrayList<String>();
	  } else {
		  return sport_inter;
	  }
  }

  public List<String> getMusicInterList() {
	  if (music_inter == null) {
		  return new ArrayList<String>();
	  } else {
		  return music_inter;
	  }
  }

  public List<String> getFoodInterList() {
	  if (food_inter == null) {
		  return new ArrayList<String>();
	  } else {
		  return food_inter;
	  }
  }

  public List<String> getBookInterList() {
	  if (book_inter == null) {
		  return new ArrayList<String>();
	  } else {
		  return book_inter;
	  }
  }

  public List<String> getTravelInterList() {
	  if (travel_inter == null) {
		  return new ArrayList<String>();
	  } else {
		  return travel_inter;
	  }
  }

  public List<String> getMovieInterList() {
	  if (movie_inter == null) {
		  return new ArrayList<String>();
	  } else {
		  return movie_inter;
	  }
  }

  /**
   * Tests only whether the field reference is non-null, so an empty list still counts as present;
   * check isEmpty on the list to learn whether it has elements.
   */
  public boolean hasCareerList() {
	  if (career == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasGirlIntroList() {
	  if (girl_intro == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasBoyIntroList() {
	  if (boy_intro == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasSportInterList() {
	  if (sport_inter == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasMusicInterList() {
	  if (music_inter == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasFoodInterList() {
	  if (food_inter == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasBookInterList() {
	  if (book_inter == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasTravelInterList() {
	  if (travel_inter == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  public boolean hasMovieInterList() {
	  if (movie_inter == null) {
		  return false;
	  } else {
		  return true;
	  }
  }

  /**
   * Declared LENGTH_DELIMITED because a message of this type nested in another is written as a
   * length-prefixed block.
   */
  private static final class ProtoAdapter_ExtUserInfoLabel extends ProtoAdapter<ExtUserInfoLabel> {
    public ProtoAdapter_ExtUserInfoLabel() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ExtUserInfoLabel.class);
    }

    @Override
    public int encodedSize(ExtUserInfoLabel value) {
      // Must add up exactly what encode writes, with the same tags, plus the raw unknown bytes, or
      // the length prefix written for an enclosing message would be wrong; an empty list adds
      // nothing.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.career)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.girl_intro)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.boy_intro)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.sport_inter)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.music_inter)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.food_inter)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.book_inter)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.travel_inter)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.movie_inter)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExtUserInfoLabel value) throws IOException {
      // Known fields go out in tag order 1 to 9, each list element as its own tagged string, and
      // the unknown bytes kept from decoding follow unchanged.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.career);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.girl_intro);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.boy_intro);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.sport_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.music_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.food_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.book_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.travel_inter);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.movie_inter);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExtUserInfoLabel decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is what endMessage needs to finish this message on the reader,
      // so the two calls must stay paired around the loop.
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 once this message's bytes are used up. Tags may come in any order and
      // may repeat; each string is appended, so tag 1 with "x" and then tag 1 with "y" give career
      // [x, y].
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.career.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.girl_intro.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.boy_intro.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.sport_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.music_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.food_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.book_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.travel_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.movie_inter.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are not dropped: the wire type is peeked, the raw value is read
            // with the adapter for that encoding and stored, so encode can write it back.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build hands the filled lists to the constructor, which copies them into the message.
      return builder.build();
    }

    @Override
    public ExtUserInfoLabel redact(ExtUserInfoLabel value) {
      // Keeps every list as it is and only clears the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart used by decode and newBuilder; its public lists can be edited directly
   * before build is called.
   */
  public static final class Builder extends Message.Builder<ExtUserInfoLabel, Builder> {
    public List<String> career;

    public List<String> girl_intro;

    public List<String> boy_intro;

    public List<String> sport_inter;

    public List<String> music_inter;

    public List<String> food_inter;

    public List<String> book_inter;

    public List<String> travel_inter;

    public List<String> movie_inter;

    public Builder() {
      // Every list starts empty and mutable so decode can add to it directly.
      career = com.squareup.wire.internal.Internal.newMutableList();
      girl_intro = com.squareup.wire.internal.Internal.newMutableList();
      boy_intro = com.squareup.wire.internal.Internal.newMutableList();
      sport_inter = com.squareup.wire.internal.Internal.newMutableList();
      music_inter = com.squareup.wire.internal.Internal.newMutableList();
      food_inter = com.squareup.wire.internal.Internal.newMutableList();
      book_inter = com.squareup.wire.internal.Internal.newMutableList();
      travel_inter = com.squareup.wire.internal.Internal.newMutableList();
      movie_inter = com.squareup.wire.internal.Internal.newMutableList();
    }

    public Builder addAllCareer(List<String> career) {
      // Rejects null elements, then appends them to the builder's list.
      com.squareup.wire.internal.Internal.checkElementsNotNull(career);
      this.career.addAll(career);
      return this;
    }

    /**
     * Works like addAllCareer but for girl_intro; the remaining addAll methods repeat the pattern,
     * each for its own list.
     */
    public Builder addAllGirlIntro(List<String> girl_intro) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(girl_intro);
      this.girl_intro.addAll(girl_intro);
      return this;
    }

    public Builder addAllBoyIntro(List<String> boy_intro) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(boy_intro);
      this.boy_intro.addAll(boy_intro);
      return this;
    }

    public Builder addAllSportInter(List<String> sport_inter) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(sport_inter);
      this.sport_inter.addAll(sport_inter);
      return this;
    }

    public Builder addAllMusicInter(List<String> music_inter) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(music_inter);
      this.music_inter.addAll(music_inter);
      return this;
    }

    public Builder addAllFoodInter(List<String> food_inter) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(food_inter);
      this.food_inter.addAll(food_inter);
      return this;
    }

    public Builder addAllBookInter(List<String> book_inter) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(book_inter);
      this.book_inter.addAll(book_inter);
      return this;
    }

    public Builder addAllTravelInter(List<String> travel_inter) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(travel_inter);
      this.travel_inter.addAll(travel_inter);
      return this;
    }

    public Builder addAllMovieInter(List<String> movie_inter) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(movie_inter);
      this.movie_inter.addAll(movie_inter);
      return this;
    }

    @Override
    public ExtUserInfoLabel build() {
      // The constructor copies these lists, so changing or reusing this Builder afterwards does
      // not affect the built message.
      return new ExtUserInfoLabel(career, girl_intro, boy_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, movie_inter, super.buildUnknownFields());
    }
  }
}
