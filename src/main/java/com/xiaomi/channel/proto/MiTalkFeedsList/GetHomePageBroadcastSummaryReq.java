/*
 * Carries a request with two 64-bit user ids and a 32-bit type as a protobuf message for the Wire
 * runtime. Callers fill a Builder and call build, or use a constructor, and the private adapter
 * turns the immutable message into bytes and back. Encoding writes tags in the order uid,
 * visitor_uid, type, and decoding goes back through a fresh Builder. Tags it does not know survive
 * a decode and re-encode because they are carried in unknownFields, which also take part in equals
 * and hashCode. No field is required, so any of the three may be null.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * The DEFAULT_ constants hold zero values, but nothing in this class substitutes them for null
 * fields.
 */
public final class GetHomePageBroadcastSummaryReq extends Message<GetHomePageBroadcastSummaryReq, GetHomePageBroadcastSummaryReq.Builder> {
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final Long DEFAULT_VISITOR_UID = Long.valueOf(0);
    public static final ProtoAdapter<GetHomePageBroadcastSummaryReq> ADAPTER = new ProtoAdapter_GetHomePageBroadcastSummaryReq();
    private static final long serialVersionUID = 0;
    /**
     * Field declaration order differs from tag order; the wire order comes from the tag numbers
     * used in the adapter, not from this order.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long visitor_uid;

    /**
     * Setters overwrite the stored value and return the builder for chaining. build copies the
     * current values plus any collected unknown fields into a new message.
     */
    public static final class Builder extends Message.Builder<GetHomePageBroadcastSummaryReq, Builder> {
        public Integer type;
        public Long uid;
        public Long visitor_uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setVisitorUid(Long visitor_uid) {
            this.visitor_uid = visitor_uid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public GetHomePageBroadcastSummaryReq build() {
            return new GetHomePageBroadcastSummaryReq(this.uid, this.visitor_uid, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomePageBroadcastSummaryReq extends ProtoAdapter<GetHomePageBroadcastSummaryReq> {
        public ProtoAdapter_GetHomePageBroadcastSummaryReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageBroadcastSummaryReq.class);
        }

        /**
         * Adds each field's tagged size to the raw unknown bytes. It must count exactly what
         * encode writes, so adding a field means changing both methods together.
         */
        public int encodedSize(GetHomePageBroadcastSummaryReq value) {
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.visitor_uid)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomePageBroadcastSummaryReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.visitor_uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            // Unknown fields are appended after the known ones, so a decoded message with extra
            // tags re-encodes with those tags at the end, even if they came first in the input.
            writer.writeBytes(value.unknownFields());
        }

        public GetHomePageBroadcastSummaryReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Read tagged fields until the reader reports -1; unknown tags are kept as unknown fields.
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                        break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last uid in the
                        // input wins; for example tags 1=5 then 1=9 yield uid 9.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setVisitorUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // peekFieldEncoding tells which raw adapter can consume the unread value,
                        // so it must be called before that value is decoded.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Keeps uid, visitor_uid and type unchanged and only drops unknown fields.
         */
        public GetHomePageBroadcastSummaryReq redact(GetHomePageBroadcastSummaryReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetHomePageBroadcastSummaryReq(Long uid, Long visitor_uid, Integer type) {
        this(uid, visitor_uid, type, ByteString.EMPTY);
    }

    public GetHomePageBroadcastSummaryReq(Long uid, Long visitor_uid, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.visitor_uid = visitor_uid;
        this.type = type;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.visitor_uid = this.visitor_uid;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageBroadcastSummaryReq)) {
            return false;
        }
        GetHomePageBroadcastSummaryReq o = (GetHomePageBroadcastSummaryReq) other;
        // Unknown fields are compared first, so two messages with identical known fields but
        // different extra tags are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.visitor_uid, o.visitor_uid)) {
            isEqual = false;
        } else if (!Internal.equals(this.type, o.type)) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        // The computed value is cached in the inherited hashCode field.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Folds each field into a running value with multiplier 37: ((U*37 + uid)*37 +
            // visitor_uid)*37 + type, with null counting as 0. With U=1, uid hash 2, visitor 3 and
            // type 4 this gives 53506. A real result of 0 is not cached and is recomputed on each
            // call.
            int result = unknownFields().hashCode() * 37;
            int i = (this.uid != null ? this.uid.hashCode() : 0) + result;
            result = (i * 37) + (this.visitor_uid != null ? this.visitor_uid.hashCode() : 0);
            result = (result * 37) + (this.type != null ? this.type.hashCode() : 0);
            this.hashCode = result;
            hashCode = result;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.visitor_uid != null) {
            builder.append(", visitor_uid=").append(this.visitor_uid);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // Each present field adds a leading ", " and replace swaps those first two characters for
        // the class name and brace. So uid=5 alone gives GetHomePageBroadcastSummaryReq{uid=5},
        // and with nothing set the empty buffer yields GetHomePageBroadcastSummaryReq{}.
        return builder.replace(0, 2, "GetHomePageBroadcastSummaryReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
