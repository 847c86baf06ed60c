/*
 * Defines a request message with two required unsigned 64-bit fields, uid (tag 1) and
 * red_packet_id (tag 2), using Wire's message, adapter and builder pattern. An instance comes
 * either from Builder, whose build() throws unless both fields are set, or from the nested
 * adapter's decode. That decode fills a Builder tag by tag and ends in the same check. toByteArray
 * serialises through the shared ADAPTER, which writes tag 1, then tag 2, then any unknown-field
 * bytes kept from decoding.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CheckPaymentRequest extends Message<CheckPaymentRequest, CheckPaymentRequest.Builder> {
    /**
     * This one adapter instance is passed to the Message superclass and handles every encode and
     * decode of this type.
     */
    public static final ProtoAdapter<CheckPaymentRequest> ADAPTER = new ProtoAdapter_CheckPaymentRequest();
    public static final Long DEFAULT_RED_PACKET_ID = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The adapter below hard-codes tag 2 for this field, so a tag change here must be mirrored in
     * encodedSize, encode and decode. A UINT64 value above Long.MAX_VALUE reads back as a negative
     * Long.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * This constructor stores its arguments without the null check that Builder.build() performs.
     */
    public CheckPaymentRequest(Long uid, Long redPacketId) {
        this(uid, redPacketId, ByteString.EMPTY);
    }

    /**
     * byteString holds the raw unknown fields that encode writes out again after the known ones.
     */
    public CheckPaymentRequest(Long uid, Long redPacketId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = uid;
        this.red_packet_id = redPacketId;
    }

    /**
     * Copies both fields and the unknown bytes, so the builder can produce an altered copy while
     * this immutable message stays unchanged.
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.red_packet_id = this.red_packet_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckPaymentRequest)) {
            return false;
        }
        CheckPaymentRequest checkPaymentRequest = (CheckPaymentRequest) obj;
        // Calls plain equals on uid and red_packet_id, so it relies on both being non-null, as
        // build() ensures. Unknown bytes must match too, so two messages that differ only in
        // unrecognised fields are unequal.
        if (unknownFields().equals(checkPaymentRequest.unknownFields()) && this.uid.equals(checkPaymentRequest.uid)) {
            return this.red_packet_id.equals(checkPaymentRequest.red_packet_id);
        }
        return false;
    }

    public final int hashCode() {
        // hashCode is the cache field inherited from Message, where 0 means not yet computed. A
        // result that happens to be 0 is therefore recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With unknown-field hash U, uid 5 and red_packet_id 7 (small non-negative Longs hash to
        // their own value), the result is (U*37 + 5)*37 + 7 = 1369U + 192.
        i = (((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.red_packet_id.hashCode();
        this.hashCode = i;
        return i;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", uid=").append(this.uid);
        stringBuilder.append(", red_packet_id=").append(this.red_packet_id);
        // Each part starts with ", ", and replacing the first two characters turns the leading
        // separator into the prefix. For example, uid 5 and red_packet_id 7 give
        // "CheckPaymentRequest{uid=5, red_packet_id=7}".
        stringBuilder.replace(0, 2, "CheckPaymentRequest{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_CheckPaymentRequest extends ProtoAdapter<CheckPaymentRequest> {
        public ProtoAdapter_CheckPaymentRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckPaymentRequest.class);
        }

        @Override
        public final int encodedSize(CheckPaymentRequest checkPaymentRequest) {
            // This must count exactly what encode writes: two tagged varints plus the kept unknown
            // bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, checkPaymentRequest.uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, checkPaymentRequest.red_packet_id)
                    + checkPaymentRequest.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter protoWriter, CheckPaymentRequest checkPaymentRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, checkPaymentRequest.uid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, checkPaymentRequest.red_packet_id);
            // Unknown fields always go after the known tags, whatever position they had in the
            // decoded input.
            protoWriter.writeBytes(checkPaymentRequest.unknownFields());
        }

        @Override
        public final CheckPaymentRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // endMessage needs the token from beginMessage to restore the reader's bounds, and
            // nextTag returns -1 once this message's bytes are used up.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The setter replaces any earlier value, so if a tag appears twice the
                        // last occurrence wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    default:
                        // Keep fields this version does not know about
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(token);
            // Throws if tag 1 or tag 2 never appeared, so a decoded request always carries both
            // fields.
            return builder.build();
        }

        @Override
        public final CheckPaymentRequest redact(CheckPaymentRequest checkPaymentRequest) {
            // Keeps uid and red_packet_id unchanged and drops only the unknown fields.
            Builder builder = checkPaymentRequest.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckPaymentRequest, Builder> {
        public Long red_packet_id;
        public Long uid;

        public final Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public final Builder setRedPacketId(Long redPacketId) {
            this.red_packet_id = redPacketId;
            return this;
        }

        @Override
        public final CheckPaymentRequest build() {
            // Internal.missingRequiredFields takes value and name pairs and builds an exception
            // naming each null one. build() then throws that exception.
            if (this.uid == null || this.red_packet_id == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.red_packet_id, "red_packet_id");
            }
            // buildUnknownFields packs the unknown fields the builder collected into the byte
            // string the constructor keeps.
            return new CheckPaymentRequest(this.uid, this.red_packet_id, super.buildUnknownFields());
        }
    }
}
