/*
 * Defines an immutable Wire protobuf response holding an unsigned 32-bit retCode and an optional
 * err_msg string. Callers decode bytes through parseFrom, which hands them to the nested adapter;
 * it reads tags into a Builder and returns build(). build() sets no required-field check, so
 * either field may come back null. The has methods report whether a field was present, and the get
 * methods fall back to 0 or "" when it was not.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FirstAudit4ProRsp extends Message<FirstAudit4ProRsp, FirstAudit4ProRsp.Builder> {
    public static final ProtoAdapter<FirstAudit4ProRsp> ADAPTER = new ProtoAdapter_FirstAudit4ProRsp();

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_ERR_MSG = "";

    private static final long serialVersionUID = 0L;

    /**
     * Marked required in the annotation, yet build() accepts null, so hasRetCode() is the way to
     * tell whether a value was set or decoded.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    public FirstAudit4ProRsp(Integer retCode, String err_msg) {
        this(retCode, err_msg, ByteString.EMPTY);
    }

    public FirstAudit4ProRsp(Integer retCode, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = err_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.err_msg = err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FirstAudit4ProRsp)) return false;
        FirstAudit4ProRsp o = (FirstAudit4ProRsp) other;
        // Both fields are compared null-safely, since either may be null here.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(err_msg, o.err_msg);
    }

    @Override
    public int hashCode() {
        // Cached after the first call in the inherited hashCode field; 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        if (err_msg != null) builder.append(", err_msg=").append(err_msg);
        // retCode is always printed, so a missing value shows as
        // "FirstAudit4ProRsp{retCode=null}"; err_msg appears only when set.
        return builder.replace(0, 2, "FirstAudit4ProRsp{").append('}').toString();
    }

    /**
     * Throws IOException when the bytes are not a well-formed message.
     */
    public static final FirstAudit4ProRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 when retCode is absent, so callers cannot tell an absent code from a decoded 0
        // without hasRetCode().
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        return this.err_msg == null ? DEFAULT_ERR_MSG : this.err_msg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public static final class Builder extends Message.Builder<FirstAudit4ProRsp, Builder> {
        public Integer retCode;

        public String err_msg;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        @Override
        public FirstAudit4ProRsp build() {
            // Fields pass through as they are, so a response without tag 1 still builds with a
            // null retCode.
            return new FirstAudit4ProRsp(retCode, err_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FirstAudit4ProRsp extends ProtoAdapter<FirstAudit4ProRsp> {
        ProtoAdapter_FirstAudit4ProRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FirstAudit4ProRsp.class);
        }

        @Override
        public int encodedSize(FirstAudit4ProRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FirstAudit4ProRsp value) throws IOException {
            // Wire writes nothing for a null field, which keeps encode in step with encodedSize
            // above.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FirstAudit4ProRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // UINT32 values are held in a signed Integer, so a wire value above
                    // Integer.MAX_VALUE comes back negative.
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FirstAudit4ProRsp redact(FirstAudit4ProRsp value) {
            Builder builder = value.newBuilder();
            // Drops only the unknown fields; retCode and err_msg are copied unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
