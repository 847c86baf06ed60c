/*
 * Carries a request for the caller's answer id under a parent feed: a required uint64 uid in tag 1
 * and an optional parent_feed_id string in tag 2. Callers set fields on the Builder and call
 * build, which throws when uid is missing; toByteArray then encodes the message through the nested
 * adapter. Decoding goes through the same builder, so bytes without tag 1 also fail to decode.
 * Unknown tags are carried through as raw unknown fields.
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

public final class GetMyAnswerIdReq extends Message<GetMyAnswerIdReq, GetMyAnswerIdReq.Builder> {
    public static final ProtoAdapter<GetMyAnswerIdReq> ADAPTER = new ProtoAdapter_GetMyAnswerIdReq();
    public static final String DEFAULT_PARENT_FEED_ID = "";
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String parent_feed_id;

    public GetMyAnswerIdReq(Long uid, String parent_feed_id) {
        this(uid, parent_feed_id, ByteString.EMPTY);
    }

    public GetMyAnswerIdReq(Long uid, String parent_feed_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.parent_feed_id = parent_feed_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.parent_feed_id = this.parent_feed_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMyAnswerIdReq)) {
            return false;
        }
        GetMyAnswerIdReq o = (GetMyAnswerIdReq) other;
        // uid is compared without a null check; messages produced by build and decode always have
        // it set.
        if (unknownFields().equals(o.unknownFields()) && this.uid.equals(o.uid) && Internal.equals(this.parent_feed_id, o.parent_feed_id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is (unknown*37 + uid)*37 + parent_feed_id, counting 0 for a null
        // parent_feed_id, and it is cached in the inherited hashCode field.
        int result2 = ((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37;
        int hashCode = result2 + (this.parent_feed_id != null ? this.parent_feed_id.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is always printed, while parent_feed_id is printed only when present.
        builder.append(", uid=");
        builder.append(this.uid);
        if (this.parent_feed_id != null) {
            builder.append(", parent_feed_id=");
            builder.append(this.parent_feed_id);
        }
        // the leading ", " is replaced by the class name
        return builder.replace(0, 2, "GetMyAnswerIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes tag 1, then tag 2, then the unknown-field bytes. For example, uid=1 with
        // parent_feed_id "ab" takes 2 + 4 = 6 bytes before any unknown fields.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetMyAnswerIdReq, Builder> {
        public String parent_feed_id;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setParentFeedId(String parent_feed_id) {
            this.parent_feed_id = parent_feed_id;
            return this;
        }

        @Override
        public GetMyAnswerIdReq build() {
            Long currentUid = this.uid;
            if (currentUid != null) {
                return new GetMyAnswerIdReq(this.uid, this.parent_feed_id, super.buildUnknownFields());
            }
            // missingRequiredFields builds an exception naming uid, and throwing it here means no
            // message without a uid can be created.
            throw Internal.missingRequiredFields(currentUid, "uid");
        }
    }

    private static final class ProtoAdapter_GetMyAnswerIdReq extends ProtoAdapter<GetMyAnswerIdReq> {
        public ProtoAdapter_GetMyAnswerIdReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMyAnswerIdReq.class);
        }

        @Override
        public int encodedSize(GetMyAnswerIdReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.parent_feed_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMyAnswerIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.parent_feed_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMyAnswerIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    // build runs the required-field check here, so input lacking tag 1 raises an
                    // exception instead of returning a message.
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setParentFeedId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public GetMyAnswerIdReq redact(GetMyAnswerIdReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; uid and parent_feed_id are kept, so build's
            // required check still passes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
