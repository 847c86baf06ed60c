/*
 * Holds a two-field protobuf response, a numeric retCode under tag 1 and a text content under tag
 * 2, and decodes it from wire bytes with the Wire library through parseFrom. The private adapter
 * reads tags into a Builder whose build() creates the immutable message. The same adapter can size
 * and encode the message again, and it keeps unrecognised tags as unknown bytes. Getters give
 * defaults for absent fields, and the has methods show which fields actually arrived.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetRankTopRsp extends Message<com.xiaomi.channel.proto.Comic.GetRankTopRsp, com.xiaomi.channel.proto.Comic.GetRankTopRsp.Builder> {
    public static final String DEFAULT_CONTENT = "";
    /**
     * Every instance passes this one adapter to its base class, and parseFrom decodes through it.
     * It keeps no state between calls.
     */
    public static final ProtoAdapter<com.xiaomi.channel.proto.Comic.GetRankTopRsp> ADAPTER = new ProtoAdapter_GetRankTopRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    /**
     * UINT32 lives in a signed Integer, so values of 2147483648 and above come back negative. Null
     * means the tag did not arrive.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public static final class Builder extends Message.Builder<com.xiaomi.channel.proto.Comic.GetRankTopRsp, Builder> {
        public String content;
        public Integer retCode;

        /**
         * The constructor takes retCode first, so this call passes the builder fields in that
         * order, together with the unknown bytes collected during decoding.
         */
        public com.xiaomi.channel.proto.Comic.GetRankTopRsp build() {
            return new com.xiaomi.channel.proto.Comic.GetRankTopRsp(this.retCode, this.content, super.buildUnknownFields());
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }
    }

    private static final class ProtoAdapter_GetRankTopRsp extends ProtoAdapter<com.xiaomi.channel.proto.Comic.GetRankTopRsp> {
        public ProtoAdapter_GetRankTopRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, com.xiaomi.channel.proto.Comic.GetRankTopRsp.class);
        }

        /**
         * The total must match the bytes that encode produces, because it becomes the length
         * prefix when the message is nested. Example: retCode 0 takes a one-byte key and a
         * one-byte varint, so the result is 2 when content is null and there are no unknown bytes.
         */
        public int encodedSize(com.xiaomi.channel.proto.Comic.GetRankTopRsp getRankTopRsp) {
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getRankTopRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getRankTopRsp.content)) + getRankTopRsp.unknownFields().size();
        }

        /**
         * Tag 1 is written before tag 2, and the preserved unknown bytes come last. A null field
         * writes nothing.
         */
        public void encode(ProtoWriter writer, com.xiaomi.channel.proto.Comic.GetRankTopRsp getRankTopRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getRankTopRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getRankTopRsp.content);
            writer.writeBytes(getRankTopRsp.unknownFields());
        }

        /**
         * The loop stops only when nextTag signals -1. If a tag appears twice, the setter runs
         * twice and the last value stays.
         */
        public com.xiaomi.channel.proto.Comic.GetRankTopRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setContent(ProtoAdapter.STRING.decode(reader));
                            break;
                        // A tag this class does not know is read by the raw adapter for its wire
                        // type and kept on the builder, so re-encoding writes it back.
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

        /**
         * No field is marked for redaction, so only the unknown bytes are removed.
         */
        public com.xiaomi.channel.proto.Comic.GetRankTopRsp redact(com.xiaomi.channel.proto.Comic.GetRankTopRsp getRankTopRsp) {
            Builder newBuilder = getRankTopRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetRankTopRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    /**
     * The two-argument constructor calls this with ByteString.EMPTY for messages built by hand.
     */
    public GetRankTopRsp(Integer retCode, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.content = content;
    }

    /**
     * The builder gets both fields and the unknown bytes, so building it unchanged gives a message
     * equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof com.xiaomi.channel.proto.Comic.GetRankTopRsp)) {
            return false;
        }
        com.xiaomi.channel.proto.Comic.GetRankTopRsp getRankTopRsp = (com.xiaomi.channel.proto.Comic.GetRankTopRsp) other;
        // Unknown bytes are part of equality, so extra tags on one side make otherwise matching
        // messages unequal.
        if (!unknownFields().equals(getRankTopRsp.unknownFields()) || !Internal.equals(this.retCode, getRankTopRsp.retCode) || !Internal.equals(this.content, getRankTopRsp.content)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // 0 marks the hash as not yet computed, so a real hash of 0 is recomputed each time. That
        // is harmless because the fields are final.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        Integer retCodeValue = this.retCode;
        // Example: with unknown-field hash h, retCode 2 and content null, the result is (h * 37 +
        // 2) * 37, and overflow wraps.
        int partial = (hashCode * 37) + (retCodeValue != null ? retCodeValue.hashCode() : 0);
        String contentValue = this.content;
        int result = (partial * 37) + (contentValue != null ? contentValue.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.content != null) {
            sb.append(", content=");
            sb.append(this.content);
        }
        // Both fields set, for example retCode 1 and content x, give GetRankTopRsp{retCode=1,
        // content=x}. With nothing set, replace on the empty builder gives GetRankTopRsp{}.
        return sb.replace(0, 2, "GetRankTopRsp{").append('}').toString();
    }

    /**
     * Malformed input raises IOException. Missing fields stay null until the getters apply their
     * defaults.
     */
    public static final com.xiaomi.channel.proto.Comic.GetRankTopRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        Integer value = this.retCode;
        // An absent field returns DEFAULT_RETCODE (0). Use hasRetCode where a sent 0 and a missing
        // field must be told apart.
        return value == null ? DEFAULT_RETCODE : value;
    }

    public String getContent() {
        String value = this.content;
        // Gives the same value as DEFAULT_CONTENT when content is absent. hasContent tells that
        // apart from an empty string that was sent.
        return value == null ? "" : value;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }
}
