/*
 * Holds an optional pair of strings, appId (tag 1) and appKey (tag 2), as a Wire protobuf message
 * and converts it to and from bytes through the shared ADAPTER. Encoding runs toByteArray →
 * ADAPTER.encode → write, with sizeOf giving the length. Decoding runs parseFrom → ADAPTER.decode
 * → read, which fills a Builder and calls build. Unset fields stay null in the message; the
 * getters turn null into an empty string, and the has methods report whether a field is present.
 * Fields with other tags are kept as unknown fields, so they survive a decode–encode round trip.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AppInfo
        extends Message<AppInfo, AppInfo.Builder> {
    public static final ProtoAdapter<AppInfo> ADAPTER = new ProtoAdapter_AppInfo();
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPKEY = "";
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String appId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String appKey;

    public AppInfo(String appId, String appKey) {
        this(appId, appKey, ByteString.EMPTY);
    }

    public AppInfo(String appId, String appKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = this.appId;
        builder.appKey = this.appKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo info = (AppInfo) other;
        return unknownFields().equals(info.unknownFields()) && Internal.equals(this.appId, info.appId)
                && Internal.equals(this.appKey, info.appKey);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means it is not yet computed.
        // A message whose hash really is 0 is simply recomputed on each call. Each null field
        // contributes 0, so messages that are equal under equals get equal hashes.
        int result = this.hashCode;
        if (result == 0) {
            result = (unknownFields().hashCode() * 37 + (this.appId != null ? this.appId.hashCode() : 0)) * 37
                    + (this.appKey != null ? this.appKey.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public boolean hasAppId() {
        return this.appId != null;
    }

    public boolean hasAppKey() {
        return this.appKey != null;
    }

    /**
     * An absent field reads as "", so this getter cannot tell an absent id from an empty one;
     * hasAppId can.
     */
    public String getAppId() {
        if (this.appId == null) {
            return "";
        }
        return this.appId;
    }

    public String getAppKey() {
        if (this.appKey == null) {
            return "";
        }
        return this.appKey;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AppInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.appId != null) {
            builder.append(", appId=");
            builder.append(this.appId);
        }
        if (this.appKey != null) {
            builder.append(", appKey=");
            builder.append(this.appKey);
        }
        // Every part starts with ", ", so replacing the first two characters with the prefix drops
        // the leading separator. For example, appId "a" with no appKey gives ", appId=a" and then
        // "AppInfo{appId=a}". With both fields null the builder is empty, replace clamps the end
        // to the length, and the result is "AppInfo{}".
        return builder.replace(0, 2, "AppInfo{").append('}').toString();
    }

    public static final class Builder
            extends Message.Builder<AppInfo, Builder> {
        public String appId;
        public String appKey;

        @Override
        public AppInfo build() {
            // Neither field is required, so build never throws, and a Builder with nothing set
            // yields a message with both fields null.
            return new AppInfo(this.appId, this.appKey, super.buildUnknownFields());
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }
    }

    private static final class ProtoAdapter_AppInfo
            extends ProtoAdapter {
        public ProtoAdapter_AppInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AppInfo.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return read(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            write(writer, (AppInfo) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((AppInfo) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((AppInfo) value);
        }

        public int sizeOf(AppInfo info) {
            // This must count exactly what write emits, because the adapter uses this size as the
            // length prefix when the message is nested. A null field adds 0. An appId of "ab" adds
            // 1 tag byte, 1 length byte and 2 data bytes, which is 4.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, info.appId) + ProtoAdapter.STRING.encodedSizeWithTag(2, info.appKey)) + info.unknownFields().size();
        }

        public AppInfo read(ProtoReader reader) throws IOException {
            AppInfo.Builder builder = new AppInfo.Builder();
            long token = reader.beginMessage();
            for (; ; ) {
                // nextTag returns -1 at the end of the current message, and that is the only exit
                // from this loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire encoding
                        // and stored rather than skipped, so write can emit it again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // Each setter replaces the previous value, so when a tag appears twice the
                        // last occurrence wins.
                        builder.setAppId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setAppKey(ProtoAdapter.STRING.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void write(ProtoWriter writer, AppInfo info) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, info.appId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, info.appKey);
            // Unknown fields are appended after the known ones, so a round trip can move them to
            // the end but keeps their bytes.
            writer.writeBytes(info.unknownFields());
        }

        public AppInfo withoutUnknownFields(AppInfo info) {
            // Copies the fields through newBuilder and drops only the unknown fields; redact
            // relies on this.
            AppInfo.Builder builder = info.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
