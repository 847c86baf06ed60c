/*
 * Immutable protobuf message, built on the Wire library, carrying an optional unsigned result code
 * (tag 1) and an optional error text (tag 2). Instances come from the constructors, from the
 * nested Builder, or from the adapter's decode, which is what parseFrom delegates to. The adapter
 * also writes both fields back out, along with any bytes under tags it does not know. A null field
 * means the field is absent: it is never written, and the getters then substitute a default.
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

public final class SendGroupNotificationResponse extends Message<SendGroupNotificationResponse, SendGroupNotificationResponse.Builder> {
    public static final ProtoAdapter<SendGroupNotificationResponse> ADAPTER = new SendGroupNotificationResponseAdapter();
    public static final String DEFAULT_ERROR_MSG = "";
    /**
     * Returned by getRet when ret is absent, so callers cannot tell an absent code from an
     * explicit 0 without hasRet.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Encoded as uint32, but held in a signed Integer, so wire values above Integer.MAX_VALUE come
     * back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    public SendGroupNotificationResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    /**
     * unknownFields holds raw bytes for tags other than 1 and 2, so re-encoding this message keeps
     * them.
     */
    public SendGroupNotificationResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Copying the unknown fields too means newBuilder().build() yields a message equal to this
        // one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendGroupNotificationResponse)) {
            return false;
        }
        SendGroupNotificationResponse o = (SendGroupNotificationResponse) other;
        // Unknown fields take part in equality, so two messages with the same ret and error_msg
        // but different extra bytes are not equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
        // really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // For example, with unknown-field hash h, ret 5 and error_msg null, the result is
        // (h*37+5)*37.
        i = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.error_msg != null ? this.error_msg.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }
        // Each present field is prefixed with ", ", and replacing the first two characters swaps
        // that leading separator for the class name. With both fields null the buffer is empty,
        // and the output is "SendGroupNotificationResponse{}".
        return builder.replace(0, 2, "SendGroupNotificationResponse{").append('}').toString();
    }

    public static final SendGroupNotificationResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrorMsg() {
        if (this.error_msg == null) {
            return "";
        }
        return this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public static final class Builder extends Message.Builder<SendGroupNotificationResponse, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        @Override
        public SendGroupNotificationResponse build() {
            return new SendGroupNotificationResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    private static final class SendGroupNotificationResponseAdapter extends ProtoAdapter<SendGroupNotificationResponse> {
        public SendGroupNotificationResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SendGroupNotificationResponse.class);
        }

        @Override
        public int encodedSize(SendGroupNotificationResponse value) {
            // Absent (null) fields add no bytes, and the unknown-field bytes are counted as
            // stored.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendGroupNotificationResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // Unknown bytes are written after the known fields, whatever order they were read in.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendGroupNotificationResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are exhausted.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats in the input, the last value read wins, because the
                        // setter overwrites.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw, according to their wire encoding, and
                        // kept so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // The token from beginMessage must be passed back here to close this message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendGroupNotificationResponse redact(SendGroupNotificationResponse value) {
            Builder builder = value.newBuilder();
            // Redaction drops only the unknown fields; ret and error_msg are kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
