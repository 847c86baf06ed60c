/*
 * Holds one feed record as an immutable Wire protocol buffer message with eleven optional fields,
 * each keyed by a numeric tag from 1 to 11. The nested adapter turns instances into bytes and
 * back. toByteArray and parseFrom delegate to it, decode fills a Builder tag by tag, and build
 * hands the collected values to the full constructor. A null field means the field was absent: the
 * get methods replace null with the DEFAULT constants, and the has methods report presence. Tags
 * the adapter does not know are kept as raw unknown fields, so a decode followed by an encode
 * writes them back.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances cannot be changed after construction; to alter a field, call newBuilder, set the
 * value, and build a new message.
 */
public final class BaseDynamicFeed extends Message<BaseDynamicFeed, BaseDynamicFeed.Builder> {
    /**
     * The one shared adapter; the constructor passes it to the Message superclass, and toByteArray
     * and parseFrom both go through it.
     */
    public static final ProtoAdapter<BaseDynamicFeed> ADAPTER = new ProtoAdapter_BaseDynamicFeed();
    /**
     * These are the fallbacks the get methods return when the matching field is null, so a getter
     * never hands back null.
     */
    public static final String DEFAULT_FEED_ID = "";
    public static final ByteString DEFAULT_FEED_BODY = ByteString.EMPTY;
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_AGE = 0;
    public static final Integer DEFAULT_SEX = 0;
    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final Long DEFAULT_CREATE_TS = 0L;
    
    public static final Integer DEFAULT_STATUS = 0;
    private static final long serialVersionUID = 0;
    
    /**
     * The tag number, not the Java name, identifies a field on the wire; renumbering a field makes
     * bytes written under the old number land in unknown fields, while renaming it changes nothing
     * in the encoding.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;
    
    /**
     * UINT32 values travel as unsigned varints but are held in a signed Integer, so a wire value
     * above 2147483647 reads back as a negative number.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feed_type;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString feed_body;
    /**
     * DOUBLE uses the fixed 64-bit encoding: the key for tag 8 is (8 << 3) | 1 = 65, which fits in
     * one byte and is followed by 8 value bytes, 9 bytes in all.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double longitude;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double latitude;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long create_ts;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    
    private static final class ProtoAdapter_BaseDynamicFeed extends ProtoAdapter<BaseDynamicFeed> {
        public ProtoAdapter_BaseDynamicFeed() {
            // LENGTH_DELIMITED is the wire type used when this message is nested in another one: a
            // length prefix followed by the message's own bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, BaseDynamicFeed.class);
        }
        
        @Override
        public int encodedSize(BaseDynamicFeed value) {
            // Sums the tagged size of every field plus the raw unknown-field bytes, and must agree
            // byte for byte with encode, because Wire uses this size as the length prefix.
            // Example: uuid 300 costs one key byte (1 << 3 = 8) plus a two-byte varint, 3 bytes.
            int result = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid);
            return result + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.age) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickname) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.sex) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.feed_type) + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.feed_body) + ProtoAdapter.DOUBLE.encodedSizeWithTag(8, value.longitude) + ProtoAdapter.DOUBLE.encodedSizeWithTag(9, value.latitude) + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.create_ts) + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.status) + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, BaseDynamicFeed value) throws IOException {
            // Fields are written in tag order, each with its own adapter, and the preserved
            // unknown bytes are appended verbatim after the known fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.age);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickname);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.sex);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.feed_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.feed_body);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 8, value.longitude);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.latitude);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.create_ts);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.status);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public BaseDynamicFeed decode(ProtoReader reader) throws IOException {
            // The builder collects values as tags arrive, so the fields can appear in any order in
            // the input.
            BaseDynamicFeed.Builder baseDynamicFeed_Builder = new BaseDynamicFeed.Builder();
            // beginMessage and endMessage must be paired with this same token around the tag loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which is the only way
                // out of the loop.
                if (tag == -1) {
                    break;
                }
                // A tag that appears twice is simply set again, so the last occurrence wins; a tag
                // missing from the input leaves that builder field null.
                switch (tag) {
                    case 1:
                        baseDynamicFeed_Builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        baseDynamicFeed_Builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        baseDynamicFeed_Builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        baseDynamicFeed_Builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        baseDynamicFeed_Builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        baseDynamicFeed_Builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        baseDynamicFeed_Builder.setFeedBody(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 8:
                        baseDynamicFeed_Builder.setLongitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 9:
                        baseDynamicFeed_Builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 10:
                        baseDynamicFeed_Builder.setCreateTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 11:
                        baseDynamicFeed_Builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored as an unknown field, so data from a schema with extra fields
                        // survives a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        baseDynamicFeed_Builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build performs no checks, so input with no recognised tags decodes to an instance
            // whose fields are all null.
            return baseDynamicFeed_Builder.build();
        }
        
        @Override
        public BaseDynamicFeed redact(BaseDynamicFeed value) {
            // Redaction here only drops the unknown fields; all eleven known fields are copied
            // unchanged, because none of them carries a redacted flag.
            BaseDynamicFeed.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    
    @Override
    public Builder newBuilder() {
        // Copies the field references into a fresh builder; the values are boxed numbers, Strings
        // and ByteStrings, none of which can be altered in place, so editing the builder leaves
        // this message untouched.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feed_id = this.feed_id;
        builder.age = this.age;
        builder.nickname = this.nickname;
        builder.sex = this.sex;
        builder.feed_type = this.feed_type;
        builder.feed_body = this.feed_body;
        builder.longitude = this.longitude;
        builder.latitude = this.latitude;
        builder.create_ts = this.create_ts;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    /**
     * A mutable staging area for one message. Each setter returns this so calls can be chained,
     * and passing null returns a field to absent.
     */
    public static final class Builder extends Message.Builder<BaseDynamicFeed, Builder> {
        public Long uuid;
        public String feed_id;
        public Integer age;
        public String nickname;
        public Integer sex;
        public Integer feed_type;
        public ByteString feed_body;
        public Double longitude;
        public Double latitude;
        public Long create_ts;
        public Integer status;
        
