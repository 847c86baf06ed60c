/*
 * Defines an immutable protobuf response message for the Wire runtime, carrying a uint32 result
 * code under tag 1 and optional error text under tag 2. parseFrom hands bytes to the nested
 * adapter, whose decode loop fills a Builder tag by tag and finishes with build(). Encoding runs
 * back through the adapter's encodedSize and encode, writing retCode, then errMsg, then any
 * preserved unknown fields. The getters return 0 and the empty string for absent fields, and
 * hasRetCode and hasErrMsg tell an absent field from one set to its default.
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

public final class ScanQrCodeRsp extends Message<ScanQrCodeRsp, ScanQrCodeRsp.Builder> {
    /**
     * The single adapter instance is used by parseFrom, is handed to the superclass by every
     * constructor, and performs all encoding and decoding.
     */
    public static final ProtoAdapter<ScanQrCodeRsp> ADAPTER = new ScanQrCodeRspAdapter();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_ERRMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * The REQUIRED label is not enforced by build(), so a message decoded without tag 1 holds null
     * here, and getRetCode then reports 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public ScanQrCodeRsp(Integer retCode, String errMsg) {
        // A message built this way carries no unknown fields.
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public ScanQrCodeRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown fields, so calling build() on an untouched builder
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ScanQrCodeRsp)) {
            return false;
        }
        ScanQrCodeRsp o = (ScanQrCodeRsp) other;
        // Unknown field bytes take part in equality, so two messages with the same retCode and
        // errMsg but different extra tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) &&
                Internal.equals(this.errMsg, o.errMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and 0 means it has not been computed yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash U, retCode 5 and errMsg null, the result is ((U*37)+5)*37+0.
        result = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        String str = this.errMsg;
        result += str != null ? str.hashCode() : 0;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is swapped for the class prefix below, so retCode 0 with no errMsg
        // prints as "ScanQrCodeRsp{retCode=0}". A null retCode still prints as "retCode=null".
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=");
            builder.append(this.errMsg);
        }
        StringBuilder replace = builder.replace(0, 2, "ScanQrCodeRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final ScanQrCodeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getErrMsg() {
        if (this.errMsg == null) {
            return "";
        }
        return this.errMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    private static final class ScanQrCodeRspAdapter extends ProtoAdapter<ScanQrCodeRsp> {
        public ScanQrCodeRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ScanQrCodeRsp.class);
        }

        @Override
        public int encodedSize(ScanQrCodeRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ScanQrCodeRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ScanQrCodeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage to close this message's
            // bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 from nextTag marks the end of the message.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A field repeated in the input overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept together with their wire encoding, so encode
                        // writes them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ScanQrCodeRsp redact(ScanQrCodeRsp value) {
            // Keeps retCode and errMsg and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ScanQrCodeRsp, Builder> {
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
        public ScanQrCodeRsp build() {
            // Performs no presence check, so either field may be null in the result.
            return new ScanQrCodeRsp(this.retCode, this.errMsg, buildUnknownFields());
        }
    }
}
