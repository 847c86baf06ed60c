/*
 * Holds a request naming a user by a numeric uid and a feed by a string id, both required, and
 * converts it to and from protobuf bytes via the nested adapter. Callers fill a Builder and call
 * build, which rejects a missing field; toByteArray then runs the adapter's encode. Decoding also
 * ends in build, so bytes lacking either field fail to parse. Unknown tags met while decoding are
 * kept and written back after the two known fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetVideoFeedRecommendReq extends Message<GetVideoFeedRecommendReq, GetVideoFeedRecommendReq.Builder> {
    public static final ProtoAdapter<GetVideoFeedRecommendReq> ADAPTER = new ProtoAdapter_GetVideoFeedRecommendReq();
    public static final String DEFAULT_FEED_ID = "";
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Declared before uid but carried as tag 2. The wire order comes from encode, which writes tag
     * 1 first.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public static final class Builder extends Message.Builder<GetVideoFeedRecommendReq, Builder> {
        public String feed_id;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feed_id = feedId;
            return this;
        }

        @Override
        public GetVideoFeedRecommendReq build() {
            // Both required fields are checked together. The exception names each field still
            // null, for example only feed_id when uid was set.
            if (this.uid == null || this.feed_id == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.feed_id, "feed_id");
            }
            return new GetVideoFeedRecommendReq(this.uid, this.feed_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetVideoFeedRecommendReq extends ProtoAdapter<GetVideoFeedRecommendReq> {
        public ProtoAdapter_GetVideoFeedRecommendReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetVideoFeedRecommendReq.class);
        }

        @Override
        public int encodedSize(GetVideoFeedRecommendReq getVideoFeedRecommendReq) {
            // Sums exactly what encode writes: uid as a tag-1 varint, feed_id as a tag-2
            // length-prefixed string, plus the raw unknown bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, getVideoFeedRecommendReq.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, getVideoFeedRecommendReq.feed_id)) + getVideoFeedRecommendReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVideoFeedRecommendReq getVideoFeedRecommendReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getVideoFeedRecommendReq.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getVideoFeedRecommendReq.feed_id);
            writer.writeBytes(getVideoFeedRecommendReq.unknownFields());
        }

        @Override
        public GetVideoFeedRecommendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A value of -1 means this message's bytes are used up; endMessage then closes the
                // scope opened with the same token.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // A repeated tag 2 overwrites the earlier value, so the last entry wins;
                        // the same holds for tag 1 above.
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 and 2 are read by their wire encoding and kept as
                        // unknown fields instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetVideoFeedRecommendReq redact(GetVideoFeedRecommendReq getVideoFeedRecommendReq) {
            // No field is marked redacted, so the result keeps uid and feed_id and drops only the
            // unknown fields. It goes back through build, so both fields must still be set.
            Builder newBuilder = getVideoFeedRecommendReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetVideoFeedRecommendReq(Long uid, String feedId) {
        this(uid, feedId, ByteString.EMPTY);
    }

    /**
     * Does no null check of its own. equals and hashCode dereference uid and feed_id directly, so
     * they expect the non-null values that build guarantees.
     */
    public GetVideoFeedRecommendReq(Long uid, String feedId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = uid;
        this.feed_id = feedId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_id = this.feed_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetVideoFeedRecommendReq)) {
            return false;
        }
        GetVideoFeedRecommendReq getVideoFeedRecommendReq = (GetVideoFeedRecommendReq) obj;
        // Unknown fields take part in equality, so two requests with the same uid and feed_id but
        // different unknown bytes are unequal.
        return unknownFields().equals(getVideoFeedRecommendReq.unknownFields()) && this.uid.equals(getVideoFeedRecommendReq.uid) && this.feed_id.equals(getVideoFeedRecommendReq.feed_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field. 0 means not yet computed, so a hash of exactly 0
        // is recomputed on each call.
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        hash = (((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.feed_id.hashCode();
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        // Both fields are always shown. With uid 5 and feed_id "a" the text is
        // GetVideoFeedRecommendReq{uid=5, feed_id=a}, because the leading ", " is replaced by the
        // class name and a brace.
        return new StringBuilder().append(", uid=").append(this.uid).append(", feed_id=").append(this.feed_id).replace(0, 2, "GetVideoFeedRecommendReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, so the bytes hold tag 1, then tag 2, then any unknown fields,
        // in that order.
        return ADAPTER.encode(this);
    }
}
