/*
 * Immutable protobuf reply carrying a signed integer code in tag 1 and an optional message string
 * in tag 2, together with any fields the adapter did not recognise. The Builder stores whatever it
 * is given, nulls included. The adapter's decode, used by parseFrom, fills that Builder from the
 * wire before calling build. Callers read through getters that substitute defaults for null, and
 * through has methods that report whether a field was set at all.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

@SuppressWarnings("rawtypes")
public final class UnMatchingRsp extends Message<UnMatchingRsp, UnMatchingRsp.Builder> {
    public static final ProtoAdapter<UnMatchingRsp> ADAPTER = new ProtoAdapter_UnMatchingRsp();

    private static final long serialVersionUID = 0L;

    /**
     * getRetCode yields this value when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_MSG = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    public UnMatchingRsp(Integer retCode, String msg) {
        this(retCode, msg, ByteString.EMPTY);
    }

    public UnMatchingRsp(Integer retCode, String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.msg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.msg = msg;
        // The unknown fields travel into the builder so a rebuilt reply keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields, retCode and msg all take part. retCode and msg are compared null-safely.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnMatchingRsp)) return false;
        UnMatchingRsp o = (UnMatchingRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field adds 0 to the running product. With unknown-field hash u, retCode 3 and
            // msg null, the value is (u*37+3)*37.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // Only msg is skipped when null, so a reply built with nothing set prints
        // "UnMatchingRsp{retCode=null}".
        if (msg != null) builder.append(", msg=").append(msg);
        return builder.replace(0, 2, "UnMatchingRsp{").append('}').toString();
    }

    public static final UnMatchingRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) return DEFAULT_RETCODE;
        return retCode;
    }

    public String getMsg() {
        // This returns the empty string for an absent msg, so getMsg alone cannot tell an unset
        // msg from an empty one; hasMsg can.
        if (msg == null) return "";
        return msg;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasMsg() {
        return msg != null;
    }

    public static final class Builder extends Message.Builder<UnMatchingRsp, Builder> {
        public Integer retCode;

        public String msg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public UnMatchingRsp build() {
            // Both fields may stay null here, and encodedSize and encode then skip them.
            return new UnMatchingRsp(retCode, msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UnMatchingRsp extends ProtoAdapter<UnMatchingRsp> {
        public ProtoAdapter_UnMatchingRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UnMatchingRsp.class);
        }

        @Override
        public int encodedSize(UnMatchingRsp value) {
            // INT32 sign-extends negative values to a 64-bit varint. So retCode -1 takes 10 bytes
            // plus a 1-byte key, while 0 takes 1 byte plus the key.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnMatchingRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            // The raw unknown-field bytes, tags included, are appended after tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnMatchingRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // endMessage must be called with the same token, and nextTag signals -1 at the end of
            // this message.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // Should tag 1 appear twice, the later value wins.
                        builder.setRetCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 and 2 are read by the raw adapter for their wire type
                        // and stored, so they survive re-encoding.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UnMatchingRsp redact(UnMatchingRsp value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops the unknown fields; retCode and msg pass through
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
