/*
 * Immutable Wire protocol-buffer message carrying a URL string under tag 1 and an unsigned 64-bit
 * id under tag 2. It is assembled through Builder and turned into bytes with toByteArray. The
 * nested adapter reads it back field by field, keeping any unrecognized tags as raw bytes so they
 * survive re-encoding. equals and hashCode cover both fields plus those unknown bytes.
 */
package com.xiaomi.channel.proto.UrlCheck;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UckCheckRequest extends Message<UckCheckRequest, UckCheckRequest.Builder> {
    /**
     * Shared adapter handed to the superclass by both constructors; toByteArray and any decoding
     * go through it.
     */
    public static final ProtoAdapter<UckCheckRequest> ADAPTER = new ProtoAdapter_UckCheckRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_SRCURL = "";

    /**
     * 待检查链接
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String srcUrl;

    /**
     * UINT64 maps to Long, so ids above Long.MAX_VALUE read back as negative values.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    /**
     * Delegates with ByteString.EMPTY, meaning no unknown fields.
     */
    public UckCheckRequest(String srcUrl, Long uuid) {
        this(srcUrl, uuid, ByteString.EMPTY);
    }

    public UckCheckRequest(String srcUrl, Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.srcUrl = srcUrl;
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.srcUrl = srcUrl;
        builder.uuid = uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UckCheckRequest)) return false;
        UckCheckRequest o = (UckCheckRequest) other;
        // Unknown bytes are compared too, and a null field matches only null.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(srcUrl, o.srcUrl)
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid);
    }

    @Override
    public int hashCode() {
        // Cached hash in which 0 means not yet computed; an unknown hash u, srcUrl s and a null
        // uuid give (u*37+s.hashCode())*37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (srcUrl != null ? srcUrl.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // With neither field set the result is "UckCheckRequest{}", because replace on the empty
        // builder just inserts the prefix.
        StringBuilder builder = new StringBuilder();
        if (srcUrl != null) builder.append(", srcUrl=").append(srcUrl);
        if (uuid != null) builder.append(", uuid=").append(uuid);
        return builder.replace(0, 2, "UckCheckRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Null fields are left out of the produced bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Setters return the builder for chaining, and no field has to be set before build.
     */
    public static final class Builder extends Message.Builder<UckCheckRequest, Builder> {
        public String srcUrl;

        public Long uuid;

        public Builder() {
        }

        /**
         * 待检查链接
         */
        public Builder setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public UckCheckRequest build() {
            return new UckCheckRequest(srcUrl, uuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UckCheckRequest extends ProtoAdapter<UckCheckRequest> {
        public ProtoAdapter_UckCheckRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, UckCheckRequest.class);
        }

        @Override
        public int encodedSize(UckCheckRequest value) {
            // A null field adds 0, keeping this size in step with what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.srcUrl)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UckCheckRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.srcUrl);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            // Unknown fields are appended last, unchanged, after both known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UckCheckRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag replaces the value read earlier, so the last occurrence
                        // wins.
                        builder.setSrcUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are stored as raw values on the builder instead of
                        // being skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UckCheckRequest redact(UckCheckRequest value) {
            // Neither field is marked for redaction, so only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
