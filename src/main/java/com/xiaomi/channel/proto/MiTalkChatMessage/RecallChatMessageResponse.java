/*
 * Carries a reply made of a numeric result code ret and optional error_msg text, and encodes or
 * decodes it as protobuf through a nested Wire adapter. parseFrom is the entry point for received
 * bytes. It runs the adapter's decode loop, which fills a Builder tag by tag and keeps
 * unrecognised tags as unknown-field bytes. The getters substitute defaults for absent fields,
 * while the has methods report presence, so callers can tell a missing ret from a ret of 0.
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

public final class RecallChatMessageResponse extends Message<RecallChatMessageResponse, RecallChatMessageResponse.Builder> {
    public static final ProtoAdapter<RecallChatMessageResponse> ADAPTER = new ProtoAdapter_RecallChatMessageResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * error_msg is tag 2 as a length-prefixed string, and ret is tag 1 as an unsigned 32-bit
     * varint. A null in either field means the field is absent.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public RecallChatMessageResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    /**
     * Values are stored as given. unknownFields keeps unrecognised tag bytes so that encode can
     * write them back.
     */
    public RecallChatMessageResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecallChatMessageResponse)) {
            return false;
        }
        RecallChatMessageResponse other = (RecallChatMessageResponse) o;
        // Any difference makes the two unequal, including a difference only in the preserved
        // unknown bytes. Two nulls count as equal.
        if (!unknownFields().equals(other.unknownFields()) || !Internal.equals(this.ret, other.ret) || !Internal.equals(this.error_msg, other.error_msg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A cached value of 0 means "not computed", so the hash is calculated once and stored in
        // the field inherited from Message.
        if (result == 0) {
            int i;
            // The fold is: unknownFields hash times 37, plus ret (0 if null), times 37.
            // error_msg's hash is added afterwards.
            int hashCode = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
            if (this.error_msg != null) {
                i = this.error_msg.hashCode();
            } else {
                i = 0;
            }
            result = hashCode + i;
            this.hashCode = result;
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
        // Removes the leading ", " separator. With both fields null the output is
        // "RecallChatMessageResponse{}".
        return builder.replace(0, 2, "RecallChatMessageResponse{").append('}').toString();
    }

    public static final RecallChatMessageResponse parseFrom(byte[] data) throws IOException {
        // Malformed or truncated input surfaces as an IOException from the adapter. An empty array
        // decodes to a response with both fields null.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // An absent ret reads as DEFAULT_RET (0). Use hasRet to tell that apart from an explicit
        // 0.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrorMsg() {
        // Never returns null, so callers can use the result without a null check.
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

    private static final class ProtoAdapter_RecallChatMessageResponse extends ProtoAdapter<RecallChatMessageResponse> {
        public ProtoAdapter_RecallChatMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, RecallChatMessageResponse.class);
        }

        @Override
        public int encodedSize(RecallChatMessageResponse value) {
            // A null field adds 0. An error_msg of five ASCII characters adds 1 tag byte, 1 length
            // byte and 5 data bytes, which is 7.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecallChatMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // Preserved unknown bytes follow the two known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecallChatMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by their wire encoding and kept, so they
                        // reappear when the message is encoded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RecallChatMessageResponse redact(RecallChatMessageResponse value) {
            Builder builder = value.newBuilder();
            // Keeps ret and error_msg and clears only the unknown-field bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RecallChatMessageResponse, Builder> {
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
        public RecallChatMessageResponse build() {
            // There is no validation, so unset fields stay null in the built message.
            return new RecallChatMessageResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }
}
