/*
 * Carries a request to quit a game as an immutable Wire protobuf message: an AppInfo that must be
 * present, plus optional room and session ids. Callers fill the Builder, whose build() refuses a
 * missing appInfo, and then turn the message into bytes with toByteArray(), which runs the nested
 * adapter's encode. The same adapter decodes bytes back through the Builder and keeps any tags it
 * does not know.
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

public final class QuitGameReq extends Message<QuitGameReq, QuitGameReq.Builder> {
    public static final ProtoAdapter<QuitGameReq> ADAPTER = new ProtoAdapter_QuitGameReq();
    public static final String DEFAULT_ROOMID = "";
    public static final String DEFAULT_SESSIONID = "";
    private static final long serialVersionUID = 0;
    /**
     * Required tag 1. Builder.build() throws when it is null, so messages from the builder or the
     * decoder carry it.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final AppInfo appInfo;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    public QuitGameReq(AppInfo appInfo, String roomId, String sessionId) {
        this(appInfo, roomId, sessionId, ByteString.EMPTY);
    }

    /**
     * byteString holds unknown fields so they are re-encoded unchanged.
     */
    public QuitGameReq(AppInfo appInfo, String roomId, String sessionId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.appInfo = appInfo;
        this.roomId = roomId;
        this.sessionId = sessionId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appInfo = this.appInfo;
        builder.roomId = this.roomId;
        builder.sessionId = this.sessionId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuitGameReq)) {
            return false;
        }
        QuitGameReq quitGameReq = (QuitGameReq) obj;
        // Unknown fields are part of equality. The two optional ids are compared null-safely,
        // while appInfo is compared with its own equals.
        if (unknownFields().equals(quitGameReq.unknownFields()) && this.appInfo.equals(quitGameReq.appInfo) && Internal.equals((Object) this.roomId, (Object) quitGameReq.roomId) && Internal.equals((Object) this.sessionId, (Object) quitGameReq.sessionId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Multiplies by 37 at each step as in the other messages. appInfo's hash is used directly,
        // and null ids add 0. The result is cached in the inherited hashCode field, where 0 means
        // not yet computed.
        int hashCode = ((((((unknownFields().hashCode() * 37) + this.appInfo.hashCode()) * 37) + (this.roomId != null ? this.roomId.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0));
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // appInfo is always appended first, so the leading ", " is there for replace(0, 2, ...) to
        // turn into QuitGameReq{. Example: if appInfo prints as X and roomId is r1, the result is
        // QuitGameReq{appInfo=X, roomId=r1}.
        sb.append(", appInfo=").append(this.appInfo);
        if (this.roomId != null) {
            sb.append(", roomId=").append(this.roomId);
        }
        if (this.sessionId != null) {
            sb.append(", sessionId=").append(this.sessionId);
        }
        return sb.replace(0, 2, "QuitGameReq{").append('}').toString();
    }

    /**
     * Encodes the whole message with ADAPTER: tags 1 to 3 in order, followed by unknown fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_QuitGameReq extends ProtoAdapter<QuitGameReq> {
        public ProtoAdapter_QuitGameReq() {
            super(FieldEncoding.LENGTH_DELIMITED, QuitGameReq.class);
        }

        @Override
        public int encodedSize(QuitGameReq quitGameReq) {
            // The sum must match the bytes encode writes, since it serves as the length prefix
            // when nested; null ids add 0.
            return AppInfo.ADAPTER.encodedSizeWithTag(1, quitGameReq.appInfo) + ProtoAdapter.STRING.encodedSizeWithTag(2, quitGameReq.roomId) + ProtoAdapter.STRING.encodedSizeWithTag(3, quitGameReq.sessionId) + quitGameReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QuitGameReq quitGameReq) throws IOException {
            AppInfo.ADAPTER.encodeWithTag(writer, 1, quitGameReq.appInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, quitGameReq.roomId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, quitGameReq.sessionId);
            writer.writeBytes(quitGameReq.unknownFields());
        }

        @Override
        public QuitGameReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message; for a repeated tag the last value wins.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
                            break;
                        case 2:
                            builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                            break;
                        // Unknown tags are read by their wire type and kept, not dropped.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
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
        public QuitGameReq redact(QuitGameReq quitGameReq) {
            Builder newBuilder = quitGameReq.newBuilder();
            // appInfo, the field build() insists on, is redacted unconditionally; unknown fields
            // are then cleared on this builder copy, so the input stays as it was.
            newBuilder.appInfo = AppInfo.ADAPTER.redact(newBuilder.appInfo);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<QuitGameReq, Builder> {
        public AppInfo appInfo;
        public String roomId;
        public String sessionId;

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public QuitGameReq build() {
            // Returns only when the required appInfo is set; otherwise missingRequiredFields
            // builds an exception naming appInfo, and it is thrown. decode ends here too, so input
            // with no tag 1 fails to parse.
            if (this.appInfo != null) {
                return new QuitGameReq(this.appInfo, this.roomId, this.sessionId, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.appInfo, "appInfo");
        }
    }
}
