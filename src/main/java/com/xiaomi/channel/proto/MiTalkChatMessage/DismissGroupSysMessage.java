/*
 * Carries a group-dismissal notice made of a text msg (tag 1) and a nested MemberInfo handler (tag
 * 2), serialized through the nested Wire adapter. The handler travels as a length-delimited
 * sub-message, so every size, encode, decode and redact step for it goes through
 * MemberInfo.ADAPTER. Instances are immutable; Builder fills them and newBuilder copies them back
 * for editing. getMsg and getHandler never return null, and hasMsg and hasHandler report whether
 * each field was actually present. Unknown tags are kept and count in equality, hashing and
 * re-encoding.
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

public final class DismissGroupSysMessage extends Message<DismissGroupSysMessage, DismissGroupSysMessage.Builder> {
    public static final ProtoAdapter<DismissGroupSysMessage> ADAPTER = new ProtoAdapter_DismissGroupSysMessage();
    public static final String DEFAULT_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * The handler is a whole MemberInfo message rather than a scalar, so its encoding and
     * redaction come from MemberInfo.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo handler;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;

    public DismissGroupSysMessage(String msg, MemberInfo memberInfo) {
        this(msg, memberInfo, ByteString.EMPTY);
    }

    public DismissGroupSysMessage(String msg, MemberInfo memberInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg = msg;
        this.handler = memberInfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg = this.msg;
        builder.handler = this.handler;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DismissGroupSysMessage)) {
            return false;
        }
        DismissGroupSysMessage o = (DismissGroupSysMessage) other;
        // The handler is compared through MemberInfo's own equals, so equality here depends on
        // that class.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.msg, o.msg) || !Internal.equals(this.handler, o.handler)) {
            return false;
        }
        return true;
    }

    /**
     * Cached after the first call, with 0 meaning not yet computed. The value is u*1369 +
     * h(msg)*37 + h(handler), where h(handler) comes from MemberInfo.hashCode and a null field
     * counts 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int i = 0;
            int hashCode = ((this.msg != null ? this.msg.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            if (this.handler != null) {
                i = this.handler.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.msg != null) {
            builder.append(", msg=").append(this.msg);
        }
        if (this.handler != null) {
            builder.append(", handler=").append(this.handler);
        }
        // The handler is printed through MemberInfo's toString, and a message with neither field
        // set prints "DismissGroupSysMessage{}".
        return builder.replace(0, 2, "DismissGroupSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed bytes, including malformed bytes inside the nested handler.
     */
    public static final DismissGroupSysMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getMsg() {
        if (this.msg == null) {
            return "";
        }
        return this.msg;
    }

    /**
     * When absent, a fresh empty MemberInfo is built on every call and never stored, so repeated
     * calls return different objects. Use hasHandler to detect absence.
     */
    public MemberInfo getHandler() {
        if (this.handler == null) {
            return new com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo.Builder().build();
        }
        return this.handler;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    private static final class ProtoAdapter_DismissGroupSysMessage extends ProtoAdapter<DismissGroupSysMessage> {
        public ProtoAdapter_DismissGroupSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, DismissGroupSysMessage.class);
        }

        public int encodedSize(DismissGroupSysMessage value) {
            // For the handler this counts a key byte, a length prefix and MemberInfo's own encoded
            // size; a null handler adds 0 bytes. For msg "hi": 1 key, 1 length and 2 data bytes.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg) + MemberInfo.ADAPTER.encodedSizeWithTag(2, value.handler)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DismissGroupSysMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg);
            // The handler is written as a length-delimited sub-message after msg, followed by the
            // unknown bytes.
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, value.handler);
            writer.writeBytes(value.unknownFields());
        }

        public DismissGroupSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // On -1 the token from beginMessage closes this level, leaving the reader
                    // positioned after the message.
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // A second tag 2 replaces the earlier handler; the two are not merged.
                        builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by wire type and kept, so they are
                        // written back out on re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * The handler is redacted through its own adapter so its rules apply, then this message's
         * unknown fields are cleared; msg is kept as it is.
         */
        public DismissGroupSysMessage redact(DismissGroupSysMessage value) {
            Builder builder = value.newBuilder();
            if (builder.handler != null) {
                builder.handler = MemberInfo.ADAPTER.redact(builder.handler);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DismissGroupSysMessage, Builder> {
        public MemberInfo handler;
        public String msg;

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setHandler(MemberInfo handler) {
            this.handler = handler;
            return this;
        }

        public DismissGroupSysMessage build() {
            return new DismissGroupSysMessage(this.msg, this.handler, super.buildUnknownFields());
        }
    }
}
