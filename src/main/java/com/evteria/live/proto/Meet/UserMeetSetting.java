/*
 * Holds one protobuf message with five optional fields: two RangeSetting messages, an unsigned
 * 32-bit number and two booleans, where null means the field was not set. The nested Adapter
 * converts between instances and wire bytes: decode reads tags into a Builder and calls build, and
 * encode writes each non-null field by tag followed by the stored unknown fields. Instances are
 * immutable, and newBuilder copies one into a mutable Builder for changes. Getters substitute
 * defaults for null, and one of those defaults is true, so an unset field can read differently
 * from its wire absence.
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

public final class UserMeetSetting extends Message<UserMeetSetting, UserMeetSetting.Builder> {
    /**
     * The single codec for this type; both constructors pass it to the base class, and toByteArray
     * and parseFrom call it directly.
     */
    public static final ProtoAdapter<UserMeetSetting> ADAPTER;
    public static final Boolean DEFAULT_ISEXITANDCLEARLOC;
    /**
     * Unlike the other defaults this one is true: an unset isHideFriend reads as true from its
     * getter even though nothing is on the wire, so a false must be set explicitly.
     */
    public static final Boolean DEFAULT_ISHIDEFRIEND;
    /**
     * Returned by getSex when sex is unset; it is not written to the wire.
     */
    public static final Integer DEFAULT_SEX;
    private static final long serialVersionUID = 0L;

    static {
        ADAPTER = new Adapter();
        DEFAULT_SEX = 0;
        DEFAULT_ISHIDEFRIEND = true;
        DEFAULT_ISEXITANDCLEARLOC = false;
    }

    /**
     * distanceRange and ageRange share the RangeSetting type and differ only by tag, 1 versus 2,
     * so swapping tags here or in the Adapter silently swaps the two ranges.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Meet.RangeSetting#ADAPTER")
    public final RangeSetting distanceRange;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Meet.RangeSetting#ADAPTER")
    public final RangeSetting ageRange;
    /**
     * UINT32 is held in a signed Integer, so values of 2^31 and above read back as negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isHideFriend;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isExitAndClearLoc;

    /**
     * Builds a message with no unknown fields, for instances created in code rather than decoded.
     */
    public UserMeetSetting(final RangeSetting distanceRange, final RangeSetting ageRange, final Integer sex, final Boolean isHideFriend, final Boolean isExitAndClearLoc) {
        this(distanceRange, ageRange, sex, isHideFriend, isExitAndClearLoc, ByteString.EMPTY);
    }

    /**
     * Every path ends here, including Builder.build and decoding; any field may be null.
     */
    public UserMeetSetting(final RangeSetting distanceRange, final RangeSetting ageRange, final Integer sex, final Boolean isHideFriend, final Boolean isExitAndClearLoc, final ByteString unknownFields) {
        super(UserMeetSetting.ADAPTER, unknownFields);
        this.distanceRange = distanceRange;
        this.ageRange = ageRange;
        this.sex = sex;
        this.isHideFriend = isHideFriend;
        this.isExitAndClearLoc = isExitAndClearLoc;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field references and unknown fields into a fresh Builder, leaving this
        // instance unchanged.
        final Builder builder = new Builder();
        builder.distanceRange = this.distanceRange;
        builder.ageRange = this.ageRange;
        builder.sex = this.sex;
        builder.isHideFriend = this.isHideFriend;
        builder.isExitAndClearLoc = this.isExitAndClearLoc;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserMeetSetting)) {
            return false;
        }
        final UserMeetSetting userMeetSetting = (UserMeetSetting) o;
        // Unknown-field bytes are compared too, and Internal.equals treats two nulls as equal, so
        // an unset field and one set to its default are not equal.
        return this.unknownFields().equals(userMeetSetting.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.distanceRange, userMeetSetting.distanceRange) && com.squareup.wire.internal.Internal.equals(this.ageRange, userMeetSetting.ageRange) && com.squareup.wire.internal.Internal.equals(this.sex, userMeetSetting.sex) && com.squareup.wire.internal.Internal.equals(this.isHideFriend, userMeetSetting.isHideFriend) && com.squareup.wire.internal.Internal.equals(this.isExitAndClearLoc, userMeetSetting.isExitAndClearLoc);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed, so a true
        // hash of 0 is recomputed on every call.
        int n = this.hashCode;
        if (n == 0) {
            final int hashCode = this.unknownFields().hashCode();
            int hashCode2;
            if (this.distanceRange != null) {
                hashCode2 = this.distanceRange.hashCode();
            } else {
                hashCode2 = 0;
            }
            // With every field null the result is the unknown-fields hash times 37^5, with int
            // overflow wrapping; each present field adds its own hash before the next
            // multiplication.
            final int n2 = (hashCode * 37 + hashCode2) * 37;
            int hashCode3;
            if (this.ageRange != null) {
                hashCode3 = this.ageRange.hashCode();
            } else {
                hashCode3 = 0;
            }
            final int n3 = (n2 + hashCode3) * 37;
            int hashCode4;
            if (this.sex != null) {
                hashCode4 = this.sex.hashCode();
            } else {
                hashCode4 = 0;
            }
            final int n4 = (n3 + hashCode4) * 37;
            int hashCode5;
            if (this.isHideFriend != null) {
                hashCode5 = this.isHideFriend.hashCode();
            } else {
                hashCode5 = 0;
            }
            final int n5 = (n4 + hashCode5) * 37;
            int hashCode6;
            if (this.isExitAndClearLoc != null) {
                hashCode6 = this.isExitAndClearLoc.hashCode();
            } else {
                hashCode6 = 0;
            }
            this.hashCode = n5 + hashCode6;
            n = this.hashCode;
        }
        return n;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        if (this.distanceRange != null) {
            sb.append(", distanceRange=");
            sb.append(this.distanceRange);
        }
        if (this.ageRange != null) {
            sb.append(", ageRange=");
            sb.append(this.ageRange);
        }
        if (this.sex != null) {
            sb.append(", sex=");
            sb.append(this.sex);
        }
        if (this.isHideFriend != null) {
            sb.append(", isHideFriend=");
            sb.append(this.isHideFriend);
        }
        if (this.isExitAndClearLoc != null) {
            sb.append(", isExitAndClearLoc=");
            sb.append(this.isExitAndClearLoc);
        }
        // The leading ", " of the first present field becomes the opening text, e.g. only sex=2
        // gives "UserMeetSetting{sex=2}", and with nothing set the result is "UserMeetSetting{}".
        sb.replace(0, 2, "UserMeetSetting{");
        sb.append('}');
        return sb.toString();
    }

    public byte[] toByteArray() {
        // Null fields produce no bytes, so a message left at its defaults encodes to an empty
        // array, and isHideFriend still reads as true after decoding.
        return UserMeetSetting.ADAPTER.encode(this);
    }

    public static final UserMeetSetting parseFrom(final byte[] array) throws IOException {
        // Malformed input throws IOException; an empty array yields an instance with every field
        // null.
        return UserMeetSetting.ADAPTER.decode(array);
    }

    public RangeSetting getDistanceRange() {
        // When unset, a newly built empty RangeSetting is returned, a distinct object on each
        // call; hasDistanceRange tells this apart from a range that was sent empty.
        if (this.distanceRange == null) {
            return new RangeSetting.Builder().build();
        }
        return this.distanceRange;
    }

    public RangeSetting getAgeRange() {
        if (this.ageRange == null) {
            return new RangeSetting.Builder().build();
        }
        return this.ageRange;
    }

    public Integer getSex() {
        if (this.sex == null) {
            return UserMeetSetting.DEFAULT_SEX;
        }
        return this.sex;
    }

    public Boolean getIsHideFriend() {
        // Returns true for an unset field, so a caller that needs to know whether the value came
        // from the sender must check hasIsHideFriend.
        if (this.isHideFriend == null) {
            return UserMeetSetting.DEFAULT_ISHIDEFRIEND;
        }
        return this.isHideFriend;
    }

    public Boolean getIsExitAndClearLoc() {
        if (this.isExitAndClearLoc == null) {
            return UserMeetSetting.DEFAULT_ISEXITANDCLEARLOC;
        }
        return this.isExitAndClearLoc;
    }

    /**
     * Reports only whether the field was set, regardless of its value.
     */
    public boolean hasDistanceRange() {
        return this.distanceRange != null;
    }

    public boolean hasAgeRange() {
        return this.ageRange != null;
    }

    public boolean hasSex() {
        return this.sex != null;
    }

    public boolean hasIsHideFriend() {
        return this.isHideFriend != null;
    }

    public boolean hasIsExitAndClearLoc() {
        return this.isExitAndClearLoc != null;
    }

    private static final class Adapter extends ProtoAdapter<UserMeetSetting> {
        public Adapter() {
            // LENGTH_DELIMITED is the wire type used when this message is nested in another, so
            // the enclosing writer prefixes it with its length.
            super(FieldEncoding.LENGTH_DELIMITED, UserMeetSetting.class);
        }

        @Override
        public int encodedSize(final UserMeetSetting userMeetSetting) {
            // Must agree exactly with encode, because an enclosing message writes its length
            // prefix from this size; null fields count 0 and unknown fields add their raw length.
            return RangeSetting.ADAPTER.encodedSizeWithTag(1, userMeetSetting.distanceRange) + RangeSetting.ADAPTER.encodedSizeWithTag(2, userMeetSetting.ageRange) + ProtoAdapter.UINT32.encodedSizeWithTag(3, userMeetSetting.sex) + ProtoAdapter.BOOL.encodedSizeWithTag(4, userMeetSetting.isHideFriend) + ProtoAdapter.BOOL.encodedSizeWithTag(5, userMeetSetting.isExitAndClearLoc) + userMeetSetting.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final UserMeetSetting userMeetSetting) throws IOException {
            // Fields are written in tag order, then the unknown fields' raw bytes, so unrecognised
            // tags survive a decode and re-encode.
            RangeSetting.ADAPTER.encodeWithTag(writer, 1, userMeetSetting.distanceRange);
            RangeSetting.ADAPTER.encodeWithTag(writer, 2, userMeetSetting.ageRange);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, userMeetSetting.sex);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, userMeetSetting.isHideFriend);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, userMeetSetting.isExitAndClearLoc);
            writer.writeBytes(userMeetSetting.unknownFields());
        }

        @Override
        public UserMeetSetting decode(final ProtoReader reader) throws IOException {
            final Builder builder = new Builder();
            // beginMessage and endMessage bound the read to this message, so nextTag returns -1 at
            // its end rather than at the end of the buffer.
            final long token = reader.beginMessage();
            while (true) {
                final int tag = reader.nextTag();
                switch (tag) {
                    case -1: {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    case 1: {
                        // If a tag repeats, the last value read replaces the earlier one; nested
                        // ranges are replaced, not merged.
                        builder.setDistanceRange(RangeSetting.ADAPTER.decode(reader));
                        continue;
                    }
                    case 2: {
                        builder.setAgeRange(RangeSetting.ADAPTER.decode(reader));
                        continue;
                    }
                    case 3: {
                        builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    }
                    case 4: {
                        builder.setIsHideFriend(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    }
                    case 5: {
                        builder.setIsExitAndClearLoc(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    }
                    default: {
                        // Keep fields this message does not declare.
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The value is read in its raw wire form and stored with its tag and
                        // encoding, so encode can write it back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                }
            }
        }

        @Override
        public UserMeetSetting redact(final UserMeetSetting userMeetSetting) {
            // Works on a copy; the nested ranges are redacted by RangeSetting's adapter, while the
            // scalar fields pass through unchanged.
            final Builder builder = userMeetSetting.newBuilder();
            if (builder.distanceRange != null) {
                builder.distanceRange = RangeSetting.ADAPTER.redact(builder.distanceRange);
            }
            if (builder.ageRange != null) {
                builder.ageRange = RangeSetting.ADAPTER.redact(builder.ageRange);
            }
            // Unknown fields are dropped, so the result no longer equals the input if any were
            // present.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable holder whose public fields are set directly by newBuilder and redact, or through
     * the chaining setters.
     */
    public static final class Builder extends Message.Builder<UserMeetSetting, Builder> {
        public RangeSetting ageRange;
        public RangeSetting distanceRange;
        public Boolean isExitAndClearLoc;
        public Boolean isHideFriend;
        public Integer sex;

        public Builder setDistanceRange(RangeSetting value) {
            // Stores the value as given, so null clears the field.
            this.distanceRange = value;
            return this;
        }

        public Builder setAgeRange(RangeSetting value) {
            this.ageRange = value;
            return this;
        }

        public Builder setSex(Integer value) {
            this.sex = value;
            return this;
        }

        public Builder setIsHideFriend(Boolean value) {
            this.isHideFriend = value;
            return this;
        }

        public Builder setIsExitAndClearLoc(Boolean value) {
            this.isExitAndClearLoc = value;
            return this;
        }

        @Override
        public UserMeetSetting build() {
            // buildUnknownFields returns whatever was gathered through addUnknownField during
            // decode or addUnknownFields in newBuilder.
            return new UserMeetSetting(this.distanceRange, this.ageRange, this.sex, this.isHideFriend, this.isExitAndClearLoc, super.buildUnknownFields());
        }
    }
}
