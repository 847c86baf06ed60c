/*
 * Immutable Wire protobuf message carrying one required uint32 errorCode at tag 1. The nested
 * Builder and the two constructors create it. The nested adapter encodes the code followed by any
 * unknown-field bytes, and decodes it back while keeping unrecognized tags so they are written
 * again unchanged. parseFrom decodes a byte array, getErrorCode returns 0 in place of null, and
 * hasErrorCode reports whether the code was present.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UploadUserSettingRsp extends Message<UploadUserSettingRsp, UploadUserSettingRsp.Builder> {
    public static final ProtoAdapter<UploadUserSettingRsp> ADAPTER = new UploadUserSettingRspAdapter();
    public static final Integer DEFAULT_ERRORCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, yet build and the constructors accept null, and a null code is simply not
     * written on encode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer errorCode;

    public static final class Builder extends Message.Builder<UploadUserSettingRsp, Builder> {
        public Integer errorCode;

        /**
         * Stores the value as given, null included, and returns the builder for chaining.
         */
        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        @Override
        public UploadUserSettingRsp build() {
            // Passes along unknown fields gathered during decode or copied by newBuilder.
            return new UploadUserSettingRsp(this.errorCode, super.buildUnknownFields());
        }
    }

    private static final class UploadUserSettingRspAdapter extends ProtoAdapter<UploadUserSettingRsp> {
        public UploadUserSettingRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserSettingRsp.class);
        }

        @Override
        public int encodedSize(UploadUserSettingRsp value) {
            // Counts the key byte plus the varint. For example, errorCode 300 needs two varint
            // bytes, so the size is 1 + 2 = 3, plus the unknown-field length; for null it is 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UploadUserSettingRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            // Unknown fields follow the known tag so the output matches encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UploadUserSettingRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is returned to endMessage when the loop sees the end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites earlier values, so the last one wins. Wire
                    // values above 2147483647 become negative Integers.
                    builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public UploadUserSettingRsp redact(UploadUserSettingRsp value) {
            // Clears only the unknown fields; errorCode is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UploadUserSettingRsp(Integer errorCode) {
        // Starts with no unknown fields.
        this(errorCode, ByteString.EMPTY);
    }

    public UploadUserSettingRsp(Integer errorCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadUserSettingRsp)) {
            return false;
        }
        UploadUserSettingRsp o = (UploadUserSettingRsp) other;
        // A null errorCode equals only another null.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.errorCode, o.errorCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A cached value of 0 counts as "not computed", so a zero hash is recomputed on each call.
        result = (unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // errorCode is always appended, so the string always starts with ", ", which the replace
        // swaps for the class name.
        builder.append(", errorCode=").append(this.errorCode);
        return builder.replace(0, 2, "UploadUserSettingRsp{").append('}').toString();
    }

    public static final UploadUserSettingRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        // Returns 0 for an absent code; hasErrorCode separates that case from an explicit 0.
        return this.errorCode == null ? DEFAULT_ERRORCODE : this.errorCode;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }
}
