/*
 * Holds one user record of seven optional fields and converts it to and from the protobuf wire
 * format through the Wire library. A message is immutable. Changes go through newBuilder, which
 * copies every field and the unknown bytes into a mutable Builder, and then build, which makes a
 * new message. The nested adapter is the codec behind toByteArray and parseFrom: its encode writes
 * the fields in ascending tag order, and its decodeMessage fills a Builder tag by tag. Any field
 * may be null, meaning absent; the get methods substitute defaults and the has methods report
 * presence.
 */
package com.evteria.live.proto.Contacts;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SimpleUserInfo extends Message<SimpleUserInfo, SimpleUserInfo.Builder> {
    /**
     * Shared codec instance, created when the class initialises and handed to the superclass by
     * the constructors.
     */
    public static final ProtoAdapter<SimpleUserInfo> ADAPTER = new SimpleUserInfoAdapter();
    /**
     * Fallbacks used only by the get methods. Encode writes the raw fields, so a null field stays
     * absent on the wire rather than becoming zero.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_AVATARTIMESTAMP = 0L;
    public static final Integer DEFAULT_SOURCE = 0;
    public static final String DEFAULT_PHONENUMBER = "";
    public static final Integer DEFAULT_FLAG = 0;
    public static final Integer DEFAULT_SAMEFRIENDCOUNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order, with tag 1 last. Wire order comes from the adapter,
     * which writes tags 1 to 7 ascending, not from this declaration order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatarTimestamp;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String phoneNumber;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer flag;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sameFriendCount;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public SimpleUserInfo(Long uuid, String nickname, Long avatarTimestamp, Integer source, String phoneNumber, Integer flag, Integer sameFriendCount) {
        // Convenience form for messages built in code, carrying no unknown fields.
        this(uuid, nickname, avatarTimestamp, source, phoneNumber, flag, sameFriendCount, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, nulls included. No field is required, so a message with every
     * field null is valid and encodes to just its unknown bytes.
     */
    public SimpleUserInfo(Long uuid, String nickname, Long avatarTimestamp, Integer source, String phoneNumber, Integer flag, Integer sameFriendCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatarTimestamp = avatarTimestamp;
        this.source = source;
        this.phoneNumber = phoneNumber;
        this.flag = flag;
        this.sameFriendCount = sameFriendCount;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.nickname = this.nickname;
        builder.avatarTimestamp = this.avatarTimestamp;
        builder.source = this.source;
        builder.phoneNumber = this.phoneNumber;
        builder.flag = this.flag;
        builder.sameFriendCount = this.sameFriendCount;
        // Carries unknown fields over, so tags this class does not recognise survive a
        // newBuilder-then-build round trip and are re-emitted by encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SimpleUserInfo)) {
            return false;
        }
        SimpleUserInfo o = (SimpleUserInfo) other;
        // Unknown field bytes take part in equality, so two messages with identical known fields
        // but different unrecognised tags compare unequal. Internal.equals treats two nulls as
        // equal, but null is not equal to 0.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.avatarTimestamp, o.avatarTimestamp) && Internal.equals(this.source, o.source) && Internal.equals(this.phoneNumber, o.phoneNumber) && Internal.equals(this.flag, o.flag) && Internal.equals(this.sameFriendCount, o.sameFriendCount)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i;
        // The inherited hashCode field uses 0 to mean not yet computed, so a hash that genuinely
        // comes out as 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies the running value by 37 and adds the next hash, with a null field
        // contributing 0. Unknown bytes are folded in first, then uuid through sameFriendCount in
        // tag order, matching the values equals compares.
        int hashCode = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        if (this.nickname != null) {
            i = this.nickname.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.avatarTimestamp != null) {
            i = this.avatarTimestamp.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.source != null) {
            i = this.source.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.phoneNumber != null) {
            i = this.phoneNumber.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.flag != null) {
            i = this.flag.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.sameFriendCount != null) {
            i = this.sameFriendCount.hashCode();
        } else {
            i = 0;
        }
        result = (hashCode * 37) + i;
        // Cached so later calls skip the computation.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma, then the first two characters are
        // replaced by the class name. For example, only uuid=5 gives ", uuid=5" and then
        // SimpleUserInfo{uuid=5}. With no fields set, the empty buffer becomes SimpleUserInfo{}.
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        if (this.avatarTimestamp != null) {
            builder.append(", avatarTimestamp=").append(this.avatarTimestamp);
        }
        if (this.source != null) {
            builder.append(", source=").append(this.source);
        }
        if (this.phoneNumber != null) {
            builder.append(", phoneNumber=").append(this.phoneNumber);
        }
        if (this.flag != null) {
            builder.append(", flag=").append(this.flag);
        }
        if (this.sameFriendCount != null) {
            builder.append(", sameFriendCount=").append(this.sameFriendCount);
        }
        return builder.replace(0, 2, "SimpleUserInfo{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER: null fields are skipped and the unknown bytes follow tag 7.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array; any IOException the adapter raises for malformed input
     * propagates to the caller.
     */
    public static final SimpleUserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 for an absent uuid, so callers who must tell absent from zero need hasUuid.
     */
    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    /**
     * Falls back to an empty string rather than null, as getPhoneNumber does too.
     */
    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public Long getAvatarTimestamp() {
        return this.avatarTimestamp == null ? DEFAULT_AVATARTIMESTAMP : this.avatarTimestamp;
    }

    public Integer getSource() {
        return this.source == null ? DEFAULT_SOURCE : this.source;
    }

    public String getPhoneNumber() {
        return this.phoneNumber == null ? "" : this.phoneNumber;
    }

    public Integer getFlag() {
        return this.flag == null ? DEFAULT_FLAG : this.flag;
    }

    public Integer getSameFriendCount() {
        return this.sameFriendCount == null ? DEFAULT_SAMEFRIENDCOUNT : this.sameFriendCount;
    }

    /**
     * Presence checks return true whenever the field was set or decoded, even if its value equals
     * the default.
     */
    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasAvatarTimestamp() {
        return this.avatarTimestamp != null;
    }

    public boolean hasSource() {
        return this.source != null;
    }

    public boolean hasPhoneNumber() {
        return this.phoneNumber != null;
    }

    public boolean hasFlag() {
        return this.flag != null;
    }

    public boolean hasSameFriendCount() {
        return this.sameFriendCount != null;
    }

    /**
     * Declared on the raw ProtoAdapter type, so the Object overrides cast and forward to the typed
     * overloads below.
     */
    private static final class SimpleUserInfoAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (SimpleUserInfo) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SimpleUserInfo) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((SimpleUserInfo) value);
        }

        public SimpleUserInfoAdapter() {
            // LENGTH_DELIMITED tells the library to length-prefix this message when it is nested
            // inside another.
            super(FieldEncoding.LENGTH_DELIMITED, SimpleUserInfo.class);
        }

        public int encodedSize(SimpleUserInfo value) {
            // Must agree byte for byte with encode, since the library sizes length prefixes with
            // it, and each term is zero for a null field. Example: with only uuid=300 and nickname
            // "Ann" set, the uuid costs 1 tag byte plus 2 varint bytes and the nickname costs 1
            // tag byte, 1 length byte and 3 text bytes, 8 in total.
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatarTimestamp)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.source)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.phoneNumber)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.flag)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.sameFriendCount)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SimpleUserInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatarTimestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.source);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.phoneNumber);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.flag);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.sameFriendCount);
            // Unknown fields go last as raw bytes that already contain their own tags, so they
            // need no re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        public SimpleUserInfo decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, so nextTag returns -1 at this
            // message's end instead of reading into data that follows.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins; the same holds for every case below.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvatarTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setSource(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setPhoneNumber(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setFlag(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setSameFriendCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so it is re-emitted on encode rather than lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public SimpleUserInfo redact(SimpleUserInfo value) {
            // Redaction only drops the unknown fields; all seven known values are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable accumulator whose public fields decodeMessage and newBuilder fill directly. Setters
     * return this for chaining and accept null to clear a field.
     */
    public static final class Builder extends Message.Builder<SimpleUserInfo, Builder> {
        public String nickname;
        public Long avatarTimestamp;
        public Integer source;
        public String phoneNumber;
        public Integer flag;
        public Integer sameFriendCount;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatarTimestamp(Long avatarTimestamp) {
            this.avatarTimestamp = avatarTimestamp;
            return this;
        }

        public Builder setSource(Integer source) {
            this.source = source;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setFlag(Integer flag) {
            this.flag = flag;
            return this;
        }

        public Builder setSameFriendCount(Integer sameFriendCount) {
            this.sameFriendCount = sameFriendCount;
            return this;
        }

        @Override
        public SimpleUserInfo build() {
            // Passes the fields on without validation or defaulting, so unset fields stay null in
            // the message, along with the unknown bytes gathered through addUnknownField.
            return new SimpleUserInfo(this.uuid, this.nickname, this.avatarTimestamp, this.source, this.phoneNumber, this.flag, this.sameFriendCount, super.buildUnknownFields());
        }
    }
}
