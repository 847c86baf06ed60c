/*
 * Holds an immutable protobuf reply made of an optional numeric result code and an optional error
 * text, and decodes it from bytes with the Wire library. The private adapter in ADAPTER reads tags
 * into a Builder, whose build() fixes the values into the final fields, and parseFrom calls it.
 * The same adapter can size and encode the message, writing the result code and then the text in
 * tag order, followed by any unknown-field bytes kept from decoding. Null fields mean absent: the
 * getters replace them with defaults, and the has methods report whether they are present.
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

public final class SayHelloMessageResponse extends Message<SayHelloMessageResponse, SayHelloMessageResponse.Builder> {
    /**
     * One shared codec instance, used by the constructor and parseFrom.
     */
    public static final ProtoAdapter<SayHelloMessageResponse> ADAPTER = new ProtoAdapter_SayHelloMessageResponse();
    /**
     * These defaults are what getErrorMsg and getRet report when the field is null; they are never
     * encoded.
     */
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * The declaration order is the reverse of the tags: ret is tag 1 and error_msg is tag 2, and
     * encode, decode and the constructor follow tag order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * UINT32 is held in a signed Integer, so codes of 2^31 or more read as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * The setters return this for chaining and keep the last value given; build() adds any unknown
     * fields collected during decode.
     */
    public static final class Builder extends Message.Builder<SayHelloMessageResponse, Builder> {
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
        public SayHelloMessageResponse build() {
            return new SayHelloMessageResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SayHelloMessageResponse extends ProtoAdapter<SayHelloMessageResponse> {
        public ProtoAdapter_SayHelloMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SayHelloMessageResponse.class);
        }

        @Override
        public int encodedSize(SayHelloMessageResponse value) {
            // For example, ret=1 takes one tag byte and one varint byte, error_msg "no" takes a
            // tag byte, a length byte and two data bytes, so the size is 6 with no unknown fields;
            // a null field adds 0.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SayHelloMessageResponse value) throws IOException {
            // A null field writes no bytes; unknown fields follow unchanged, so tags outside this
            // schema survive a re-encode.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SayHelloMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage once nextTag returns -1, which marks the end of
            // this message.
            long token = reader.beginMessage();
            FieldEncoding fieldEncoding;
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If a tag repeats, the setter keeps the later value.
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire
                            // encoding and stored on the builder, to be written again by encode.
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public SayHelloMessageResponse redact(SayHelloMessageResponse value) {
            // Only the unknown fields are dropped; ret and error_msg are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SayHelloMessageResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public SayHelloMessageResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Unknown fields are carried over so a rebuilt message still includes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SayHelloMessageResponse)) {
            return false;
        }
        SayHelloMessageResponse o = (SayHelloMessageResponse) other;
        // Internal.equals counts two nulls as equal, so an unset ret matches only another unset
        // ret, not 0.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The hash is cached in the inherited hashCode field, where 0 means not computed, so a
        // hash that is really 0 is computed again each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash combines unknown fields, ret and error_msg, multiplying by 37 between steps and
        // counting null as 0; the variable i holds only error_msg's hash.
        result = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.error_msg != null) {
            i = this.error_msg.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }
        // The leading ", " of the first present field is replaced by the class name, giving for
        // example SayHelloMessageResponse{ret=1, error_msg=no}, or SayHelloMessageResponse{} when
        // neither field is set.
        return builder.replace(0, 2, "SayHelloMessageResponse{").append('}').toString();
    }

    public static final SayHelloMessageResponse parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a valid encoding of this reply.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // A 0 from getRet may mean the code was never sent; hasRet tells the two cases apart.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrorMsg() {
        // An absent error message and an empty one both come back as an empty string; only
        // hasErrorMsg tells them apart.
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
