/*
 * Represents a request with a user id, a feed id string and a sub id string, all optional, and
 * turns it into protobuf bytes through the nested Wire adapter. Callers fill the Builder, call
 * build(), then call toByteArray(). The adapter also decodes, passing each recognised tag to the
 * matching builder setter and keeping any other tag as an unknown field. Messages are immutable.
 * Every field may be null, which encoding, size, equals, hashCode and toString all handle by
 * skipping the field or counting it as absent.
 */
package com.xiaomi.channel.proto.MiTalkFeedPay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOrderIdReq extends Message<GetOrderIdReq, GetOrderIdReq.Builder> {
    public static final ProtoAdapter<GetOrderIdReq> ADAPTER = new ProtoAdapter_GetOrderIdReq();
    /**
     * build() does not apply these defaults, so absent fields stay null in the message.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_FEED_ID = "";
    public static final String DEFAULT_SUBID = "";
    private static final long serialVersionUID = 0;
    /**
     * The value is unsigned 64-bit on the wire but held in a signed Long, so wire values above
     * Long.MAX_VALUE appear negative here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String feed_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String subId;

    public GetOrderIdReq(Long uid, String feed_id, String subId) {
        this(uid, feed_id, subId, ByteString.EMPTY);
    }

    public GetOrderIdReq(Long uid, String feed_id, String subId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.subId = subId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_id = this.feed_id;
        builder.subId = this.subId;
        // Unknown fields are carried over so that a modify-and-rebuild cycle keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOrderIdReq)) {
            return false;
        }
        GetOrderIdReq o = (GetOrderIdReq) other;
        // Every field is compared null-safely, so two messages with the same fields null are
        // equal. Differing unknown fields make them unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.feed_id, o.feed_id) || !Internal.equals(this.subId, o.subId)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached, and 0 means not yet computed. The fields are final, so a recomputed
        // value always matches.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null field adds 0 before the next multiply by 37.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.feed_id != null ? this.feed_id.hashCode() : 0)) * 37) + (this.subId != null ? this.subId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.feed_id != null) {
            builder.append(", feed_id=");
            builder.append(this.feed_id);
        }
        if (this.subId != null) {
            builder.append(", subId=");
            builder.append(this.subId);
        }
        // If every field is null the builder is empty, and replace(0, 2, ...) still works on it,
        // giving "GetOrderIdReq{}". With only uid=7 set, the result is "GetOrderIdReq{uid=7}".
        return builder.replace(0, 2, "GetOrderIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The array length equals encodedSize. For example, uid=300 alone needs 1 key byte plus 2
        // varint bytes, 3 bytes in total.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetOrderIdReq extends ProtoAdapter<GetOrderIdReq> {
        public ProtoAdapter_GetOrderIdReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOrderIdReq.class);
        }

        @Override
        public int encodedSize(GetOrderIdReq value) {
            // Sums each present field's key, length prefix and payload. For example, feed_id "ab"
            // alone counts 1 key byte, 1 length byte and 2 UTF-8 bytes, 4 in total.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.subId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOrderIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.subId);
            // Retained unknown tags are written last, after the three known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOrderIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the body. The builder is then built, and that cannot fail
                // because no field is required.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setSubId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is kept as raw bytes under its own wire type rather
                        // than skipped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetOrderIdReq redact(GetOrderIdReq value) {
            Builder builder = value.newBuilder();
            // There are no nested messages, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOrderIdReq, Builder> {
        public String feed_id;
        public String subId;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setSubId(String subId) {
            this.subId = subId;
            return this;
        }

        @Override
        public GetOrderIdReq build() {
            // No field is required, so this never throws and may produce a message with every
            // field null.
            return new GetOrderIdReq(this.uid, this.feed_id, this.subId, super.buildUnknownFields());
        }
    }
}
