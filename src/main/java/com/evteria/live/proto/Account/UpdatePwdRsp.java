/*
 * Holds a password-change response: an unsigned 32-bit retCode and an optional errMsg text,
 * encoded and decoded through the Wire library. parseFrom passes the bytes to the shared ADAPTER,
 * which fills a Builder tag by tag. build() checks nothing, so either field may come back null.
 * The has- methods report whether a field is present, and the get- methods read it with 0 or an
 * empty string as the fallback. Encoding writes only the fields that are set, then the kept
 * unknown fields.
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

public final class UpdatePwdRsp extends Message<UpdatePwdRsp, UpdatePwdRsp.Builder> {
    /**
     * One adapter is shared by every instance; the constructors pass it to the Message base, and
     * parseFrom decodes through it.
     */
    public static final ProtoAdapter<UpdatePwdRsp> ADAPTER = new UpdatePwdRspAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_ERRMSG = "";

    /**
     * A signed Java Integer, so a wire value above Integer.MAX_VALUE reads back negative; for
     * example, 4294967295 becomes -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * Optional tag 2; null means the field was not on the wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public UpdatePwdRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    /**
     * Neither field is checked here, so either may be null.
     */
    public UpdatePwdRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    /**
     * Copies both fields, nulls included, along with the unknown fields, into a fresh Builder.
     */
    public UpdatePwdRsp.Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdatePwdRsp)) return false;
        UpdatePwdRsp o = (UpdatePwdRsp) other;
        // retCode and errMsg may be null on either side and go through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(errMsg, o.errMsg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's field, with 0 meaning not yet computed. Each null
        // field adds 0. With retCode 3, errMsg null and unknown-field hash U, the result is (U *
        // 37 + 3) * 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // errMsg is printed only when present, so retCode 0 with no message gives
        // "UpdatePwdRsp{retCode=0}", while a null retCode still prints as "retCode=null".
        if (errMsg != null) builder.append(", errMsg=").append(errMsg);
        return builder.replace(0, 2, "UpdatePwdRsp{").append('}').toString();
    }

    /**
     * Runs the adapter's decode loop over the whole array.
     */
    public static final UpdatePwdRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 when absent, so an absent code and an explicit 0 look alike here; use
        // hasRetCode to tell them apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        // Returns an empty string instead of null when errMsg is absent.
        return this.errMsg == null ? "" : this.errMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public static final class Builder extends Message.Builder<UpdatePwdRsp, UpdatePwdRsp.Builder> {
        public Integer retCode;

        public String errMsg;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public UpdatePwdRsp build() {
            // No required-field check is made, so build() succeeds with any combination of null
            // fields.
            return new UpdatePwdRsp(retCode, errMsg, super.buildUnknownFields());
        }
    }

    private static final class UpdatePwdRspAdapter extends ProtoAdapter<UpdatePwdRsp> {
        public UpdatePwdRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdatePwdRsp.class);
        }

        @Override
        public int encodedSize(UpdatePwdRsp value) {
            // Null fields contribute nothing. For retCode 1 and errMsg "bad", the size is (1+1) +
            // (1+1+3) = 7 bytes, plus the unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdatePwdRsp value) throws IOException {
            // Writes tag 1, then tag 2, each only when non-null, followed by the unknown fields;
            // this must match encodedSize byte for byte.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdatePwdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage after the loop.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated tag overwrites the earlier value, so the last one wins.
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw by wire type and kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Never throws for missing fields; any absent field stays null.
            return builder.build();
        }

        @Override
        public UpdatePwdRsp redact(UpdatePwdRsp value) {
            // Only the unknown fields are dropped; retCode and errMsg are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
