/*
 * Immutable protobuf message that holds two unsigned 64-bit ids and a string key, built on the
 * Wire runtime. Instances come from the constructors, from Builder, or from ADAPTER during
 * decoding. toByteArray and parseFrom both go through the nested adapter, which writes tags 1, 2
 * and 3 in that order and then any unknown fields kept from decoding. equals and hashCode cover
 * the three fields and those unknown bytes. The has and get pairs let callers tell an absent field
 * (null) from its zero default.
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

public final class PayChatTmpRecord extends Message<PayChatTmpRecord, PayChatTmpRecord.Builder> {
    /**
     * One shared adapter. PayChatUserInfo uses it to encode and decode each element of its tag-6
     * record list.
     */
    public static final ProtoAdapter<PayChatTmpRecord> ADAPTER = new ProtoAdapter_PayChatTmpRecord();
    public static final Long DEFAULT_CALLEDID = 0L;
    public static final Long DEFAULT_CALLERID = 0L;
    public static final String DEFAULT_UNIQUEKEY = "";
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, but the constructors and Builder.build accept null here, and the adapter
     * then leaves the field out when encoding.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long callerId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long calledId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 3)
    public final String uniqueKey;

    public PayChatTmpRecord(Long callerId, Long calledId, String uniqueKey) {
        this(callerId, calledId, uniqueKey, ByteString.EMPTY);
    }

    public PayChatTmpRecord(Long callerId, Long calledId, String uniqueKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callerId = callerId;
        this.calledId = calledId;
        this.uniqueKey = uniqueKey;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.callerId = this.callerId;
        builder.calledId = this.calledId;
        builder.uniqueKey = this.uniqueKey;
        // Carrying the unknown fields over means a decoded message rebuilt through its builder
        // still encodes the tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatTmpRecord)) {
            return false;
        }
        PayChatTmpRecord o = (PayChatTmpRecord) other;
        // Fields are compared null-safely, so a null callerId, calledId or uniqueKey is allowed.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.callerId, o.callerId) || !Internal.equals(this.calledId, o.calledId) || !Internal.equals(this.uniqueKey, o.uniqueKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The superclass hashCode field caches the result, and 0 means not yet computed, so a hash
        // that comes out as exactly 0 is recomputed on every call. Worked fold with h0 as the
        // unknown-field hash, callerId 1, calledId 2 and uniqueKey null: ((h0*37+1)*37+2)*37+0 =
        // h0*50653+1443.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Same field order as equals, folded with multiplier 37, so equal messages give equal
        // hashes; a null field adds 0.
        int computed = (((((unknownFields().hashCode() * 37) + (this.callerId != null ? this.callerId.hashCode() : 0)) * 37) + (this.calledId != null ? this.calledId.hashCode() : 0)) * 37) + (this.uniqueKey != null ? this.uniqueKey.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each field starts with ", ", and the replace below swaps the first two characters for
        // the class name. So callerId 5, calledId 7 and uniqueKey k give
        // PayChatTmpRecord{callerId=5, calledId=7, uniqueKey=k}; null fields print as null.
        builder.append(", callerId=").append(this.callerId);
        builder.append(", calledId=").append(this.calledId);
        builder.append(", uniqueKey=").append(this.uniqueKey);
        return builder.replace(0, 2, "PayChatTmpRecord{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PayChatTmpRecord parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getCallerId() {
        // A null callerId reads as 0, so use hasCallerId to tell an unset id from a real 0.
        if (this.callerId == null) {
            return DEFAULT_CALLERID;
        }
        return this.callerId;
    }

    public Long getCalledId() {
        if (this.calledId == null) {
            return DEFAULT_CALLEDID;
        }
        return this.calledId;
    }

    public String getUniqueKey() {
        if (this.uniqueKey == null) {
            return "";
        }
        return this.uniqueKey;
    }

    public boolean hasCallerId() {
        return this.callerId != null;
    }

    public boolean hasCalledId() {
        return this.calledId != null;
    }

    public boolean hasUniqueKey() {
        return this.uniqueKey != null;
    }

    private static final class ProtoAdapter_PayChatTmpRecord extends ProtoAdapter<PayChatTmpRecord> {
        public ProtoAdapter_PayChatTmpRecord() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatTmpRecord.class);
        }

        @Override
        public int encodedSize(PayChatTmpRecord value) {
            // Must match what encode writes, byte for byte. Example: callerId 300 costs a one-byte
            // key plus a two-byte varint, 3 bytes; uniqueKey abc costs a key, a one-byte length
            // and 3 bytes of text, 5 bytes; a null field adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callerId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.calledId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.uniqueKey) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatTmpRecord value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.uniqueKey);
            // Unknown fields kept from decoding are written last, after the known tags, so
            // re-encoding keeps them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatTmpRecord decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes. nextTag returns -1 at
            // their end, and that is when the builder is built.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, each setter call overwrites the previous one, so the
                        // last value read wins.
                        builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCalledId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setUniqueKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are kept raw with their wire type, so a message
                        // with extra fields can round-trip through this class.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public PayChatTmpRecord redact(PayChatTmpRecord value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops unknown fields and keeps the three known fields as they
            // are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PayChatTmpRecord, Builder> {
        public Long calledId;
        public Long callerId;
        public String uniqueKey;

        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalledId(Long calledId) {
            this.calledId = calledId;
            return this;
        }

        public Builder setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
            return this;
        }

        @Override
        public PayChatTmpRecord build() {
            // Unset fields stay null in the message. buildUnknownFields gathers whatever
            // addUnknownField collected during decoding.
            return new PayChatTmpRecord(this.callerId, this.calledId, this.uniqueKey, super.buildUnknownFields());
        }
    }
}
