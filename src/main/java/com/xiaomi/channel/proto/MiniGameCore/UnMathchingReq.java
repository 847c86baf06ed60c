/*
 * Immutable protobuf message with one required AppInfo in tag 1 plus any unrecognised fields.
 * Builder.build() refuses a missing AppInfo, and the nested adapter's decode ends in that build,
 * so bytes without tag 1 cannot be decoded into an instance. toByteArray encodes through the
 * shared ADAPTER, which also sizes and redacts.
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
public final class UnMathchingReq extends Message<UnMathchingReq, UnMathchingReq.Builder> {
    public static final ProtoAdapter<UnMathchingReq> ADAPTER = new ProtoAdapter_UnMathchingReq();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final AppInfo appInfo;

    public UnMathchingReq(AppInfo appInfo) {
        this(appInfo, ByteString.EMPTY);
    }

    /**
     * AppInfo is not checked here. Since equals and hashCode call methods on it, direct callers
     * must pass a non-null value.
     */
    public UnMathchingReq(AppInfo appInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appInfo = appInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appInfo = appInfo;
        // Copying the unknown fields keeps them through a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnMathchingReq)) return false;
        UnMathchingReq o = (UnMathchingReq) other;
        // Unknown fields are compared first, so messages with the same AppInfo but different
        // unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && appInfo.equals(o.appInfo);
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed hash. Otherwise the cached value is u*37+a, from the
        // unknown-field and AppInfo hashes.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + appInfo.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", appInfo=").append(appInfo);
        // The leading ", " is replaced by the class prefix, giving "UnMathchingReq{appInfo=...}".
        return builder.replace(0, 2, "UnMathchingReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<UnMathchingReq, Builder> {
        public AppInfo appInfo;

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        @Override
        public UnMathchingReq build() {
            if (appInfo == null) {
                // This throws with the missing field's name, and the same error also surfaces from
                // decode.
                throw Internal.missingRequiredFields(appInfo, "appInfo");
            }
            return new UnMathchingReq(appInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UnMathchingReq extends ProtoAdapter<UnMathchingReq> {
        public ProtoAdapter_UnMathchingReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UnMathchingReq.class);
        }

        @Override
        public int encodedSize(UnMathchingReq value) {
            // AppInfo's own adapter sizes the nested message, including its key and length prefix.
            return AppInfo.ADAPTER.encodedSizeWithTag(1, value.appInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnMathchingReq value) throws IOException {
            AppInfo.ADAPTER.encodeWithTag(writer, 1, value.appInfo);
            // Unrecognised fields are written back last as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnMathchingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This pairs with endMessage below, and nextTag gives -1 once this message is
            // exhausted.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the first AppInfo rather than merging with it.
                        builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with its wire type's raw adapter and kept.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UnMathchingReq redact(UnMathchingReq value) {
            Builder builder = value.newBuilder();
            // AppInfo is redacted through its own adapter and the unknown fields are dropped. The
            // builder already holds the required AppInfo, so build() succeeds.
            builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
