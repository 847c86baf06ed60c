/*
 * Defines the reply to a chat-history request: a return code, a list of session records and a
 * timestamp. ADAPTER.decode, reached through parseFrom, reads tags into a Builder whose build()
 * wraps the collected list in the message, and encode writes them back in tag order with unknown
 * fields last. The get methods give callers a value even when a field is absent, falling back to
 * the DEFAULT_ constants or a new empty list, while the has methods report whether the field
 * itself is null.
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
import java.util.ArrayList;
import java.util.List;

public final class PayChatGetChatHistoryRsp extends Message<PayChatGetChatHistoryRsp, PayChatGetChatHistoryRsp.Builder> {
    public static final ProtoAdapter<PayChatGetChatHistoryRsp> ADAPTER = new ProtoAdapter_PayChatGetChatHistoryRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * Repeated tag 2; each occurrence in the input becomes one element, in the order read.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatSessionRecordOvert#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PayChatSessionRecordOvert> records;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public PayChatGetChatHistoryRsp(Integer retCode2, List<PayChatSessionRecordOvert> records2, Long timestamp2) {
        this(retCode2, records2, timestamp2, ByteString.EMPTY);
    }

    public PayChatGetChatHistoryRsp(Integer retCode2, List<PayChatSessionRecordOvert> records2, Long timestamp2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode2;
        // Stored through Internal.immutableCopyOf; to change the records, start from newBuilder
        // rather than from the message's own list.
        this.records = Internal.immutableCopyOf("records", records2);
        this.timestamp = timestamp2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Hands the records to the builder through Internal.copyOf, since the builder appends to
        // its list in decode and addAllRecords.
        builder.records = Internal.copyOf("records", this.records);
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatGetChatHistoryRsp)) {
            return false;
        }
        PayChatGetChatHistoryRsp o = (PayChatGetChatHistoryRsp) other;
        // retCode is compared null-safely, since build() never checks it.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !this.records.equals(o.records) || !Internal.equals(this.timestamp, o.timestamp) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 doubles as the not-yet-computed marker for the cached hash.
        if (result == 0) {
            // A null retCode hashes as 0.
            result = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.records.hashCode()) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, as null when absent; records appear only when the list is
        // non-empty and timestamp only when set, so a reply with retCode 0 and nothing else reads
        // PayChatGetChatHistoryRsp{retCode=0}.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (!this.records.isEmpty()) {
            builder.append(", records=");
            builder.append(this.records);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        StringBuilder replace = builder.replace(0, 2, "PayChatGetChatHistoryRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final PayChatGetChatHistoryRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message through the adapter's decode below.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public List<PayChatSessionRecordOvert> getRecordsList() {
        if (this.records == null) {
            // Returns a fresh empty list each time the field is null, so anything added to it is
            // not kept by the message.
            return new ArrayList<>();
        }
        return this.records;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) {
            return DEFAULT_TIMESTAMP;
        }
        return this.timestamp;
    }

    /**
     * Unlike getRetCode, tells an absent retCode apart from one sent as 0.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRecordsList() {
        return this.records != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder extends Message.Builder<PayChatGetChatHistoryRsp, Builder> {
        /**
         * Starts as an empty mutable list so decode can add each tag-2 record straight into it.
         */
        public List<PayChatSessionRecordOvert> records = Internal.newMutableList();
        public Integer retCode;
        public Long timestamp;

        public Builder setRetCode(Integer retCode2) {
            this.retCode = retCode2;
            return this;
        }

        /**
         * Appends to the list; a null element throws.
         */
        public Builder addAllRecords(List<PayChatSessionRecordOvert> records2) {
            Internal.checkElementsNotNull(records2);
            this.records.addAll(records2);
            return this;
        }

        public Builder setTimestamp(Long timestamp2) {
            this.timestamp = timestamp2;
            return this;
        }

        @Override
        public PayChatGetChatHistoryRsp build() {
            // No required-field check, although retCode is marked REQUIRED; a missing retCode
            // yields a message whose retCode is null.
            return new PayChatGetChatHistoryRsp(this.retCode, this.records, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PayChatGetChatHistoryRsp extends ProtoAdapter<PayChatGetChatHistoryRsp> {
        public ProtoAdapter_PayChatGetChatHistoryRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatGetChatHistoryRsp.class);
        }

        @Override
        public int encodedSize(PayChatGetChatHistoryRsp value) {
            // Counts each record under its own tag through the repeated adapter, plus the scalar
            // fields and raw unknown bytes; must stay in step with encode.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + PayChatSessionRecordOvert.ADAPTER.asRepeated().encodedSizeWithTag(2, value.records) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatGetChatHistoryRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Each record is written as its own tag-2 entry, keeping list order.
            PayChatSessionRecordOvert.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.records);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatGetChatHistoryRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 from nextTag ends the loop, and the token closes the message scope opened by
                // beginMessage.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 2) {
                    // Records accumulate in arrival order; unlike the scalar tags, a repeated tag
                    // adds rather than overwrites.
                    builder.records.add(PayChatSessionRecordOvert.ADAPTER.decode(reader));
                } else if (nextTag != 3) {
                    // Unrecognised tags are kept raw, with their wire encoding, so encode writes
                    // them out again.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public PayChatGetChatHistoryRsp redact(PayChatGetChatHistoryRsp value) {
            Builder builder = value.newBuilder();
            // Each record goes through its own adapter's redaction before the unknown fields are
            // dropped.
            Internal.redactElements(builder.records, PayChatSessionRecordOvert.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
