/*
 * Carries a request as an immutable protocol buffer message: two unsigned 64-bit ids, callerId and
 * calledId, and a sessionKey string, all labelled required. The Builder refuses to build unless
 * all three are set. The nested adapter writes them in tag order and decodes them back through
 * that same Builder, so decoding bytes that lack any of them fails too. Unknown tags survive a
 * round trip as raw unknown fields.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PayChatCheckReq extends Message<PayChatCheckReq, PayChatCheckReq.Builder> {
    public static final ProtoAdapter<PayChatCheckReq> ADAPTER = new ProtoAdapter_PayChatCheckReq();
    public static final Long DEFAULT_CALLEDID = Long.valueOf(0);
    public static final Long DEFAULT_CALLERID = Long.valueOf(0);
    public static final String DEFAULT_SESSIONKEY = "";
    private static final long serialVersionUID = 0;
    /**
     * A Java Long is signed while UINT64 reads its 64 bits as unsigned, so a negative Long stands
     * for a value above Long.MAX_VALUE on the wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long calledId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long callerId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sessionKey;

    /**
     * Builder fields are public and start null. Only build checks them.
     */
    public static final class Builder extends Message.Builder<PayChatCheckReq, Builder> {
        public Long calledId;
        public Long callerId;
        public String sessionKey;

        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalledId(Long calledId) {
            this.calledId = calledId;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        /**
         * Throws if callerId, calledId or sessionKey is still null. Internal.missingRequiredFields
         * receives each value paired with its name to build that exception.
         */
        public PayChatCheckReq build() {
            if (this.callerId == null || this.calledId == null || this.sessionKey == null) {
                throw Internal.missingRequiredFields(this.callerId, "callerId", this.calledId, "calledId", this.sessionKey, "sessionKey");
            }
            return new PayChatCheckReq(this.callerId, this.calledId, this.sessionKey, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PayChatCheckReq extends ProtoAdapter<PayChatCheckReq> {
        public ProtoAdapter_PayChatCheckReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatCheckReq.class);
        }

        public int encodedSize(PayChatCheckReq value) {
            // Each id costs one key byte plus its varint. Example: callerId 300 needs a two-byte
            // varint, so 3 bytes, while ids under 128 take 2 bytes each. A negative Long takes a
            // ten-byte varint.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callerId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.calledId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sessionKey) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PayChatCheckReq value) throws IOException {
            // Writes tags 1, 2 and 3 in order, then appends the unknown bytes unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sessionKey);
            writer.writeBytes(value.unknownFields());
        }

        public PayChatCheckReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag yields -1 at the end of this message, which leaves the loop.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // A tag seen twice keeps its last value, since each setter simply assigns.
                switch (nextTag) {
                    case 1:
                        builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCalledId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded by the raw adapter for their wire type and
                        // stored so re-encoding keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Since decoding ends in build, input missing tag 1, 2 or 3 throws here rather than
            // yielding a partial request.
            return builder.build();
        }

        /**
         * Dropping unknown fields keeps the three required ones, so the rebuild passes the check
         * in build for any message that holds them.
         */
        public PayChatCheckReq redact(PayChatCheckReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * These constructors assign the arguments as given, with no null check like the one in build.
     */
    public PayChatCheckReq(Long callerId, Long calledId, String sessionKey) {
        this(callerId, calledId, sessionKey, ByteString.EMPTY);
    }

    public PayChatCheckReq(Long callerId, Long calledId, String sessionKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callerId = callerId;
        this.calledId = calledId;
        this.sessionKey = sessionKey;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.callerId = this.callerId;
        builder.calledId = this.calledId;
        builder.sessionKey = this.sessionKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatCheckReq)) {
            return false;
        }
        PayChatCheckReq o = (PayChatCheckReq) other;
        // Compares the three required fields with their own equals, which dereferences them on
        // this message; unknown fields must also match.
        if (!unknownFields().equals(o.unknownFields()) || !this.callerId.equals(o.callerId) || !this.calledId.equals(o.calledId) || !this.sessionKey.equals(o.sessionKey)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds unknown-field hash U and field hashes A, B and C as ((U*37+A)*37+B)*37+C, then
        // caches the result in the inherited field, where 0 means not yet computed.
        result = (((((unknownFields().hashCode() * 37) + this.callerId.hashCode()) * 37) + this.calledId.hashCode()) * 37) + this.sessionKey.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // All three fields are printed without presence checks, and the replace turns the first ",
        // " into the "PayChatCheckReq{" prefix.
        builder.append(", callerId=").append(this.callerId);
        builder.append(", calledId=").append(this.calledId);
        builder.append(", sessionKey=").append(this.sessionKey);
        return builder.replace(0, 2, "PayChatCheckReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
