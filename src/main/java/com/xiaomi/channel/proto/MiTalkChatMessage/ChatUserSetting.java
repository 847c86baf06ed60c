/*
 * Holds a per-chat user setting as an immutable Wire protobuf message with two optional numbers:
 * not_disturb, a UINT32 at tag 1, and to_top, a UINT64 at tag 2. parseFrom hands bytes to the
 * nested adapter, whose decode loop fills a Builder field by field before build() produces the
 * message. toByteArray runs the same adapter's encode the other way. newBuilder copies a message
 * back into a Builder so that a changed copy can be built. Unset fields stay null, so the has
 * methods tell an absent field from zero, and the getters fall back to the DEFAULT constants.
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

public final class ChatUserSetting extends Message<ChatUserSetting, ChatUserSetting.Builder> {
    /**
     * Both constructors pass this adapter to the superclass as the codec for the message, so every
     * instance shares it.
     */
    public static final ProtoAdapter<ChatUserSetting> ADAPTER = new ProtoAdapter_ChatUserSetting();
    public static final Integer DEFAULT_NOT_DISTURB = 0;
    public static final Long DEFAULT_TO_TOP = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer not_disturb;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to_top;

    public ChatUserSetting(Integer not_disturb, Long to_top) {
        // Starts with no unknown fields, so a message built here encodes only its two known
        // fields.
        this(not_disturb, to_top, ByteString.EMPTY);
    }

    public ChatUserSetting(Integer not_disturb, Long to_top, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.not_disturb = not_disturb;
        this.to_top = to_top;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.not_disturb = this.not_disturb;
        builder.to_top = this.to_top;
        // Carries the unknown fields over, so a round trip through the Builder keeps tags this
        // class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatUserSetting)) {
            return false;
        }
        ChatUserSetting chatUserSetting = (ChatUserSetting) obj;
        // Unknown fields count toward equality, so two messages with the same settings but
        // different unrecognised bytes are not equal. Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(chatUserSetting.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.not_disturb, chatUserSetting.not_disturb) && com.squareup.wire.internal.Internal.equals(this.to_top, chatUserSetting.to_top))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode();
        Integer notDisturb = this.not_disturb;
        // The hash is (u*37 + n)*37 + t, where u, n and t are the hashes of the unknown fields,
        // not_disturb and to_top, and a null field counts as 0. For example, not_disturb 1 and
        // to_top 5 give u*1369 + 37 + 5.
        int prefix = ((hashCode * 37) + (notDisturb != null ? notDisturb.hashCode() : 0)) * 37;
        Long toTop = this.to_top;
        if (toTop != null) {
            // result is still 0 here because the cache check passed, so a null to_top adds
            // nothing.
            result = toTop.hashCode();
        }
        result += prefix;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.not_disturb != null) {
            sb.append(", not_disturb=");
            sb.append(this.not_disturb);
        }
        if (this.to_top != null) {
            sb.append(", to_top=");
            sb.append(this.to_top);
        }
        // Each present field is written with a leading ", ", and replacing the first two
        // characters turns that separator into the class name and brace. With only to_top 3 set
        // this gives ChatUserSetting{to_top=3}; with nothing set the empty builder gives
        // ChatUserSetting{}.
        StringBuilder replace = sb.replace(0, 2, "ChatUserSetting{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatUserSetting parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getNotDisturb() {
        Integer notDisturb = this.not_disturb;
        // An absent field and an explicit 0 both return 0 here, so use hasNotDisturb to tell them
        // apart.
        return notDisturb == null ? DEFAULT_NOT_DISTURB : notDisturb;
    }

    public Long getToTop() {
        Long toTop = this.to_top;
        return toTop == null ? DEFAULT_TO_TOP : toTop;
    }

    public boolean hasNotDisturb() {
        return this.not_disturb != null;
    }

    public boolean hasToTop() {
        return this.to_top != null;
    }

    private static final class ProtoAdapter_ChatUserSetting extends ProtoAdapter<ChatUserSetting> {
        public ProtoAdapter_ChatUserSetting() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatUserSetting.class);
        }

        @Override
        public int encodedSize(ChatUserSetting chatUserSetting) {
            // Null fields add nothing to the size, matching encode, which writes nothing for them.
            // The stored unknown-field bytes are counted as they are.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, chatUserSetting.not_disturb) + ProtoAdapter.UINT64.encodedSizeWithTag(2, chatUserSetting.to_top) + chatUserSetting.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatUserSetting chatUserSetting) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, chatUserSetting.not_disturb);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, chatUserSetting.to_top);
            // Unknown fields are written after the known ones, so re-encoding may move them
            // relative to their order in the input.
            writer.writeBytes(chatUserSetting.unknownFields());
        }

        @Override
        public ChatUserSetting decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up. endMessage must then
                // receive the token from beginMessage before the message is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    builder.setNotDisturb(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any tag other than 1 and 2 is kept raw with its wire encoding, so it
                    // survives re-encoding.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setToTop(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public ChatUserSetting redact(ChatUserSetting chatUserSetting) {
            Builder newBuilder = chatUserSetting.newBuilder();
            // Only the unknown fields are dropped; both known fields are kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChatUserSetting, Builder> {
        public Integer not_disturb;
        public Long to_top;

        public Builder setNotDisturb(Integer not_disturb) {
            this.not_disturb = not_disturb;
            return this;
        }

        public Builder setToTop(Long to_top) {
            this.to_top = to_top;
            return this;
        }

        @Override
        public ChatUserSetting build() {
            return new ChatUserSetting(this.not_disturb, this.to_top, super.buildUnknownFields());
        }
    }
}
