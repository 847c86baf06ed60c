/*
 * Holds a request made of a required unsigned 64-bit zuid and string feedId plus an optional
 * unsigned 64-bit feedUserId and unsigned 32-bit feedType, read and written in protobuf form by
 * the nested Wire adapter. The Builder gathers the fields, and build refuses to create a message
 * unless zuid and feedId are set. Decoding ends in that same build, so decoded input is checked as
 * well. toByteArray encodes through the adapter, writing tags 1 to 4 in order and then any unknown
 * fields kept from decoding.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 取消点赞
 */
public final class FeedLikeDeleteReq extends Message<FeedLikeDeleteReq, FeedLikeDeleteReq.Builder> {

    public static final ProtoAdapter<FeedLikeDeleteReq> ADAPTER = new ProtoAdapter_FeedLikeDeleteReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ZUID = Long.valueOf(0);
    public static final String DEFAULT_FEEDID = "";
    public static final Long DEFAULT_FEEDUSERID = Long.valueOf(0);
    public static final Integer DEFAULT_FEEDTYPE = Integer.valueOf(0);

    /**
     * UINT64 is carried in a Java Long, so a value above Long.MAX_VALUE shows as negative here
     * while the wire keeps its unsigned form; feedUserId behaves the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long feedUserId;
    /**
     * UINT32 is carried in an Integer, so a value above Integer.MAX_VALUE shows as negative in
     * Java.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feedType;

    private static final class ProtoAdapter_FeedLikeDeleteReq extends ProtoAdapter<FeedLikeDeleteReq> {
        public ProtoAdapter_FeedLikeDeleteReq() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedLikeDeleteReq.class);
        }

        @Override
        public int encodedSize(FeedLikeDeleteReq value) {
            // Sum of each field's tagged size plus the unknown bytes; null optional fields add
            // zero bytes. It must match what encode writes, field for field.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.feedUserId)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.feedType)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedLikeDeleteReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.feedUserId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.feedType);
            // Unknown fields are written last, after tags 1 to 4, so extra tags from decoded input
            // are written out again.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedLikeDeleteReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop to close
            // this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the reader has reached the end of this message.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeedUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 4 are read raw with their wire encoding and stored,
                        // so a decode and re-encode keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build throws when tag 1 or tag 2 was missing from the input, naming the missing
            // fields.
            return builder.build();
        }

        @Override
        public FeedLikeDeleteReq redact(FeedLikeDeleteReq value) {
            // Only unknown fields are removed; all four known fields are copied unchanged, since
            // none is marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public FeedLikeDeleteReq(Long zuid, String feedId, Long feedUserId, Integer feedType) {
        this(zuid, feedId, feedUserId, feedType, ByteString.EMPTY);
    }

    public FeedLikeDeleteReq(Long zuid, String feedId, Long feedUserId, Integer feedType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.feedId = feedId;
        this.feedUserId = feedUserId;
        this.feedType = feedType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.feedId = this.feedId;
        builder.feedUserId = this.feedUserId;
        builder.feedType = this.feedType;
        // Copying the unknown fields means a copy rebuilt from this builder encodes the same extra
        // tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedLikeDeleteReq)) {
            return false;
        }
        FeedLikeDeleteReq o = (FeedLikeDeleteReq) other;
        // zuid and feedId use their own equals because build guarantees them non-null; the
        // optional fields go through the null-safe Internal.equals.
        if (!unknownFields().equals(o.unknownFields()) || !this.zuid.equals(o.zuid) || !this.feedId.equals(o.feedId) || !Internal.equals(this.feedUserId, o.feedUserId) || !Internal.equals(this.feedType, o.feedType)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Zero in the cached field means the hash has not been computed yet, so a hash of exactly
        // zero is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The full form is hash = (((u*37 + zuid)*37 + feedId)*37 + feedUserId)*37 + feedType,
        // with u the unknown-fields hash and null optional fields counted as 0.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + this.feedId.hashCode()) * 37;
        if (this.feedUserId != null) {
            hashCode = this.feedUserId.hashCode();
        } else {
            hashCode = 0;
        }
        // The local hashCode is reused, first holding feedUserId's part and then feedType's.
        int i = (hashCode2 + hashCode) * 37;
        if (this.feedType != null) {
            hashCode = this.feedType.hashCode();
        } else {
            hashCode = 0;
        }
        result = i + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", zuid=").append(this.zuid);
        builder.append(", feedId=").append(this.feedId);
        if (this.feedUserId != null) {
            builder.append(", feedUserId=").append(this.feedUserId);
        }
        if (this.feedType != null) {
            builder.append(", feedType=").append(this.feedType);
        }
        // The leading ", " becomes the class name: zuid 7 and feedId "f" with neither optional
        // field give "FeedLikeDeleteReq{zuid=7, feedId=f}".
        return builder.replace(0, 2, "FeedLikeDeleteReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes the message through the shared adapter, in the order and form encode defines.
        return ADAPTER.encode(this);
    }

    /**
     * The builder fields are public and may be set directly, as newBuilder does, or through the
     * chaining setters.
     */
    public static final class Builder extends Message.Builder<FeedLikeDeleteReq, Builder> {
        public String feedId;
        public Integer feedType;
        public Long feedUserId;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setFeedUserId(Long feedUserId) {
            this.feedUserId = feedUserId;
            return this;
        }

        public Builder setFeedType(Integer feedType) {
            this.feedType = feedType;
            return this;
        }

        @Override
        public FeedLikeDeleteReq build() {
            // Only zuid and feedId are enforced; feedUserId and feedType may stay null and are
            // then omitted from the encoding.
            if (this.zuid == null || this.feedId == null) {
                throw Internal.missingRequiredFields(this.zuid, "zuid", this.feedId, "feedId");
            }
            return new FeedLikeDeleteReq(this.zuid, this.feedId, this.feedUserId, this.feedType, super.buildUnknownFields());
        }
    }
}
