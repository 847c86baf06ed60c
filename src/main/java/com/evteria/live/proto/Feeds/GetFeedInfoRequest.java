/*
 * Carries a request for one feed's details: the asking user's id and the feed id, both mandatory,
 * plus an optional only-focus flag and an optional owner id. Callers fill a Builder, whose build
 * throws when userId or feedId is missing. They then send the request with toByteArray, which runs
 * the nested adapter's encode. The adapter's decode reads tags into the same Builder, so incoming
 * bytes that lack either mandatory field end in that exception too. Unknown tags are kept as raw
 * bytes and written back on encode.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedInfoRequest extends Message<GetFeedInfoRequest, GetFeedInfoRequest.Builder> {
    public static final ProtoAdapter<GetFeedInfoRequest> ADAPTER = new GetFeedInfoRequestAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_USERID = 0L;

    public static final String DEFAULT_FEEDID = "";

    public static final Boolean DEFAULT_ISONLYFOCUS = false;

    public static final Long DEFAULT_FEEDOWNERID = 0L;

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
     * id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String feedId;

    /**
     * true 仅关注 false默认
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isOnlyFocus;

    /**
     * Feed的用户ID
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long feedOwnerId;

    public GetFeedInfoRequest(Long userId, String feedId, Boolean isOnlyFocus, Long feedOwnerId) {
        // Shorthand for a request with no unknown fields. This path does not check for nulls,
        // unlike Builder.build.
        this(userId, feedId, isOnlyFocus, feedOwnerId, ByteString.EMPTY);
    }

    public GetFeedInfoRequest(Long userId, String feedId, Boolean isOnlyFocus, Long feedOwnerId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.feedId = feedId;
        this.isOnlyFocus = isOnlyFocus;
        this.feedOwnerId = feedOwnerId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.feedId = feedId;
        builder.isOnlyFocus = isOnlyFocus;
        builder.feedOwnerId = feedOwnerId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetFeedInfoRequest)) return false;
        GetFeedInfoRequest o = (GetFeedInfoRequest) other;
        // userId and feedId are compared by calling their own equals directly, which assumes both
        // are non-null, as Builder.build makes sure of. The optional fields go through the
        // null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && feedId.equals(o.feedId)
                && com.squareup.wire.internal.Internal.equals(isOnlyFocus, o.isOnlyFocus)
                && com.squareup.wire.internal.Internal.equals(feedOwnerId, o.feedOwnerId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means it has not been
        // computed yet. userId and feedId are hashed without a null check, and an absent optional
        // field counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            result = result * 37 + feedId.hashCode();
            result = result * 37 + (isOnlyFocus != null ? isOnlyFocus.hashCode() : 0);
            result = result * 37 + (feedOwnerId != null ? feedOwnerId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The two mandatory fields are always printed and the optional ones only when set. For
        // example, user 9, feed a and owner 4 give GetFeedInfoRequest{userId=9, feedId=a,
        // feedOwnerId=4}.
        builder.append(", userId=").append(userId);
        builder.append(", feedId=").append(feedId);
        if (isOnlyFocus != null) builder.append(", isOnlyFocus=").append(isOnlyFocus);
        if (feedOwnerId != null) builder.append(", feedOwnerId=").append(feedOwnerId);
        return builder.replace(0, 2, "GetFeedInfoRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the wire bytes through the adapter's encode, including any unknown fields kept
        // from decoding.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetFeedInfoRequest, Builder> {
        public Long userId;

        public String feedId;

        public Boolean isOnlyFocus;

        public Long feedOwnerId;

        /**
         * The setters accept null without complaint. A missing userId or feedId is only caught
         * later, when build runs.
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setIsOnlyFocus(Boolean isOnlyFocus) {
            this.isOnlyFocus = isOnlyFocus;
            return this;
        }

        public Builder setFeedOwnerId(Long feedOwnerId) {
            this.feedOwnerId = feedOwnerId;
            return this;
        }

        @Override
        public GetFeedInfoRequest build() {
            if (userId == null
                    || feedId == null) {
                // missingRequiredFields gets each value paired with its name and builds an
                // exception naming only the null ones, so with userId set and feedId null only
                // feedId is reported.
                throw com.squareup.wire.internal.Internal.missingRequiredFields(userId, "userId", feedId, "feedId");
            }
            return new GetFeedInfoRequest(userId, feedId, isOnlyFocus, feedOwnerId, super.buildUnknownFields());
        }
    }

    private static final class GetFeedInfoRequestAdapter extends ProtoAdapter<GetFeedInfoRequest> {
        public GetFeedInfoRequestAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFeedInfoRequest.class);
        }

        @Override
        public int encodedSize(GetFeedInfoRequest value) {
            // A null optional field adds 0 bytes. isOnlyFocus set to false is still counted and
            // written, because only null is skipped.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isOnlyFocus)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.feedOwnerId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedInfoRequest value) throws IOException {
            // Fields are written in tag order 1 to 4, and the kept unknown bytes come last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isOnlyFocus);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.feedOwnerId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFeedInfoRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties beginMessage to endMessage, and nextTag returns -1 at the end of the
            // message. A repeated tag overwrites the earlier value. Input missing tag 1 or 2 still
            // reaches build and throws there, so no half-filled request is returned.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setFeedId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setIsOnlyFocus(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.setFeedOwnerId(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Tags outside this schema are read with the raw adapter for their wire
                        // encoding and kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFeedInfoRequest redact(GetFeedInfoRequest value) {
            // Redaction keeps all four fields and drops only the unknown bytes. Because it goes
            // through build, the mandatory-field check runs again on the copy.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
