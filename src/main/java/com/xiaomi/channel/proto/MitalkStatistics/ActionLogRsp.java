/*
 * Defines an immutable Wire protobuf message that carries one unsigned 32-bit result code under
 * tag 1. It comes with a Builder, a private ProtoAdapter for the wire format and parseFrom for
 * reading a byte array. The code may be null: getRetCode maps null to DEFAULT_RETCODE, while
 * hasRetCode tells the two cases apart. Unrecognised tags seen while decoding are kept as unknown
 * fields and written after retCode on encode.
 */
package com.xiaomi.channel.proto.MitalkStatistics;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ActionLogRsp extends Message<ActionLogRsp, ActionLogRsp.Builder> {
    public static final ProtoAdapter<ActionLogRsp> ADAPTER = new ProtoAdapter_ActionLogRsp();

    private static final long serialVersionUID = 0L;

    /**
     * This is what getRetCode reports for a null retCode. It is never written to the wire, so an
     * absent code and an explicit 0 encode differently.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    public ActionLogRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * Nothing here checks that retCode is present, so it can be null.
     */
    public ActionLogRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public ActionLogRsp.Builder newBuilder() {
        ActionLogRsp.Builder builder = new ActionLogRsp.Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ActionLogRsp)) {
            return false;
        } else {
            ActionLogRsp o = (ActionLogRsp)other;
            // Two messages are equal only when both their unknown-field bytes and their retCode
            // match, with two nulls counting as equal. A message holding 0 is therefore not equal
            // to one holding null, even though getRetCode returns 0 for both.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode)?false:true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // Both a null and a 0 retCode add 0 here, so such messages share a hash while equals
            // still separates them. The value is cached, with 0 meaning "not yet computed".
            result = this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // retCode is appended unconditionally, so a missing code prints as
        // ActionLogRsp{retCode=null}. The replace then swaps the leading ", " for the prefix.
        builder.append(", retCode=").append(this.retCode);
        return builder.replace(0, 2, "ActionLogRsp{").append('}').toString();
    }

    public static final ActionLogRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array through ADAPTER, and input that cannot be read surfaces as an
        // IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null?DEFAULT_RETCODE:this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_ActionLogRsp extends ProtoAdapter<ActionLogRsp> {
        public ProtoAdapter_ActionLogRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ActionLogRsp.class);
        }

        @Override
        public int encodedSize(ActionLogRsp value) {
            // A retCode of 0 costs 2 bytes: key byte 8 (tag 1 with the varint type) plus a
            // one-byte varint 0. A null retCode adds nothing.
            return UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActionLogRsp value) throws IOException {
            UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActionLogRsp decode(ProtoReader reader) throws IOException {
            ActionLogRsp.Builder builder = new ActionLogRsp.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last occurrence in
                        // the input wins.
                        builder.setRetCode(UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public ActionLogRsp redact(ActionLogRsp value) {
            ActionLogRsp.Builder builder = value.newBuilder();
            // retCode is not marked redacted, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ActionLogRsp, ActionLogRsp.Builder> {
        /**
         * This field is public and mutable, so newBuilder sets it directly; build reads it as it
         * stands, null included.
         */
        public Integer retCode;

        public ActionLogRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public ActionLogRsp build() {
            return new ActionLogRsp(this.retCode, super.buildUnknownFields());
        }
    }
}
