/*
 * Holds a request with two optional fields, uid and recommend_type, and encodes it to protobuf
 * bytes through Wire. A Builder collects the values and build makes the message without checking
 * either field. toByteArray then hands the message to the nested adapter, whose encode writes only
 * the fields that are set, followed by any unknown-field bytes. decode fills the same Builder tag
 * by tag.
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

public final class GetFeedUserRecommendReq extends Message<GetFeedUserRecommendReq, GetFeedUserRecommendReq.Builder> {
    public static final ProtoAdapter<GetFeedUserRecommendReq> ADAPTER = new ProtoAdapter_GetFeedUserRecommendReq();
    public static final Integer DEFAULT_RECOMMEND_TYPE = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer recommend_type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Shorthand with no unknown fields; either argument may be null.
     */
    public GetFeedUserRecommendReq(Long l, Integer num) {
        this(l, num, ByteString.EMPTY);
    }

    public GetFeedUserRecommendReq(Long l, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = l;
        this.recommend_type = num;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.recommend_type = this.recommend_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFeedUserRecommendReq)) {
            return false;
        }
        GetFeedUserRecommendReq getFeedUserRecommendReq = (GetFeedUserRecommendReq) obj;
        // Both fields are optional, so both are compared with the null-tolerant Internal.equals.
        if (!unknownFields().equals(getFeedUserRecommendReq.unknownFields()) || !Internal.equals(this.uid, getFeedUserRecommendReq.uid) || !Internal.equals(this.recommend_type, getFeedUserRecommendReq.recommend_type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Same 37-factor fold with null as 0. For example, uid 7 and recommend_type null give
        // (u*37+7.hashCode())*37.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.recommend_type != null ? this.recommend_type.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each field is printed only when set. With both null the builder is empty, and replace(0,
        // 2, ...) clamps to length 0, giving GetFeedUserRecommendReq{}. uid 7 with type 2 gives
        // GetFeedUserRecommendReq{uid=7, recommend_type=2}.
        if (this.uid != null) {
            stringBuilder.append(", uid=");
            stringBuilder.append(this.uid);
        }
        if (this.recommend_type != null) {
            stringBuilder.append(", recommend_type=");
            stringBuilder.append(this.recommend_type);
        }
        // Swap the leading ", " for the class name prefix.
        return stringBuilder.replace(0, 2, "GetFeedUserRecommendReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter; a message with neither field set and no unknown fields
        // yields an empty array.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetFeedUserRecommendReq extends ProtoAdapter<GetFeedUserRecommendReq> {
        public ProtoAdapter_GetFeedUserRecommendReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedUserRecommendReq.class);
        }

        @Override
        public int encodedSize(GetFeedUserRecommendReq req) {
            // Counts exactly what encode writes; each null field contributes 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.recommend_type)
                    + req.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedUserRecommendReq req) throws IOException {
            // Writes uid as tag 1 and recommend_type as tag 2, skipping whichever is null.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.recommend_type);
            writer.writeBytes(req.unknownFields());
        }

        @Override
        public GetFeedUserRecommendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // UINT32 is held in a signed Integer, so values of 2^31 and above read
                        // back negative.
                        builder.setRecommendType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Keep fields this version does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Nothing is required, so even an empty byte sequence decodes to a message with both
            // fields null.
            return builder.build();
        }

        @Override
        public GetFeedUserRecommendReq redact(GetFeedUserRecommendReq req) {
            Builder builder = req.newBuilder();
            // Keeps uid and recommend_type and drops only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFeedUserRecommendReq, Builder> {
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
            // No required-field check runs, so either value may be null in the built message.
            return new GetFeedUserRecommendReq(uid, recommend_type, super.buildUnknownFields());
        }
    }
}
