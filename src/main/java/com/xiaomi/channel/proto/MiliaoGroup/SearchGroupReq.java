/*
 * Holds a request message made of a user id, a keyword, a start and count pair, a longitude and
 * latitude pair and a type number, and encodes it as protobuf bytes with Wire. Values enter
 * through the Builder's chained setters or the public constructor and are frozen in final fields.
 * The nested adapter writes them out when toByteArray is called, and it also decodes bytes back by
 * filling a Builder tag by tag before build. Every field may be null, and a null field is left out
 * of the encoding. Tags other than 1 to 7 are kept as raw unknown bytes and written after the
 * known ones.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SearchGroupReq extends Message<SearchGroupReq, SearchGroupReq.Builder> {
    public static final ProtoAdapter<SearchGroupReq> ADAPTER=new ProtoAdapter_SearchGroupReq();
    /**
     * These zero values are constants only; a field that was never set or decoded is stored as
     * null, not as one of these.
     */
    public static final Long DEFAULT_USERID=Long.valueOf(0);
    public static final String DEFAULT_KEYWORD = "";
    public static final Integer DEFAULT_START=Integer.valueOf(0);
    public static final Integer DEFAULT_COUNT=Integer.valueOf(0);
    public static final Double DEFAULT_LONGITUDE=Double.valueOf(0.0d);
    public static final Double DEFAULT_LATITUDE=Double.valueOf(0.0d);
    public static final Integer DEFAULT_SEARCHTYPE=Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * An unsigned 64-bit varint read into a signed Long: ids above Long.MAX_VALUE come back
     * negative, and the encoded size grows with magnitude, from 1 byte for 0 to 127 up to 10 bytes
     * for negative values.
     */
    @WireField(tag=1,adapter="com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;
    @WireField(tag=2,adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String keyword;
    /**
     * start and count are both unsigned 32-bit varints, so a negative Integer is written as a
     * large unsigned value, not as a negative number.
     */
    @WireField(tag=3,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer start;
    @WireField(tag=4,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count;
    /**
     * DOUBLE is fixed 64-bit, so longitude and latitude each cost 8 bytes plus a one-byte key
     * whatever their value, 0.0 included.
     */
    @WireField(tag=5,adapter="com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double longitude;
    @WireField(tag=6,adapter="com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double latitude;
    @WireField(tag=7,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer searchType;
    /**
     * Only this adapter turns the seven fields into bytes and back; the message class holds no
     * encoding logic of its own.
     */
    private static final class ProtoAdapter_SearchGroupReq extends ProtoAdapter<SearchGroupReq> {
        public ProtoAdapter_SearchGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchGroupReq.class);
        }
        @Override
        public int encodedSize(SearchGroupReq value) {
            // Sums per-field sizes; it must cover exactly the fields encode writes, or a nested
            // length prefix is wrong. Example: userId 1000 (key 1, varint 2) = 3, keyword "abc"
            // (key, length, 3 bytes) = 5, start 0 = 2, count 20 = 2, longitude and latitude 9
            // each, searchType null = 0, total 30.
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.keyword)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.start)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.count)) + ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.longitude)) + ProtoAdapter.DOUBLE.encodedSizeWithTag(6, value.latitude)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.searchType)) + value.unknownFields().size();
        }
        @Override
        public void encode(ProtoWriter writer, SearchGroupReq value) throws IOException {
            // Fields are written in tag order 1 to 7, then the unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.keyword);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.start);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.count);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.longitude);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.latitude);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.searchType);
            writer.writeBytes(value.unknownFields());
        }
        @Override
        public SearchGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Loops until nextTag reports -1 at the end of this message.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setKeyword(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setStart(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        // Longitude and latitude are decoded independently, so a message can carry
                        // one without the other.
                        builder.setLongitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 6:
                        builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 7:
                        builder.setSearchType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is consumed through the raw adapter for its peeked
                        // encoding and stored verbatim.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must receive the token from beginMessage so the reader returns to the enclosing
            // level.
            reader.endMessage(token);
            return builder.build();
        }
        @Override
        public SearchGroupReq redact(SearchGroupReq value) {
            // Drops only the unknown bytes; all seven fields are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    /**
     * The fields are declared in a different order from the constructor's parameters; build passes
     * them by name, so this order has no effect. All start null.
     */
    public static final class Builder extends Message.Builder<SearchGroupReq, Builder> {
        public Double latitude;
        public Double longitude;
        public String keyword;
        public Integer count;
        public Integer searchType;
        public Integer start;
        public Long userId;
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }
        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }
        public Builder setStart(Integer start) {
            this.start = start;
            return this;
        }
        public Builder setCount(Integer count) {
            this.count = count;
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
        public Builder setSearchType(Integer searchType) {
            this.searchType = searchType;
            return this;
        }
        @Override
        public SearchGroupReq build() {
            // build can be called more than once; each call makes a new message from the builder's
            // current values.
            return new SearchGroupReq(this.userId, this.keyword, this.start, this.count, this.longitude, this.latitude, this.searchType, super.buildUnknownFields());
        }
    }
    /**
     * Positional parameters put longitude before latitude, and start before count; swapping them
     * still compiles because the types match.
     */
    public SearchGroupReq(Long userId, String keyword, Integer start, Integer count, Double longitude, Double latitude, Integer searchType) {
        this(userId, keyword, start, count, longitude, latitude, searchType, ByteString.EMPTY);
    }
    public SearchGroupReq(Long userId, String keyword, Integer start, Integer count, Double longitude, Double latitude, Integer searchType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.keyword = keyword;
        this.start = start;
        this.count = count;
        this.longitude = longitude;
        this.latitude = latitude;
        this.searchType = searchType;
    }
    @Override
    public Builder newBuilder() {
        // The copy is field by field; because all fields are immutable boxed values or strings,
        // sharing them with the builder is harmless.
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.keyword = this.keyword;
        builder.start = this.start;
        builder.count = this.count;
        builder.longitude = this.longitude;
        builder.latitude = this.latitude;
        builder.searchType = this.searchType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SearchGroupReq)) {
            return false;
        }
        SearchGroupReq o = (SearchGroupReq) other;
        // Doubles are compared with Double.equals, so NaN equals NaN and 0.0 does not equal -0.0,
        // unlike with ==.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.keyword, o.keyword) && Internal.equals(this.start, o.start) && Internal.equals(this.count, o.count) && Internal.equals(this.longitude, o.longitude) && Internal.equals(this.latitude, o.latitude) && Internal.equals(this.searchType, o.searchType)) {
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {
        int i;
        int searchTypeHash = 0;
        // 0 marks an uncomputed hash; any other cached value is returned at once, which is valid
        // because every field is final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds unknownFields, userId, keyword, start, count and longitude in that order,
        // multiplying the running total by 37 before each next field and using 0 for a null field.
        result = ((((((((((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.keyword != null ? this.keyword.hashCode() : 0)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + (this.count != null ? this.count.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37;
        if (this.latitude != null) {
            i = this.latitude.hashCode();
        } else {
            i = 0;
        }
        // The latitude hash is added and the total multiplied by 37 once more before the
        // searchType hash is added.
        i = (result + i) * 37;
        if (this.searchType != null) {
            searchTypeHash = this.searchType.hashCode();
        }
        result = i + searchTypeHash;
        this.hashCode = result;
        return result;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) {
            builder.append(", userId=").append(this.userId);
        }
        if (this.keyword != null) {
            builder.append(", keyword=").append(this.keyword);
        }
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (this.count != null) {
            builder.append(", count=").append(this.count);
        }
        if (this.longitude != null) {
            builder.append(", longitude=").append(this.longitude);
        }
        if (this.latitude != null) {
            builder.append(", latitude=").append(this.latitude);
        }
        if (this.searchType != null) {
            builder.append(", searchType=").append(this.searchType);
        }
        // Strips the leading ", " of the first part. Example: keyword "abc" and count 20 give
        // "SearchGroupReq{keyword=abc, count=20}"; with nothing set, it gives "SearchGroupReq{}".
        return builder.replace(0, 2, "SearchGroupReq{").append('}').toString();
    }
    public byte[] toByteArray() {
        // Returns a new array on each call, sized by encodedSize.
        return ADAPTER.encode(this);
    }
}
