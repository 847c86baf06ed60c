/*
 * Immutable protobuf reply to a chat-message deletion, holding a uint32 result code on tag 1 and
 * an error text on tag 2, either of which may be absent (null). Instances come from the Builder or
 * from parseFrom, which runs ADAPTER.decode. The nested adapter writes and reads the wire format
 * and keeps unrecognised tags as unknown-field bytes, so they survive a decode and re-encode. The
 * getters replace a missing field with its default, while the has methods tell whether it was
 * present.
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

public final class DeleteChatMessageResponse extends Message<DeleteChatMessageResponse, DeleteChatMessageResponse.Builder> {
    /**
     * Stateless codec shared by parseFrom and the Message base class; every constructor hands it
     * to super.
     */
    public static final ProtoAdapter<DeleteChatMessageResponse> ADAPTER = new ProtoAdapter_DeleteChatMessageResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * Null means the field was not on the wire; getErrorMsg turns that into an empty string.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * The wire type is unsigned but the Java type is a signed Integer, so a value at or above 2^31
     * reads back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * Each setter returns the same builder so calls can chain; build takes the current values plus
     * any unknown fields gathered by addUnknownField.
     */
    public static final class Builder extends Message.Builder<DeleteChatMessageResponse, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.error_msg = errorMsg;
            return this;
        }

        @Override
        public DeleteChatMessageResponse build() {
            return new DeleteChatMessageResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteChatMessageResponse extends ProtoAdapter<DeleteChatMessageResponse> {
        public ProtoAdapter_DeleteChatMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteChatMessageResponse.class);
        }

        @Override
        public int encodedSize(DeleteChatMessageResponse deleteChatMessageResponse) {
            // A null field adds zero bytes here and is skipped by encode, so size and output stay
            // in step. For example, ret=0 and error_msg="ok" give 2 + 4 = 6 bytes, plus any
            // unknown bytes.
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, deleteChatMessageResponse.ret);
            int i = ProtoAdapter.STRING.encodedSizeWithTag(2, deleteChatMessageResponse.error_msg);
            return (i + encodedSizeWithTag) + deleteChatMessageResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteChatMessageResponse deleteChatMessageResponse) throws IOException {
            // Known fields go out in tag order and the unknown bytes are appended raw after them,
            // so unrecognised fields survive a round trip but may move to the end.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, deleteChatMessageResponse.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, deleteChatMessageResponse.error_msg);
            writer.writeBytes(deleteChatMessageResponse.unknownFields());
        }

        @Override
        public DeleteChatMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage then
                // closes the scope opened by beginMessage. If a tag repeats, the later value
                // overwrites the earlier one.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Any other tag is read raw by its wire type and kept rather than
                            // dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public DeleteChatMessageResponse redact(DeleteChatMessageResponse deleteChatMessageResponse) {
            // Only unknown fields are removed; ret and error_msg are copied unchanged.
            Builder newBuilder = deleteChatMessageResponse.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public DeleteChatMessageResponse(Integer ret, String errorMsg) {
        this(ret, errorMsg, ByteString.EMPTY);
    }

    public DeleteChatMessageResponse(Integer ret, String errorMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = errorMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Copying the unknown bytes keeps a trip through newBuilder().build() from losing them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeleteChatMessageResponse)) {
            return false;
        }
        DeleteChatMessageResponse deleteChatMessageResponse = (DeleteChatMessageResponse) obj;
        // Unknown bytes count toward equality, so two replies with the same ret and error_msg but
        // different extra fields are unequal.
        if (unknownFields().equals(deleteChatMessageResponse.unknownFields()) && Internal.equals(this.ret, deleteChatMessageResponse.ret) && Internal.equals(this.error_msg, deleteChatMessageResponse.error_msg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited cache uses 0 to mean "not computed", so a hash that really is 0 is
        // recomputed on each call. This gives the same result because the fields are final.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int errorMsgHash = 0;
        i = (unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0);
        if (this.error_msg != null) {
            errorMsgHash = this.error_msg.hashCode();
        }
        i = (i * 37) + errorMsgHash;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=");
            stringBuilder.append(this.ret);
        }
        if (this.error_msg != null) {
            stringBuilder.append(", error_msg=");
            stringBuilder.append(this.error_msg);
        }
        // Each present field starts with ", ", and replacing the first two characters swaps that
        // for the prefix. With no fields set, the end index is clamped to the empty length and the
        // result is "DeleteChatMessageResponse{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "DeleteChatMessageResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final DeleteChatMessageResponse parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public Integer getRet() {
        // Returns 0 when absent, so use hasRet to tell an explicit 0 from a missing field.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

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
}
