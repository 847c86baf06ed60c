/*
 * Represents a reply holding one unsigned 32-bit code, serialised with Wire's protobuf runtime.
 * The immutable message is created by Builder.buildMessage, which the Adapter also uses after
 * reading tags from a ProtoReader. Encoding writes tag 1 when the code is set and then copies any
 * unknown fields kept from an earlier decode. No presence check runs on the REQUIRED code, so
 * readers should use getCode to get 0 in place of null.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class UpdateTagMemberRsp extends Message<UpdateTagMemberRsp, UpdateTagMemberRsp.Builder> {
    /**
     * Returned by getCode when the code is null, so absent and zero read the same through it.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final ProtoAdapter<UpdateTagMemberRsp> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    /**
     * Despite the REQUIRED label, null passes through buildMessage untouched. Unsigned values
     * above Integer.MAX_VALUE become negative when held in this Integer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    public UpdateTagMemberRsp(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public Message.Builder<UpdateTagMemberRsp, Builder> newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateTagMemberRsp)) return false;
        UpdateTagMemberRsp o = (UpdateTagMemberRsp) other;
        // Unknown-field bytes count toward equality alongside the null-safe comparison of code.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The first call stores the hash in the inherited hashCode field. Because 0 doubles as the
        // "not computed" marker, a zero hash is recalculated each time.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // code is printed unconditionally, including "code=null". The leading ", " is then
        // replaced by "UpdateTagMemberRsp{", so code 3 prints "UpdateTagMemberRsp{code=3}".
        builder.append(", code=").append(code);
        return builder.replace(0, 2, "UpdateTagMemberRsp{").append('}').toString();
    }

    public Integer getCode() {
        if (code == null) {
            return DEFAULT_CODE;
        } else {
            return code;
        }
    }

    public static final class Builder extends Message.Builder<UpdateTagMemberRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public UpdateTagMemberRsp build() {
            return buildMessage();
        }

        public UpdateTagMemberRsp buildMessage() {
            // The builder's code is passed on without validation, so an unset code yields a
            // message whose code field is null.
            return new UpdateTagMemberRsp(code, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<UpdateTagMemberRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateTagMemberRsp.class);
        }

        @Override
        public int encodedSize(UpdateTagMemberRsp value) {
            // Null contributes 0 bytes, matching encode, which also writes nothing for a null code
            // under tag 1.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateTagMemberRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateTagMemberRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop stops when nextTag reports -1 at the end set by beginMessage. A repeated
            // tag 1 replaces the earlier value, so the final one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 are captured raw together with their encoding so they
                        // are written back after the code.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public UpdateTagMemberRsp redact(UpdateTagMemberRsp value) {
            // Redacting removes unknown fields only, keeping the code since nothing here is marked
            // redacted.
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
