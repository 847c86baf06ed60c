/*
 * Holds an extended user profile as an immutable Wire protobuf message: an ID, six free-text
 * fields, eight repeated string lists and a repeated list of CustomizeLabel. Instances come from
 * Builder, or from the nested adapter's decode, which reads tags into a Builder and then calls
 * build. encode and encodedSize walk the same tags 1 to 16 in ascending order and then add any
 * unknown fields kept from decoding. toByteArray and parseFrom are thin wrappers over the shared
 * ADAPTER. Getters substitute defaults or empty lists for nulls, and the has methods report
 * whether a field was set at all.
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
 * All fields are final once constructed. equals and hashCode cover every declared field plus the
 * unknown-field bytes held by Message; toString covers the declared fields only.
 */
public final class UserInfoExtension extends Message<UserInfoExtension, UserInfoExtension.Builder> {
    /**
     * One adapter is shared by every instance. The constructor hands it to Message, and
     * toByteArray and parseFrom delegate to it.
     */
    public static final ProtoAdapter<UserInfoExtension> ADAPTER = new ProtoAdapter_UserInfoExtension();

    private static final long serialVersionUID = 0;

    /**
     * getZuid returns this value when no ID was set, for example when decoded bytes contain no tag
     * 1.
     */
    public static final Long DEFAULT_ZUID = 0L;

    /**
     * These empty-string fallbacks are returned by the string getters when a field is null. The
     * fields themselves keep null, so the has methods can still tell unset from empty.
     */
    public static final String DEFAULT_CAREER = "";

    public static final String DEFAULT_FIELD = "";

    public static final String DEFAULT_ORGANIZATION = "";

    public static final String DEFAULT_HOMETOWN = "";

    public static final String DEFAULT_VIDEOCOVER_URL = "";

    public static final String DEFAULT_VIDEO_URL = "";

