/*
 * Holds a protobuf request message with a required unsigned 64-bit uid and four optional fields:
 * feed_id, need_question, an opaque cursor and order_type. Callers fill a Builder and call build,
 * which rejects a missing uid, then encode the immutable message through the shared ADAPTER via
 * toByteArray. Decoding goes the other way: ADAPTER reads tags into a fresh Builder, keeps
 * unrecognized tags as raw bytes and ends with the same build check. newBuilder copies a message
 * back into a Builder for edits.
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

public final class GetAnswersByQIdReq extends Message<GetAnswersByQIdReq, GetAnswersByQIdReq.Builder> {
    /**
     * One adapter instance serves every message of this type: the constructor hands it to Message,
     * and toByteArray and the decode path both go through it.
     */
    public static final ProtoAdapter<GetAnswersByQIdReq> ADAPTER = new ProtoAdapter_GetAnswersByQIdReq();
    /**
     * Proto defaults for the fields; an unset field on the message stays null and no method in
     * this class substitutes these values.
     */
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final String DEFAULT_FEED_ID = "";
    public static final Boolean DEFAULT_NEED_QUESTION = Boolean.valueOf(false);
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    public static final Integer DEFAULT_ORDER_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Java field order differs from tag order; the adapter sizes and writes by tag, 1 (uid)
     * through 5 (order_type), whatever the layout here.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer order_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean need_question;
    /**
     * Marked REQUIRED: Builder.build refuses a null uid, and equals and hashCode read it without a
     * null check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public GetAnswersByQIdReq(Long uid, String feed_id, Boolean need_question, ByteString cursor, Integer order_type) {
        this(uid, feed_id, need_question, cursor, order_type, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of tags this class does not handle, so a decode followed by an
     * encode keeps them.
     */
    public GetAnswersByQIdReq(Long uid, String feed_id, Boolean need_question, ByteString cursor, Integer order_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.need_question = need_question;
        this.cursor = cursor;
        this.order_type = order_type;
    }

    /**
     * Copies each field reference and the unknown bytes, so calling build on the result without
     * changes gives a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_id = this.feed_id;
        builder.need_question = this.need_question;
        builder.cursor = this.cursor;
        builder.order_type = this.order_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetAnswersByQIdReq)) {
            return false;
        }
        GetAnswersByQIdReq o = (GetAnswersByQIdReq) other;
        // Unknown bytes take part in equality, so two messages with the same known values but
        // different unknown fields are not equal.
        if (unknownFields().equals(o.unknownFields()) && this.uid.equals(o.uid) && Internal.equals(this.feed_id, o.feed_id) && Internal.equals(this.need_question, o.need_question) && Internal.equals(this.cursor, o.cursor) && Internal.equals(this.order_type, o.order_type)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // this.hashCode is the cache inherited from Message; 0 means not yet computed, so a
        // message whose real hash is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields in tag order with multiplier 37, counting null optionals as 0; with
        // unknown-field hash H, uid 5 and the rest null the result is ((((H*37+5)*37)*37)*37)*37.
        result = (((((((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + (this.feed_id != null ? this.feed_id.hashCode() : 0)) * 37) + (this.need_question != null ? this.need_question.hashCode() : 0)) * 37) + (this.cursor != null ? this.cursor.hashCode() : 0)) * 37) + (this.order_type != null ? this.order_type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " so replace(0, 2, ...) swaps the first separator for the class
        // name: uid 5 and feed_id "a" give GetAnswersByQIdReq{uid=5, feed_id=a}.
        builder.append(", uid=").append(this.uid);
        if (this.feed_id != null) {
            builder.append(", feed_id=").append(this.feed_id);
        }
        if (this.need_question != null) {
            builder.append(", need_question=").append(this.need_question);
        }
        if (this.cursor != null) {
            builder.append(", cursor=").append(this.cursor);
        }
        if (this.order_type != null) {
            builder.append(", order_type=").append(this.order_type);
        }
        return builder.replace(0, 2, "GetAnswersByQIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetAnswersByQIdReq extends ProtoAdapter<GetAnswersByQIdReq> {
        public ProtoAdapter_GetAnswersByQIdReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAnswersByQIdReq.class);
        }

        public int encodedSize(GetAnswersByQIdReq value) {
            // Null fields add nothing; uid 300 alone costs 3 bytes (one key byte and two varint
            // bytes) plus the length of any unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.need_question) + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.cursor) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.order_type) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetAnswersByQIdReq value) throws IOException {
            // Writes in tag order, skips null fields and appends the unknown bytes last,
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.need_question);
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.cursor);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.order_type);
            writer.writeBytes(value.unknownFields());
        }

        public GetAnswersByQIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop so the
            // reader closes this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals that this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A scalar tag seen twice overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNeedQuestion(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 5:
                        builder.setOrderType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Keep unrecognized fields so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build applies the uid check, so input without tag 1 fails to decode instead of
            // yielding a message with a null uid.
            return builder.build();
        }

        /**
         * Only strips unknown bytes; no field here is treated as redacted, so every known value is
         * kept.
         */
        public GetAnswersByQIdReq redact(GetAnswersByQIdReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder whose public fields and setters accept anything, nulls included; validation
     * happens only in build.
     */
    public static final class Builder extends Message.Builder<GetAnswersByQIdReq, Builder> {
        public ByteString cursor;
        public String feed_id;
        public Boolean need_question;
        public Integer order_type;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setNeedQuestion(Boolean need_question) {
            this.need_question = need_question;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder setOrderType(Integer order_type) {
            this.order_type = order_type;
            return this;
        }

        public GetAnswersByQIdReq build() {
            // The exception comes from Internal.missingRequiredFields naming uid, and is thrown
            // here so no message with a null uid is built.
            if (this.uid == null) {
                throw Internal.missingRequiredFields(this.uid, "uid");
            }
            return new GetAnswersByQIdReq(this.uid, this.feed_id, this.need_question, this.cursor, this.order_type, super.buildUnknownFields());
        }
    }
}
