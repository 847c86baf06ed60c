/*
 * Holds a request with an unsigned 64-bit uid (tag 1) and an unsigned 32-bit recommend_type (tag
 * 2), and turns it into protobuf bytes and back through the nested Wire adapter. The Builder
 * collects field values and unknown fields, and build() passes them to the three-argument
 * constructor, which decode() also reaches through build(). encode() writes tag 1, then tag 2,
 * then any unknown-field bytes kept from decoding, and encodedSize() adds up the same three parts.
 * equals(), hashCode() and toString() all accept null fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedUserRecommendReq extends Message<GetFeedUserRecommendReq, GetFeedUserRecommendReq.Builder> {
    /**
     * The constructor hands this adapter to the Message superclass, and toByteArray() encodes
     * through it, so every instance shares the one stateless object.
     */
    public static final ProtoAdapter<GetFeedUserRecommendReq> ADAPTER = new ProtoAdapter_GetFeedUserRecommendReq();
    /**
     * Declared defaults only: this class has no getter that falls back to them, so a field left
     * unset stays null.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_RECOMMEND_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Carried in a Java Long, so a uint64 above Long.MAX_VALUE keeps its 64 bits but reads back as
     * a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    /**
     * Carried in a Java Integer, so a uint32 above Integer.MAX_VALUE reads back as a negative
     * number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer recommend_type;

    /**
     * Passes ByteString.EMPTY as the unknown-field bytes, so a message built this way has no unknown fields.
     */
    public GetFeedUserRecommendReq(Long uid, Integer recommend_type) {
        this(uid, recommend_type, ByteString.EMPTY);
    }

    /**
     * build() calls this, so decode() does too; unknownFields holds the raw bytes of tags this
     * class does not recognise, and encode() writes them back.
     */
    public GetFeedUserRecommendReq(Long uid, Integer recommend_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.recommend_type = recommend_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown-field bytes, so building straight from the returned
        // builder gives a message equal to this one.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.recommend_type = this.recommend_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFeedUserRecommendReq)) {
            return false;
        }
        GetFeedUserRecommendReq getFeedUserRecommendReq = (GetFeedUserRecommendReq) obj;
        // Unknown fields take part, so two messages with the same uid and recommend_type but
        // different unrecognised data are unequal.
        if (unknownFields().equals(getFeedUserRecommendReq.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, getFeedUserRecommendReq.uid) && com.squareup.wire.internal.Internal.equals(this.recommend_type, getFeedUserRecommendReq.recommend_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and a computed value of exactly 0
        // looks uncomputed, so it is worked out again on every call. For unknown-field hash U, uid
        // 7 and recommend_type 2 the result is (37U + 7) * 37 + 2.
        int i = this.hashCode;
        if (i == 0) {
            i = unknownFields().hashCode();
            int hashCode = ((this.uid != null ? this.uid.hashCode() : 0) + (i * 37)) * 37;
            // i is reused: it held the unknown-field hash and now takes the recommend_type hash,
            // which is then added to the running total.
            if (this.recommend_type != null) {
                i = this.recommend_type.hashCode();
            } else {
                i = 0;
            }
            i += hashCode;
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=").append(this.uid);
        }
        if (this.recommend_type != null) {
            stringBuilder.append(", recommend_type=").append(this.recommend_type);
        }
        // replace(0, 2, ...) swaps the leading ", " of the first present field for the class
        // prefix. With only uid 7 this gives GetFeedUserRecommendReq{uid=7}, and with no fields
        // the empty builder becomes GetFeedUserRecommendReq{}.
        return stringBuilder.replace(0, 2, "GetFeedUserRecommendReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetFeedUserRecommendReq extends ProtoAdapter<GetFeedUserRecommendReq> {
        public ProtoAdapter_GetFeedUserRecommendReq() {
            // LENGTH_DELIMITED because a message nested inside another is written as a
            // length-prefixed run of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedUserRecommendReq.class);
        }

        @Override
        public int encodedSize(GetFeedUserRecommendReq getFeedUserRecommendReq) {
            // Must match encode() byte for byte: the same tags, the same adapters and the
            // unknown-field length. A mismatch would give an enclosing message a wrong length
            // prefix.
            int encodedSizeWithTag = ProtoAdapter.UINT64.encodedSizeWithTag(1, getFeedUserRecommendReq.uid);
            return ProtoAdapter.UINT32.encodedSizeWithTag(2, getFeedUserRecommendReq.recommend_type) + encodedSizeWithTag + getFeedUserRecommendReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedUserRecommendReq getFeedUserRecommendReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getFeedUserRecommendReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getFeedUserRecommendReq.recommend_type);
            writer.writeBytes(getFeedUserRecommendReq.unknownFields());
        }

        @Override
        public GetFeedUserRecommendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage() and endMessage(token) bracket the read, and nextTag() returns -1 once
            // this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A tag that appears twice overwrites the earlier value, so the last one
                        // wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setRecommendType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // keep fields this version does not know about
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetFeedUserRecommendReq redact(GetFeedUserRecommendReq getFeedUserRecommendReq) {
            // No field is marked for redaction, so uid and recommend_type pass through unchanged
            // and only the unknown fields are dropped.
            Builder newBuilder = getFeedUserRecommendReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFeedUserRecommendReq, Builder> {
        /**
         * Both fields start null, and build() passes them on as they are.
         */
        public Integer recommend_type;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setRecommendType(Integer recommend_type) {
            this.recommend_type = recommend_type;
            return this;
        }

        @Override
        public GetFeedUserRecommendReq build() {
            return new GetFeedUserRecommendReq(this.uid, this.recommend_type, buildUnknownFields());
        }
    }
}
