/*
 * Represents a reply made of a numeric ret status (tag 1) and an error_msg text (tag 2), moved to
 * and from bytes through the nested Wire adapter. parseFrom feeds bytes to the adapter, whose
 * decode fills a Builder one tag at a time and then builds an immutable instance. The getters
 * return 0 or an empty string for absent fields, and hasRet and hasErrorMsg report whether the
 * field was actually present. Unrecognised tags are carried along as unknown fields and count in
 * equals, hashCode and re-encoding.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DeleteThreadResponse extends Message<DeleteThreadResponse, DeleteThreadResponse.Builder> {
    public static final ProtoAdapter<DeleteThreadResponse> ADAPTER = new ProtoAdapter_DeleteThreadResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    /**
     * getRet falls back to this value when tag 1 is missing; the field itself stays null.
     */
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * Decoded as UINT32 into an Integer, so codes at or above 2^31 appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public DeleteThreadResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public DeleteThreadResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteThreadResponse)) {
            return false;
        }
        DeleteThreadResponse o = (DeleteThreadResponse) other;
        // Two responses are equal only if their unknown bytes match as well, so otherwise
        // identical replies with different extra fields compare unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is cached in the inherited field, with 0 meaning not yet computed. It equals u*1369
     * + h(ret)*37 + h(error_msg), where u is the unknown-fields hash and a null field adds 0; ret
     * 2 with no error_msg gives u*1369 + 74.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int i = 0;
            int hashCode = ((this.ret != null ? this.ret.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            if (this.error_msg != null) {
                i = this.error_msg.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        // Replacing the first two characters drops the leading ", "; when neither field is set the
        // result is "DeleteThreadResponse{}".
        return builder.replace(0, 2, "DeleteThreadResponse{").append('}').toString();
    }

    /**
     * Throws IOException when the bytes are not a well-formed message.
     */
    public static final DeleteThreadResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Never returns null, so use hasErrorMsg to tell a missing message from an empty one.
     */
    public String getErrorMsg() {
        if (this.error_msg == null) {
            return "";
        }
        return this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    private static final class ProtoAdapter_DeleteThreadResponse extends ProtoAdapter<DeleteThreadResponse> {
        public ProtoAdapter_DeleteThreadResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteThreadResponse.class);
        }

        /**
         * Null fields contribute nothing. For ret 0 and error_msg "bad": 2 bytes for tag 1 plus 1
         * key, 1 length and 3 data bytes for tag 2, giving 7 plus the unknown bytes.
         */
        public int encodedSize(DeleteThreadResponse value) {
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DeleteThreadResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            writer.writeBytes(value.unknownFields());
        }

        public DeleteThreadResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of this message; endMessage must receive the token from
                // beginMessage before the built value is returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the first, so the last value read is kept.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by wire type and stored, so they are
                        // written back out on re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only the unknown fields are stripped; ret and error_msg remain.
         */
        public DeleteThreadResponse redact(DeleteThreadResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeleteThreadResponse, Builder> {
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

        public DeleteThreadResponse build() {
            return new DeleteThreadResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }
}
