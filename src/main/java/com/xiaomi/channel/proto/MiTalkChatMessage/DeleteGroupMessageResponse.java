/*
 * Immutable protobuf reply to a group-message deletion, with a uint32 result code on tag 1 and an
 * error string on tag 2, both optional. parseFrom hands bytes to the nested adapter, which fills a
 * Builder tag by tag and builds the message, keeping unknown tags as raw bytes. Encoding goes the
 * other way, in tag order, with the kept bytes appended. getRet and getErrorMsg hide absence
 * behind defaults, while hasRet and hasErrorMsg expose it.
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

public final class DeleteGroupMessageResponse extends Message<DeleteGroupMessageResponse, DeleteGroupMessageResponse.Builder> {
    /**
     * Shared codec; parseFrom and the Message base class both rely on this one instance.
     */
    public static final ProtoAdapter<DeleteGroupMessageResponse> ADAPTER = new ProtoAdapter_DeleteGroupMessageResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * Unsigned on the wire but stored in a signed Integer, so large values come back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * Setters return the builder for chaining. build combines ret, error_msg and the unknown bytes
     * collected so far.
     */
    public static final class Builder extends Message.Builder<DeleteGroupMessageResponse, Builder> {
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
        public DeleteGroupMessageResponse build() {
            return new DeleteGroupMessageResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteGroupMessageResponse extends ProtoAdapter<DeleteGroupMessageResponse> {
        public ProtoAdapter_DeleteGroupMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteGroupMessageResponse.class);
        }

        @Override
        public int encodedSize(DeleteGroupMessageResponse deleteGroupMessageResponse) {
            // A null field contributes 0 bytes, matching encode, which writes nothing for it. For
            // example, ret=5 with error_msg null gives 2 bytes.
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, deleteGroupMessageResponse.ret);
            int i = ProtoAdapter.STRING.encodedSizeWithTag(2, deleteGroupMessageResponse.error_msg);
            return (i + encodedSizeWithTag) + deleteGroupMessageResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteGroupMessageResponse deleteGroupMessageResponse) throws IOException {
            // Tag 1 is written before tag 2, and unknown bytes always come last, whatever their
            // tags.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, deleteGroupMessageResponse.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, deleteGroupMessageResponse.error_msg);
            writer.writeBytes(deleteGroupMessageResponse.unknownFields());
        }

        @Override
        public DeleteGroupMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A result of -1 means the nested message is finished; endMessage must get the
                // token from beginMessage. Duplicate tags leave the last value read.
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
                            // The wire type of an unrecognised tag decides how it is read, and the
                            // raw value is stored instead of skipped.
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
        public DeleteGroupMessageResponse redact(DeleteGroupMessageResponse deleteGroupMessageResponse) {
            // Removes only unknown fields; the result code and text are not redacted.
            Builder newBuilder = deleteGroupMessageResponse.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public DeleteGroupMessageResponse(Integer ret, String errorMsg) {
        this(ret, errorMsg, ByteString.EMPTY);
    }

    public DeleteGroupMessageResponse(Integer ret, String errorMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = errorMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Carrying the unknown bytes into the builder keeps them when the copy is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeleteGroupMessageResponse)) {
            return false;
        }
        DeleteGroupMessageResponse deleteGroupMessageResponse = (DeleteGroupMessageResponse) obj;
        // Equality also compares unknown bytes, so decoding inputs that differ only in extra
        // fields yields unequal objects.
        if (unknownFields().equals(deleteGroupMessageResponse.unknownFields()) && Internal.equals(this.ret, deleteGroupMessageResponse.ret) && Internal.equals(this.error_msg, deleteGroupMessageResponse.error_msg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 is treated as "not computed", so a real hash of 0 is simply recomputed; the
        // fields are final, so the answer never changes.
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
        // Replaces the leading ", " with the class prefix; when both fields are null the empty
        // builder gives "DeleteGroupMessageResponse{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "DeleteGroupMessageResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final DeleteGroupMessageResponse parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public Integer getRet() {
        // Absent and explicit 0 both return 0 here; hasRet tells them apart.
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
