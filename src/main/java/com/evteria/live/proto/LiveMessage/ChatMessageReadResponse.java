/*
 * Holds one immutable protobuf message made of an unsigned 32-bit number, a string and an unsigned
 * 64-bit number, converted to and from bytes through the Wire library. parseFrom hands bytes to
 * the nested adapter, which reads tags 1 to 3 into a Builder and builds the message. The adapter's
 * encode writes the present fields and then any retained unknown bytes. Getters replace absent
 * fields with defaults, has methods report presence, and newBuilder copies an instance into a
 * Builder for edits.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ChatMessageReadResponse extends Message<ChatMessageReadResponse, ChatMessageReadResponse.Builder> {
    public static final ProtoAdapter<ChatMessageReadResponse> ADAPTER = new ProtoAdapter_ChatMessageReadResponse();
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Long DEFAULT_CID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order; the tags are 1 ret, 2 error_msg and 3 cid. A field
     * is null when it is absent.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a value above 2147483647 reads
     * back as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public ChatMessageReadResponse(Integer ret, String error_msg, Long cid) {
        // Creates a message with no unknown fields, for values built in code.
        this(ret, error_msg, cid, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps unrecognised tags from decoding so they are written out again; ADAPTER
     * lets the base class encode this type.
     */
    public ChatMessageReadResponse(Integer ret, String error_msg, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.cid = cid;
    }

    /**
     * Decodes the whole array as one message; malformed bytes surface as IOException.
     */
    public static final ChatMessageReadResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.cid = this.cid;
        // Keeps unrecognised tags when a decoded response is edited and rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * A response decoded without tag 1 gives ret null, so this returns 0 and hasRet returns false.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return ret;
    }

    /**
     * An absent error_msg comes back as an empty string; hasErrorMsg tells it apart from an
     * explicitly sent one.
     */
    public String getErrorMsg() {
        if (this.error_msg == null) {
            return "";
        }
        return error_msg;
    }

    public Long getCid() {
        if (this.cid == null) {
            return DEFAULT_CID;
        }
        return cid;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMessageReadResponse)) {
            return false;
        }
        ChatMessageReadResponse o = (ChatMessageReadResponse) other;
        // Unknown fields take part in equality. Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg) && Internal.equals(this.cid, o.cid))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the value cached in the base class field, where 0 means it has not been computed
        // yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown fields, then ret, error_msg and cid, multiplying by 37 at each step
        // and counting null as 0.
        int hashCode = ((unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0)) * 37
                + (this.error_msg != null ? this.error_msg.hashCode() : 0)) * 37
                + (this.cid != null ? this.cid.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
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
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        // Swaps the first ", " for the class name. For example, ret 1 and cid 4 give
        // ChatMessageReadResponse{ret=1, cid=4}, and no fields gives ChatMessageReadResponse{}.
        return builder.replace(0, 2, "ChatMessageReadResponse{").append('}').toString();
    }

    /**
     * Mutable, unvalidated holder; any field left unset stays null in the built message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ChatMessageReadResponse, Builder> {
        public Long cid;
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

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public ChatMessageReadResponse build() {
            // Passes along the unknown bytes gathered during decode or newBuilder.
            return new ChatMessageReadResponse(this.ret, this.error_msg, this.cid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChatMessageReadResponse extends ProtoAdapter<ChatMessageReadResponse> {
        public ProtoAdapter_ChatMessageReadResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatMessageReadResponse.class);
        }

        @Override
        public int encodedSize(ChatMessageReadResponse value) {
            // Must equal what encode writes; null fields size to 0.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.cid)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatMessageReadResponse value) throws IOException {
            // Writes tags in the order 1, 2, 3 and skips nulls, then appends the unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatMessageReadResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage closes this message's scope in endMessage. nextTag
            // returns -1 when the bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChatMessageReadResponse redact(ChatMessageReadResponse value) {
            // No field is marked as redacted, so only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
