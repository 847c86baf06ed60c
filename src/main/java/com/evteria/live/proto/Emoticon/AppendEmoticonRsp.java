/*
 * Wire protobuf message for the reply to adding an emoticon pack, with two optional fields: a
 * uint32 result code under tag 1 and a uint64 timestamp under tag 2. Instances are immutable, so
 * changes go through a Builder from newBuilder, which copies both fields and any unknown fields.
 * The nested adapter sizes, writes and reads the wire form, and keeps unrecognised tags so a
 * decode and re-encode round trip does not lose them. Getters turn an absent field into 0, while
 * the has methods tell an absent field from an explicit 0.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 增加表情包的响应
 */
public final class AppendEmoticonRsp extends Message<AppendEmoticonRsp, AppendEmoticonRsp.Builder> {
    /**
     * Single shared adapter, handed to the superclass by every constructor and used by parseFrom.
     */
    public static final ProtoAdapter<AppendEmoticonRsp> ADAPTER = new AppendEmoticonRspAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getRetCode when the field is absent; a null field is still not written on
     * encode.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so values above 2147483647 read
     * back as negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    public AppendEmoticonRsp(Integer retCode, Long timestamp) {
        this(retCode, timestamp, ByteString.EMPTY);
    }

    public AppendEmoticonRsp(Integer retCode, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppendEmoticonRsp)) return false;
        AppendEmoticonRsp o = (AppendEmoticonRsp) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose real hash is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        // Each present field adds a leading ", ", and replacing the first two characters turns
        // that into the class name; with only retCode 5 set, ", retCode=5" becomes
        // "AppendEmoticonRsp{retCode=5}", and with no fields set the result is
        // "AppendEmoticonRsp{}".
        return builder.replace(0, 2, "AppendEmoticonRsp{").append('}').toString();
    }

    public static final AppendEmoticonRsp parseFrom(byte[] data)
            throws IOException {
        // Throws IOException when the bytes are not a valid encoding.
        return ADAPTER.decode(data);
    }

    /**
     * 增加表情包结果
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    /**
     * 时间戳
     */
    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    /**
     * 增加表情包结果
     */
    public boolean hasRetCode() {
        // True even when the value is 0, unlike comparing getRetCode with 0.
        return this.retCode != null;
    }

    /**
     * 时间戳
     */
    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder extends Message.Builder<AppendEmoticonRsp, Builder> {
        public Integer retCode;

        public Long timestamp;

        /**
         * 增加表情包结果
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 时间戳
         */
        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public AppendEmoticonRsp build() {
            // The unknown fields collected by the decoder or by addUnknownFields go into the built
            // message.
            return new AppendEmoticonRsp(retCode, timestamp, super.buildUnknownFields());
        }
    }

    private static final class AppendEmoticonRspAdapter extends ProtoAdapter<AppendEmoticonRsp> {
        public AppendEmoticonRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, AppendEmoticonRsp.class);
        }

        @Override
        public int encodedSize(AppendEmoticonRsp value) {
            // Must equal the number of bytes encode writes, because the size becomes the length
            // prefix when this message is nested; a null field adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AppendEmoticonRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AppendEmoticonRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so that reading stays
            // inside this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last one wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Other tags are read as raw values for their wire type and kept, so
                        // encode writes them out again.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AppendEmoticonRsp redact(AppendEmoticonRsp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; both known fields are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
