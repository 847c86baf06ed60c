/*
 * Wraps a single optional UINT32 result code, ret at tag 1, in an immutable Wire protobuf message.
 * parseFrom hands bytes to the nested adapter, whose decode loop fills a Builder and builds the
 * message; encode and encodedSize go the other way. getRet gives 0 for an absent ret, and hasRet
 * tells absence from an explicit 0.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CheckGreetPermissionResponse extends Message<CheckGreetPermissionResponse, CheckGreetPermissionResponse.Builder> {
    public static final ProtoAdapter<CheckGreetPermissionResponse> ADAPTER = new ProtoAdapter_CheckGreetPermissionResponse();
    /**
     * getRet returns this value when ret is absent.
     */
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public CheckGreetPermissionResponse(Integer ret) {
        // Starts with no unknown fields, so this message encodes at most its tag 1 field.
        this(ret, ByteString.EMPTY);
    }

    public CheckGreetPermissionResponse(Integer ret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // Keeps unrecognised tags across a copy through the Builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckGreetPermissionResponse)) {
            return false;
        }
        CheckGreetPermissionResponse checkGreetPermissionResponse = (CheckGreetPermissionResponse) obj;
        // Unknown fields count toward equality, so responses with the same ret but different extra
        // bytes are not equal.
        if (!(unknownFields().equals(checkGreetPermissionResponse.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret, checkGreetPermissionResponse.ret))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached, with 0 meaning not computed, so a true hash of 0 is recomputed on
        // each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        Integer value = this.ret;
        // The hash is u*37 + ret, where u is the unknown-field hash and a null ret counts as 0.
        // For example, ret 3 gives u*37 + 3.
        result = hashCode + (value != null ? value.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.ret != null) {
            sb.append(", ret=");
            sb.append(this.ret);
        }
        // With ret 4 the text is CheckGreetPermissionResponse{ret=4}. With ret null the builder is
        // empty and the result is CheckGreetPermissionResponse{}.
        StringBuilder replace = sb.replace(0, 2, "CheckGreetPermissionResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final CheckGreetPermissionResponse parseFrom(byte[] bytes) throws IOException {
        // Decoding errors come out as IOException from the adapter.
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        Integer value = this.ret;
        // A response with an explicit 0 and one with no ret both give 0 here.
        return value == null ? DEFAULT_RET : value;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    private static final class ProtoAdapter_CheckGreetPermissionResponse extends ProtoAdapter<CheckGreetPermissionResponse> {
        public ProtoAdapter_CheckGreetPermissionResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckGreetPermissionResponse.class);
        }

        @Override
        public int encodedSize(CheckGreetPermissionResponse checkGreetPermissionResponse) {
            // An absent ret adds 0 bytes; the stored unknown-field bytes are added as they are.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, checkGreetPermissionResponse.ret) + checkGreetPermissionResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckGreetPermissionResponse checkGreetPermissionResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, checkGreetPermissionResponse.ret);
            // Unknown fields follow ret on output.
            writer.writeBytes(checkGreetPermissionResponse.unknownFields());
        }

        @Override
        public CheckGreetPermissionResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 ends the loop; endMessage must receive the token from beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public CheckGreetPermissionResponse redact(CheckGreetPermissionResponse checkGreetPermissionResponse) {
            Builder newBuilder = checkGreetPermissionResponse.newBuilder();
            // Drops the unknown fields only; ret is kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckGreetPermissionResponse, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public CheckGreetPermissionResponse build() {
            return new CheckGreetPermissionResponse(this.ret, super.buildUnknownFields());
        }
    }
}
