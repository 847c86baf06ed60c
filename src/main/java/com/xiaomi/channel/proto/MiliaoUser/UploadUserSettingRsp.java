/*
 * Holds the reply to a user-settings upload as a Wire protobuf message with a single UINT32
 * errorCode on tag 1. The nested adapter sizes, writes and reads that one field plus any
 * unknown-field bytes, and parseFrom decodes a byte array through the adapter. Builder.build
 * accepts a null errorCode even though the field is marked REQUIRED. In that case getErrorCode
 * returns 0, and hasErrorCode tells an absent code apart from an explicit 0.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UploadUserSettingRsp extends Message<UploadUserSettingRsp, UploadUserSettingRsp.Builder> {
    public static final ProtoAdapter<UploadUserSettingRsp> ADAPTER = new ProtoAdapter_UploadUserSettingRsp();
    public static final Integer DEFAULT_ERRORCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer errorCode;

    private static final class ProtoAdapter_UploadUserSettingRsp extends ProtoAdapter<UploadUserSettingRsp> {
        public ProtoAdapter_UploadUserSettingRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserSettingRsp.class);
        }

        public int encodedSize(UploadUserSettingRsp value) {
            // A null errorCode adds 0 bytes; errorCode=300 takes one tag byte plus a two-byte
            // varint, 3 bytes in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UploadUserSettingRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            writer.writeBytes(value.unknownFields());
        }

        public UploadUserSettingRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 ends the message; because build does not require errorCode, input without tag
                // 1 still decodes, leaving errorCode null.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    // Fields this message does not know are kept as unknown fields
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, the later value overwrites the earlier one.
                    builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        /**
         * Only unknown fields are removed; errorCode is kept as it is.
         */
        public UploadUserSettingRsp redact(UploadUserSettingRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UploadUserSettingRsp(Integer errorCode) {
        this(errorCode, ByteString.EMPTY);
    }

    public UploadUserSettingRsp(Integer errorCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadUserSettingRsp)) {
            return false;
        }
        UploadUserSettingRsp o = (UploadUserSettingRsp) other;
        // Internal.equals lets two null error codes compare equal without throwing.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.errorCode, o.errorCode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // null errorCode counts as 0 in the sum.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        // Always prints errorCode, as errorCode=null when it is absent; the replace swaps the
        // leading ", " for the class name, giving for example UploadUserSettingRsp{errorCode=0}.
        return new StringBuilder().append(", errorCode=").append(this.errorCode).replace(0, 2, "UploadUserSettingRsp{").append('}').toString();
    }

    /**
     * Throws IOException when the bytes do not form a well-formed message.
     */
    public static final UploadUserSettingRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Falls back to DEFAULT_ERRORCODE, which is 0, when the field was absent.
     */
    public Integer getErrorCode() {
        if (this.errorCode == null) {
            return DEFAULT_ERRORCODE;
        }
        return this.errorCode;
    }

    /**
     * Needed to tell a missing code from an explicit 0, since getErrorCode returns 0 for both.
     */
    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public static final class Builder extends Message.Builder<UploadUserSettingRsp, Builder> {
        public Integer errorCode;

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Runs no required-field check, so a builder with no errorCode yields a message whose
         * errorCode is null.
         */
        public UploadUserSettingRsp build() {
            return new UploadUserSettingRsp(this.errorCode, super.buildUnknownFields());
        }
    }
}
