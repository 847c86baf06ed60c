/*
 * Defines an immutable protobuf response message for the Wire runtime, holding a uint32 result
 * code under tag 1 and optional error text under tag 2. Incoming bytes go through parseFrom to the
 * nested adapter, whose decode loop fills a Builder and returns its build(). Outgoing messages are
 * sized and written by the adapter in a fixed order: retCode, then errMsg, then preserved unknown
 * fields. The getters substitute 0 and the empty string for absent fields, and hasRetCode and
 * hasErrMsg show whether a field was actually present.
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

public final class SetNewMiliaoIdRsp extends Message<SetNewMiliaoIdRsp, SetNewMiliaoIdRsp.Builder> {
    /**
     * The single adapter instance is used by parseFrom, is handed to the superclass by every
     * constructor, and does all encoding and decoding.
     */
    public static final ProtoAdapter<SetNewMiliaoIdRsp> ADAPTER = new SetNewMiliaoIdRspAdapter();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_ERRMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * build() does not enforce the REQUIRED label, so this field is null when tag 1 is absent from
     * the input.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public SetNewMiliaoIdRsp(Integer retCode, String errMsg) {
        // A message built this way carries no unknown fields.
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public SetNewMiliaoIdRsp(Integer retCode, String errMsg, ByteString unknownFields) {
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
        if (!(other instanceof SetNewMiliaoIdRsp)) {
            return false;
        }
        SetNewMiliaoIdRsp o = (SetNewMiliaoIdRsp) other;
        // Equality includes unknown fields as well as retCode and errMsg. retCode and errMsg are
        // compared null-tolerantly.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) &&
                Internal.equals(this.errMsg, o.errMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited field caches the hash, with 0 meaning it has not been computed yet, so a
        // true hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines unknown fields, retCode and errMsg with multiplier 37. A missing field adds 0.
        result = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        String str = this.errMsg;
        result += str != null ? str.hashCode() : 0;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is replaced below, so retCode 3 with errMsg "x" prints as
        // "SetNewMiliaoIdRsp{retCode=3, errMsg=x}", and errMsg is omitted when it is null.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=");
            builder.append(this.errMsg);
        }
        StringBuilder replace = builder.replace(0, 2, "SetNewMiliaoIdRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes the whole array as one message and throws IOException on malformed input.
     */
    public static final SetNewMiliaoIdRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // When tag 1 was absent, for example, this returns 0, so use hasRetCode to tell that case
        // from a real 0.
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

    private static final class SetNewMiliaoIdRspAdapter extends ProtoAdapter<SetNewMiliaoIdRsp> {
        /**
         * LENGTH_DELIMITED is the encoding this message uses when it is nested inside another
         * message.
         */
        public SetNewMiliaoIdRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetNewMiliaoIdRsp.class);
        }

        @Override
        public int encodedSize(SetNewMiliaoIdRsp value) {
            // The size must match exactly what encode writes: both known fields plus the raw
            // unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetNewMiliaoIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            // Unknown fields are written last and verbatim, so tags this class does not know
            // survive a decode-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetNewMiliaoIdRsp decode(ProtoReader reader) throws IOException {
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
        public SetNewMiliaoIdRsp redact(SetNewMiliaoIdRsp value) {
            // Keeps retCode and errMsg and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public, so newBuilder assigns them directly, while the setters return the
     * builder for chaining.
     */
    public static final class Builder extends Message.Builder<SetNewMiliaoIdRsp, Builder> {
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
        public SetNewMiliaoIdRsp build() {
            // Performs no presence check, so either field may be null in the result.
            return new SetNewMiliaoIdRsp(this.retCode, this.errMsg, buildUnknownFields());
        }
    }
}
