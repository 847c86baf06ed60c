/*
 * An immutable Wire protobuf message with nine repeated-string fields under tags 1 to 9. Values
 * are gathered in the nested Builder, which build() turns into the message; newBuilder() goes the
 * other way, with mutable copies. The private adapter encodes the fields in tag order and then any
 * preserved unknown bytes. It decodes by appending each tagged string to the matching builder list
 * and then building. toByteArray and parseFrom wrap the shared ADAPTER for byte-array round trips,
 * and the getters and has-methods read the fields with null fallbacks.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料标签
 */
public final class ExtUserInfoLabel extends Message<ExtUserInfoLabel, ExtUserInfoLabel.Builder> {

    /**
     * Shared codec for this type; the constructor hands it to Message, so toByteArray, parseFrom
     * and any embedding in other messages all go through this one InfoLabelAdapter.
     */
    public static final ProtoAdapter<ExtUserInfoLabel> ADAPTER = new InfoLabelAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * The tag numbers in these annotations must match the numbers used in the adapter's
     * encodedSize, encode and decode switch, or a field would be written under one tag and read
     * back under another. Being repeated, each element travels as its own tag-1 string.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> career;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> girl_intro;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> boy_intro;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> sport_inter;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> music_inter;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> food_inter;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> book_inter;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> travel_inter;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> movie_inter;

    /**
     * Builds a message with no preserved unknown fields by passing ByteString.EMPTY to the full
     * constructor.
     */
    public ExtUserInfoLabel(List<String> career, List<String> girl_intro, List<String> boy_intro, List<String> sport_inter, List<String> music_inter, List<String> food_inter, List<String> book_inter, List<String> travel_inter, List<String> movie_inter) {
        this(career, girl_intro, boy_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, movie_inter, ByteString.EMPTY);
    }

