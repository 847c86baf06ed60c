/*
 * Defines an immutable protobuf message with an optional uint64 uuid at tag 1, a uint32 type at
 * tag 2 and a string feedId at tag 3, on the Wire runtime. A Builder or constructor produces an
 * instance, and toByteArray() encodes it through the shared adapter. The adapter's decode rebuilds
 * an instance from bytes, keeping unrecognised tags so that re-encoding preserves them. Fields
 * left null are treated as absent: they are omitted from the output and from the size.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedGetPrivacyReq extends Message<FeedGetPrivacyReq, FeedGetPrivacyReq.Builder> {
    /**
     * Codec created in the static block and handed to Message by every constructor.
     */
    public static final ProtoAdapter<FeedGetPrivacyReq> ADAPTER;
    public static final String DEFAULT_FEEDID = "";
    public static final Integer DEFAULT_TYPE;
    public static final Long DEFAULT_UUID;
    private static final long serialVersionUID = 0;
    /**
     * Wire's STRING adapter writes the value as UTF-8 with a length prefix, so its encoded size
     * depends on the byte length, not the character count.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feedId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    /**
     * uint64 carried in a signed Long: values above Long.MAX_VALUE read back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public static final class Builder extends Message.Builder<FeedGetPrivacyReq, Builder> {
        public String feedId;
        public Integer type;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public FeedGetPrivacyReq build() {
            // Includes the raw unknown tags gathered during decode.
            return new FeedGetPrivacyReq(this.uuid, this.type, this.feedId, super.buildUnknownFields());
        }
    }

    private static final class FeedGetPrivacyReqAdapter extends ProtoAdapter<FeedGetPrivacyReq> {
        public FeedGetPrivacyReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedGetPrivacyReq.class);
        }

        public int encodedSize(FeedGetPrivacyReq value) {
            // Must equal what encode writes: null fields add 0 bytes, and unknown fields add their
            // stored length.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.feedId)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FeedGetPrivacyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.feedId);
            // Unknown tags follow the three known fields, unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public FeedGetPrivacyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of this message; endMessage needs the token from beginMessage
                // before the result is returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // Repeated tags overwrite earlier ones, so the last value wins regardless of
                    // input order.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 3) {
                    // Unrecognised tags are read using their own wire encoding and stored raw
                    // instead of being rejected.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public FeedGetPrivacyReq redact(FeedGetPrivacyReq value) {
            // No field carries a redaction marker, so only unknown fields are dropped; uuid, type
            // and feedId survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new FeedGetPrivacyReqAdapter();
        DEFAULT_UUID = Long.valueOf(0);
        DEFAULT_TYPE = Integer.valueOf(0);
    }

    public FeedGetPrivacyReq(Long uuid, Integer type, String feedId) {
        // Builds with no unknown fields.
        this(uuid, type, feedId, ByteString.EMPTY);
    }

    public FeedGetPrivacyReq(Long uuid, Integer type, String feedId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.type = type;
        this.feedId = feedId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.type = this.type;
        builder.feedId = this.feedId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedGetPrivacyReq)) {
            return false;
        }
        FeedGetPrivacyReq o = (FeedGetPrivacyReq) other;
        // Null-safe comparisons of all three fields, plus unknown fields, which alone can make
        // otherwise equal messages unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.type, o.type) && Internal.equals(this.feedId, o.feedId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // Cached in the base class's hashCode field, where 0 means uncomputed, so a real hash of 0
        // is recomputed each time. Example: with uuid 2, type 3, feedId null and an unknown-field
        // hash h, the result is ((37h + 2) * 37 + 3) * 37.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37;
            int i2 = this.uuid != null ? this.uuid.hashCode() : 0;
            int i3 = this.type != null ? this.type.hashCode() : 0;
            if (this.feedId != null) {
                i = this.feedId.hashCode();
            }
            result = ((((result + i2) * 37) + i3) * 37) + i;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.feedId != null) {
            builder.append(", feedId=").append(this.feedId);
        }
        // The first present field's leading ", " becomes the prefix; with all fields null, the
        // output is FeedGetPrivacyReq{}.
        return builder.replace(0, 2, "FeedGetPrivacyReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter into a new array sized by encodedSize.
        return ADAPTER.encode(this);
    }
}