    /**
     * 用户ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long zuid;

    /**
     * 职业
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String career;

    /**
     * 领域
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String field;

    /**
     * 机构
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String organization;

    /**
     * 家乡
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hometown;

    /**
     * 视频封面url
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String videocover_url;

    /**
     * 视频url
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video_url;

    /**
     * 自我介绍
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> self_intro;

    /**
     * 运动爱好
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> sport_inter;

    /**
     * 音乐爱好
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> music_inter;

    /**
     * 美食爱好
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> food_inter;

    /**
     * 书籍爱好
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> book_inter;

    /**
     * 旅游爱好
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> travel_inter;

    /**
     * 其他爱好
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> additional_inter;

    /**
     * 电影爱好
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> movie_inter;

    /**
     * 自定义标签
     */
    @WireField(
            tag = 16,
            adapter = "com.evteria.live.proto.User.CustomizeLabel#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CustomizeLabel> c_labels;

    /**
     * Builds a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
     */
    public UserInfoExtension(Long zuid, String career, String field, String organization, String hometown, String videocover_url, String video_url, List<String> self_intro, List<String> sport_inter, List<String> music_inter, List<String> food_inter, List<String> book_inter, List<String> travel_inter, List<String> additional_inter, List<String> movie_inter, List<CustomizeLabel> c_labels) {
        this(zuid, career, field, organization, hometown, videocover_url, video_url, self_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, additional_inter, movie_inter, c_labels, ByteString.EMPTY);
    }

    /**
     * Full constructor, called by Builder.build. Scalars are stored exactly as given, null
     * included. Each list is passed through immutableCopyOf, labelled with its field name.
     */
    public UserInfoExtension(Long zuid, String career, String field, String organization, String hometown, String videocover_url, String video_url, List<String> self_intro, List<String> sport_inter, List<String> music_inter, List<String> food_inter, List<String> book_inter, List<String> travel_inter, List<String> additional_inter, List<String> movie_inter, List<CustomizeLabel> c_labels, ByteString unknownFields) {
        // Registers the adapter and the unknown-field bytes with Message. unknownFields() later
        // returns these bytes for equals, hashCode, encoding and newBuilder.
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.career = career;
        this.field = field;
        this.organization = organization;
        this.hometown = hometown;
        this.videocover_url = videocover_url;
        this.video_url = video_url;
        this.self_intro = com.squareup.wire.internal.Internal.immutableCopyOf("self_intro", self_intro);
        this.sport_inter = com.squareup.wire.internal.Internal.immutableCopyOf("sport_inter", sport_inter);
        this.music_inter = com.squareup.wire.internal.Internal.immutableCopyOf("music_inter", music_inter);
        this.food_inter = com.squareup.wire.internal.Internal.immutableCopyOf("food_inter", food_inter);
        this.book_inter = com.squareup.wire.internal.Internal.immutableCopyOf("book_inter", book_inter);
        this.travel_inter = com.squareup.wire.internal.Internal.immutableCopyOf("travel_inter", travel_inter);
        this.additional_inter = com.squareup.wire.internal.Internal.immutableCopyOf("additional_inter", additional_inter);
        this.movie_inter = com.squareup.wire.internal.Internal.immutableCopyOf("movie_inter", movie_inter);
        this.c_labels = com.squareup.wire.internal.Internal.immutableCopyOf("c_labels", c_labels);
    }

    /**
     * Returns a Builder preloaded with this message's values, so a caller can change a few fields
     * and build a new message while this one stays as it is. Lists go through copyOf rather than
     * being handed over as they are, giving the builder lists it can append to.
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
        builder.self_intro = com.squareup.wire.internal.Internal.copyOf("self_intro", self_intro);
        builder.sport_inter = com.squareup.wire.internal.Internal.copyOf("sport_inter", sport_inter);
        builder.music_inter = com.squareup.wire.internal.Internal.copyOf("music_inter", music_inter);
        builder.food_inter = com.squareup.wire.internal.Internal.copyOf("food_inter", food_inter);
        builder.book_inter = com.squareup.wire.internal.Internal.copyOf("book_inter", book_inter);
        builder.travel_inter = com.squareup.wire.internal.Internal.copyOf("travel_inter", travel_inter);
        builder.additional_inter = com.squareup.wire.internal.Internal.copyOf("additional_inter", additional_inter);
        builder.movie_inter = com.squareup.wire.internal.Internal.copyOf("movie_inter", movie_inter);
        builder.c_labels = com.squareup.wire.internal.Internal.copyOf("c_labels", c_labels);
        // Carries the unknown fields over so that a message rebuilt from this builder re-encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal when their unknown-field bytes and all sixteen fields match.
     * Internal.equals handles the nullable scalars, while lists use List.equals, which is
     * order-sensitive, so [a, b] and [b, a] differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserInfoExtension)) return false;
        UserInfoExtension o = (UserInfoExtension) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(zuid, o.zuid)
                && com.squareup.wire.internal.Internal.equals(career, o.career)
                && com.squareup.wire.internal.Internal.equals(field, o.field)
                && com.squareup.wire.internal.Internal.equals(organization, o.organization)
                && com.squareup.wire.internal.Internal.equals(hometown, o.hometown)
                && com.squareup.wire.internal.Internal.equals(videocover_url, o.videocover_url)
                && com.squareup.wire.internal.Internal.equals(video_url, o.video_url)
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

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, which is safe because
        // every field is final. 0 means "not yet computed", so a message whose hash really is 0
        // recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with a
            // null scalar counting as 0. For example, a running 2 with zuid 5 gives 2 * 37 + 5 =
            // 79. Overflow simply wraps in int arithmetic.
            result = result * 37 + (zuid != null ? zuid.hashCode() : 0);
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
        // Each present field is appended with a leading ", ", and the final replace swaps those
        // first two characters for the class name and brace.
        StringBuilder builder = new StringBuilder();
        // zuid is appended even when null, so the string never starts empty and the replace below
        // always removes ", " rather than part of a value. For example, zuid 7 with career "dev"
        // gives ", zuid=7, career=dev", which becomes "UserInfoExtension{zuid=7, career=dev}".
        builder.append(", zuid=").append(zuid);
        // Null scalars and empty lists are left out of the text, so an unset field and an empty
        // list look the same here.
        if (career != null) builder.append(", career=").append(career);
        if (field != null) builder.append(", field=").append(field);
        if (organization != null) builder.append(", organization=").append(organization);
        if (hometown != null) builder.append(", hometown=").append(hometown);
        if (videocover_url != null) builder.append(", videocover_url=").append(videocover_url);
        if (video_url != null) builder.append(", video_url=").append(video_url);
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
     * Serializes through ADAPTER: tags 1 to 16 in order, followed by any unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes wire bytes through ADAPTER and declares IOException for input the reader cannot
     * parse. Tags this class does not know are kept as unknown fields rather than dropped.
     */
    public static final UserInfoExtension parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_ZUID, which is 0, when the ID is unset. Callers that must tell a missing ID
     * apart from 0 should check hasZuid first.
     */
    public Long getZuid() {
        if (zuid == null) return DEFAULT_ZUID;
        return zuid;
    }

    /**
     * Each string getter follows one pattern: null becomes the matching empty-string default, and
     * any other value, including an actual empty string, is returned unchanged.
     */
    public String getCareer() {
        if (career == null) return DEFAULT_CAREER;
        return career;
    }

    public String getField() {
        if (field == null) return DEFAULT_FIELD;
        return field;
    }

    public String getOrganization() {
        if (organization == null) return DEFAULT_ORGANIZATION;
        return organization;
    }

    public String getHometown() {
        if (hometown == null) return DEFAULT_HOMETOWN;
        return hometown;
    }

    public String getVideocoverUrl() {
        if (videocover_url == null) return DEFAULT_VIDEOCOVER_URL;
        return videocover_url;
    }

    public String getVideoUrl() {
        if (video_url == null) return DEFAULT_VIDEO_URL;
        return video_url;
    }

    /**
     * Each list getter returns the stored list when there is one. Only for null does it return a
     * new empty ArrayList, built afresh on every call, so adding to that fallback never reaches
     * the message.
     */
    public List<String> getSelfIntroList() {
        if (self_intro == null) {
            return new ArrayList<String>();
        }
        return self_intro;
    }

    public List<String> getSportInterList() {
        if (sport_inter == null) {
            return new ArrayList<String>();
        }
        return sport_inter;
    }

    public List<String> getMusicInterList() {
        if (music_inter == null) {
            return new ArrayList<String>();
        }
        return music_inter;
    }

    public List<String> getFoodInterList() {
        if (food_inter == null) {
            return new ArrayList<String>();
        }
        return food_inter;
    }

    public List<String> getBookInterList() {
        if (book_inter == null) {
            return new ArrayList<String>();
        }
        return book_inter;
    }

    public List<String> getTravelInterList() {
        if (travel_inter == null) {
            return new ArrayList<String>();
        }
        return travel_inter;
    }

    public List<String> getAdditionalInterList() {
        if (additional_inter == null) {
            return new ArrayList<String>();
        }
        return additional_inter;
    }

    public List<String> getMovieInterList() {
        if (movie_inter == null) {
            return new ArrayList<String>();
        }
        return movie_inter;
    }

    public List<CustomizeLabel> getCLabelsList() {
        if (c_labels == null) {
            return new ArrayList<CustomizeLabel>();
        }
        return c_labels;
    }

    /**
     * The has methods test only for null. hasCareer is true for a career of "", and each list
     * variant is true for an empty list, so a true result does not mean non-empty.
     */
    public boolean hasZuid() {
        return zuid != null;
    }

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
     * Converts messages to and from protobuf bytes. encodedSize and encode must stay in step: both
     * visit the same tags with the same per-field adapters. A field added to one but not the other
     * would make the declared size disagree with the bytes actually written.
     */
    private static final class ProtoAdapter_UserInfoExtension extends ProtoAdapter<UserInfoExtension> {
        public ProtoAdapter_UserInfoExtension() {
            // LENGTH_DELIMITED is the wire encoding used when this message appears as a field
            // nested inside another message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, UserInfoExtension.class);
        }

        @Override
        public int encodedSize(UserInfoExtension value) {
            // Sums the tagged size of each field, then adds the raw length of the unknown-field
            // bytes, because encode writes those bytes back verbatim.
            int size = 0;
            size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid);
            size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.career);
            size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.field);
            size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.organization);
            size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.hometown);
            size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.videocover_url);
            size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.video_url);
            // asRepeated sizes each list element as its own tagged entry, so a list of three
            // strings contributes three tag-and-value pairs under tag 8.
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.self_intro);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.sport_inter);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.music_inter);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.food_inter);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, value.book_inter);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.travel_inter);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(14, value.additional_inter);
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(15, value.movie_inter);
            // Labels are sized with CustomizeLabel's own adapter, wrapped by asRepeated, so each
            // label counts as a separate tagged entry.
            size += CustomizeLabel.ADAPTER.asRepeated().encodedSizeWithTag(16, value.c_labels);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, UserInfoExtension value) throws IOException {
            // Fields are written in ascending tag order, 1 through 16. This matches the order
            // encodedSize uses to sum them.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.career);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.organization);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.hometown);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.videocover_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.video_url);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.self_intro);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.sport_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.music_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.food_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, value.book_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.travel_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 14, value.additional_inter);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 15, value.movie_inter);
            CustomizeLabel.ADAPTER.asRepeated().encodeWithTag(writer, 16, value.c_labels);
            // Unknown-field bytes go last and unchanged, so fields this class does not recognize
            // survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserInfoExtension decode(ProtoReader reader) throws IOException {
            // Fills a fresh Builder one tag at a time until nextTag returns -1 at the end of this
            // message.
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop. The pair
            // brackets exactly this message's bytes when it is nested inside another.
            long token = reader.beginMessage();
            // A scalar tag overwrites its value through the setter, so if tag 2 appears twice the
            // second career wins. A repeated tag appends, so tag 8 carrying "a" then "b" yields
            // self_intro [a, b] in wire order.
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1: builder.setZuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setCareer(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setField(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setOrganization(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setHometown(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.setVideocoverUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.setVideoUrl(ProtoAdapter.STRING.decode(reader)); break;
                    // Appending straight to the builder's public list works because the Builder
                    // starts each list as an empty mutable list.
                    case 8: builder.self_intro.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.sport_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.music_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.food_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.book_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 13: builder.travel_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 14: builder.additional_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 15: builder.movie_inter.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 16: builder.c_labels.add(CustomizeLabel.ADAPTER.decode(reader)); break;
                    // An unrecognized tag is read with a raw adapter chosen from the field's wire
                    // encoding and stored on the builder. The decode does not fail on it, and
                    // build attaches it as unknown fields.
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // An input carrying none of the known tags still builds, leaving the scalars null and
            // the lists empty.
            return builder.build();
        }

        @Override
        public UserInfoExtension redact(UserInfoExtension value) {
            // Starts from a builder copy, so the message passed in is left unchanged.
            Builder builder = value.newBuilder();
            // Each CustomizeLabel is replaced by its adapter's redacted form. No field of this
            // class is annotated as redacted, so the ID, strings and string lists pass through
            // unchanged.
            com.squareup.wire.internal.Internal.redactElements(builder.c_labels, CustomizeLabel.ADAPTER);
            // Unknown fields are dropped because their contents cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart used to assemble a message. Its fields are public and are written
     * directly by decode. build hands the current values, together with any collected unknown
     * fields, to the full constructor.
     */
    public static final class Builder extends Message.Builder<UserInfoExtension, Builder> {
        public Long zuid;

        public String career;

        public String field;

        public String organization;

        public String hometown;

        public String videocover_url;

        public String video_url;

        /**
         * Each list starts as an empty mutable list rather than null, so decode and the addAll
         * methods can append without a null check.
         */
        public List<String> self_intro = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> sport_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> music_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> food_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> book_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> travel_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> additional_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<String> movie_inter = com.squareup.wire.internal.Internal.newMutableList();

        public List<CustomizeLabel> c_labels = com.squareup.wire.internal.Internal.newMutableList();

        /**
         * Each setter replaces the value and returns the builder for chaining. Passing null sets
         * the field back to unset, which the has methods then report as false.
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
         * Appends the caller's elements to the current list. Null elements are rejected first.
         */
        public Builder addAllSelfIntro(List<String> self_intro) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(self_intro);
            // Calling this twice with the same list appends its elements twice. To replace the
            // contents instead, assign the public field directly.
            this.self_intro.addAll(self_intro);
            return this;
        }

        /**
         * Appends to sport_inter in the same way as addAllSelfIntro; the remaining string-list
         * methods below do the same for their own lists.
         */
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

        public Builder addAllAdditionalInter(List<String> additional_inter) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(additional_inter);
            this.additional_inter.addAll(additional_inter);
            return this;
        }

        public Builder addAllMovieInter(List<String> movie_inter) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(movie_inter);
            this.movie_inter.addAll(movie_inter);
            return this;
        }

        /**
         * Appends, like the other addAll methods. Null elements are rejected first.
         */
        public Builder addAllCLabels(List<CustomizeLabel> c_labels) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(c_labels);
            this.c_labels.addAll(c_labels);
            return this;
        }

        /**
         * Assembles the message from the current builder state, attaching unknown fields gathered
         * through addUnknownField during decode or addUnknownFields in newBuilder.
         */
        @Override
        public UserInfoExtension build() {
            return new UserInfoExtension(zuid, career, field, organization, hometown, videocover_url, video_url, self_intro, sport_inter, music_inter, food_inter, book_inter, travel_inter, additional_inter, movie_inter, c_labels, super.buildUnknownFields());
        }
    }
}
