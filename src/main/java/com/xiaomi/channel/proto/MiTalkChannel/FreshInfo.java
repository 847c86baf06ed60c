/*
 * Holds an optional auto flag and an optional unsigned 64-bit interval as a Wire protobuf message,
 * and converts it to and from bytes. Instances are immutable. Changes go through newBuilder, the
 * Builder setters and build. The nested adapter writes field 1 and then field 2, followed by any
 * unknown fields. When reading, it sends recognised tags to the Builder setters and keeps
 * unrecognised ones so they survive a later re-encode.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FreshInfo extends Message<FreshInfo, FreshInfo.Builder> {
    /**
     * One shared adapter serves toByteArray, parseFrom and the Message base class for both
     * encoding and decoding.
     */
    public static final ProtoAdapter<FreshInfo> ADAPTER = new ProtoAdapter_FreshInfo();
    /**
     * These defaults are only substituted by the getters and are never written to the wire; a null
     * field still means absent.
     */
    public static final Boolean DEFAULT_ISAUTO = false;
    public static final Long DEFAULT_INTERVAL = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isAuto;
    /**
     * Java has no unsigned long, so a wire value above 2^63−1 comes out as a negative Long.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long interval;

    public FreshInfo(Boolean isAuto, Long interval) {
        this(isAuto, interval, ByteString.EMPTY);
    }

    /**
     * unknownFields carries tags that the decoder did not recognise, so that encoding the message
     * again reproduces them.
     */
    public FreshInfo(Boolean isAuto, Long interval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isAuto = isAuto;
        this.interval = interval;
    }

    /**
     * A builder seeded this way with no changes builds a message equal to this one, unknown fields
     * included.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.isAuto = this.isAuto;
        builder.interval = this.interval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FreshInfo)) {
            return false;
        }
        FreshInfo o = (FreshInfo) other;
        // Internal.equals treats two nulls as equal, so two messages with the same fields absent
        // compare equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.isAuto, o.isAuto) && Internal.equals(this.interval, o.interval);
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash
        // that truly equals 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Each field is folded in with multiplier 37 in tag order, and an absent field contributes
        // 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.isAuto != null ? this.isAuto.hashCode() : 0);
        if (this.interval != null) {
            i = this.interval.hashCode();
        } else {
            i = 0;
        }
        result = (hashCode * 37) + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.isAuto != null) {
            builder.append(", isAuto=");
            builder.append(this.isAuto);
        }
        if (this.interval != null) {
            builder.append(", interval=");
            builder.append(this.interval);
        }
        // Every part starts with ", " and the first two characters are replaced by the prefix. For
        // example, isAuto=true with interval=30 gives "FreshInfo{isAuto=true, interval=30}", and
        // with both absent it gives "FreshInfo{}".
        return builder.replace(0, 2, "FreshInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FreshInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Boolean getIsAuto() {
        return this.isAuto == null ? DEFAULT_ISAUTO : this.isAuto;
    }

    public Long getInterval() {
        return this.interval == null ? DEFAULT_INTERVAL : this.interval;
    }

    /**
     * This tells an absent field apart from one explicitly set to its default, which getIsAuto
     * cannot do.
     */
    public boolean hasIsAuto() {
        return this.isAuto != null;
    }

    public boolean hasInterval() {
        return this.interval != null;
    }

    private static final class ProtoAdapter_FreshInfo extends ProtoAdapter<FreshInfo> {
        public ProtoAdapter_FreshInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, FreshInfo.class);
        }

        public int encodedSize(FreshInfo value) {
            // This must agree byte for byte with encode, because the length prefix of an enclosing
            // message is taken from it.
            return (ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isAuto) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.interval)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FreshInfo value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isAuto);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.interval);
            writer.writeBytes(value.unknownFields());
        }

        public FreshInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties endMessage to this message's bounds when the message is nested inside
            // a length-delimited field.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of the current message, and only then is the
                // builder turned into a message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setIsAuto(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 2:
                        builder.setInterval(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // The field is read as raw data in its own wire encoding and stored with
                        // its tag, so unknown content is kept rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No known field is marked redacted, so only the unknown fields are removed.
         */
        public FreshInfo redact(FreshInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FreshInfo, Builder> {
        public Long interval;
        public Boolean isAuto;

        public Builder setIsAuto(Boolean isAuto) {
            this.isAuto = isAuto;
            return this;
        }

        public Builder setInterval(Long interval) {
            this.interval = interval;
            return this;
        }

        public FreshInfo build() {
            // Neither field is required, so build never fails, and unset fields stay null.
            return new FreshInfo(this.isAuto, this.interval, super.buildUnknownFields());
        }
    }
}
