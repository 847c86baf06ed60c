/*
 * Defines an immutable Wire protobuf message with two required fields, an unsigned 64-bit zuid
 * under tag 1 and a string feedId under tag 2, and three optional fields, userName, feedUserId and
 * feedType, under tags 3 to 5. The adapter writes fields in tag order. It rebuilds a message from
 * bytes by passing each known tag to the Builder and keeping other tags as unknown fields; build()
 * then refuses the result if either required field is missing. newBuilder() copies every field so
 * that a modified copy can be built, and equals, hashCode and toString rely on the two required
 * fields being set.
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

public final class FeedLikeReq extends Message<FeedLikeReq, FeedLikeReq.Builder> {
    public static final String DEFAULT_FEEDID = "";
    public static final String DEFAULT_USERNAME = "";
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<FeedLikeReq> ADAPTER = new ProtoAdapter<FeedLikeReq>(FieldEncoding.LENGTH_DELIMITED, FeedLikeReq.class) {
        public int encodedSize(FeedLikeReq value) {
            // Size and write must cover the same fields. A null optional field contributes 0 bytes
            // here and is skipped by encode, so the two stay in step.
            return UINT64.encodedSizeWithTag(1, value.zuid) + STRING.encodedSizeWithTag(2, value.feedId) + STRING.encodedSizeWithTag(3, value.userName) + UINT64.encodedSizeWithTag(4, value.feedUserId) + UINT32.encodedSizeWithTag(5, value.feedType) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FeedLikeReq value) throws IOException {
            // UINT64 writes the Long's 64 bits as unsigned, so a negative Long goes out as a large
            // value and decodes back to the same negative Long.
            UINT64.encodeWithTag(writer, 1, value.zuid);
            STRING.encodeWithTag(writer, 2, value.feedId);
            STRING.encodeWithTag(writer, 3, value.userName);
            UINT64.encodeWithTag(writer, 4, value.feedUserId);
            UINT32.encodeWithTag(writer, 5, value.feedType);
            // Unknown fields follow the five known fields, which keeps data from tags this class
            // does not define.
            writer.writeBytes(value.unknownFields());
        }

        public FeedLikeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The loop reads until nextTag returns -1, then closes the message with the token from
            // beginMessage before building.
            long l = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(l);
                    return builder.build();
                }

                switch (nextTag) {
                    case 1:
                        // Tags may arrive in any order. Because each case just calls the setter, a
                        // repeated tag overwrites the earlier value.
                        builder.setZuid(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUserName(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setFeedUserId(UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setFeedType(UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are read with the encoding the reader reports and
                        // stored raw, so re-encoding writes them back.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        // Only unknown fields are removed; zuid, feedId and the three optional fields stay as they
        // are.
        public FeedLikeReq redact(FeedLikeReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    };
    /**
     * No code in this class applies these defaults; an absent tag leaves the field null.
     */
    public static final Long DEFAULT_ZUID = 0L;
    public static final Long DEFAULT_FEEDUSERID = 0L;
    public static final Integer DEFAULT_FEEDTYPE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String userName;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long feedUserId;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feedType;

    public FeedLikeReq(Long zuid, String feedId, String userName, Long feedUserId, Integer feedType) {
        this(zuid, feedId, userName, feedUserId, feedType, ByteString.EMPTY);
    }

    public FeedLikeReq(Long zuid, String feedId, String userName, Long feedUserId, Integer feedType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.feedId = feedId;
        this.userName = userName;
        this.feedUserId = feedUserId;
        this.feedType = feedType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.feedId = this.feedId;
        builder.userName = this.userName;
        builder.feedUserId = this.feedUserId;
        builder.feedType = this.feedType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FeedLikeReq)) {
            return false;
        }
        FeedLikeReq feedLikeReq = (FeedLikeReq) object;
        // zuid and feedId are compared with plain equals because build() requires both. The three
        // optional fields use Internal.equals, so null equals null.
        return unknownFields().equals(feedLikeReq.unknownFields()) && this.zuid.equals(feedLikeReq.zuid) && this.feedId.equals(feedLikeReq.feedId) && Internal.equals(this.userName, feedLikeReq.userName) && Internal.equals(this.feedUserId, feedLikeReq.feedUserId) && Internal.equals(this.feedType, feedLikeReq.feedType);
    }

    public int hashCode() {
        // The cached hash lives in this.hashCode, inherited from Message. A value of 0 is treated
        // as not computed, so the hash is recalculated until a nonzero result is stored.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        // The hash starts from the unknown fields, then folds in zuid and feedId, multiplying by
        // 37 before each addition. Each optional field adds 0 when null.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + this.feedId.hashCode()) * 37;
        if (this.userName != null) {
            hashCode = this.userName.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.feedUserId != null) {
            hashCode = this.feedUserId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.feedType != null) {
            hashCode = this.feedType.hashCode();
        } else {
            hashCode = 0;
        }
        i = hashCode2 + hashCode;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // zuid and feedId are always printed, and the optional fields only when set. With zuid 7,
        // feedId "f" and only feedType 2 set, the text is "FeedLikeReq{zuid=7, feedId=f,
        // feedType=2}".
        stringBuilder.append(", zuid=").append(this.zuid);
        stringBuilder.append(", feedId=").append(this.feedId);
        if (this.userName != null) {
            stringBuilder.append(", userName=").append(this.userName);
        }
        if (this.feedUserId != null) {
            stringBuilder.append(", feedUserId=").append(this.feedUserId);
        }
        if (this.feedType != null) {
            stringBuilder.append(", feedType=").append(this.feedType);
        }
        // The replace swaps the leading ", " of the first entry for the class prefix. This needs
        // at least one entry to have been appended, and zuid always is.
        return stringBuilder.replace(0, 2, "FeedLikeReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FeedLikeReq, Builder> {
        public String feedId;
        public Integer feedType;
        public Long feedUserId;
        public String userName;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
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

        public FeedLikeReq build() {
            // Both required fields are checked together, so the error can name every missing one,
            // for example both zuid and feedId when neither tag was decoded.
            if (this.zuid == null || this.feedId == null) {
                throw Internal.missingRequiredFields(this.zuid, "zuid", this.feedId, "feedId");
            }
            return new FeedLikeReq(this.zuid, this.feedId, this.userName, this.feedUserId, this.feedType, super.buildUnknownFields());
        }
    }
}
