/*
 * Defines an immutable protobuf reply with a uint32 ret under tag 1 and a string error_msg under
 * tag 2, a Builder that sets them, and a Wire ProtoAdapter that encodes, decodes and redacts it.
 * parseFrom feeds bytes through the adapter's decode loop into a Builder. Absent fields stay null:
 * the get methods substitute the proto defaults, and the has methods report presence. Unrecognised
 * fields read during decode are kept and written back after the known ones.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AckMiliaoNotificationResponse extends Message<AckMiliaoNotificationResponse, AckMiliaoNotificationResponse.Builder> {
    /**
     * This adapter is the codec that parseFrom and the Message base class use.
     */
    public static final ProtoAdapter<AckMiliaoNotificationResponse> ADAPTER = new ProtoAdapter_AckMiliaoNotificationResponseAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * getRet returns this when ret is null, so a reply without tag 1 reads as 0.
     */
    public static final Integer DEFAULT_RET = 0;

    /**
     * getErrorMsg returns this empty string when error_msg was not sent.
     */
    public static final String DEFAULT_ERROR_MSG = "";

    /**
     * A uint32 is held in a signed Integer, so wire values above Integer.MAX_VALUE read back as
     * negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ret;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_msg;

    public AckMiliaoNotificationResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public AckMiliaoNotificationResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.error_msg = error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AckMiliaoNotificationResponse)) return false;
        AckMiliaoNotificationResponse o = (AckMiliaoNotificationResponse) other;
        // Equality also compares unknown fields, so replies that differ only in unrecognised bytes
        // are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret, o.ret)
                && Internal.equals(error_msg, o.error_msg);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // reply whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ret != null) builder.append(", ret=").append(ret);
        if (error_msg != null) builder.append(", error_msg=").append(error_msg);
        // The leading ", " is swapped for the prefix. With ret=3 and error_msg "x" the result is
        // "AckMiliaoNotificationResponse{ret=3, error_msg=x}". With neither set it is
        // "AckMiliaoNotificationResponse{}".
        return builder.replace(0, 2, "AckMiliaoNotificationResponse{").append('}').toString();
    }

    public static final AckMiliaoNotificationResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // This separates absent from zero: if the field was never set, getRet gives 0 while hasRet
        // gives false.
        return ret == null ? DEFAULT_RET : ret;
    }

    public String getErrorMsg() {
        return error_msg == null ? DEFAULT_ERROR_MSG : error_msg;
    }

    public boolean hasRet() {
        return ret != null;
    }

    /**
     * An explicitly sent empty string still counts as present here, even though getErrorMsg
     * returns the same "" when the field is absent.
     */
    public boolean hasErrorMsg() {
        return error_msg != null;
    }

    public static final class Builder extends Message.Builder<AckMiliaoNotificationResponse, Builder> {
        public Integer ret;

        public String error_msg;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.error_msg = errorMsg;
            return this;
        }

        @Override
        public AckMiliaoNotificationResponse build() {
            // The unknown fields collected by decode or newBuilder are attached here, so they are
            // carried into the built reply.
            return new AckMiliaoNotificationResponse(ret, error_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AckMiliaoNotificationResponseAdapter extends ProtoAdapter<AckMiliaoNotificationResponse> {
        public ProtoAdapter_AckMiliaoNotificationResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AckMiliaoNotificationResponse.class);
        }

        @Override
        public int encodedSize(AckMiliaoNotificationResponse value) {
            // Each term matches one write in encode. A null field contributes zero bytes, as does
            // an empty unknown-field buffer.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AckMiliaoNotificationResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // Unknown-field bytes go last, after tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AckMiliaoNotificationResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive to close this message's
            // bounded read.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one read
                        // wins. The same holds for tag 2 below.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 and 2 are decoded raw by wire type and kept instead of
                        // discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AckMiliaoNotificationResponse redact(AckMiliaoNotificationResponse value) {
            // Neither field is redacted. Only the unknown fields are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
