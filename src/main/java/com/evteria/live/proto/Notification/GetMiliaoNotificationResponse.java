/*
 * Defines an immutable response message holding a numeric ret, an error_msg string and one nested
 * MiliaoNotificationBrief, together with its Builder and Wire adapter. parseFrom feeds bytes to
 * the adapter's decode loop, which reads the two scalar fields directly and delegates tag 3 to
 * MiliaoNotificationBrief.ADAPTER. Encoding, size computation, equality, hashing, toString and
 * redaction all descend into the nested message the same way. Fields are null when absent, and the
 * getters replace null with a default. Unrecognised tags are preserved as unknown fields.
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

public final class GetMiliaoNotificationResponse extends Message<GetMiliaoNotificationResponse, GetMiliaoNotificationResponse.Builder> {
    /**
     * One adapter is shared by all instances; the constructors pass it to the Message superclass.
     */
    public static final ProtoAdapter<GetMiliaoNotificationResponse> ADAPTER = new GetMiliaoNotificationResponseAdapter();

    /**
     * Only getRet uses this default when ret is null.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    /**
     * getErrorMsg returns an empty string literal directly rather than reading this constant.
     */
    public static final String DEFAULT_ERROR_MSG = "";

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    /**
     * Holds a nested message rather than a scalar. Its encoding, decoding and redaction are
     * delegated to MiliaoNotificationBrief.ADAPTER.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.Notification.MiliaoNotificationBrief#ADAPTER")
    public final MiliaoNotificationBrief notify_infos;

    public GetMiliaoNotificationResponse(Integer ret, String error_msg, MiliaoNotificationBrief notify_infos) {
        this(ret, error_msg, notify_infos, ByteString.EMPTY);
    }

    /**
     * Stores the fields as given. The nested message is kept by reference, not rebuilt.
     */
    public GetMiliaoNotificationResponse(Integer ret, String error_msg, MiliaoNotificationBrief notify_infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.notify_infos = notify_infos;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.notify_infos = this.notify_infos;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof GetMiliaoNotificationResponse)) {
            return false;
        }
        GetMiliaoNotificationResponse o = (GetMiliaoNotificationResponse) other;
        // For the nested field, equality falls through to MiliaoNotificationBrief's own equals via
        // Internal.equals. A null field matches only another null.
        return (unknownFields().equals(o.unknownFields())) && (Internal.equals(this.ret, o.ret)) && (Internal.equals(this.error_msg, o.error_msg)) && (Internal.equals(this.notify_infos, o.notify_infos));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning "not computed yet".
        // The nested message contributes its own hashCode.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
            result = result * 37 + (this.notify_infos != null ? this.notify_infos.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder.append(", ret=").append(this.ret);
        if (this.error_msg != null) builder.append(", error_msg=").append(this.error_msg);
        if (this.notify_infos != null) builder.append(", notify_infos=").append(this.notify_infos);
        // The nested message appears through its own toString. For example, ret=0 and
        // error_msg="ok" alone give "GetMiliaoNotificationResponse{ret=0, error_msg=ok}".
        return builder.replace(0, 2, "GetMiliaoNotificationResponse{").append('}').toString();
    }

    /**
     * Decodes through ADAPTER and throws IOException on malformed input.
     */
    public static final GetMiliaoNotificationResponse parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        return this.error_msg == null ? "" : this.error_msg;
    }

    public MiliaoNotificationBrief getNotifyInfos() {
        // When notify_infos is absent, this builds a new empty MiliaoNotificationBrief on every
        // call and does not store it, so repeated calls return distinct instances.
        return this.notify_infos == null ? new MiliaoNotificationBrief.Builder().build() : this.notify_infos;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    /**
     * This is the only way to distinguish a missing nested message from an empty one, because
     * getNotifyInfos returns a non-null value either way.
     */
    public boolean hasNotifyInfos() {
        return this.notify_infos != null;
    }

    public static final class Builder extends Message.Builder<GetMiliaoNotificationResponse, Builder> {
        public Integer ret;
        public String error_msg;
        public MiliaoNotificationBrief notify_infos;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder setNotifyInfos(MiliaoNotificationBrief notify_infos) {
            this.notify_infos = notify_infos;
            return this;
        }

        @Override
        public GetMiliaoNotificationResponse build() {
            // Passes along any unknown fields gathered through addUnknownField or copied in by
            // newBuilder.
            return new GetMiliaoNotificationResponse(this.ret, this.error_msg, this.notify_infos, super.buildUnknownFields());
        }
    }

    private static final class GetMiliaoNotificationResponseAdapter extends ProtoAdapter<GetMiliaoNotificationResponse> {
        public GetMiliaoNotificationResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMiliaoNotificationResponse.class);
        }

        @Override
        public int encodedSize(GetMiliaoNotificationResponse value) {
            // The nested message's size comes from its own adapter, including its tag and length
            // prefix. A null field adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + MiliaoNotificationBrief.ADAPTER.encodedSizeWithTag(3, value.notify_infos) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMiliaoNotificationResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // The nested message is written as a length-delimited field under tag 3. A null value
            // writes nothing.
            MiliaoNotificationBrief.ADAPTER.encodeWithTag(writer, 3, value.notify_infos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMiliaoNotificationResponse decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message, and nextTag returns -1 when its
            // bytes are exhausted.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // The nested adapter reads one complete embedded message here. If tag 3
                        // occurs twice, the setter keeps only the last one decoded.
                        builder.setNotifyInfos(MiliaoNotificationBrief.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its peeked encoding
                        // and stored, so it is written back on the next encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetMiliaoNotificationResponse redact(GetMiliaoNotificationResponse value) {
            Builder builder = value.newBuilder();
            // Redacts the nested message with its own adapter, if present, before unknown fields
            // are cleared at this level, so redaction reaches both levels.
            if (builder.notify_infos != null) {
                builder.notify_infos = MiliaoNotificationBrief.ADAPTER.redact(builder.notify_infos);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
