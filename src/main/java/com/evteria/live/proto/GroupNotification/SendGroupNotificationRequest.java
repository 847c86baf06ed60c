/*
 * Carries a request to send a group notification as an immutable Wire protobuf message made of a
 * numeric type, an opaque byte payload and a ts value. Values enter through the Builder or through
 * the nested adapter's decode, which fills the same Builder, and they leave through toByteArray,
 * which encodes tags 1 to 3 in order followed by any unknown fields that were kept.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendGroupNotificationRequest
        extends Message<SendGroupNotificationRequest, SendGroupNotificationRequest.Builder> {
    /**
     * Single codec instance shared by the constructor and toByteArray; callers decode bytes with
     * ADAPTER.decode.
     */
    public static final ProtoAdapter<SendGroupNotificationRequest> ADAPTER = new SendGroupNotificationRequestAdapter();
    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    public static final Long DEFAULT_TS = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * content is raw bytes held as an immutable ByteString; this message never looks inside it.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString content;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;
    /**
     * UINT32 is held in a signed Integer, so a wire value above Integer.MAX_VALUE reads as a
     * negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public static final class Builder extends Message.Builder<SendGroupNotificationRequest, Builder> {
        public ByteString content;
        public Long ts;
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setContent(ByteString content) {
            this.content = content;
            return this;
        }

        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        /**
         * Constructor order is type, content, ts, matching tags 1, 2, 3; no field is checked, so
         * any of them may be null.
         */
        public SendGroupNotificationRequest build() {
            return new SendGroupNotificationRequest(this.type, this.content, this.ts, super.buildUnknownFields());
        }
    }

    private static final class SendGroupNotificationRequestAdapter extends ProtoAdapter<SendGroupNotificationRequest> {
        public SendGroupNotificationRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SendGroupNotificationRequest.class);
        }

        public int encodedSize(SendGroupNotificationRequest value) {
            // Must match what encode writes; null fields count 0. For example type=1 and ts=2 with
            // no content take 4 bytes: 2 for tag 1 and 2 for tag 3.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.content)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.ts) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SendGroupNotificationRequest value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.content);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.ts);
            writer.writeBytes(value.unknownFields());
        }

        public SendGroupNotificationRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message, which is the only way out of the
                // loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setContent(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Unrecognised tags are read by their peeked wire type and kept, so encode
                    // writes them back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only unknown fields are dropped; type, content and ts are kept as they are.
         */
        public SendGroupNotificationRequest redact(SendGroupNotificationRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SendGroupNotificationRequest(Integer type, ByteString content, Long ts) {
        this(type, content, ts, ByteString.EMPTY);
    }

    public SendGroupNotificationRequest(Integer type, ByteString content, Long ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.ts = ts;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.content = this.content;
        builder.ts = this.ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendGroupNotificationRequest)) {
            return false;
        }
        SendGroupNotificationRequest o = (SendGroupNotificationRequest) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.content, o.content) && Internal.equals(this.ts, o.ts)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Folds unknownFields, then type, content and ts, each step multiplying by 37 and adding
        // the field's hash, with null contributing 0.
        int hashCode2 = (unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0);
        if (this.content != null) {
            hashCode = this.content.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 * 37) + hashCode;
        if (this.ts != null) {
            i = this.ts.hashCode();
        }
        result = (hashCode2 * 37) + i;
        // Cached in the inherited field; a hash that really works out to 0 is recomputed on every
        // call.
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        if (this.ts != null) {
            builder.append(", ts=");
            builder.append(this.ts);
        }
        // With every field null the builder is empty; StringBuilder.replace clamps the end index
        // to the length, so the result is SendGroupNotificationRequest{} rather than an exception.
        return builder.replace(0, 2, "SendGroupNotificationRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