    /**
     * Each list is stored as the result of Internal.immutableCopyOf, so the message fields are
     * read-only lists; the field name passed along is what the library puts in its error text.
     */
    public ExtUserInfoLabel(List<String> career, List<String> girl_intro, List<String> boy_intro, List<String> sport_inter, List<String> music_inter, List<String> food_inter, List<String> book_inter, List<String> travel_inter, List<String> movie_inter, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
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
        // Internal.copyOf gives the builder mutable lists, so addAll calls on the builder do not
        // touch this message's read-only fields; unknown fields are carried over so rebuilding
        // keeps them.
        Builder builder = new Builder();
        builder.career = com.squareup.wire.internal.Internal.copyOf("career", this.career);
        builder.girl_intro = com.squareup.wire.internal.Internal.copyOf("girl_intro", this.girl_intro);
        builder.boy_intro = com.squareup.wire.internal.Internal.copyOf("boy_intro", this.boy_intro);
        builder.sport_inter = com.squareup.wire.internal.Internal.copyOf("sport_inter", this.sport_inter);
        builder.music_inter = com.squareup.wire.internal.Internal.copyOf("music_inter", this.music_inter);
        builder.food_inter = com.squareup.wire.internal.Internal.copyOf("food_inter", this.food_inter);
        builder.book_inter = com.squareup.wire.internal.Internal.copyOf("book_inter", this.book_inter);
        builder.travel_inter = com.squareup.wire.internal.Internal.copyOf("travel_inter", this.travel_inter);
        builder.movie_inter = com.squareup.wire.internal.Internal.copyOf("movie_inter", this.movie_inter);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExtUserInfoLabel)) return false;
        ExtUserInfoLabel o = (ExtUserInfoLabel) other;
        // Unknown fields are compared first, then the nine lists in tag order; List.equals is
        // element by element and order-sensitive, so ["a","b"] and ["b","a"] are not equal.
        return unknownFields().equals(o.unknownFields())
                && this.career.equals(o.career)
                && this.girl_intro.equals(o.girl_intro)
                && this.boy_intro.equals(o.boy_intro)
                && this.sport_inter.equals(o.sport_inter)
                && this.music_inter.equals(o.music_inter)
                && this.food_inter.equals(o.food_inter)
                && this.book_inter.equals(o.book_inter)
                && this.travel_inter.equals(o.travel_inter)
                && this.movie_inter.equals(o.movie_inter);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a hash that truly comes out as 0 is recomputed on every call; the cache stays valid
        // because the fields never change.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, so
            // field order matters: with unknown fields hashing to 2 and career to 3 this gives
            // 2*37+3 = 77, and the next line starts from 77*37.
            result = result * 37 + this.career.hashCode();
            result = result * 37 + this.girl_intro.hashCode();
            result = result * 37 + this.boy_intro.hashCode();
            result = result * 37 + this.sport_inter.hashCode();
            result = result * 37 + this.music_inter.hashCode();
            result = result * 37 + this.food_inter.hashCode();
            result = result * 37 + this.book_inter.hashCode();
            result = result * 37 + this.travel_inter.hashCode();
            result = result * 37 + this.movie_inter.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every non-empty list appends a piece that starts with ", ", and empty lists are left out
        // entirely.
        StringBuilder builder = new StringBuilder();
        if (!this.career.isEmpty()) builder.append(", career=").append(this.career);
        if (!this.girl_intro.isEmpty()) builder.append(", girl_intro=").append(this.girl_intro);
        if (!this.boy_intro.isEmpty()) builder.append(", boy_intro=").append(this.boy_intro);
        if (!this.sport_inter.isEmpty()) builder.append(", sport_inter=").append(this.sport_inter);
        if (!this.music_inter.isEmpty()) builder.append(", music_inter=").append(this.music_inter);
        if (!this.food_inter.isEmpty()) builder.append(", food_inter=").append(this.food_inter);
        if (!this.book_inter.isEmpty()) builder.append(", book_inter=").append(this.book_inter);
        if (!this.travel_inter.isEmpty()) builder.append(", travel_inter=").append(this.travel_inter);
        if (!this.movie_inter.isEmpty()) builder.append(", movie_inter=").append(this.movie_inter);
        // replace(0, 2, ...) swaps the first ", " for the class prefix: career=[a] alone gives ",
        // career=[a]" and then "ExtUserInfoLabel{career=[a]}". With every list empty,
        // StringBuilder.replace clamps the end to length 0, and the result is
        // "ExtUserInfoLabel{}".
        return builder.replace(0, 2, "ExtUserInfoLabel{").append('}').toString();
    }

    /*
    交流方法
     */

    public byte[] toByteArray() {
        // The byte layout is exactly what InfoLabelAdapter.encode writes.
        return ADAPTER.encode(this);
    }

    public static final ExtUserInfoLabel parseFrom(byte[] data) throws IOException {
        // Malformed input surfaces as the declared IOException from the adapter.
        return ADAPTER.decode(data);
    }

    /*
    get方法
     */

    public List<String> getCareerList() {
        // Returns the stored field, or a fresh empty ArrayList when it is null; that fallback is a
        // new object on each call and is not attached to the message. The other eight getters
        // follow the same pattern.
        if (this.career == null) {
            return new ArrayList<>();
        }
        return this.career;
    }

    public List<String> getGirlIntroList() {
        if (this.girl_intro == null) {
            return new ArrayList<>();
        }
        return this.girl_intro;
    }

    public List<String> getBoyIntroList() {
        if (this.boy_intro == null) {
            return new ArrayList<>();
        }
        return this.boy_intro;
    }

    public List<String> getSportInterList() {
        if (this.sport_inter == null) {
            return new ArrayList<>();
        }
        return this.sport_inter;
    }

    public List<String> getMusicInterList() {
        if (this.music_inter == null) {
            return new ArrayList<>();
        }
        return this.music_inter;
    }

    public List<String> getFoodInterList() {
        if (this.food_inter == null) {
            return new ArrayList<>();
        }
        return this.food_inter;
    }

    public List<String> getBookInterList() {
        if (this.book_inter == null) {
            return new ArrayList<>();
        }
        return this.book_inter;
    }

    public List<String> getTravelInterList() {
        if (this.travel_inter == null) {
            return new ArrayList<>();
        }
        return this.travel_inter;
    }

    public List<String> getMovieInterList() {
        if (this.movie_inter == null) {
            return new ArrayList<>();
        }
        return this.movie_inter;
    }

    /*
    has方法
     */
    public boolean hasCareerList() {
        // Checks only that the field reference is non-null, not that it has elements, so an empty
        // list still gives true; the eight has-methods below work the same way.
        return this.career != null;
    }

    public boolean hasGirlIntroList() {
        return this.girl_intro != null;
    }

    public boolean hasBoyIntroList() {
        return this.boy_intro != null;
    }

    public boolean hasSportInterList() {
        return this.sport_inter != null;
    }

    public boolean hasMusicInterList() {
        return this.music_inter != null;
    }

    public boolean hasFoodInterList() {
        return this.food_inter != null;
    }

    public boolean hasBookInterList() {
        return this.book_inter != null;
    }

    public boolean hasTravelInterList() {
        return this.travel_inter != null;
    }

    public boolean hasMovieInterList() {
        return this.movie_inter != null;
    }


    /**
     * Mutable counterpart of the message: its public lists are filled by the addAll methods or
     * directly by the adapter's decode, then handed to the message constructor by build().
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
            // Every list starts empty and mutable, so decode can call add on it straight away
            // without null checks.
            this.career = com.squareup.wire.internal.Internal.newMutableList();
            this.girl_intro = com.squareup.wire.internal.Internal.newMutableList();
            this.boy_intro = com.squareup.wire.internal.Internal.newMutableList();
            this.sport_inter = com.squareup.wire.internal.Internal.newMutableList();
            this.music_inter = com.squareup.wire.internal.Internal.newMutableList();
            this.food_inter = com.squareup.wire.internal.Internal.newMutableList();
            this.book_inter = com.squareup.wire.internal.Internal.newMutableList();
            this.travel_inter = com.squareup.wire.internal.Internal.newMutableList();
            this.movie_inter = com.squareup.wire.internal.Internal.newMutableList();
        }

        /**
         * Throws NullPointerException if the list or any element is null. The elements are appended
         * to whatever the builder held, and build() makes the immutable copy.
         */
        public Builder addAllCareer(List<String> career) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(career);
            this.career.addAll(career);
            return this;
        }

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
            // Hands over the builder's current lists and the unknown fields gathered through
            // addUnknownField; the conversion to read-only lists happens in the message
            // constructor.
            return new ExtUserInfoLabel(career, girl_intro, boy_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, movie_inter, super.buildUnknownFields());
        }
    }

    private static final class InfoLabelAdapter extends ProtoAdapter<ExtUserInfoLabel> {
        public InfoLabelAdapter() {
            // Length-delimited encoding, so when this message is nested in another it is written
            // as a length-prefixed byte block.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ExtUserInfoLabel.class);
        }

        @Override
        public int encodedSize(ExtUserInfoLabel value) {
            // Must equal the number of bytes encode writes: each element costs its tag key, a
            // length prefix and its UTF-8 bytes, plus the raw size of the unknown fields. For
            // example career ["ab"] takes 1 key byte + 1 length byte + 2 = 4 bytes.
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
            // Fields are written in tag order 1 to 9, with one tag/value pair per element in list
            // order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.career);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.girl_intro);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.boy_intro);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.sport_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.music_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.food_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.book_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.travel_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.movie_inter);
            // Preserved unknown bytes go last, unchanged, so tags this class does not handle
            // survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExtUserInfoLabel decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive after the loop; nextTag
            // returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // Each tag-1 occurrence appends one string, so two career entries on the wire
                    // become a two-element list in wire order, however the tags are interleaved
                    // with the others.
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
                        // Unrecognised tags are read raw according to their wire encoding and kept
                        // on the builder, so encode can write them back.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                }
            }
            // Runs after the loop and before build to close the message opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ExtUserInfoLabel redact(ExtUserInfoLabel value) {
            // Starts from a copy of all nine lists and drops only the unknown fields; no declared
            // field is stripped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
