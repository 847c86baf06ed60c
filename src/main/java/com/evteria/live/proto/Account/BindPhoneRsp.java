/*
 * Models a response with a uint32 retCode and an optional string errMsg, and converts it to and
 * from protobuf bytes with Wire. parseFrom hands a byte array to ADAPTER. Its readFrom loops over
 * tags into a Builder and keeps unrecognised tags as unknown fields. writeTo emits tags 1 and 2
 * and then those unknown bytes, and computeSize predicts that length. Either field may be null, so
 * the getters substitute defaults and hasRetCode() and hasErrMsg() report presence.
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

public final class BindPhoneRsp extends Message<BindPhoneRsp, BindPhoneRsp.Builder> {
    public static final ProtoAdapter<BindPhoneRsp> ADAPTER = new Adapter();
    /**
     * The fallback getRetCode() returns for an absent retCode.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public BindPhoneRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    /**
     * Unknown fields given here are written out again by writeTo and take part in equals and
     * hashCode.
     */
    public BindPhoneRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        // Unknown fields are copied too, so a message rebuilt from a decoded one keeps tags this
        // class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) return true;
        if (!(other instanceof BindPhoneRsp)) return false;
        BindPhoneRsp o = (BindPhoneRsp) other;
        // retCode and errMsg are both compared null-safely.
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
        // A null retCode or errMsg counts as 0; a zero hash is recomputed each call because zero is
        // the "not computed" marker.
        result = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37)
                + (this.errMsg != null ? this.errMsg.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, as retCode=null, while errMsg is left out when null.
        builder.append(", retCode=").append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=").append(this.errMsg);
        }
        return builder.replace(0, 2, "BindPhoneRsp{").append('}').toString();
    }

    public static final BindPhoneRsp parseFrom(byte[] data) throws IOException {
        // Decoding failures surface as the declared IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A missing retCode and a received 0 both give 0, so callers that must tell them apart use
        // hasRetCode().
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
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
            super(FieldEncoding.LENGTH_DELIMITED, BindPhoneRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (BindPhoneRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((BindPhoneRsp) value);
        }

        @Override
        public Object redact(Object value) {
            // Returns a copy without unknown fields; retCode and errMsg are kept as they are.
            return stripUnknownFields((BindPhoneRsp) value);
        }

        public int computeSize(BindPhoneRsp value) {
            // Must match writeTo. With retCode 1 and errMsg "ok": 1 tag byte plus 1 varint byte
            // for tag 1, then 1+1+2 for tag 2. That makes 6, plus the unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, BindPhoneRsp value) throws IOException {
            // encodeWithTag skips null values, so an unset field produces no bytes at all.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        public BindPhoneRsp readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 means this message's bytes are used up, and endMessage must get the token
                // from beginMessage before build runs.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // When a tag repeats, the value read last replaces the earlier one.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored raw, by their peeked encoding, so
                        // re-encoding reproduces them after the known fields.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public BindPhoneRsp stripUnknownFields(BindPhoneRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BindPhoneRsp, Builder> {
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
        public BindPhoneRsp build() {
            // retCode is not checked despite its required label; a missing value stays null and
            // reads as absent through hasRetCode().
            return new BindPhoneRsp(this.retCode, this.errMsg, super.buildUnknownFields());
        }
    }
}
