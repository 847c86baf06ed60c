/*
 * Defines an immutable Wire protobuf message holding a uint32 result code (tag 1), an error string
 * (tag 2) and a nested ChatUserSetting (tag 3), and it keeps any unrecognized tags as raw bytes.
 * The nested adapter decodes by reading tags into a Builder and then calling build(). It encodes
 * the three fields in tag order, followed by the preserved unknown bytes. newBuilder copies an
 * instance back into a Builder so callers can derive modified copies. The get accessors substitute
 * defaults for absent fields, and the has methods report whether a field was present at all.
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

public final class GetChatUserSettingResponse extends Message<GetChatUserSettingResponse, GetChatUserSettingResponse.Builder> {
    /**
     * The one shared codec: every instance receives it through the superclass constructor, and
     * parseFrom decodes through it.
     */
    public static final ProtoAdapter<GetChatUserSettingResponse> ADAPTER = new ProtoAdapter_GetChatUserSettingResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    /**
     * getRet returns this when tag 1 is absent, so an explicit 0 and a missing ret read the same;
     * use hasRet to tell them apart.
     */
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * A null field means absent: the encoder writes nothing for it and hasErrorMsg reports false.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting#ADAPTER")
    public final ChatUserSetting setting;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * Use this for locally built messages that carry no unknown fields.
     */
    public GetChatUserSettingResponse(Integer ret, String error_msg, ChatUserSetting setting) {
        this(ret, error_msg, setting, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, including null, without copying the nested setting.
     */
    public GetChatUserSettingResponse(Integer ret, String error_msg, ChatUserSetting setting, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.setting = setting;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.setting = this.setting;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChatUserSettingResponse)) {
            return false;
        }
        GetChatUserSettingResponse o = (GetChatUserSettingResponse) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg) || !Internal.equals(this.setting, o.setting)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 also means "not yet
        // computed", so a message whose hash is truly 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0);
        // This folds in error_msg and then setting, multiplying the running value by 37 each time.
        // For example, with unknown-field hash h, ret=1 and both other fields null, the result is
        // ((h*37+1)*37+0)*37+0.
        result = (((this.error_msg != null ? this.error_msg.hashCode() : 0) + (result * 37)) * 37) + (this.setting != null ? this.setting.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first
        // separator for the class name. With no fields present the buffer is empty, so replace
        // just inserts the prefix, giving GetChatUserSettingResponse{}.
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        if (this.setting != null) {
            builder.append(", setting=").append(this.setting);
        }
        return builder.replace(0, 2, "GetChatUserSettingResponse{").append('}').toString();
    }

    /**
     * A truncated or malformed payload surfaces as an IOException thrown by the adapter.
     */
    public static final GetChatUserSettingResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_GetChatUserSettingResponse extends ProtoAdapter<GetChatUserSettingResponse> {
        public ProtoAdapter_GetChatUserSettingResponse() {
            // LENGTH_DELIMITED because, when embedded in another message, this one is written as a
            // length-prefixed byte run.
            super(FieldEncoding.LENGTH_DELIMITED, GetChatUserSettingResponse.class);
        }

        @Override
        public int encodedSize(GetChatUserSettingResponse value) {
            // This must match encode byte for byte: an absent field adds 0, and unknown fields
            // count at their raw size because encode writes them verbatim.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + ChatUserSetting.ADAPTER.encodedSizeWithTag(3, value.setting)) + value.unknownFields().size());
        }

        @Override
        public void encode(ProtoWriter writer, GetChatUserSettingResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            ChatUserSetting.ADAPTER.encodeWithTag(writer, 3, value.setting);
            // Preserved unknown fields are appended after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetChatUserSettingResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage to restore the reader's limit; nextTag returns -1
            // once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A tag that appears more than once overwrites the earlier value, so the last
                // occurrence wins, including for the nested setting.
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setSetting(ChatUserSetting.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // kept, so unknown fields survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetChatUserSettingResponse redact(GetChatUserSettingResponse value) {
            Builder builder = value.newBuilder();
            if (builder.setting != null) {
                builder.setting = ChatUserSetting.ADAPTER.redact(builder.setting);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        return this.error_msg == null ? "" : this.error_msg;
    }

    public ChatUserSetting getSetting() {
        // When setting is absent, this builds a fresh empty ChatUserSetting on each call rather
        // than returning a shared default.
        return this.setting == null ? new com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting.Builder().build() : this.setting;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasSetting() {
        return this.setting != null;
    }

    /**
     * A mutable builder with public fields, which newBuilder and redact assign directly, bypassing
     * the setters.
     */
    public static final class Builder extends Message.Builder<GetChatUserSettingResponse, Builder> {
        public String error_msg;
        public Integer ret;
        public ChatUserSetting setting;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder setSetting(ChatUserSetting setting) {
            this.setting = setting;
            return this;
        }

        @Override
        public GetChatUserSettingResponse build() {
            // No field is checked here, so any of them may still be null in the built message.
            return new GetChatUserSettingResponse(this.ret, this.error_msg, this.setting, super.buildUnknownFields());
        }
    }
}
