/*
 * Holds a group-info update notice as an immutable protobuf message with an optional text (tag 1)
 * and an optional MemberInfo (tag 2). Instances are built through the nested Builder or produced
 * by parseFrom, which runs the nested adapter's decode to fill a Builder tag by tag. toByteArray
 * runs the adapter's encode, which writes tags 1 and 2 and then any unrecognised bytes kept from
 * decoding. Absent fields stay null. The get methods substitute defaults and the has methods
 * report presence, so callers can tell an unset field from one set to its default.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateGroupInfoSysMessage extends Message<UpdateGroupInfoSysMessage, UpdateGroupInfoSysMessage.Builder> {
    public static final ProtoAdapter<UpdateGroupInfoSysMessage> ADAPTER = new ProtoAdapter_UpdateGroupInfoSysMessage();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_MSG = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo handler;

    public UpdateGroupInfoSysMessage(String msg, MemberInfo handler) {
        this(msg, handler, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not define; keeping them lets a
     * decoded message be re-encoded without losing them.
     */
    public UpdateGroupInfoSysMessage(String msg, MemberInfo handler, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg = msg;
        this.handler = handler;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg = this.msg;
        builder.handler = this.handler;
        // Copying the unknown fields too means build() on an untouched builder yields a message
        // equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateGroupInfoSysMessage)) {
            return false;
        }
        UpdateGroupInfoSysMessage updateGroupInfoSysMessage = (UpdateGroupInfoSysMessage) obj;
        // Unknown bytes take part in equality, so two messages with the same msg and handler but
        // different leftover bytes are unequal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(updateGroupInfoSysMessage.unknownFields()) && Internal.equals(this.msg, updateGroupInfoSysMessage.msg) && Internal.equals(this.handler, updateGroupInfoSysMessage.handler)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and zero means not yet computed, so
        // a message whose hash really is zero recomputes it on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // With unknown-fields hash h, msg hash m and handler hash k, the result is (h*37 + m)*37 +
        // k in wrapping int arithmetic, a null field counting as 0.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.msg != null ? this.msg.hashCode() : 0)) * 37;
        MemberInfo memberInfo = this.handler;
        int handlerHash = 0;
        if (memberInfo != null) {
            handlerHash = memberInfo.hashCode();
        }
        int result = hashCode + handlerHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.msg != null) {
            stringBuilder.append(", msg=").append(this.msg);
        }
        if (this.handler != null) {
            stringBuilder.append(", handler=").append(this.handler);
        }
        // Each part starts with ", ", so replacing the first two characters with the class prefix
        // drops the leading separator. With no field set the builder is empty, replace clamps its
        // end to the length, and the result is UpdateGroupInfoSysMessage{}.
        return stringBuilder.replace(0, 2, "UpdateGroupInfoSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UpdateGroupInfoSysMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getMsg() {
        if (this.msg == null) {
            return DEFAULT_MSG;
        }
        return this.msg;
    }

    public MemberInfo getHandler() {
        if (this.handler == null) {
            // When unset, a new MemberInfo is built from an empty builder on every call, so
            // repeated calls return distinct objects; use hasHandler to test presence.
            return new MemberInfo.Builder().build();
        }
        return this.handler;
    }

    public boolean hasMsg() {
        if (this.msg != null) {
            return true;
        }
        return false;
    }

    public boolean hasHandler() {
        if (this.handler != null) {
            return true;
        }
        return false;
    }

    private static final class ProtoAdapter_UpdateGroupInfoSysMessage extends ProtoAdapter<UpdateGroupInfoSysMessage> {
        public ProtoAdapter_UpdateGroupInfoSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupInfoSysMessage.class);
        }

        @Override
        public int encodedSize(UpdateGroupInfoSysMessage updateGroupInfoSysMessage) {
            // A null field adds nothing to the size, and the unknown bytes are counted because
            // encode writes them verbatim.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, updateGroupInfoSysMessage.msg) + MemberInfo.ADAPTER.encodedSizeWithTag(2, updateGroupInfoSysMessage.handler) + updateGroupInfoSysMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupInfoSysMessage updateGroupInfoSysMessage) throws IOException {
            // encodeWithTag writes nothing for a null value; what is written here (tag 1, tag 2,
            // then unknown bytes) must add up to encodedSize's total.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, updateGroupInfoSysMessage.msg);
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, updateGroupInfoSysMessage.handler);
            writer.writeBytes(updateGroupInfoSysMessage.unknownFields());
        }

        @Override
        public UpdateGroupInfoSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up; a tag seen twice
                // overwrites the earlier value through its setter.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // An unrecognised tag is read with the raw adapter for its wire
                            // encoding and kept on the builder, so re-encoding preserves it.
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
        public UpdateGroupInfoSysMessage redact(UpdateGroupInfoSysMessage updateGroupInfoSysMessage) {
            Builder newBuilder = updateGroupInfoSysMessage.newBuilder();
            // The nested member is redacted with its own adapter, while msg is kept unchanged and
            // unknown bytes are dropped below.
            if (newBuilder.handler != null) {
                newBuilder.handler = MemberInfo.ADAPTER.redact(newBuilder.handler);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<UpdateGroupInfoSysMessage, Builder> {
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

        @Override
        public UpdateGroupInfoSysMessage build() {
            // buildUnknownFields hands over the bytes gathered by addUnknownField or
            // addUnknownFields.
            return new UpdateGroupInfoSysMessage(this.msg, this.handler, super.buildUnknownFields());
        }
    }
}
