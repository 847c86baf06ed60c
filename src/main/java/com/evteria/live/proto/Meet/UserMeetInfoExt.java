/*
 * Holds one protobuf message with six optional fields: two nested messages, an unsigned 64-bit and
 * an unsigned 32-bit number, and two booleans, where null means the field was not set. The nested
 * Adapter converts between instances and wire bytes: decode reads tags one by one into a Builder
 * and then calls build, while encode writes each non-null field by tag and then the stored unknown
 * fields. toByteArray and parseFrom are thin entry points into that adapter. Instances are
 * immutable, and newBuilder copies one into a mutable Builder for changes. Getters substitute
 * defaults for null, while the has methods tell an unset field apart from one set to its default.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserMeetInfoExt extends Message<UserMeetInfoExt, UserMeetInfoExt.Builder> {
    /**
     * The single codec for this type; both constructors hand it to the base class, so encoding,
     * parseFrom and the inherited message behaviour all go through it.
     */
    public static final ProtoAdapter<UserMeetInfoExt> ADAPTER;
    /**
     * Defaults that the getters return when the matching field is null; they are never applied to
     * the fields themselves and are not written to the wire.
     */
    public static final Boolean DEFAULT_ISTHESAMECITY;
    public static final Boolean DEFAULT_ONCELOVED;
    public static final Integer DEFAULT_DISTANCE;
    public static final Long DEFAULT_MEETTIME;
    private static final long serialVersionUID = 0L;

    static {
        ADAPTER = new Adapter();
        DEFAULT_MEETTIME = 0L;
        DEFAULT_DISTANCE = 0;
        DEFAULT_ISTHESAMECITY = false;
        DEFAULT_ONCELOVED = false;
    }

    /**
     * The tag numbers here must match the hand-written ones in the Adapter's encodedSize, encode
     * and decode; changing only one place breaks round-trips.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Meet.UserMeetInfo#ADAPTER")
    public final UserMeetInfo info;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Meet.MeetGiftInfo#ADAPTER")
    public final MeetGiftInfo giftInfo;
    /**
     * UINT64 carries the full unsigned range in a signed Long, so values of 2^63 and above read
     * back as negative numbers.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long meetTime;
    /**
     * UINT32 is held in a signed Integer, so values of 2^31 and above read back as negative, e.g.
     * 4294967295 reads as -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer distance;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isTheSameCity;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean onceLoved;

    /**
     * Builds a message with no unknown fields, for instances created in code rather than decoded
     * from bytes.
     */
    public UserMeetInfoExt(final UserMeetInfo info, final MeetGiftInfo giftInfo, final Long meetTime, final Integer distance, final Boolean isTheSameCity, final Boolean onceLoved) {
        this(info, giftInfo, meetTime, distance, isTheSameCity, onceLoved, ByteString.EMPTY);
    }

    /**
     * Every path ends here, including Builder.build and decoding; any field may be null to mean
     * not set.
     */
    public UserMeetInfoExt(final UserMeetInfo info, final MeetGiftInfo giftInfo, final Long meetTime, final Integer distance, final Boolean isTheSameCity, final Boolean onceLoved, final ByteString unknownFields) {
        super(UserMeetInfoExt.ADAPTER, unknownFields);
        this.info = info;
        this.giftInfo = giftInfo;
        this.meetTime = meetTime;
        this.distance = distance;
        this.isTheSameCity = isTheSameCity;
        this.onceLoved = onceLoved;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field references and unknown fields into a fresh Builder, so an altered copy
        // can be built while this instance stays unchanged.
        final Builder builder = new Builder();
        builder.info = this.info;
        builder.giftInfo = this.giftInfo;
        builder.meetTime = this.meetTime;
        builder.distance = this.distance;
        builder.isTheSameCity = this.isTheSameCity;
        builder.onceLoved = this.onceLoved;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserMeetInfoExt)) {
            return false;
        }
        final UserMeetInfoExt userMeetInfoExt = (UserMeetInfoExt) o;
        // Unknown-field bytes must match too, so a decoded message carrying an extra tag is not
        // equal to one built in code with the same known fields; Internal.equals treats two nulls
        // as equal.
        return this.unknownFields().equals(userMeetInfoExt.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.info, userMeetInfoExt.info) && com.squareup.wire.internal.Internal.equals(this.giftInfo, userMeetInfoExt.giftInfo) && com.squareup.wire.internal.Internal.equals(this.meetTime, userMeetInfoExt.meetTime) && com.squareup.wire.internal.Internal.equals(this.distance, userMeetInfoExt.distance) && com.squareup.wire.internal.Internal.equals(this.isTheSameCity, userMeetInfoExt.isTheSameCity) && com.squareup.wire.internal.Internal.equals(this.onceLoved, userMeetInfoExt.onceLoved);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; a message
        // whose hash really is 0 is recomputed on every call.
        int n = this.hashCode;
        if (n == 0) {
            final int hashCode = this.unknownFields().hashCode();
            int hashCode2;
            if (this.info != null) {
                hashCode2 = this.info.hashCode();
            } else {
                hashCode2 = 0;
            }
            // Each step multiplies the running total by 37 and adds the next field's hash, with
            // null counting as 0; if every field is null the result is the unknown-fields hash
            // times 37^6, with int overflow wrapping.
            final int n2 = (hashCode * 37 + hashCode2) * 37;
            int hashCode3;
            if (this.giftInfo != null) {
                hashCode3 = this.giftInfo.hashCode();
            } else {
                hashCode3 = 0;
            }
            final int n3 = (n2 + hashCode3) * 37;
            int hashCode4;
            if (this.meetTime != null) {
                hashCode4 = this.meetTime.hashCode();
            } else {
                hashCode4 = 0;
            }
            final int n4 = (n3 + hashCode4) * 37;
            int hashCode5;
            if (this.distance != null) {
                hashCode5 = this.distance.hashCode();
            } else {
                hashCode5 = 0;
            }
            final int n5 = (n4 + hashCode5) * 37;
            int hashCode6;
            if (this.isTheSameCity != null) {
                hashCode6 = this.isTheSameCity.hashCode();
            } else {
                hashCode6 = 0;
            }
            final int n6 = (n5 + hashCode6) * 37;
            int hashCode7;
            if (this.onceLoved != null) {
                hashCode7 = this.onceLoved.hashCode();
            } else {
                hashCode7 = 0;
            }
            this.hashCode = n6 + hashCode7;
            n = this.hashCode;
        }
        return n;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Null fields are left out entirely, so the text shows only what was set.
        if (this.info != null) {
            sb.append(", info=");
            sb.append(this.info);
        }
        if (this.giftInfo != null) {
            sb.append(", giftInfo=");
            sb.append(this.giftInfo);
        }
        if (this.meetTime != null) {
            sb.append(", meetTime=");
            sb.append(this.meetTime);
        }
        if (this.distance != null) {
            sb.append(", distance=");
            sb.append(this.distance);
        }
        if (this.isTheSameCity != null) {
            sb.append(", isTheSameCity=");
            sb.append(this.isTheSameCity);
        }
        if (this.onceLoved != null) {
            sb.append(", onceLoved=");
            sb.append(this.onceLoved);
        }
        // The first two characters are the ", " of the first present field, swapped here for the
        // opening text, e.g. only distance=5 gives "UserMeetInfoExt{distance=5}"; with nothing set
        // the buffer is empty, replace clamps its end, and the result is "UserMeetInfoExt{}".
        sb.replace(0, 2, "UserMeetInfoExt{");
        sb.append('}');
        return sb.toString();
    }

    public byte[] toByteArray() {
        // Null fields produce no bytes, so an instance with nothing set and no unknown fields
        // encodes to an empty array.
        return UserMeetInfoExt.ADAPTER.encode(this);
    }

    public static final UserMeetInfoExt parseFrom(final byte[] array) throws IOException {
        // Malformed input throws IOException; an empty array yields an instance with every field
        // null.
        return UserMeetInfoExt.ADAPTER.decode(array);
    }

    public UserMeetInfo getInfo() {
        // When the field is unset, a newly built empty UserMeetInfo is returned, so each such call
        // yields a distinct object; use hasInfo to tell unset apart from an empty message.
        if (this.info == null) {
            return new UserMeetInfo.Builder().build();
        }
        return this.info;
    }

    public MeetGiftInfo getGiftInfo() {
        if (this.giftInfo == null) {
            return new MeetGiftInfo.Builder().build();
        }
        return this.giftInfo;
    }

    public Long getMeetTime() {
        // An unset meetTime and an explicit 0 both read as 0 here; only hasMeetTime separates
        // them.
        if (this.meetTime == null) {
            return UserMeetInfoExt.DEFAULT_MEETTIME;
        }
        return this.meetTime;
    }

    public Integer getDistance() {
        if (this.distance == null) {
            return UserMeetInfoExt.DEFAULT_DISTANCE;
        }
        return this.distance;
    }

    public Boolean getIsTheSameCity() {
        if (this.isTheSameCity == null) {
            return UserMeetInfoExt.DEFAULT_ISTHESAMECITY;
        }
        return this.isTheSameCity;
    }

    public Boolean getOnceLoved() {
        if (this.onceLoved == null) {
            return UserMeetInfoExt.DEFAULT_ONCELOVED;
        }
        return this.onceLoved;
    }

    public boolean hasInfo() {
        // Reports only whether the field was set, regardless of its value: a decoded false for
        // isTheSameCity still makes hasIsTheSameCity true.
        return this.info != null;
    }

    public boolean hasGiftInfo() {
        return this.giftInfo != null;
    }

    public boolean hasMeetTime() {
        return this.meetTime != null;
    }

    public boolean hasDistance() {
        return this.distance != null;
    }

    public boolean hasIsTheSameCity() {
        return this.isTheSameCity != null;
    }

    public boolean hasOnceLoved() {
        return this.onceLoved != null;
    }

    private static final class Adapter extends ProtoAdapter<UserMeetInfoExt> {
        public Adapter() {
            // LENGTH_DELIMITED is the wire type used when this message is nested in another, so
            // the enclosing writer prefixes it with its byte length.
            super(FieldEncoding.LENGTH_DELIMITED, UserMeetInfoExt.class);
        }

        @Override
        public int encodedSize(final UserMeetInfoExt userMeetInfoExt) {
            // Must agree exactly with encode, because an enclosing message writes its length
            // prefix from this size; null fields count 0 and unknown fields add their raw byte
            // length.
            return UserMeetInfo.ADAPTER.encodedSizeWithTag(1, userMeetInfoExt.info) + MeetGiftInfo.ADAPTER.encodedSizeWithTag(2, userMeetInfoExt.giftInfo) + ProtoAdapter.UINT64.encodedSizeWithTag(3, userMeetInfoExt.meetTime) + ProtoAdapter.UINT32.encodedSizeWithTag(4, userMeetInfoExt.distance) + ProtoAdapter.BOOL.encodedSizeWithTag(5, userMeetInfoExt.isTheSameCity) + ProtoAdapter.BOOL.encodedSizeWithTag(6, userMeetInfoExt.onceLoved) + userMeetInfoExt.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final UserMeetInfoExt userMeetInfoExt) throws IOException {
            // Fields are written in tag order and then the unknown fields' raw bytes unchanged, so
            // decoding and re-encoding keeps tags this class does not declare.
            UserMeetInfo.ADAPTER.encodeWithTag(writer, 1, userMeetInfoExt.info);
            MeetGiftInfo.ADAPTER.encodeWithTag(writer, 2, userMeetInfoExt.giftInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, userMeetInfoExt.meetTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, userMeetInfoExt.distance);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, userMeetInfoExt.isTheSameCity);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, userMeetInfoExt.onceLoved);
            writer.writeBytes(userMeetInfoExt.unknownFields());
        }

        @Override
        public UserMeetInfoExt decode(final ProtoReader reader) throws IOException {
            final Builder builder = new Builder();
            // beginMessage and endMessage bound the read to this message's length, so nextTag
            // returns -1 at this message's end rather than at the end of the whole buffer.
            final long token = reader.beginMessage();
            while (true) {
                final int tag = reader.nextTag();
                switch (tag) {
                    case -1: {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    case 1: {
                        // If a tag appears more than once the last value read replaces the earlier
                        // one; nested messages are replaced, not merged.
                        builder.setInfo(UserMeetInfo.ADAPTER.decode(reader));
                        continue;
                    }
                    case 2: {
                        builder.setGiftInfo(MeetGiftInfo.ADAPTER.decode(reader));
                        continue;
                    }
                    case 3: {
                        builder.setMeetTime(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    }
                    case 4: {
                        builder.setDistance(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    }
                    case 5: {
                        builder.setIsTheSameCity(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    }
                    case 6: {
                        builder.setOnceLoved(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    }
                    default: {
                        // Keep fields this message does not declare.
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter reads the value in its wire form, and it is stored
                        // together with its tag and encoding so encode can write it back verbatim.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                }
            }
        }

        @Override
        public UserMeetInfoExt redact(final UserMeetInfoExt userMeetInfoExt) {
            // Works on a copy, so the input message is left unchanged.
            final Builder builder = userMeetInfoExt.newBuilder();
            if (builder.info != null) {
                // Nested messages are redacted by their own adapters, while the scalar fields pass
                // through unchanged.
                builder.info = UserMeetInfo.ADAPTER.redact(builder.info);
            }
            if (builder.giftInfo != null) {
                builder.giftInfo = MeetGiftInfo.ADAPTER.redact(builder.giftInfo);
            }
            // Unknown fields are dropped from the copy, so if any were present the result no
            // longer equals the input.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable holder whose fields are public and set directly by newBuilder and redact, or
     * through the chaining setters.
     */
    public static final class Builder extends Message.Builder<UserMeetInfoExt, Builder> {
        public Integer distance;
        public MeetGiftInfo giftInfo;
        public UserMeetInfo info;
        public Boolean isTheSameCity;
        public Long meetTime;
        public Boolean onceLoved;

        public Builder setInfo(UserMeetInfo value) {
            // Stores the value as given, so null clears the field.
            this.info = value;
            return this;
        }

        public Builder setGiftInfo(MeetGiftInfo value) {
            this.giftInfo = value;
            return this;
        }

        public Builder setMeetTime(Long value) {
            this.meetTime = value;
            return this;
        }

        public Builder setDistance(Integer value) {
            this.distance = value;
            return this;
        }

        public Builder setIsTheSameCity(Boolean value) {
            this.isTheSameCity = value;
            return this;
        }

        public Builder setOnceLoved(Boolean value) {
            this.onceLoved = value;
            return this;
        }

        @Override
        public UserMeetInfoExt build() {
            // buildUnknownFields returns whatever addUnknownField or addUnknownFields gathered,
            // for example during decode or from newBuilder.
            return new UserMeetInfoExt(this.info, this.giftInfo, this.meetTime, this.distance, this.isTheSameCity, this.onceLoved, super.buildUnknownFields());
        }
    }
}
