/*
 * Defines an immutable protobuf response with three optional fields: a boolean at tag 1, an
 * unsigned 32-bit code at tag 2 and a string at tag 3. parseFrom turns bytes into an instance by
 * running the nested adapter's decode loop into a Builder, and toByteArray uses the same adapter
 * to turn an instance back into bytes. Any field may be absent. The has* methods report whether a
 * field is present, while the get* methods substitute the declared defaults, so callers can tell
 * an explicit false or 0 from a missing field. Tags the class does not know are kept and written
 * out again on encoding.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ValidateGroupQrcodeResp extends Message<ValidateGroupQrcodeResp, ValidateGroupQrcodeResp.Builder> {
    public static final ProtoAdapter<ValidateGroupQrcodeResp> ADAPTER = new ProtoAdapter_ValidateGroupQrcodeResp();
    private static final long serialVersionUID = 0;
    /**
     * These defaults are never written to the wire. Only the getters return them, and only when a
     * field is null.
     */
    public static final Boolean DEFAULT_ISVALIDATE = false;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 1)
    public final Boolean isValidate;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer retCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String retMsg;

    public ValidateGroupQrcodeResp(Boolean isValidate, Integer retCode, String retMsg) {
        this(isValidate, retCode, retMsg, ByteString.EMPTY);
    }

    public ValidateGroupQrcodeResp(Boolean isValidate, Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isValidate = isValidate;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.isValidate = this.isValidate;
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ValidateGroupQrcodeResp)) {
            return false;
        }
        ValidateGroupQrcodeResp o = (ValidateGroupQrcodeResp) other;
        // Every field is compared null-tolerantly, since none is required.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.isValidate, o.isValidate) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.retMsg, o.retMsg)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The hash is cached, and 0 means not yet computed, so a real hash of 0 is recomputed on
        // each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The interleaved steps reduce to ((unknown*37 + isValidate)*37 + retCode)*37 + retMsg,
        // with each null field counting as 0.
        int result2 = unknownFields().hashCode() * 37;
        int hashCode = this.isValidate != null ? this.isValidate.hashCode() : 0;
        int hashCode2 = this.retCode != null ? this.retCode.hashCode() : 0;
        int result3 = (result2 + hashCode) * 37;
        int hashCode3 = this.retMsg != null ? this.retMsg.hashCode() : 0;
        int result4 = ((hashCode2 + result3) * 37) + hashCode3;
        this.hashCode = result4;
        return result4;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are printed, each with a leading ", ". The replace below swaps the
        // first separator for the class name. When every field is null, the empty buffer becomes
        // ValidateGroupQrcodeResp{}.
        if (this.isValidate != null) {
            builder.append(", isValidate=").append(this.isValidate);
        }
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        return builder.replace(0, 2, "ValidateGroupQrcodeResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ValidateGroupQrcodeResp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input. Because build() checks nothing for this type, an
        // empty array yields an instance with every field null.
        return ADAPTER.decode(data);
    }

    public Boolean getIsValidate() {
        // Returns false rather than null when the field was absent; pair it with hasIsValidate to
        // tell the two cases apart.
        return this.isValidate == null ? DEFAULT_ISVALIDATE : this.isValidate;
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // Uses the literal empty string, which equals DEFAULT_RETMSG.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasIsValidate() {
        return this.isValidate != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    private static final class ProtoAdapter_ValidateGroupQrcodeResp extends ProtoAdapter<ValidateGroupQrcodeResp> {
        public ProtoAdapter_ValidateGroupQrcodeResp() {
            super(FieldEncoding.LENGTH_DELIMITED, ValidateGroupQrcodeResp.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(ValidateGroupQrcodeResp value) {
            // An absent field adds 0. Example: isValidate true and retCode 0 with no retMsg take 2
            // + 2 = 4 bytes, since each present field costs a one-byte key and a one-byte varint.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isValidate) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.retMsg) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, ValidateGroupQrcodeResp value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isValidate);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.retMsg);
            // Unknown bytes go last, after the three known tags in ascending order.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public ValidateGroupQrcodeResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // End of the message: the token opened above is closed, then the builder is built,
                // which cannot fail for this type.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setIsValidate(ProtoAdapter.BOOL.decode(reader));
                } else if (nextTag == 2) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public ValidateGroupQrcodeResp redact(ValidateGroupQrcodeResp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; all three declared fields survive redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ValidateGroupQrcodeResp, Builder> {
        public Boolean isValidate;
        public Integer retCode;
        public String retMsg;

        public Builder setIsValidate(Boolean isValidate) {
            this.isValidate = isValidate;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public ValidateGroupQrcodeResp build() {
            // No field is required, so building never throws and absent values stay null.
            return new ValidateGroupQrcodeResp(this.isValidate, this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }
}
