/*
 * Represents a reply with an unsigned 32-bit ret_code (tag 1) and an optional status (tag 2),
 * encoded and decoded by the nested Wire adapter. Unlike the request messages, its build() checks
 * nothing, so either field may be null after building or decoding. getRetCode and getStatus map
 * null to 0, while hasRetCode and hasStatus tell an absent field from a real 0. Callers get an
 * instance from parseFrom, which runs the adapter's decode loop and ends in Builder.build().
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CheckPaymentResponse extends Message<CheckPaymentResponse, CheckPaymentResponse.Builder> {
    public static final ProtoAdapter<CheckPaymentResponse> ADAPTER = new ProtoAdapter_CheckPaymentResponse();
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Although labelled REQUIRED, this field may be null: Builder.build() accepts null, so a reply
     * without tag 1 decodes with ret_code null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    /**
     * This field is null when tag 2 was absent. A UINT32 value above Integer.MAX_VALUE comes back
     * negative in this Integer.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    /**
     * Neither constructor checks for null, so a null ret_code gets through here; equals and
     * hashCode tolerate it.
     */
    public CheckPaymentResponse(Integer retCode, Integer status) {
        this(retCode, status, ByteString.EMPTY);
    }

    public CheckPaymentResponse(Integer retCode, Integer status, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret_code = retCode;
        this.status = status;
    }

    /**
     * Copies both fields, including nulls, plus the unknown bytes, so a rebuilt copy keeps the
     * same presence of each field.
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckPaymentResponse)) {
            return false;
        }
        CheckPaymentResponse checkPaymentResponse = (CheckPaymentResponse) obj;
        // ret_code and status both go through Internal.equals because either may be null.
        if (unknownFields().equals(checkPaymentResponse.unknownFields()) && Internal.equals(this.ret_code, checkPaymentResponse.ret_code)) {
            return Internal.equals(this.status, checkPaymentResponse.status);
        }
        return false;
    }

    public final int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null ret_code or status adds 0, so an absent field and one whose hash is 0 are not told
        // apart here.
        i = (((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret_code=").append(this.ret_code);
        // status is printed only when present, but ret_code is printed even when it is "null". For
        // example, ret_code 0 with no status gives "CheckPaymentResponse{ret_code=0}".
        if (this.status != null) {
            stringBuilder.append(", status=").append(this.status);
        }
        stringBuilder.replace(0, 2, "CheckPaymentResponse{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Decodes the whole array as one message and throws IOException on malformed bytes. A missing
     * ret_code does not fail the parse, because build() has no required check.
     */
    public static final CheckPaymentResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when ret_code is absent, so here a missing code and an explicit 0 look the same;
     * use hasRetCode to tell them apart.
     */
    public final Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    /**
     * Returns 0 when status is absent, in the same way.
     */
    public final Integer getStatus() {
        if (this.status == null) {
            return DEFAULT_STATUS;
        }
        return this.status;
    }

    /**
     * True only when tag 1 was set, even if its value is 0.
     */
    public final boolean hasRetCode() {
        return this.ret_code != null;
    }

    public final boolean hasStatus() {
        return this.status != null;
    }

    private static final class ProtoAdapter_CheckPaymentResponse extends ProtoAdapter<CheckPaymentResponse> {
        public ProtoAdapter_CheckPaymentResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckPaymentResponse.class);
        }

        @Override
        public final int encodedSize(CheckPaymentResponse checkPaymentResponse) {
            // For a null field, Wire's encodedSizeWithTag adds nothing, which matches encode
            // skipping it; an absent status costs no bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, checkPaymentResponse.ret_code)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, checkPaymentResponse.status)
                    + checkPaymentResponse.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter protoWriter, CheckPaymentResponse checkPaymentResponse) throws IOException {
            // A null field writes nothing, so re-encoding a decoded reply keeps each field absent
            // or present as it was.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, checkPaymentResponse.ret_code);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, checkPaymentResponse.status);
            protoWriter.writeBytes(checkPaymentResponse.unknownFields());
        }

        @Override
        public final CheckPaymentResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Tags may arrive in any order, and a repeated tag overwrites the earlier
                        // value.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 2:
                        builder.setStatus(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    default:
                        // Keep fields this version does not know about
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(token);
            // Returns normally even when neither tag was present, leaving both fields null.
            return builder.build();
        }

        @Override
        public final CheckPaymentResponse redact(CheckPaymentResponse checkPaymentResponse) {
            // Drops only the unknown bytes; ret_code and status, null or not, stay as they are.
            Builder builder = checkPaymentResponse.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckPaymentResponse, Builder> {
        public Integer ret_code;
        public Integer status;

        public final Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        public final Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public final CheckPaymentResponse build() {
            // Passes null fields straight through; its only work is packing the collected unknown
            // fields.
            return new CheckPaymentResponse(this.ret_code, this.status, super.buildUnknownFields());
        }
    }
}
