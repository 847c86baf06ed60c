/*
 * Holds a response with a uint32 retCode and an optional string errMsg, and converts it to and
 * from protobuf bytes with Wire. parseFrom passes a byte array to ADAPTER, whose readFrom collects
 * each tag into a Builder and keeps unrecognised tags as unknown fields. writeTo and computeSize
 * handle tags 1 and 2 and then the unknown bytes. Either field can be null on an instance, so the
 * getters fall back to defaults and the has-methods report whether a value was present.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BindPhoneNumRsp extends Message<BindPhoneNumRsp, BindPhoneNumRsp.Builder> {
    public static final ProtoAdapter<BindPhoneNumRsp> ADAPTER = new Adapter();
    /**
     * Returned by getRetCode() when retCode is absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public BindPhoneNumRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public BindPhoneNumRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) return true;
        if (!(other instanceof BindPhoneNumRsp)) return false;
        BindPhoneNumRsp o = (BindPhoneNumRsp) other;
        // build() lets retCode be null, so retCode and errMsg both go through a null-safe
        // comparison.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode)) {
            if (Internal.equals(this.errMsg, o.errMsg)) {
                return result;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }

        // Skipped once a non-zero hash has been cached in the inherited hashCode field; otherwise
        // the unknown fields and the two fields are folded with a factor of 37.
        result = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37)
                + (this.errMsg != null ? this.errMsg.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, so an absent one shows as retCode=null, while errMsg is left
        // out when null.
        builder.append(", retCode=").append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=").append(this.errMsg);
        }
        return builder.replace(0, 2, "BindPhoneNumRsp{").append('}').toString();
    }

    public static final BindPhoneNumRsp parseFrom(byte[] data) throws IOException {
        // Decoding errors surface as the declared IOException, and a missing retCode does not make
        // decoding fail.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Absent and a received 0 both return 0 here, so use hasRetCode() when the difference
        // matters.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        // An absent errMsg reads the same as an empty one; hasErrMsg() tells them apart.
        return this.errMsg == null ? "" : this.errMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    private static final class Adapter extends ProtoAdapter {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BindPhoneNumRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (BindPhoneNumRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((BindPhoneNumRsp) value);
        }

        @Override
        public Object redact(Object value) {
            // Only unknown fields are dropped; retCode and errMsg are copied through newBuilder
            // unchanged.
            return stripUnknownFields((BindPhoneNumRsp) value);
        }

        public int computeSize(BindPhoneNumRsp value) {
            // A null field adds 0 bytes. With retCode 0 and no errMsg, one tag byte plus one
            // varint byte gives 2, plus any unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, BindPhoneNumRsp value) throws IOException {
            // encodeWithTag writes nothing for a null value, so an unset errMsg leaves no tag 2 in
            // the output.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        public BindPhoneNumRsp readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message's bytes, and endMessage closes it with the
                // token from beginMessage before building.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // Each later occurrence of a tag replaces the earlier value.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw, and writeTo reproduces them after the
                        // known fields.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public BindPhoneNumRsp stripUnknownFields(BindPhoneNumRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BindPhoneNumRsp, Builder> {
        public String errMsg;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public BindPhoneNumRsp build() {
            // No required-field check, even though retCode is labelled required: a message without
            // it builds and decodes.
            return new BindPhoneNumRsp(this.retCode, this.errMsg, super.buildUnknownFields());
        }
    }
}