        @Override
        public BaseDynamicFeed build() {
            // No field is required, so any of them may still be null here; unknown fields gathered
            // by addUnknownField or addUnknownFields are passed along as bytes.
            return new BaseDynamicFeed(this.uuid, this.feed_id, this.age, this.nickname, this.sex, this.feed_type, this.feed_body, this.longitude, this.latitude, this.create_ts, this.status, super.buildUnknownFields());
        }
        
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }
        
        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }
        
        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }
        
        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
        
        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }
        
        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }
        
        public Builder setFeedBody(ByteString feed_body) {
            this.feed_body = feed_body;
            return this;
        }
        
        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }
        
        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }
        
        public Builder setCreateTs(Long create_ts) {
            this.create_ts = create_ts;
            return this;
        }
        
        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }
    }
    
    /**
     * Convenience form for messages that carry no unknown fields.
     */
    public BaseDynamicFeed(Long uuid, String feed_id, Integer age, String nickname, Integer sex, Integer feed_type, ByteString feed_body, Double longitude, Double latitude, Long create_ts, Integer status) {
        this(uuid, feed_id, age, nickname, sex, feed_type, feed_body, longitude, latitude, create_ts, status, ByteString.EMPTY);
    }
    
    public BaseDynamicFeed(Long uuid, String feed_id, Integer age, String nickname, Integer sex, Integer feed_type, ByteString feed_body, Double longitude, Double latitude, Long create_ts, Integer status, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown bytes; the fields are stored as given,
        // with no range checks and null meaning absent.
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feed_id = feed_id;
        this.age = age;
        this.nickname = nickname;
        this.sex = sex;
        this.feed_type = feed_type;
        this.feed_body = feed_body;
        this.longitude = longitude;
        this.latitude = latitude;
        this.create_ts = create_ts;
        this.status = status;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BaseDynamicFeed)) {
            return false;
        }
        BaseDynamicFeed o = (BaseDynamicFeed) other;
        // Equal only when the unknown bytes and all eleven fields match, with Internal.equals
        // treating two nulls as equal. An absent field and one set to its default, such as null
        // versus 0, therefore differ even though their getters agree. Double.equals also treats
        // 0.0 and -0.0 as different.
        return (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) || !com.squareup.wire.internal.Internal.equals(this.feed_id, o.feed_id) || !com.squareup.wire.internal.Internal.equals(this.age, o.age) || !com.squareup.wire.internal.Internal.equals(this.nickname, o.nickname) || !com.squareup.wire.internal.Internal.equals(this.sex, o.sex) || !com.squareup.wire.internal.Internal.equals(this.feed_type, o.feed_type) || !com.squareup.wire.internal.Internal.equals(this.feed_body, o.feed_body) || !com.squareup.wire.internal.Internal.equals(this.longitude, o.longitude) || !com.squareup.wire.internal.Internal.equals(this.latitude, o.latitude) || !com.squareup.wire.internal.Internal.equals(this.create_ts, o.create_ts) || !com.squareup.wire.internal.Internal.equals(this.status, o.status)) ? false : true;
    }
    
    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a hash that really comes out as 0 is recomputed on every call. It covers the same
        // fields as equals, in tag order, with each null counting as 0, which keeps equal messages
        // hashing alike.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.feed_id != null ? this.feed_id.hashCode() : 0);
            result = result * 37 + (this.age != null ? this.age.hashCode() : 0);
            result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            result = result * 37 + (this.sex != null ? this.sex.hashCode() : 0);
            result = result * 37 + (this.feed_type != null ? this.feed_type.hashCode() : 0);
            result = result * 37 + (this.feed_body != null ? this.feed_body.hashCode() : 0);
            result = result * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
            result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            result = result * 37 + (this.create_ts != null ? this.create_ts.hashCode() : 0);
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        // Each present field appends ", name=value", and the final replace swaps the leading ", "
        // for "BaseDynamicFeed{". With only uuid 5 set, ", uuid=5" becomes
        // "BaseDynamicFeed{uuid=5}"; with nothing set, replace on the empty builder yields
        // "BaseDynamicFeed{}".
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.feed_id != null) {
            builder.append(", feed_id=");
            builder.append(this.feed_id);
        }
        if (this.age != null) {
            builder.append(", age=");
            builder.append(this.age);
        }
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }
        if (this.sex != null) {
            builder.append(", sex=");
            builder.append(this.sex);
        }
        if (this.feed_type != null) {
            builder.append(", feed_type=");
            builder.append(this.feed_type);
        }
        if (this.feed_body != null) {
            builder.append(", feed_body=");
            builder.append(this.feed_body);
        }
        if (this.longitude != null) {
            builder.append(", longitude=");
            builder.append(this.longitude);
        }
        if (this.latitude != null) {
            builder.append(", latitude=");
            builder.append(this.latitude);
        }
        if (this.create_ts != null) {
            builder.append(", create_ts=");
            builder.append(this.create_ts);
        }
        if (this.status != null) {
            builder.append(", status=");
            builder.append(this.status);
        }
        return builder.replace(0, 2, "BaseDynamicFeed{").append('}').toString();
    }
    
    public byte[] toByteArray() {
        // Encodes through ADAPTER; parseFrom reverses it, and a round trip keeps fields that are
        // absent as null rather than filling in defaults.
        return ADAPTER.encode(this);
    }
    
    public static final BaseDynamicFeed parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes, while input that holds tags this class does not
        // define still parses, with those tags kept as unknown fields.
        return ADAPTER.decode(data);
    }
    
    public Long getUuid() {
        // Like every get method here, this never returns null, which hides whether the field was
        // sent; use the matching has method when absence matters.
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }
    
    public String getFeedId() {
        return this.feed_id == null ? DEFAULT_FEED_ID : this.feed_id;
    }
    
    public Integer getAge() {
        return this.age == null ? DEFAULT_AGE : this.age;
    }
    
    public String getNickname() {
        return this.nickname == null ? DEFAULT_NICKNAME : this.nickname;
    }
    
    public Integer getSex() {
        return this.sex == null ? DEFAULT_SEX : this.sex;
    }
    
    public Integer getFeedType() {
        return this.feed_type == null ? DEFAULT_FEED_TYPE : this.feed_type;
    }
    
    public ByteString getFeedBody() {
        // Returns a new empty ByteString rather than DEFAULT_FEED_BODY; the two are equal by
        // content, so compare them with equals, not ==.
        return this.feed_body == null ? ByteString.of(new byte[0]) : this.feed_body;
    }
    
    public Double getLongitude() {
        return this.longitude == null ? DEFAULT_LONGITUDE : this.longitude;
    }
    
    public Double getLatitude() {
        return this.latitude == null ? DEFAULT_LATITUDE : this.latitude;
    }
    
    public Long getCreateTs() {
        return this.create_ts == null ? DEFAULT_CREATE_TS : this.create_ts;
    }
    
    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }
    
    public boolean hasUuid() {
        // True only when the field is non-null, so a uuid explicitly set to 0 counts as present
        // and is still written by encode.
        return this.uuid != null;
    }
    
    public boolean hasFeedId() {
        return this.feed_id != null;
    }
    
    public boolean hasAge() {
        return this.age != null;
    }
    
    public boolean hasNickname() {
        return this.nickname != null;
    }
    
    public boolean hasSex() {
        return this.sex != null;
    }
    
    public boolean hasFeedType() {
        return this.feed_type != null;
    }
    
    public boolean hasFeedBody() {
        // True even for an empty body, since only null counts as absent.
        return this.feed_body != null;
    }
    
    public boolean hasLongitude() {
        return this.longitude != null;
    }
    
    public boolean hasLatitude() {
        return this.latitude != null;
    }
    
    public boolean hasCreateTs() {
        return this.create_ts != null;
    }
    
    public boolean hasStatus() {
        // status follows the same rule: a value of 0 that was actually sent is present, and only a
        // missing tag leaves this false.
        return this.status != null;
    }
}
