/*
 * Carries an unsigned result code and an optional nested ExtUserInfoLabel message, encoded and
 * decoded as protobuf through the shared ADAPTER. Decoding collects fields in a Builder, and
 * build() passes them to the constructor without checking either one. The getters never return
 * null: an absent code reads as 0 and an absent label as a freshly built empty one, while the has
 * methods tell absent from default. Unknown tags are kept and written back on encode.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetExtUserInfoLabelRsp extends Message<GetExtUserInfoLabelRsp, GetExtUserInfoLabelRsp.Builder> {
    public static final ProtoAdapter<GetExtUserInfoLabelRsp> ADAPTER = new GetExtUserInfoLabelRspAdapter();
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so codes of 2^31 and above appear
     * negative; null when tag 1 was not sent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;

    /**
     * Nested message under tag 2, written as a length-delimited block holding its own encoding.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.ExtUserInfoLabel#ADAPTER")
    public final ExtUserInfoLabel ext_userlabel;

    public GetExtUserInfoLabelRsp(Integer retCode, ExtUserInfoLabel extUserlabel) {
        this(retCode, extUserlabel, ByteString.EMPTY);
    }

    public GetExtUserInfoLabelRsp(Integer retCode, ExtUserInfoLabel extUserlabel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = retCode;
        this.ext_userlabel = extUserlabel;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.ext_userlabel = this.ext_userlabel;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetExtUserInfoLabelRsp)) {
            return false;
        }
        GetExtUserInfoLabelRsp o = (GetExtUserInfoLabelRsp) other;
        // Both fields are compared through Internal.equals, which also handles nulls, and the
        // unknown fields must match too.
        return !this.unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.ret_code, o.ret_code) || !com.squareup.wire.internal.Internal.equals(this.ext_userlabel, o.ext_userlabel) ? false : true;
    }

    public int hashCode() {
        // i stays 0 when there is no label, so a null ext_userlabel adds nothing to the sum.
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The result is (U*37 + code)*37 + label, where U is the unknown-fields hash and null
        // fields count as 0; code 2 with no label gives (U*37+2)*37.
        int hashCode = this.unknownFields().hashCode() * 37;
        int hashCode2 = (this.ret_code != null ? this.ret_code.hashCode() : 0);
        int i2 = (hashCode + hashCode2) * 37;
        if (this.ext_userlabel != null) {
            i = this.ext_userlabel.hashCode();
        }
        result = i2 + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret_code=");
        builder.append(this.ret_code);
        if (this.ext_userlabel != null) {
            builder.append(", ext_userlabel=");
            builder.append(this.ext_userlabel);
        }
        // With only ret_code 0 set this yields GetExtUserInfoLabelRsp{ret_code=0}.
        return builder.replace(0, 2, "GetExtUserInfoLabelRsp{").append('}').toString();
    }

    public static final GetExtUserInfoLabelRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public ExtUserInfoLabel getExtUserlabel() {
        if (this.ext_userlabel == null) {
            // Builds a new empty label on every call, so two calls on the same message return
            // distinct objects and edits to them never reach this message.
            return new com.evteria.live.proto.User.ExtUserInfoLabel.Builder().build();
        }
        return this.ext_userlabel;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasExtUserlabel() {
        return this.ext_userlabel != null;
    }

    private static final class GetExtUserInfoLabelRspAdapter extends ProtoAdapter<GetExtUserInfoLabelRsp> {
        public GetExtUserInfoLabelRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetExtUserInfoLabelRsp.class);
        }

        public int encodedSize(GetExtUserInfoLabelRsp value) {
            // A null ext_userlabel adds 0 bytes; otherwise the nested message is counted with its
            // tag and length prefix.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ExtUserInfoLabel.ADAPTER.encodedSizeWithTag(2, value.ext_userlabel)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetExtUserInfoLabelRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ExtUserInfoLabel.ADAPTER.encodeWithTag(writer, 2, value.ext_userlabel);
            writer.writeBytes(value.unknownFields());
        }

        public GetExtUserInfoLabelRsp redact(GetExtUserInfoLabelRsp value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested label only when one is present; ret_code is
            // copied unchanged and unknown fields are dropped.
            if (builder.ext_userlabel != null) {
                builder.ext_userlabel = ExtUserInfoLabel.ADAPTER.redact(builder.ext_userlabel);
            }
            builder.clearUnknownFields();
            return builder.build();
        }

        public GetExtUserInfoLabelRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A second tag-2 entry replaces the first label rather than merging with
                        // it.
                        builder.setExtUserlabel(ExtUserInfoLabel.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
            }
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetExtUserInfoLabelRsp, Builder> {
        public ExtUserInfoLabel ext_userlabel;
        public Integer ret_code;

        public Builder setRetCode(Integer value) {
            this.ret_code = value;
            return this;
        }

        public Builder setExtUserlabel(ExtUserInfoLabel value) {
            this.ext_userlabel = value;
            return this;
        }

        public GetExtUserInfoLabelRsp build() {
            // Neither field is checked here, so an empty builder yields a message with both fields
            // null.
            return new GetExtUserInfoLabelRsp(this.ret_code, this.ext_userlabel, super.buildUnknownFields());
        }
    }
}
