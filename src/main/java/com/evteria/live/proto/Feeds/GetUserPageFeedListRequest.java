/*
 * Holds an immutable request with a required user id and timestamp and an optional feed id, and
 * converts it to and from protobuf bytes through the Wire library. Instances come from
 * Builder.build, which rejects a missing user id or timestamp, or from RequestAdapter.decode,
 * which fills a Builder tag by tag and then calls build. RequestAdapter writes tags 1, 2 and 3 in
 * that order, followed by any unknown fields kept from decoding. newBuilder copies a message back
 * into a Builder so that an edited copy can be built.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetUserPageFeedListRequest extends Message<GetUserPageFeedListRequest, GetUserPageFeedListRequest.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Created during class initialization and passed to every instance's super constructor, so
     * encoding, decoding and toByteArray all go through this one RequestAdapter.
     */
    public static final ProtoAdapter<GetUserPageFeedListRequest> ADAPTER = new RequestAdapter();

    public static final Long DEFAULT_USERID = 0L;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final String DEFAULT_FEEDID = "";

    /**
     * 用户id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    /**
     * Written as an unsigned 64-bit varint, so small values stay short: a timestamp of 1700 takes
     * two value bytes plus one tag byte.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long timestamp;

    /**
     * Optional: it may be null, and a null feed id is left out of the encoding, counts as 0 in
     * hashCode and is omitted from toString.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feedId;

    public GetUserPageFeedListRequest(Long userId, Long timestamp, String feedId) {
        this(userId, timestamp, feedId, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; the required-field check lives in Builder.build, not here.
     */
    public GetUserPageFeedListRequest(Long userId, Long timestamp, String feedId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.timestamp = timestamp;
        this.feedId = feedId;
    }

    /**
     * The fields and the unknown-field bytes go into a new Builder, so changing the builder and
     * building again leaves this message as it was.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.timestamp = timestamp;
        builder.feedId = feedId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Compares the unknown-field bytes first, then the fields; feedId goes through
        // Internal.equals so that two absent feed ids compare equal.
        if (!(other instanceof GetUserPageFeedListRequest)) return false;
        GetUserPageFeedListRequest o = (GetUserPageFeedListRequest) other;
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && timestamp.equals(o.timestamp)
                && com.squareup.wire.internal.Internal.equals(feedId, o.feedId);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // each step multiplies by 37 and adds the next field's hash, so a running value of 1 and a
        // userId hash of 5 give 42.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            result = result * 37 + timestamp.hashCode();
            result = result * 37 + (feedId != null ? feedId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part begins with ", " and the final replace swaps the first two characters for the
        // class name and brace, so userId 5, timestamp 10 and no feed id print as
        // GetUserPageFeedListRequest{userId=5, timestamp=10}.
        builder.append(", userId=").append(userId);
        builder.append(", timestamp=").append(timestamp);
        if (feedId != null) builder.append(", feedId=").append(feedId);
        return builder.replace(0, 2, "GetUserPageFeedListRequest{").append('}').toString();
    }

    /**
     * The byte count comes from RequestAdapter.encodedSize and the content from
     * RequestAdapter.encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetUserPageFeedListRequest, Builder> {
        public Long userId;

        public Long timestamp;

        public String feedId;

        public Builder() {
        }

        /**
         * 用户id
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        @Override
        public GetUserPageFeedListRequest build() {
            // Rejects a message whose required tag 1 or 2 is unset, naming the fields that are
            // missing; decode relies on this same check for bytes that lack those tags.
            if (userId == null || timestamp == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(userId, "userId", timestamp, "timestamp");
            }
            return new GetUserPageFeedListRequest(userId, timestamp, feedId, super.buildUnknownFields());
        }
    }

    private static final class RequestAdapter extends ProtoAdapter<GetUserPageFeedListRequest> {

        public RequestAdapter() {
            // Length-delimited means that, nested inside another message, this one is written as a
            // length prefix followed by encodedSize bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GetUserPageFeedListRequest.class);
        }

        @Override
        public int encodedSize(GetUserPageFeedListRequest value) {
            // Must agree byte for byte with encode: userId 300 is 1 tag byte plus 2 varint bytes,
            // and feedId "abc" is 1 tag byte, 1 length byte and 3 bytes of text.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.feedId) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserPageFeedListRequest value) throws IOException {

            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.feedId);
            // Unknown fields are re-emitted after the known ones, so tags this class does not know
            // survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserPageFeedListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which closes this
            // message's length-delimited region.
            long token = reader.beginMessage();
            // nextTag returns -1 when the message ends; if a tag appears twice, the later setter
            // call overwrites the earlier one, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept on
                        // the builder as an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetUserPageFeedListRequest redact(GetUserPageFeedListRequest value) {
            // No field here is marked as redacted, so redaction only drops the unknown fields and
            // keeps all three known values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
