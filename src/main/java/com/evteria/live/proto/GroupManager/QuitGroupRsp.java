/*
 * Immutable protobuf response message, built on the Wire runtime, with an unsigned 32-bit return
 * code at tag 1 and an optional text message at tag 2, shaped like the fan-group invite response.
 * parseFrom decodes bytes by running the private adapter's tag loop into a Builder, so either
 * field may end up null. Callers read results through getRetCode and getRetMsg, which substitute
 * defaults, or through hasRetCode and hasRetMsg to see what was actually present. Unrecognised
 * tags are preserved and written back on re-encoding.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QuitGroupRsp
        extends Message<QuitGroupRsp, QuitGroupRsp.Builder> {
    public static final ProtoAdapter<QuitGroupRsp> ADAPTER = new ProtoAdapter_QuitGroupRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Value that getRetCode returns when tag 1 was absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    /**
     * Read from an unsigned varint into a signed Integer, so wire values over 2147483647 come back
     * negative; null if the tag never arrived.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    /**
     * Optional; null when tag 2 was not sent.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    public QuitGroupRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public QuitGroupRsp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof QuitGroupRsp)) return false;
        QuitGroupRsp o = (QuitGroupRsp) other;
        // A null retCode is possible, since the builder lets it through.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field adds 0, so equal responses, including ones with null fields, get equal
            // hashes.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        // retCode is printed even when null, retMsg only when present, for example
        // QuitGroupRsp{retCode=0, retMsg=ok}.
        return builder.replace(0, 2, "QuitGroupRsp{").append('}').toString();
    }

    public static final QuitGroupRsp parseFrom(byte[] data) throws IOException {
        // Decodes the byte array as a single message through ADAPTER; decoding errors surface as
        // IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns DEFAULT_RETCODE, 0, for a missing code; hasRetCode separates that case from a
        // code of 0 that was actually sent.
        return (retCode == null) ? DEFAULT_RETCODE : retCode;
    }

    public String getRetMsg() {
        // Null becomes an empty message, so hasRetMsg is the only way to know whether tag 2
        // arrived.
        return (retMsg == null) ? "" : retMsg;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    public static final class Builder extends Message.Builder<QuitGroupRsp, Builder> {
        public Integer retCode;

        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public QuitGroupRsp build() {
            // Carries the buffered unknown fields into the new message.
            return new QuitGroupRsp(retCode, retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_QuitGroupRsp extends ProtoAdapter<QuitGroupRsp> {
        public ProtoAdapter_QuitGroupRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, QuitGroupRsp.class);
        }

        public int encodedSize(QuitGroupRsp value) {
            // Null fields are skipped and cost no bytes; retCode 3 with no message encodes to 2
            // bytes, key 0x08 then value 3.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QuitGroupRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        public QuitGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag;(tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A later tag 1 overrides an earlier one.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are stored with their wire encoding so a re-encode
                        // reproduces them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // No field is required here, so even an empty input yields a response with both fields
            // null.
            return builder.build();
        }

        /**
         * Only unknown fields are removed; both known fields are kept.
         */
        public QuitGroupRsp redact(QuitGroupRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
