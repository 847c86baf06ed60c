/*
 * Defines an immutable protobuf message that pairs a FeedInfo (tag 1) with an unsigned 64-bit
 * score (tag 2), and neither field is required. Instances come from the public constructors, from
 * Builder.build, or from the nested adapter's decode, which fills a Builder tag by tag. encode and
 * encodedSize walk the same fields in tag order and must agree, so the size they report matches
 * the bytes actually written. Unrecognised tags survive a decode-then-encode round trip as unknown
 * fields, and equals and hashCode include them. The has and get methods let callers tell an absent
 * field apart from its default.
 */
package com.xiaomi.channel.proto.MiliaoList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo;

import okio.ByteString;

import java.io.IOException;

public final class TopFeed extends Message<TopFeed, TopFeed.Builder> {
    /**
     * Single codec behind toByteArray and parseFrom.
     */
    public static final ProtoAdapter<TopFeed> ADAPTER = new ProtoAdapter_TopFeed();
    /**
     * getScore returns this when score is null; encode does not substitute it, so an absent score
     * stays off the wire.
     */
    public static final Long DEFAULT_SCORE = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo#ADAPTER")
    public final FeedInfo f_info;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long score;

    public static final class Builder extends Message.Builder<TopFeed, Builder> {
        public FeedInfo f_info;
        public Long score;

        public Builder setFInfo(FeedInfo fInfo) {
            this.f_info = fInfo;
            return this;
        }

        public Builder setScore(Long score) {
            this.score = score;
            return this;
        }

        @Override
        public TopFeed build() {
            // Unknown fields gathered by addUnknownField during decode are frozen into the message
            // here; no field is checked, so an empty builder builds.
            return new TopFeed(this.f_info, this.score, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TopFeed extends ProtoAdapter<TopFeed> {
        public ProtoAdapter_TopFeed() {
            super(FieldEncoding.LENGTH_DELIMITED, TopFeed.class);
        }

        @Override
        public int encodedSize(TopFeed topFeed) {
            // Each present field counts its tag byte plus its value; a score of 300 costs one tag
            // byte and a two-byte varint, 3 bytes in all, and an absent field costs nothing.
            int infoSize;
            int scoreSize = 0;
            if (topFeed.f_info != null) {
                infoSize = FeedInfo.ADAPTER.encodedSizeWithTag(1, topFeed.f_info);
            } else {
                infoSize = 0;
            }
            if (topFeed.score != null) {
                scoreSize = ProtoAdapter.UINT64.encodedSizeWithTag(2, topFeed.score);
            }
            return (infoSize + scoreSize) + topFeed.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TopFeed topFeed) throws IOException {
            if (topFeed.f_info != null) {
                FeedInfo.ADAPTER.encodeWithTag(writer, 1, topFeed.f_info);
            }
            if (topFeed.score != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, topFeed.score);
            }
            // Unknown fields go last, as raw bytes that already carry their own tags.
            writer.writeBytes(topFeed.unknownFields());
        }

        @Override
        public TopFeed decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bytes delimited by beginMessage are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the earlier FeedInfo instead of merging with it;
                        // a second score likewise overwrites the first.
                        builder.setFInfo(FeedInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setScore(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is kept as raw data with its wire encoding, so re-encoding
                        // writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage and must receive the token that call
            // returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TopFeed redact(TopFeed topFeed) {
            Builder newBuilder = topFeed.newBuilder();
            // Only the nested message is redacted; score passes through unchanged and unknown
            // fields are dropped below.
            if (newBuilder.f_info != null) {
                newBuilder.f_info = FeedInfo.ADAPTER.redact(newBuilder.f_info);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public TopFeed(FeedInfo fInfo, Long score) {
        this(fInfo, score, ByteString.EMPTY);
    }

    public TopFeed(FeedInfo fInfo, Long score, ByteString byteString) {
        super(ADAPTER, byteString);
        this.f_info = fInfo;
        this.score = score;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.f_info = this.f_info;
        builder.score = this.score;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TopFeed)) {
            return false;
        }
        TopFeed topFeed = (TopFeed) obj;
        if (unknownFields().equals(topFeed.unknownFields()) && Internal.equals(this.f_info, topFeed.f_info) && Internal.equals(this.score, topFeed.score)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int scoreHash = 0;
        // Message caches the hash in this field and 0 means not yet computed, so a real hash of 0
        // is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int infoHash;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.f_info != null) {
            infoHash = this.f_info.hashCode();
        } else {
            infoHash = 0;
        }
        // Result is (u*37 + i)*37 + s for the unknown-field, f_info and score hashes, with null
        // counting as 0; for u=1, i=2, s=3 that is 39*37+3 = 1446.
        result = (hashCode + infoHash) * 37;
        if (this.score != null) {
            scoreHash = this.score.hashCode();
        }
        result += scoreHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.f_info != null) {
            stringBuilder.append(", f_info=").append(this.f_info);
        }
        if (this.score != null) {
            stringBuilder.append(", score=").append(this.score);
        }
        // Each part starts with ", ", and replacing the first two chars turns that separator into
        // the prefix, so ", score=5" becomes TopFeed{score=5}; with nothing appended, replace
        // clamps to the empty buffer and yields TopFeed{}.
        return stringBuilder.replace(0, 2, "TopFeed{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TopFeed parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public FeedInfo getFInfo() {
        if (this.f_info == null) {
            // An absent f_info yields a freshly built FeedInfo on every call, so repeated calls
            // return distinct instances.
            return new com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo.Builder().build();
        }
        return this.f_info;
    }

    public Long getScore() {
        if (this.score == null) {
            return DEFAULT_SCORE;
        }
        return this.score;
    }

    /**
     * getFInfo never returns null, so this is the way to detect an absent f_info.
     */
    public boolean hasFInfo() {
        return this.f_info != null;
    }

    public boolean hasScore() {
        return this.score != null;
    }
}
