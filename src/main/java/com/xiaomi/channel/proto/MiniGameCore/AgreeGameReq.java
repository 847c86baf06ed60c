/*
 * Holds a room id string and an AppInfo, and converts them to and from protobuf bytes with Wire.
 * Both fields are enforced when the Builder builds. Because decode also ends in build(), bytes
 * lacking tag 1 or 2 fail to decode rather than yielding a partial object. equals, hashCode and
 * toString read both fields directly, with no null checks or default substitution. Callers set
 * both fields on a Builder, call build(), then toByteArray().
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AgreeGameReq extends Message<AgreeGameReq, AgreeGameReq.Builder> {
    public static final String DEFAULT_ROOMID = "";
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<AgreeGameReq> ADAPTER = new ProtoAdapter_AgreeGameReq();

    private static final class ProtoAdapter_AgreeGameReq extends ProtoAdapter<AgreeGameReq> {
        public ProtoAdapter_AgreeGameReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AgreeGameReq.class);
        }

        @Override
        public int encodedSize(AgreeGameReq value) {
            // Tag 1 is a length-prefixed UTF-8 string. This sum must track encode field for field,
            // or the declared length and the written bytes will disagree.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomId) + AppInfo.ADAPTER.encodedSizeWithTag(2, value.appInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AgreeGameReq value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomId);
            AppInfo.ADAPTER.encodeWithTag(writer, 2, value.appInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AgreeGameReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The setter replaces the value, so the last occurrence of a repeated tag
                        // wins.
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws through build() when tag 1 or 2 never appeared, so a decoded request always
            // carries both fields.
            return builder.build();
        }

        @Override
        public AgreeGameReq redact(AgreeGameReq value) {
            Builder builder = value.newBuilder();
            // appInfo is redacted without a null check; an instance produced by build() always has
            // it.
            builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AgreeGameReq, Builder> {
        public AppInfo appInfo;
        public String roomId;

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        @Override
        public AgreeGameReq build() {
            if (this.roomId == null || this.appInfo == null) {
                // Internal.missingRequiredFields returns an exception naming each null field in
                // the list. For example, it names only appInfo when roomId was set, and that
                // exception is thrown here.
                throw Internal.missingRequiredFields(this.roomId, "roomId", this.appInfo, "appInfo");
            }
            return new AgreeGameReq(this.roomId, this.appInfo, super.buildUnknownFields());
        }
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String roomId;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final AppInfo appInfo;

    public AgreeGameReq(String roomId, AppInfo appInfo) {
        this(roomId, appInfo, ByteString.EMPTY);
    }

    public AgreeGameReq(String roomId, AppInfo appInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.roomId = roomId;
        this.appInfo = appInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = this.roomId;
        builder.appInfo = this.appInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof AgreeGameReq)) {
            return false;
        }
        AgreeGameReq o = (AgreeGameReq) other;
        // Unknown bytes are compared first and short-circuit the rest. The two required fields use
        // plain equals.
        if (unknownFields().equals(o.unknownFields()) && this.roomId.equals(o.roomId)) {
            z = this.appInfo.equals(o.appInfo);
        }
        return z;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Same 37-multiplier fold as the sibling messages: (U*37 + roomId hash)*37 + appInfo hash.
        // The result is cached, with 0 meaning not yet computed.
        hashCode = ((unknownFields().hashCode() * 37) + this.roomId.hashCode()) * 37;
        hashCode = hashCode + this.appInfo.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", roomId=").append(this.roomId);
        builder.append(", appInfo=").append(this.appInfo);
        // roomId is always appended first, so the leading ", " is there for replace to swap with
        // the class-name prefix.
        return builder.replace(0, 2, "AgreeGameReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes roomId, then appInfo, then the preserved unknown bytes, in the order set by the
        // adapter's encode.
        return ADAPTER.encode(this);
    }
}
