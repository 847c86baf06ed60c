/*
 * Carries a two-field protobuf response, a numeric ret and an error_msg string, as an immutable
 * Wire message. Bytes become an instance through parseFrom, which hands them to ADAPTER.decode;
 * instances are also made through Builder or the constructors. Both fields may be null. The
 * getters swap null for a fallback value, while the has methods tell whether the field was
 * actually present. Tags other than 1 and 2 are kept as unknown fields and written back out on
 * encode.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DealMiliaoNotificationResponse extends Message<DealMiliaoNotificationResponse, DealMiliaoNotificationResponse.Builder> {
    public static final ProtoAdapter<DealMiliaoNotificationResponse> ADAPTER = new ResponseAdapter();
    /**
     * DEFAULT_RET is what getRet returns for an absent ret.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ERROR_MSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_msg;

    public DealMiliaoNotificationResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the raw bytes of any tag other than 1 or 2; the two-argument constructor
     * passes ByteString.EMPTY.
     */
    public DealMiliaoNotificationResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    /**
     * Copies both fields plus the unknown fields, so building the unchanged Builder gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DealMiliaoNotificationResponse)) {
            return false;
        } else {
            DealMiliaoNotificationResponse o = (DealMiliaoNotificationResponse) other;
            // Unknown fields are compared first, then ret and error_msg with null-safe equality.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!com.squareup.wire.internal.Internal.equals(this.ret, o.ret) ? false : com.squareup.wire.internal.Internal.equals(this.error_msg, o.error_msg));
        }
    }

    public int hashCode() {
        // Uses the hash cached in Message, where 0 means not yet computed; otherwise it computes
        // unknownFields hash times 37 plus the ret hash, times 37 plus the error_msg hash, with
        // null counting as 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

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

        // The first two characters, the leading ", ", become the class name: ret 3 gives
        // "DealMiliaoNotificationResponse{ret=3}", and with both fields null the result is
        // "DealMiliaoNotificationResponse{}".
        return builder.replace(0, 2, "DealMiliaoNotificationResponse{").append('}').toString();
    }

    public static final DealMiliaoNotificationResponse parseFrom(byte[] data) throws IOException {
        // An IOException is thrown when the bytes cannot be decoded as this message.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // An absent ret and an explicit 0 both come back as 0 here; hasRet is the only way to tell
        // them apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        // A null error_msg comes back as the literal "", so hasErrorMsg is needed to tell an
        // absent message from an empty one.
        return this.error_msg == null ? "" : this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public static final class Builder extends Message.Builder<DealMiliaoNotificationResponse, Builder> {
        public Integer ret;
        public String error_msg;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public DealMiliaoNotificationResponse build() {
            // No field is checked here, so both may stay null.
            return new DealMiliaoNotificationResponse(this.ret, this.error_msg, this.buildUnknownFields());
        }
    }

    private static final class ResponseAdapter extends ProtoAdapter<DealMiliaoNotificationResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DealMiliaoNotificationResponse.class);
        }

        public int encodedSize(DealMiliaoNotificationResponse value) {
            // Must equal what encode writes. Example: ret 0 is not null, so it is still written,
            // as a one-byte key plus a one-byte varint (2 bytes); error_msg "ok" adds a key, a
            // length and 2 bytes (4), for 6 in total.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DealMiliaoNotificationResponse value) throws IOException {
            // Null fields are skipped by encodeWithTag, and the unknown bytes are appended last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            writer.writeBytes(value.unknownFields());
        }

        public DealMiliaoNotificationResponse decode(ProtoReader reader) throws IOException {
            DealMiliaoNotificationResponse.Builder builder = new DealMiliaoNotificationResponse.Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage must
                // then get the token from beginMessage.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw according to their peeked encoding and
                        // kept, so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public DealMiliaoNotificationResponse redact(DealMiliaoNotificationResponse value) {
            // Drops only the unknown fields; ret and error_msg are kept.
            DealMiliaoNotificationResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
