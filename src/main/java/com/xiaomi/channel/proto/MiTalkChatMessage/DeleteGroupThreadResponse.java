/*
 * Holds a two-field protobuf reply and converts it to and from bytes through the nested adapter,
 * using the Wire runtime. The fields are a numeric ret code (tag 1) and an error text (tag 2).
 * Decoding reads tags into a Builder, and build() turns that into an immutable instance;
 * newBuilder() goes the other way, so a copy can be changed. Either field may be null, meaning
 * absent: the getters substitute defaults, while the has methods report presence. Tags the adapter
 * does not recognise are kept as unknown fields and count in equality, hashing and re-encoding.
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

public final class DeleteGroupThreadResponse extends Message<DeleteGroupThreadResponse, DeleteGroupThreadResponse.Builder> {
    public static final ProtoAdapter<DeleteGroupThreadResponse> ADAPTER = new ProtoAdapter_DeleteGroupThreadResponse();
    public static final String DEFAULT_ERR_MSG = "";
    /**
     * getRet returns this value when tag 1 is absent; it is never stored in the field itself.
     */
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the adapter fixes the wire layout
     * and writes tag 1 before tag 2.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    /**
     * UINT32 is carried in a Java Integer, so unsigned values above 2147483647 read back as
     * negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public DeleteGroupThreadResponse(Integer ret, String err_msg) {
        this(ret, err_msg, ByteString.EMPTY);
    }

    public DeleteGroupThreadResponse(Integer ret, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = err_msg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.err_msg = this.err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteGroupThreadResponse)) {
            return false;
        }
        DeleteGroupThreadResponse o = (DeleteGroupThreadResponse) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.err_msg, o.err_msg)) {
            return false;
        }
        return true;
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
     * message whose hash really is 0 is recomputed on every call. The value is u*1369 + h(ret)*37
     * + h(err_msg), with u the unknown-fields hash and 0 for each null field; ret 5 with no
     * err_msg gives u*1369 + 185.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int i = 0;
            int hashCode = ((this.ret != null ? this.ret.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            if (this.err_msg != null) {
                i = this.err_msg.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is prefixed with ", ", and replace swaps the first two characters for the
     * class name. With no fields set it only inserts the name, giving
     * "DeleteGroupThreadResponse{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        return builder.replace(0, 2, "DeleteGroupThreadResponse{").append('}').toString();
    }

    public static final DeleteGroupThreadResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent ret comes back as 0, so only hasRet tells an absent code from an explicit 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrMsg() {
        if (this.err_msg == null) {
            return "";
        }
        return this.err_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    private static final class ProtoAdapter_DeleteGroupThreadResponse extends ProtoAdapter<DeleteGroupThreadResponse> {
        public ProtoAdapter_DeleteGroupThreadResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteGroupThreadResponse.class);
        }

        /**
         * A null field adds 0 bytes. For ret 1 and err_msg "ok": one key byte and one varint byte,
         * then one key byte, one length byte and two data bytes, for 6 bytes plus the unknown
         * bytes.
         */
        public int encodedSize(DeleteGroupThreadResponse value) {
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DeleteGroupThreadResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            // Unknown fields go out raw after the known ones, so a decoded message re-encodes with
            // them intact.
            writer.writeBytes(value.unknownFields());
        }

        public DeleteGroupThreadResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and endMessage must
                // then get the token from beginMessage to close the nesting level.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept,
                        // so newer fields survive a decode followed by a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only the unknown fields are dropped; ret and err_msg stay as they are.
         */
        public DeleteGroupThreadResponse redact(DeleteGroupThreadResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeleteGroupThreadResponse, Builder> {
        public String err_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public DeleteGroupThreadResponse build() {
            return new DeleteGroupThreadResponse(this.ret, this.err_msg, super.buildUnknownFields());
        }
    }
}
