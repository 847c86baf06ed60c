/*
 * Defines an immutable protobuf result message with an unsigned 32-bit ret under tag 1 and an
 * error_msg string under tag 2, serialized with the Wire library. parseFrom and the private
 * adapter decode bytes into a Builder and finish with build(). newBuilder() copies an instance
 * back into a Builder for editing. Both fields may be null: the has-methods report whether each
 * field is set, and the getters fall back to the DEFAULT_ constants. Unknown tags are kept as raw
 * bytes and written out again on encoding.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ClearLiveNotifyMsgCountRsp
        extends Message<ClearLiveNotifyMsgCountRsp, ClearLiveNotifyMsgCountRsp.Builder> {
    public static final ProtoAdapter<ClearLiveNotifyMsgCountRsp> ADAPTER = new ProtoAdapter_ClearLiveNotifyMsgCountRsp();
    /**
     * Fallback returned by getErrorMsg() when error_msg is null.
     */
    public static final String DEFAULT_ERROR_MSG = "";
    /**
     * Fallback returned by getRet() when ret is null.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * Unsigned varint under field number 1; null on a decoded message means the tag was absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    public ClearLiveNotifyMsgCountRsp(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public ClearLiveNotifyMsgCountRsp(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    /**
     * Decodes a full byte array through ADAPTER; malformed input makes it throw IOException, and
     * fields missing from the bytes stay null.
     */
    public static final ClearLiveNotifyMsgCountRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }


    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Copying the unknown fields lets a rebuilt message re-encode tags this class does not
        // read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClearLiveNotifyMsgCountRsp)) {
            return false;
        }
        ClearLiveNotifyMsgCountRsp o = (ClearLiveNotifyMsgCountRsp) other;
        // Unknown fields, ret and error_msg must all match; Internal.equals treats two nulls as
        // equal.
        return (unknownFields().equals(o.unknownFields())) && (Internal.equals(this.ret, o.ret)) && (Internal.equals(this.error_msg, o.error_msg));
    }


    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; the result is
        // (u*37 + retHash)*37 + msgHash with null fields counted as 0, so ret 1 with no error_msg
        // gives (u*37+1)*37 for unknown-field hash u.
        int result = this.hashCode;
        if (result == 0) {
            int i = unknownFields().hashCode();
            int j;
            if (this.ret != null) {
                j = this.ret.hashCode();
            } else {
                j = 0;
            }
            // At this point i holds the unknown-field hash; i is reused below for the error_msg
            // hash.
            j = (i * 37 + j) * 37;
            if (this.error_msg != null) {
                i = this.error_msg.hashCode();
            } else {
                i = 0;
            }
            i = j + i;
            this.hashCode = i;
            result = i;
        }
        return result;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        // The prefix replaces the leading ", " of the first entry present: ret 0 with no error_msg
        // prints ClearLiveNotifyMsgCountRsp{ret=0}, and with neither field set it prints
        // ClearLiveNotifyMsgCountRsp{}.
        return builder.replace(0, 2, "ClearLiveNotifyMsgCountRsp{").append('}').toString();
    }

    /**
     * Never returns null: an unset ret reads as 0, so call hasRet() to tell an explicit 0 apart
     * from an absent field.
     */
    public Integer getRet() {
        if (ret == null) {
            return DEFAULT_RET;
        }
        return ret;
    }

    /**
     * Never returns null; an unset error_msg reads as DEFAULT_ERROR_MSG, so use hasErrorMsg() to
     * tell whether the field was actually set.
     */
    public String getErrorMsg() {
        if (error_msg == null) {
            return DEFAULT_ERROR_MSG;
        }
        return error_msg;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasErrorMsg() {
        return error_msg != null;
    }


    public static final class Builder
            extends Message.Builder<ClearLiveNotifyMsgCountRsp, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }


        @Override
        public ClearLiveNotifyMsgCountRsp build() {
            return new ClearLiveNotifyMsgCountRsp(this.ret, this.error_msg, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearLiveNotifyMsgCountRsp
            extends ProtoAdapter<ClearLiveNotifyMsgCountRsp> {
        public ProtoAdapter_ClearLiveNotifyMsgCountRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearLiveNotifyMsgCountRsp.class);
        }


        @Override
        public int encodedSize(ClearLiveNotifyMsgCountRsp value) {
            // Sums the tagged size of each field plus the raw unknown-field bytes, matching what
            // encode() writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + value.unknownFields().size();
        }


        @Override
        public void encode(ProtoWriter writer, ClearLiveNotifyMsgCountRsp value) throws IOException {
            // Fields are written in tag order 1 then 2, followed by the preserved unknown-field
            // bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearLiveNotifyMsgCountRsp decode(ProtoReader reader) throws IOException {
            ClearLiveNotifyMsgCountRsp.Builder builder = new ClearLiveNotifyMsgCountRsp.Builder();
            long token = reader.beginMessage();
            // Loops until nextTag() returns -1 at the end of this message; if a tag repeats, the
            // later value replaces the earlier one.
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded by its peeked wire encoding and kept as
                        // an unknown field rather than being thrown away.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
            }
            reader.endMessage(token);
            return builder.build();
        }


        @Override
        public ClearLiveNotifyMsgCountRsp redact(ClearLiveNotifyMsgCountRsp value) {
            ClearLiveNotifyMsgCountRsp.Builder builder = value.newBuilder();
            // Redaction only removes unknown fields; ret and error_msg are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
