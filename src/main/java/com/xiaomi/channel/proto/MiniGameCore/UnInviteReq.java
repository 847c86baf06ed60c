/*
 * Immutable protobuf message holding a required AppInfo and a required room id string, plus any
 * unrecognised fields read from the wire. Values reach it either through the Builder or through
 * the nested adapter, whose decode fills a Builder tag by tag and finishes in the same build()
 * check. The shared ADAPTER does sizing, encoding for toByteArray, decoding and redaction, and the
 * constructor passes it to the Message base class.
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

@SuppressWarnings("rawtypes")
public final class UnInviteReq extends Message<UnInviteReq, UnInviteReq.Builder> {
    public static final ProtoAdapter<UnInviteReq> ADAPTER = new ProtoAdapter_UnInviteReq();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOMID = "";

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final AppInfo appInfo;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String roomId;

    public UnInviteReq(AppInfo appInfo, String roomId) {
        this(appInfo, roomId, ByteString.EMPTY);
    }

    /**
     * No null check happens here, only in Builder.build(). Because equals and hashCode call
     * methods on both fields, direct callers must pass non-null values.
     */
    public UnInviteReq(AppInfo appInfo, String roomId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appInfo = appInfo;
        this.roomId = roomId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appInfo = appInfo;
        builder.roomId = roomId;
        // Copying the unknown fields lets a rebuilt message re-encode them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnInviteReq)) return false;
        UnInviteReq o = (UnInviteReq) other;
        return unknownFields().equals(o.unknownFields())
                && appInfo.equals(o.appInfo)
                && roomId.equals(o.roomId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field, where 0 means not yet computed, so a hash
        // that really is 0 is recomputed on each call. The value is (u*37+a)*37+r, built from the
        // unknown-field, appInfo and roomId hashes.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + appInfo.hashCode();
            result = result * 37 + roomId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", appInfo=").append(appInfo);
        builder.append(", roomId=").append(roomId);
        // Every field adds a leading ", ". Replacing the first two characters turns ", appInfo=A,
        // roomId=r1" into "UnInviteReq{appInfo=A, roomId=r1}".
        return builder.replace(0, 2, "UnInviteReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<UnInviteReq, Builder> {
        public AppInfo appInfo;

        public String roomId;

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        @Override
        public UnInviteReq build() {
            // Throwing here also makes decode fail on bytes that lack tag 1 or tag 2.
            if (appInfo == null
                    || roomId == null) {
                throw Internal.missingRequiredFields(appInfo, "appInfo",
                        roomId, "roomId");
            }
            return new UnInviteReq(appInfo, roomId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UnInviteReq extends ProtoAdapter<UnInviteReq> {
        public ProtoAdapter_UnInviteReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UnInviteReq.class);
        }

        @Override
        public int encodedSize(UnInviteReq value) {
            // This must agree with encode byte for byte. For roomId "abc", tag 2 costs one key
            // byte, one length byte and three data bytes.
            return AppInfo.ADAPTER.encodedSizeWithTag(1, value.appInfo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.roomId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnInviteReq value) throws IOException {
            AppInfo.ADAPTER.encodeWithTag(writer, 1, value.appInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.roomId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnInviteReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must go back to endMessage, and nextTag reports -1 once this
            // message's bytes are used up.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // If a tag occurs twice, the setter keeps only the later value.
                        builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are read with the raw adapter for their wire type and stored,
                        // so encode writes them back after the known fields.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UnInviteReq redact(UnInviteReq value) {
            Builder builder = value.newBuilder();
            // The nested AppInfo goes through its own redaction, roomId stays as is, and unknown
            // fields are dropped. build() still passes because newBuilder copied both required
            // fields.
            builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
