/*
 * Carries a request for a recommendation list as a protobuf message: a required unsigned 64-bit
 * user id, an optional Location, and optional int32 start and limit values. The nested Adapter
 * turns an instance into bytes by writing tags 1 to 4 in order and then any unknown fields. Its
 * decode method fills a Builder tag by tag and finishes with build(), which rejects a message that
 * lacks userId. Instances are immutable; newBuilder copies every field and the unknown fields into
 * a Builder, so a changed copy can be built from it.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.Common.Location;

import okio.ByteString;

import java.io.IOException;

public final class GetRecommendListReq extends Message<GetRecommendListReq, GetRecommendListReq.Builder> {
    public static final ProtoAdapter<GetRecommendListReq> ADAPTER = new Adapter();
    /**
     * Default values declared for the three scalar fields; no code in this class substitutes them
     * when a field is null.
     */
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Common.Location#ADAPTER")
    public final Location location;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer start;
    /**
     * Tag 1 is marked REQUIRED, and Builder.build() enforces this by refusing a null userId.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    private static final class Adapter extends ProtoAdapter<GetRecommendListReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRecommendListReq.class);
        }

        public int encodedSize(GetRecommendListReq value) {
            // Sums the tagged size of each field plus the raw unknown-field bytes; Wire counts a
            // null optional field as zero bytes, so an unset location, start or limit adds
            // nothing, matching encode, which writes nothing for them.
            return (((ProtoAdapter.INT32.encodedSizeWithTag(4, value.limit) + (ProtoAdapter.INT32.encodedSizeWithTag(3, value.start) + (Location.ADAPTER.encodedSizeWithTag(2, value.location) + ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)))) + value.unknownFields().size()));
        }

        public void encode(ProtoWriter writer, GetRecommendListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            Location.ADAPTER.encodeWithTag(writer, 2, value.location);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.start);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.limit);
            // Unknown fields kept by decode are appended after the known fields, so a message
            // carrying extra tags re-encodes without losing them.
            writer.writeBytes(value.unknownFields());
        }

        public GetRecommendListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this message's scope;
            // nextTag returns -1 once the message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() throws here when no tag 1 was read, so bytes without a userId fail
                    // to decode instead of yielding a partial message.
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through the setter, so the
                        // last occurrence wins; the same holds for tags 2 to 4.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLocation(Location.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setStart(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetRecommendListReq redact(GetRecommendListReq value) {
            Builder builder = value.newBuilder();
            // Only the nested Location is passed through its own redactor; userId, start and limit
            // are kept as they are, and unknown fields are dropped.
            if (builder.location != null) {
                builder.location = Location.ADAPTER.redact(builder.location);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetRecommendListReq, Builder> {
        public Integer limit;
        public Location location;
        public Integer start;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setStart(Integer start) {
            this.start = start;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * userId is the only field checked; location, start and limit may stay null and are then
         * left out of the encoded bytes.
         */
        public GetRecommendListReq build() {
            if (this.userId != null) {
                return new GetRecommendListReq(this.userId, this.location, this.start, this.limit, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(new Object[]{this.userId, "userId"});
        }
    }

    public GetRecommendListReq(Long userId, Location location, Integer start, Integer limit) {
        // ByteString.EMPTY means the message starts with no unknown fields.
        this(userId, location, start, limit, ByteString.EMPTY);
    }

    public GetRecommendListReq(Long userId, Location location, Integer start, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.location = location;
        this.start = start;
        this.limit = limit;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.location = this.location;
        builder.start = this.start;
        builder.limit = this.limit;
        // Unknown fields are copied too, so calling build() on an unchanged builder yields a
        // message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetRecommendListReq)) {
            return false;
        }
        GetRecommendListReq o = (GetRecommendListReq) other;
        // userId is compared with equals directly, while the three optional fields go through
        // Internal.equals, which treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && Internal.equals(this.location, o.location) && Internal.equals(this.start, o.start) && Internal.equals(this.limit, o.limit)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The computed hash is kept in the inherited hashCode field, with 0 meaning not yet
        // computed; a hash that really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Each step multiplies the running value by 37 before adding the next field's hash, and a
        // null field adds 0; with start=2 and limit=null the last two steps give ((i+2)*37)+0.
        int hashCode = ((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37;
        if (this.location != null) {
            i = this.location.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.start != null) {
            hashCode = this.start.hashCode();
        } else {
            hashCode = 0;
        }
        i = (i + hashCode) * 37;
        if (this.limit != null) {
            hashCode = this.limit.hashCode();
        } else {
            hashCode = 0;
        }
        result = i + hashCode;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the final replace swaps the first two characters for the
        // class prefix, so userId=7 with start=0 prints as GetRecommendListReq{userId=7, start=0}.
        builder.append(", userId=").append(this.userId);
        if (this.location != null) {
            builder.append(", location=").append(this.location);
        }
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        return builder.replace(0, 2, "GetRecommendListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serializes through the shared ADAPTER, using the same encode path as above.
        return ADAPTER.encode(this);
    }
}
