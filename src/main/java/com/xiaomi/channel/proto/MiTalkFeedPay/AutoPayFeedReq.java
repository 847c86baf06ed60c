/*
 * Holds a Wire protobuf request with a 64-bit user id under tag 1, a feed id string under tag 2
 * and a pay type under tag 3, none of them checked for presence. Callers fill the Builder, call
 * build(), and then toByteArray() runs the adapter's encode. The adapter's decode rebuilds an
 * instance from bytes, one field at a time, through the same builder setters. Unrecognised tags
 * are kept as unknown-field bytes, which encode writes back and which count in equals and
 * hashCode.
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

public final class AutoPayFeedReq extends Message<AutoPayFeedReq, AutoPayFeedReq.Builder> {
    public static final ProtoAdapter<AutoPayFeedReq> ADAPTER = new ProtoAdapter_AutoPayFeedReq();
    public static final Integer DEFAULT_PAY_TYPE = 0;
    public static final String DEFAULT_FEED_ID = "";
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer pay_type;
    /**
     * The value is encoded as an unsigned varint, but a Java Long is signed, so wire values above
     * Long.MAX_VALUE arrive here as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    private static final class ProtoAdapter_AutoPayFeedReq extends ProtoAdapter<AutoPayFeedReq> {
        public ProtoAdapter_AutoPayFeedReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AutoPayFeedReq.class);
        }

        @Override
        public int encodedSize(AutoPayFeedReq value) {
            // This sum must match exactly what encode() writes, field by field plus the unknown
            // bytes. For example, uid 300 adds 3 bytes: a one-byte key and a two-byte varint.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.pay_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AutoPayFeedReq value) throws IOException {
            // Fields go out in tag order 1, 2, 3, with the retained unknown bytes appended last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.pay_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AutoPayFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new AutoPayFeedReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop ends only when nextTag() returns -1 at the end of this message's bytes.
                // endMessage(token) then closes the level opened by beginMessage().
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that repeats overwrites the builder's earlier value, so the last one wins.
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setPayType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded with the raw adapter for their wire type and
                        // stored instead of dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public AutoPayFeedReq redact(AutoPayFeedReq value) {
            // Only the unknown fields are removed, and uid, feed_id and pay_type pass through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AutoPayFeedReq, Builder> {
        public String feed_id;
        public Integer pay_type;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setPayType(Integer pay_type) {
            this.pay_type = pay_type;
            return this;
        }

        @Override
        public AutoPayFeedReq build() {
            // There is no required-field check, so any mix of set and unset fields builds.
            return new AutoPayFeedReq(this.uid, this.feed_id, this.pay_type, super.buildUnknownFields());
        }
    }

    public AutoPayFeedReq(Long uid, String feed_id, Integer pay_type) {
        this(uid, feed_id, pay_type, ByteString.EMPTY);
    }

    public AutoPayFeedReq(Long uid, String feed_id, Integer pay_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.pay_type = pay_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_id = this.feed_id;
        builder.pay_type = this.pay_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AutoPayFeedReq)) {
            return false;
        }
        AutoPayFeedReq o = (AutoPayFeedReq) other;
        // Internal.equals is null-safe, so two requests with the same unset fields compare equal;
        // their unknown bytes must also match.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.feed_id, o.feed_id) && Internal.equals(this.pay_type, o.pay_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is cached in Message's hashCode field, where 0 means not computed. If
            // pay_type 2 is the only field set, the result is unknownHash*37*37*37 + 2, because
            // null fields add 0 and an Integer hashes to its own value.
            result = (((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.feed_id != null ? this.feed_id.hashCode() : 0)) * 37) + (this.pay_type != null ? this.pay_type.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are listed. If none is set, the buffer is empty and replace(0, 2,
        // ...) clamps to the buffer's length, giving "AutoPayFeedReq{}". Otherwise the first ", "
        // is replaced, giving for example "AutoPayFeedReq{uid=9}".
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.feed_id != null) {
            builder.append(", feed_id=");
            builder.append(this.feed_id);
        }
        if (this.pay_type != null) {
            builder.append(", pay_type=");
            builder.append(this.pay_type);
        }
        return builder.replace(0, 2, "AutoPayFeedReq{").append('}').toString();
    }

    /**
     * Returns the bytes written by the adapter's encode(): known fields in tag order, then the
     * retained unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
