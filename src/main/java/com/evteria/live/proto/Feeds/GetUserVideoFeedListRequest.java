/*
 * Holds an immutable video-feed request with a required user id and timestamp and an optional feed
 * id, and converts it to and from protobuf bytes through the Wire library. A message is made by
 * Builder.build, which throws if the user id or timestamp is unset, or by
 * VideoFeedListRequestAdapter.decode, which fills a Builder from the tags it reads and then calls
 * build. encode writes tags 1, 2 and 3 and then any retained unknown fields, and encodedSize must
 * count exactly those bytes. newBuilder turns a message back into a Builder for building edited
 * copies.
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

public final class GetUserVideoFeedListRequest extends Message<GetUserVideoFeedListRequest, GetUserVideoFeedListRequest.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Created during class initialization and passed to every instance's super constructor, so
     * toByteArray and any decoding both go through this single adapter.
     */
    public static final ProtoAdapter<GetUserVideoFeedListRequest> ADAPTER = new VideoFeedListRequestAdapter();

    public static final Long DEFAULT_USERID = 0L;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final String DEFAULT_FEEDID = "";

    /**
     * Encoded as an unsigned 64-bit varint; a user id of 42 takes one value byte after its one tag
     * byte.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long timestamp;

    /**
     * Optional: when null, the adapter skips it on encode, hashCode counts it as 0 and toString
     * omits it.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feedId;

    public GetUserVideoFeedListRequest(Long userId, Long timestamp, String feedId) {
        this(userId, timestamp, feedId, ByteString.EMPTY);
    }

    /**
     * Takes the values as given; only Builder.build enforces that userId and timestamp are
     * present.
     */
    public GetUserVideoFeedListRequest(Long userId, Long timestamp, String feedId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.timestamp = timestamp;
        this.feedId = feedId;
    }

    /**
     * Copies the three fields and the unknown-field bytes into a fresh Builder, so editing that
     * builder and building again does not alter this message.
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
        // Unknown-field bytes are compared before the fields; feedId uses Internal.equals, so two
        // null feed ids compare equal.
        if (!(other instanceof GetUserVideoFeedListRequest)) return false;
        GetUserVideoFeedListRequest o = (GetUserVideoFeedListRequest) other;
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && timestamp.equals(o.timestamp)
                && com.squareup.wire.internal.Internal.equals(feedId, o.feedId);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not computed yet; each field is
        // folded in as result * 37 + hash, e.g. 2 and a timestamp hash of 3 give 77.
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
        // The leading ", " of the first part is replaced by the class name and an opening brace,
        // so userId 7, timestamp 9 and feedId "x" print as GetUserVideoFeedListRequest{userId=7,
        // timestamp=9, feedId=x}.
        builder.append(", userId=").append(userId);
        builder.append(", timestamp=").append(timestamp);
        if (feedId != null) builder.append(", feedId=").append(feedId);
        return builder.replace(0, 2, "GetUserVideoFeedListRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetUserVideoFeedListRequest, Builder> {
        public Long userId;

        public Long timestamp;

        public String feedId;

        public Builder() {
        }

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
        public GetUserVideoFeedListRequest build() {
            // Throws an exception naming each unset required field; bytes that lack tag 1 or 2
            // fail here when decode calls build.
            if (userId == null || timestamp == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(userId, "userId", timestamp, "timestamp");
            }
            return new GetUserVideoFeedListRequest(userId, timestamp, feedId, super.buildUnknownFields());
        }
    }

    private static final class VideoFeedListRequestAdapter extends ProtoAdapter<GetUserVideoFeedListRequest> {

        public VideoFeedListRequestAdapter() {
            // As a length-delimited type, this message is written with a length prefix of
            // encodedSize bytes when nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetUserVideoFeedListRequest.class);
        }

        @Override
        public int encodedSize(GetUserVideoFeedListRequest value) {
            // Has to match encode exactly: timestamp 200 needs 1 tag byte plus 2 varint bytes, and
            // a null feedId adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.feedId) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserVideoFeedListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.feedId);
            // Unknown fields are written after the known ones, so tags this class does not
            // recognize survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserVideoFeedListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage are paired through this token, which marks where this
            // message's bytes end.
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1; a repeated tag calls its setter again, so the
            // last value read wins.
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
                        // Other tags are read with the raw adapter for their wire type and stored
                        // as unknown fields instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetUserVideoFeedListRequest redact(GetUserVideoFeedListRequest value) {
            // Because no field is marked as redacted, redaction only drops the unknown fields and
            // keeps userId, timestamp and feedId.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
