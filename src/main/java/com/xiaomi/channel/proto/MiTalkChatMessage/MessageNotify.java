/*
 * Wraps a notification kind (an enum at tag 1) and an opaque byte payload (tag 2) in an immutable
 * Wire protobuf message. parseFrom hands bytes to the nested adapter, which decodes each tag into
 * a Builder. An enum number with no matching constant is moved into the unknown fields instead of
 * failing the decode. Encoding writes the two known fields and then the retained unknown bytes, so
 * numbers this build cannot name still survive a decode-then-encode round trip. The getters return
 * fallbacks for absent fields, and the has methods report presence.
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

public final class MessageNotify extends Message<MessageNotify, MessageNotify.Builder> {
    public static final ProtoAdapter<MessageNotify> ADAPTER;
    /**
     * Declared default; getNotifyType does not read it.
     */
    public static final NotifyType DEFAULT_NOTIFY_TYPE = NotifyType.SYNC_CHAT;
    /**
     * Declared default; getNotifyExt builds its own zero-length ByteString instead of returning
     * this one.
     */
    public static final ByteString DEFAULT_NOTIFY_EXT = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.NotifyType#ADAPTER")
    public final NotifyType notify_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString notify_ext;

    private static final class ProtoAdapter_MessageNotify extends ProtoAdapter<MessageNotify> {
        public ProtoAdapter_MessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageNotify.class);
        }

        @Override
        public int encodedSize(MessageNotify value) {
            // The payload costs a tag, a length varint and the bytes, so a 3-byte payload takes 1
            // + 1 + 3 = 5 bytes. A null field adds nothing.
            return NotifyType.ADAPTER.encodedSizeWithTag(1, value.notify_type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.notify_ext) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageNotify value) throws IOException {
            NotifyType.ADAPTER.encodeWithTag(writer, 1, value.notify_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.notify_ext);
            // Unknown bytes, including enum numbers moved there while decoding, are written after
            // the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop ends only when nextTag reports -1 at the end of this message.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            try {
                                // This break runs only when decoding succeeds. On failure, the
                                // catch block's own break ends the case, so control never falls
                                // into case 2.
                                builder.setNotifyType(NotifyType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // Unrecognized enum values are kept as unknown varint fields.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 2:
                            // The payload is kept as raw bytes; nothing inside it is parsed here.
                            builder.setNotifyExt(ProtoAdapter.BYTES.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are decoded with the raw adapter for their wire type and
                            // kept for re-encoding.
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
        public MessageNotify redact(MessageNotify value) {
            // Keeps both known fields and strips only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MessageNotify, Builder> {
        public NotifyType notify_type;
        public ByteString notify_ext;

        public Builder setNotifyType(NotifyType notifyType) {
            this.notify_type = notifyType;
            return this;
        }

        public Builder setNotifyExt(ByteString notifyExt) {
            this.notify_ext = notifyExt;
            return this;
        }

        @Override
        public MessageNotify build() {
            // Fields go through unchanged, nulls included, along with whatever unknown fields the
            // builder gathered.
            return new MessageNotify(this.notify_type, this.notify_ext, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new ProtoAdapter_MessageNotify();
    }

    public MessageNotify(NotifyType notifyType, ByteString notifyExt) {
        this(notifyType, notifyExt, ByteString.EMPTY);
    }

    public MessageNotify(NotifyType notifyType, ByteString notifyExt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.notify_type = notifyType;
        this.notify_ext = notifyExt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.notify_type = this.notify_type;
        builder.notify_ext = this.notify_ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MessageNotify)) {
            return false;
        }
        MessageNotify o = (MessageNotify) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.notify_type, o.notify_type) || !Internal.equals(this.notify_ext, o.notify_ext)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base-class field. A computed value of 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is ((unknown*37 + typeHash)*37) + extHash, using 0 for a null field. An enum's
        // hash is its identity hash, so this value can differ between JVM runs, though it stays
        // the same within one run.
        result = unknownFields().hashCode() * 37;
        int hashCode = this.notify_type != null ? this.notify_type.hashCode() : 0;
        result = (result + hashCode) * 37;
        hashCode = this.notify_ext != null ? this.notify_ext.hashCode() : 0;
        result += hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.notify_type != null) {
            builder.append(", notify_type=").append(this.notify_type);
        }
        if (this.notify_ext != null) {
            builder.append(", notify_ext=").append(this.notify_ext);
        }
        // With only notify_type set, ", notify_type=SYNC_CHAT" becomes
        // "MessageNotify{notify_type=SYNC_CHAT}".
        return builder.replace(0, 2, "MessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MessageNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public NotifyType getNotifyType() {
        // When notify_type is absent, a fresh NotifyType.Builder supplies the result rather than
        // DEFAULT_NOTIFY_TYPE.
        return this.notify_type == null ? new NotifyType.Builder().build() : this.notify_type;
    }

    public ByteString getNotifyExt() {
        // Returns a new zero-length ByteString on each call while notify_ext is absent.
        return this.notify_ext == null ? ByteString.of(new byte[0]) : this.notify_ext;
    }

    public boolean hasNotifyType() {
        // Presence check, since the getter above never returns null.
        return this.notify_type != null;
    }

    public boolean hasNotifyExt() {
        return this.notify_ext != null;
    }
}
