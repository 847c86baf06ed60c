/*
 * Defines a protobuf request message on the Wire runtime with two UINT64 ids, a nested
 * ChatUserSetting and a UINT32 chat type. Callers fill a Builder and call build(), or decode bytes
 * through ADAPTER. ADAPTER's encode and encodedSize walk tags 1 to 4 in the same order, and its
 * decode feeds each tag back into a Builder. Tags the code does not know are kept as unknown
 * fields, so a decode followed by toByteArray writes them back. Every field may be null, which
 * means absent on the wire.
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

public final class SetChatUserSettingRequest extends Message<SetChatUserSettingRequest, SetChatUserSettingRequest.Builder> {
    public static final ProtoAdapter<SetChatUserSettingRequest> ADAPTER = new ProtoAdapter_SetChatUserSettingRequest();
    /**
     * These defaults are declared but never applied here: absent fields stay null in both the
     * message and its Builder.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_PEER = 0L;
    public static final Integer DEFAULT_CHAT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Java's Long is signed, so a uint64 above Long.MAX_VALUE arrives as a negative value. Tag
     * numbers here must stay in step with encode, encodedSize and decode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting#ADAPTER")
    public final ChatUserSetting setting;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;

    public SetChatUserSettingRequest(Long uid2, Long peer2, ChatUserSetting setting2, Integer chat_type2) {
        // A message built this way carries no unknown fields.
        this(uid2, peer2, setting2, chat_type2, ByteString.EMPTY);
    }

    public SetChatUserSettingRequest(Long uid2, Long peer2, ChatUserSetting setting2, Integer chat_type2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid2;
        this.peer = peer2;
        this.setting = setting2;
        this.chat_type = chat_type2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.setting = this.setting;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetChatUserSettingRequest)) {
            return false;
        }
        SetChatUserSettingRequest o = (SetChatUserSettingRequest) other;
        // Unknown fields take part in equality, so two requests with the same four fields but
        // different preserved unknown bytes are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.peer, o.peer) || !Internal.equals(this.setting, o.setting) || !Internal.equals(this.chat_type, o.chat_type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really is 0 is recomputed on every call. Each step multiplies the running
        // value by 37 and adds the next field's hash, with null counting as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        int result2 = this.peer != null ? this.peer.hashCode() : 0;
        int result3 = this.setting != null ? this.setting.hashCode() : 0;
        int result4 = ((result3 + ((result2 + (hashCode * 37)) * 37)) * 37) + (this.chat_type != null ? this.chat_type.hashCode() : 0);
        this.hashCode = result4;
        return result4;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.peer != null) {
            builder.append(", peer=");
            builder.append(this.peer);
        }
        if (this.setting != null) {
            builder.append(", setting=");
            builder.append(this.setting);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=");
            builder.append(this.chat_type);
        }
        // Each present field is appended behind a leading ", ", and replace(0, 2, ...) swaps the
        // first separator for the class name: with only uid 5 set the result is
        // "SetChatUserSettingRequest{uid=5}". With no field set the buffer is empty, replace
        // clamps its end to 0, and the result is "SetChatUserSettingRequest{}".
        return builder.replace(0, 2, "SetChatUserSettingRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_SetChatUserSettingRequest extends ProtoAdapter<SetChatUserSettingRequest> {
        public ProtoAdapter_SetChatUserSettingRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SetChatUserSettingRequest.class);
        }

        @Override
        public int encodedSize(SetChatUserSettingRequest value) {
            // Must equal the byte count that encode writes. Null fields add 0, and the preserved
            // unknown bytes are counted as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer) + ChatUserSetting.ADAPTER.encodedSizeWithTag(3, value.setting) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.chat_type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetChatUserSettingRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ChatUserSetting.ADAPTER.encodeWithTag(writer, 3, value.setting);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.chat_type);
            // Unknown fields always go last, after tags 1 to 4, whatever position they had in the
            // decoded input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetChatUserSettingRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's length. nextTag returns -1 once
            // those bytes are used up, which is the only exit from the loop.
            long token = reader.beginMessage();
            while (true) {
                int next = reader.nextTag();
                int tag = next;
                if (next == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one; for tag 3
                        // the whole ChatUserSetting is replaced, not merged.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setSetting(ChatUserSetting.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so it survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SetChatUserSettingRequest redact(SetChatUserSettingRequest value) {
            // Redaction recurses into the nested setting, keeps the scalar fields as they are and
            // drops all unknown fields.
            Builder builder = value.newBuilder();
            if (builder.setting != null) {
                builder.setting = ChatUserSetting.ADAPTER.redact(builder.setting);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable. build() does no checks, so any mix of nulls produces a
     * message.
     */
    public static final class Builder extends Message.Builder<SetChatUserSettingRequest, Builder> {
        public Integer chat_type;
        public Long peer;
        public ChatUserSetting setting;
        public Long uid;

        public Builder setUid(Long uid2) {
            this.uid = uid2;
            return this;
        }

        public Builder setPeer(Long peer2) {
            this.peer = peer2;
            return this;
        }

        public Builder setSetting(ChatUserSetting setting2) {
            this.setting = setting2;
            return this;
        }

        public Builder setChatType(Integer chat_type2) {
            this.chat_type = chat_type2;
            return this;
        }

        @Override
        public SetChatUserSettingRequest build() {
            return new SetChatUserSettingRequest(this.uid, this.peer, this.setting, this.chat_type, super.buildUnknownFields());
        }
    }
}
