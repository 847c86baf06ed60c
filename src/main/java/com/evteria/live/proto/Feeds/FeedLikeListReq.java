/*
 * Defines an immutable Wire protobuf message that carries a required string under tag 1 and two
 * optional unsigned 32-bit integers under tags 2 and 3, together with the adapter that sizes,
 * writes, reads and redacts it. Decoding fills a Builder tag by tag and calls build(), which
 * rejects input that lacks tag 1. newBuilder() works the other way, copying every field and the
 * unknown-field bytes so that a changed copy can be built. equals, hashCode and toString treat
 * feedId as present and the two integers as possibly null.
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

public final class FeedLikeListReq extends Message<FeedLikeListReq, FeedLikeListReq.Builder> {
    public static final String DEFAULT_FEEDID = "";
    private static final long serialVersionUID = 0;
    /**
     * The encoded size is the sum of each tagged field's size plus the raw unknown-field bytes. It
     * must match exactly what encode writes, so that length prefixes computed from it stay
     * correct.
     */
    public static final ProtoAdapter<FeedLikeListReq> ADAPTER = new ProtoAdapter<FeedLikeListReq>(FieldEncoding.LENGTH_DELIMITED, FeedLikeListReq.class) {
        public int encodedSize(FeedLikeListReq value) {
            return STRING.encodedSizeWithTag(1, value.feedId) + UINT32.encodedSizeWithTag(2, value.offset) + UINT32.encodedSizeWithTag(3, value.limit) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FeedLikeListReq value) throws IOException {
            // Fields go out in tag order 1, 2, 3. Wire's tag helpers write nothing for a null
            // value, so an unset offset or limit adds no bytes.
            STRING.encodeWithTag(writer, 1, value.feedId);
            UINT32.encodeWithTag(writer, 2, value.offset);
            UINT32.encodeWithTag(writer, 3, value.limit);
            // Unknown fields captured at decode time are appended after the known ones, so a
            // message carrying tags this class does not define keeps them when it is re-encoded.
            writer.writeBytes(value.unknownFields());
        }

        public FeedLikeListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long l = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(l);
                    return builder.build();
                }

                switch (nextTag) {
                    case 1:
                        builder.setFeedId(STRING.decode(reader));
                        break;
                    case 2:
                        // UINT32 is held in a Java Integer, so wire values above 2147483647 show
                        // up negative; for example, 4294967295 decodes as -1.
                        builder.setOffset(UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw, using the encoding the reader reports, and
                        // kept as an unknown field rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        // Redaction only drops unknown fields; feedId, offset and limit are copied through
        // unchanged.
        public FeedLikeListReq redact(FeedLikeListReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    };
    /**
     * No code in this class applies these defaults; an absent tag leaves the field null.
     */
    public static final Integer DEFAULT_OFFSET = 0;
    public static final Integer DEFAULT_LIMIT = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer offset;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    public FeedLikeListReq(String feedId, Integer offset, Integer limit) {
        this(feedId, offset, limit, ByteString.EMPTY);
    }

    public FeedLikeListReq(String feedId, Integer offset, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.feedId = feedId;
        this.offset = offset;
        this.limit = limit;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.feedId = this.feedId;
        builder.offset = this.offset;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FeedLikeListReq)) {
            return false;
        }
        FeedLikeListReq feedLikeListReq = (FeedLikeListReq) object;
        // feedId is compared with plain equals because build() refuses a null feedId. The optional
        // integers use Internal.equals, so two nulls match.
        return unknownFields().equals(feedLikeListReq.unknownFields()) && this.feedId.equals(feedLikeListReq.feedId) && Internal.equals(this.offset, feedLikeListReq.offset) && Internal.equals(this.limit, feedLikeListReq.limit);
    }

    public int hashCode() {
        // this.hashCode is the cached value inherited from Message. A value of 0 means not yet
        // computed, so a message whose real hash is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0, so the result depends on field order.
        int hashCode2 = ((unknownFields().hashCode() * 37) + this.feedId.hashCode()) * 37;
        if (this.offset != null) {
            hashCode = this.offset.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.limit != null) {
            hashCode = this.limit.hashCode();
        } else {
            hashCode = 0;
        }
        i = hashCode2 + hashCode;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Every part starts with ", ", and the final replace swaps the first two characters for
        // the class prefix. For feedId "a", offset 5 and no limit, ", feedId=a, offset=5" becomes
        // "FeedLikeListReq{feedId=a, offset=5}".
        stringBuilder.append(", feedId=").append(this.feedId);
        if (this.offset != null) {
            stringBuilder.append(", offset=").append(this.offset);
        }
        if (this.limit != null) {
            stringBuilder.append(", limit=").append(this.limit);
        }
        return stringBuilder.replace(0, 2, "FeedLikeListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FeedLikeListReq, Builder> {
        public String feedId;
        public Integer limit;
        public Integer offset;

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public FeedLikeListReq build() {
            // Only feedId is checked; a null offset or limit is allowed and stays null in the
            // built message, and the error names feedId as missing.
            if (this.feedId != null) {
                return new FeedLikeListReq(this.feedId, this.offset, this.limit, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.feedId, "feedId");
        }
    }
}
