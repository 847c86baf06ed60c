/*
 * Holds a chat send request as an immutable Wire protobuf message with twelve optional fields,
 * each null when absent: the from, to and cid ids, msg_type, msg_body, msg_ext bytes, the resend
 * flag, from_appid, chat_type, a nested chat_group, chat_ext bytes and a nested refMsg. Instances
 * come from Builder, whose setters return the builder for chaining, or from the adapter's decode,
 * which fills a Builder tag by tag and then calls build. newBuilder copies an instance back into a
 * Builder for edits. toByteArray hands the instance to the shared ADAPTER, which writes tags 1 to
 * 12 in ascending order and then any retained unknown bytes.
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

public final class SendChatMessageRequest
        extends Message<SendChatMessageRequest, SendChatMessageRequest.Builder> {
    /**
     * Single stateless codec used by every instance; the constructor passes it to the superclass,
     * so it serves both toByteArray and nested encoding.
     */
    public static final ProtoAdapter<SendChatMessageRequest> ADAPTER = new ProtoAdapter_SendChatMessageRequest();
    /**
     * Protobuf default values per field; the shown constructors and Builder never apply them, so
     * absent fields remain null rather than taking these values.
     */
    public static final Long DEFAULT_FROM = Long.valueOf(0L);
    public static final Long DEFAULT_TO = Long.valueOf(0L);
    public static final Integer DEFAULT_MSG_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_MSG_BODY = "";
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    public static final Long DEFAULT_CID = Long.valueOf(0L);
    public static final Boolean DEFAULT_RESEND = Boolean.valueOf(false);
    public static final Integer DEFAULT_FROM_APPID = Integer.valueOf(0);
    public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
    public static final ByteString DEFAULT_CHAT_EXT = ByteString.EMPTY;
    private static final long serialVersionUID = 0L;
    /**
     * UINT64 held in a signed Long; wire values above Long.MAX_VALUE read back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to;
    /**
     * UINT32 held in a signed Integer; wire values above Integer.MAX_VALUE read back as negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;
    /**
     * Encoded as a length-prefixed UTF-8 string.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;
    /**
     * Opaque bytes; this class neither parses nor checks their content.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean resend;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer from_appid;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    /**
     * Nested message written as a length-delimited sub-message by ChatGroupInfo.ADAPTER; redact
     * recurses into it.
     */
    @WireField(tag = 10, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatGroupInfo#ADAPTER")
    public final ChatGroupInfo chat_group;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString chat_ext;
    /**
     * Nested message handled by RefChatMessage.ADAPTER, and likewise redacted recursively.
     */
    @WireField(tag = 12, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.RefChatMessage#ADAPTER")
    public final RefChatMessage refMsg;

    /**
     * Starts with no unknown fields, so bytes built from it contain only the twelve modeled tags.
     */
    public SendChatMessageRequest(Long from, Long to, Integer msg_type, String msg_body, ByteString msg_ext, Long cid, Boolean resend, Integer from_appid, Integer chat_type, ChatGroupInfo chat_group, ByteString chat_ext, RefChatMessage refMsg) {
        this(from, to, msg_type, msg_body, msg_ext, cid, resend, from_appid, chat_type, chat_group, chat_ext, refMsg, ByteString.EMPTY);
    }

    /**
     * Arguments follow tag order 1 to 12. Several neighbours share a type (from, to and cid;
     * msg_type, from_appid and chat_type), so swapped arguments still compile but store values
     * under the wrong tags.
     */
    public SendChatMessageRequest(Long from, Long to, Integer msg_type, String msg_body, ByteString msg_ext, Long cid, Boolean resend, Integer from_appid, Integer chat_type, ChatGroupInfo chat_group, ByteString chat_ext, RefChatMessage refMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
        this.msg_ext = msg_ext;
        this.cid = cid;
        this.resend = resend;
        this.from_appid = from_appid;
        this.chat_type = chat_type;
        this.chat_group = chat_group;
        this.chat_ext = chat_ext;
        this.refMsg = refMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.msg_type = this.msg_type;
        builder.msg_body = this.msg_body;
        builder.msg_ext = this.msg_ext;
        builder.cid = this.cid;
        builder.resend = this.resend;
        builder.from_appid = this.from_appid;
        builder.chat_type = this.chat_type;
        builder.chat_group = this.chat_group;
        builder.chat_ext = this.chat_ext;
        builder.refMsg = this.refMsg;
        // Unknown fields are carried over so that a rebuilt message re-emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendChatMessageRequest)) {
            return false;
        }
        SendChatMessageRequest request = (SendChatMessageRequest) other;
        // All twelve fields and the unknown bytes must match; Internal.equals treats two nulls as
        // equal, and the nested messages are compared with their own equals.
        if ((!unknownFields().equals(request.unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.from, request.from)) || (!com.squareup.wire.internal.Internal.equals(this.to, request.to)) || (!com.squareup.wire.internal.Internal.equals(this.msg_type, request.msg_type)) || (!com.squareup.wire.internal.Internal.equals(this.msg_body, request.msg_body)) || (!com.squareup.wire.internal.Internal.equals(this.msg_ext, request.msg_ext)) || (!com.squareup.wire.internal.Internal.equals(this.cid, request.cid)) || (!com.squareup.wire.internal.Internal.equals(this.resend, request.resend)) || (!com.squareup.wire.internal.Internal.equals(this.from_appid, request.from_appid)) || (!com.squareup.wire.internal.Internal.equals(this.chat_type, request.chat_type)) || (!com.squareup.wire.internal.Internal.equals(this.chat_group, request.chat_group)) || (!com.squareup.wire.internal.Internal.equals(this.chat_ext, request.chat_ext)) || (!com.squareup.wire.internal.Internal.equals(this.refMsg, request.refMsg))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. The fields are
        // folded in tag order with multiplier 37, a null adding 0; reordering the steps changes
        // every hash value.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.to != null ? this.to.hashCode() : 0);
            result = result * 37 + (this.msg_type != null ? this.msg_type.hashCode() : 0);
            result = result * 37 + (this.msg_body != null ? this.msg_body.hashCode() : 0);
            result = result * 37 + (this.msg_ext != null ? this.msg_ext.hashCode() : 0);
            result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
            result = result * 37 + (this.resend != null ? this.resend.hashCode() : 0);
            result = result * 37 + (this.from_appid != null ? this.from_appid.hashCode() : 0);
            result = result * 37 + (this.chat_type != null ? this.chat_type.hashCode() : 0);
            result = result * 37 + (this.chat_group != null ? this.chat_group.hashCode() : 0);
            result = result * 37 + (this.chat_ext != null ? this.chat_ext.hashCode() : 0);
            result = result * 37 + (this.refMsg != null ? this.refMsg.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields appear, each with a leading ", "; nested messages print through
        // their own toString and msg_body is printed in full.
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }
        if (this.to != null) {
            builder.append(", to=");
            builder.append(this.to);
        }
        if (this.msg_type != null) {
            builder.append(", msg_type=");
            builder.append(this.msg_type);
        }
        if (this.msg_body != null) {
            builder.append(", msg_body=");
            builder.append(this.msg_body);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(this.msg_ext);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.resend != null) {
            builder.append(", resend=");
            builder.append(this.resend);
        }
        if (this.from_appid != null) {
            builder.append(", from_appid=");
            builder.append(this.from_appid);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=");
            builder.append(this.chat_type);
        }
        if (this.chat_group != null) {
            builder.append(", chat_group=");
            builder.append(this.chat_group);
        }
        if (this.chat_ext != null) {
            builder.append(", chat_ext=");
            builder.append(this.chat_ext);
        }
        if (this.refMsg != null) {
            builder.append(", refMsg=");
            builder.append(this.refMsg);
        }
        // The first two characters are swapped for the prefix, so from 1 and to 2 give
        // "SendChatMessageRequest{from=1, to=2}", while an empty instance gives
        // "SendChatMessageRequest{}" because replace clamps its end to the empty length.
        return builder.replace(0, 2, "SendChatMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_SendChatMessageRequest
            extends ProtoAdapter<SendChatMessageRequest> {
        public ProtoAdapter_SendChatMessageRequest() {
            // LENGTH_DELIMITED makes an enclosing message write this one with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, SendChatMessageRequest.class);
        }

        @Override
        public int encodedSize(SendChatMessageRequest request) {
            // Must equal exactly the byte count encode produces. Each null field contributes 0,
            // matching encode, which writes nothing for it. Any field added to encode must also be
            // added here, or the length prefix of an enclosing message will be wrong.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.to) + ProtoAdapter.UINT32.encodedSizeWithTag(3, request.msg_type) + ProtoAdapter.STRING.encodedSizeWithTag(4, request.msg_body) + ProtoAdapter.BYTES.encodedSizeWithTag(5, request.msg_ext) + ProtoAdapter.UINT64.encodedSizeWithTag(6, request.cid) + ProtoAdapter.BOOL.encodedSizeWithTag(7, request.resend) + ProtoAdapter.UINT32.encodedSizeWithTag(8, request.from_appid) + ProtoAdapter.UINT32.encodedSizeWithTag(9, request.chat_type) + ChatGroupInfo.ADAPTER.encodedSizeWithTag(10, request.chat_group) + ProtoAdapter.BYTES.encodedSizeWithTag(11, request.chat_ext) + RefChatMessage.ADAPTER.encodedSizeWithTag(12, request.refMsg) + request.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendChatMessageRequest request)
                throws IOException {
            // Fields are written in ascending tag order, and the retained unknown bytes are
            // appended after all known fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.to);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, request.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, request.msg_body);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, request.msg_ext);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, request.cid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, request.resend);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, request.from_appid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, request.chat_type);
            ChatGroupInfo.ADAPTER.encodeWithTag(writer, 10, request.chat_group);
            ProtoAdapter.BYTES.encodeWithTag(writer, 11, request.chat_ext);
            RefChatMessage.ADAPTER.encodeWithTag(writer, 12, request.refMsg);
            writer.writeBytes(request.unknownFields());
        }

        @Override
        public SendChatMessageRequest decode(ProtoReader reader)
                throws IOException {
            SendChatMessageRequest.Builder builder = new SendChatMessageRequest.Builder();
            // The token must be handed to endMessage once nextTag returns -1 at the end of this
            // message's bytes.
            long token = reader.beginMessage();
            int tag;
            for (; ; ) {
                tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognized tag is read in its own wire encoding and kept verbatim,
                        // so encode can write it back out.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // Every setter overwrites, so a repeated tag keeps only its last value.
                        // For tags 10 and 12 this means a later nested message replaces an earlier
                        // one rather than merging with it.
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 6:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setResend(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setFromAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setChatGroup(ChatGroupInfo.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setChatExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 12:
                        // As the last case, it falls out of the switch without a break.
                        builder.setRefMsg(RefChatMessage.ADAPTER.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendChatMessageRequest redact(SendChatMessageRequest request) {
            SendChatMessageRequest.Builder builder = request.newBuilder();
            // Nested messages are redacted through their own adapters before the unknown fields
            // are cleared; the scalar and byte fields are kept unchanged.
            if (builder.chat_group != null) {
                builder.chat_group = ChatGroupInfo.ADAPTER.redact(builder.chat_group);
            }
            if (builder.refMsg != null) {
                builder.refMsg = RefChatMessage.ADAPTER.redact(builder.refMsg);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder whose public fields can also be assigned directly, as redact does before
     * calling build.
     */
    public static final class Builder
            extends Message.Builder<SendChatMessageRequest, Builder> {
        public ByteString chat_ext;
        public ChatGroupInfo chat_group;
        public Integer chat_type;
        public Long cid;
        public Long from;
        public Integer from_appid;
        public String msg_body;
        public ByteString msg_ext;
        public Integer msg_type;
        public RefChatMessage refMsg;
        public Boolean resend;
        public Long to;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setResend(Boolean resend) {
            this.resend = resend;
            return this;
        }

        public Builder setFromAppid(Integer from_appid) {
            this.from_appid = from_appid;
            return this;
        }

        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        public Builder setChatGroup(ChatGroupInfo chat_group) {
            this.chat_group = chat_group;
            return this;
        }

        public Builder setChatExt(ByteString chat_ext) {
            this.chat_ext = chat_ext;
            return this;
        }

        public Builder setRefMsg(RefChatMessage refMsg) {
            this.refMsg = refMsg;
            return this;
        }

        @Override
        public SendChatMessageRequest build() {
            // Passes the fields in constructor order, unset ones as null, together with the
            // unknown bytes collected during decode or copied by newBuilder.
            return new SendChatMessageRequest(this.from, this.to, this.msg_type, this.msg_body, this.msg_ext, this.cid, this.resend, this.from_appid, this.chat_type, this.chat_group, this.chat_ext, this.refMsg, super.buildUnknownFields());
        }
    }
}
