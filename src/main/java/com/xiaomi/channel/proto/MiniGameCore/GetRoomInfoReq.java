/*
 * Requests room information by pairing an AppInfo with a room id, and converts it to and from
 * protobuf bytes with the Wire runtime. Both fields are required: Builder.build rejects a missing
 * one. Because the adapter's decode finishes with build, input lacking tag 1 or tag 2 fails to
 * decode. The adapter writes appInfo, then roomId, then any preserved unknown bytes. equals and
 * hashCode dereference both fields and so rely on both being set.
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

public final class GetRoomInfoReq extends Message<GetRoomInfoReq, GetRoomInfoReq.Builder> {
    public static final ProtoAdapter<GetRoomInfoReq> ADAPTER = new ProtoAdapter_GetRoomInfoReq();
    public static final String DEFAULT_ROOMID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final AppInfo appInfo;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String roomId;

    public static final class Builder extends Message.Builder<GetRoomInfoReq, Builder> {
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

        public GetRoomInfoReq build() {
            // Each value is passed along with its name so the thrown error can report which of the
            // two are absent.
            if (this.appInfo == null || this.roomId == null) {
                throw Internal.missingRequiredFields(this.appInfo, "appInfo", this.roomId, "roomId");
            }
            return new GetRoomInfoReq(this.appInfo, this.roomId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetRoomInfoReq extends ProtoAdapter<GetRoomInfoReq> {
        public ProtoAdapter_GetRoomInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRoomInfoReq.class);
        }

        public int encodedSize(GetRoomInfoReq getRoomInfoReq) {
            // Tagged size of the nested AppInfo plus that of the string plus the unknown bytes;
            // this must equal what encode writes.
            return (AppInfo.ADAPTER.encodedSizeWithTag(1, getRoomInfoReq.appInfo) + ProtoAdapter.STRING.encodedSizeWithTag(2, getRoomInfoReq.roomId)) + getRoomInfoReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetRoomInfoReq getRoomInfoReq) throws IOException {
            AppInfo.ADAPTER.encodeWithTag(writer, 1, getRoomInfoReq.appInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getRoomInfoReq.roomId);
            writer.writeBytes(getRoomInfoReq.unknownFields());
        }

        public GetRoomInfoReq decode(ProtoReader word) throws IOException {
            Builder builder = new Builder();
            long token = word.beginMessage();
            while (true) {
                int tag = word.nextTag();
                if (tag == -1) {
                    // The token is closed before build, whose required-field check then applies to
                    // the decoded values.
                    word.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        FieldEncoding fieldEncoding = word.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(word));
                    } else {
                        // A later tag 2 replaces an earlier one.
                        builder.setRoomId(ProtoAdapter.STRING.decode(word));
                    }
                } else {
                    // The nested AppInfo is decoded by its own adapter, which reads only its
                    // length-delimited record.
                    builder.setAppInfo(AppInfo.ADAPTER.decode(word));
                }
            }
        }

        public GetRoomInfoReq redact(GetRoomInfoReq getRoomInfoReq) {
            Builder newBuilder = getRoomInfoReq.newBuilder();
            // There is no null check because appInfo is required; redaction is delegated to
            // AppInfo, and build runs the required check again.
            newBuilder.appInfo = AppInfo.ADAPTER.redact(newBuilder.appInfo);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetRoomInfoReq(AppInfo appInfo, String roomId) {
        this(appInfo, roomId, ByteString.EMPTY);
    }

    public GetRoomInfoReq(AppInfo appInfo, String roomId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.appInfo = appInfo;
        this.roomId = roomId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appInfo = this.appInfo;
        builder.roomId = this.roomId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetRoomInfoReq)) {
            return false;
        }
        GetRoomInfoReq getRoomInfoReq = (GetRoomInfoReq) obj;
        // Both fields are dereferenced directly, so they must be non-null, as build guarantees.
        if (unknownFields().equals(getRoomInfoReq.unknownFields()) && this.appInfo.equals(getRoomInfoReq.appInfo) && this.roomId.equals(getRoomInfoReq.roomId)) {
            return true;
        }
        isEqual = false;
        return isEqual;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Unknown-field hash times 37 plus the appInfo hash, times 37 plus the roomId hash; a
        // result of 0 is recomputed on every call because 0 marks an empty cache.
        i = (((unknownFields().hashCode() * 37) + this.appInfo.hashCode()) * 37) + this.roomId.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", appInfo=");
        stringBuilder.append(this.appInfo);
        stringBuilder.append(", roomId=");
        stringBuilder.append(this.roomId);
        // The leading ", " is swapped for the class name, e.g. roomId r1 gives
        // GetRoomInfoReq{appInfo=<AppInfo text>, roomId=r1}.
        return stringBuilder.replace(0, 2, "GetRoomInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
