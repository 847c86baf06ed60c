/*
 * Holds a two-field protobuf response, a numeric retCode under tag 1 and a text content under tag
 * 2, and converts it to and from wire bytes with the Wire library. Decoding fills a Builder, and
 * build() freezes it into an immutable message. The private adapter keeps any tag it does not
 * define as unknown bytes, so a decode followed by an encode loses nothing. parseFrom is the entry
 * point for incoming bytes, the getters replace absent fields with defaults, and the has methods
 * report whether a field was present.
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

public final class GetHomePageRsp extends Message<com.xiaomi.channel.proto.Comic.GetHomePageRsp, com.xiaomi.channel.proto.Comic.GetHomePageRsp.Builder> {
    public static final String DEFAULT_CONTENT = "";
    /**
     * One shared adapter with no per-message state; each constructor hands it to the base Message,
     * and parseFrom decodes through it.
     */
    public static final ProtoAdapter<com.xiaomi.channel.proto.Comic.GetHomePageRsp> ADAPTER = new ProtoAdapter_GetHomePageRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    /**
     * UINT32 is held in a signed Integer, so an unsigned value above 2147483647 reads back as a
     * negative number; null means tag 1 was not on the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public static final class Builder extends Message.Builder<com.xiaomi.channel.proto.Comic.GetHomePageRsp, Builder> {
        public String content;
        public Integer retCode;

        /**
         * Arguments follow the constructor order (retCode, content). buildUnknownFields passes on
         * the bytes gathered by addUnknownField while decoding.
         */
        public com.xiaomi.channel.proto.Comic.GetHomePageRsp build() {
            return new com.xiaomi.channel.proto.Comic.GetHomePageRsp(this.retCode, this.content, super.buildUnknownFields());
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

    private static final class ProtoAdapter_GetHomePageRsp extends ProtoAdapter<com.xiaomi.channel.proto.Comic.GetHomePageRsp> {
        public ProtoAdapter_GetHomePageRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, com.xiaomi.channel.proto.Comic.GetHomePageRsp.class);
        }

        /**
         * This size must equal the bytes that encode writes, because it is used as the length
         * prefix when this message is nested in another. A null field adds nothing.
         */
        public int encodedSize(com.xiaomi.channel.proto.Comic.GetHomePageRsp getHomePageRsp) {
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getHomePageRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getHomePageRsp.content)) + getHomePageRsp.unknownFields().size();
        }

        /**
         * Known fields are written in tag order, then the saved unknown bytes as they are. A null
         * field writes nothing, so an absent field stays absent.
         */
        public void encode(ProtoWriter writer, com.xiaomi.channel.proto.Comic.GetHomePageRsp getHomePageRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getHomePageRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getHomePageRsp.content);
            writer.writeBytes(getHomePageRsp.unknownFields());
        }

        /**
         * The loop ends only when nextTag returns -1 at the end of this message. A tag seen twice
         * goes through its setter again, so the last value wins.
         */
        public com.xiaomi.channel.proto.Comic.GetHomePageRsp decode(ProtoReader reader) throws IOException {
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
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored rather than skipped, so fields this class does not define still
                        // round-trip.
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
         * Neither field is marked for redaction, so only the unknown fields are dropped.
         */
        public com.xiaomi.channel.proto.Comic.GetHomePageRsp redact(com.xiaomi.channel.proto.Comic.GetHomePageRsp getHomePageRsp) {
            Builder newBuilder = getHomePageRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetHomePageRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    public GetHomePageRsp(Integer retCode, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.content = content;
    }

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
        if (!(other instanceof com.xiaomi.channel.proto.Comic.GetHomePageRsp)) {
            return false;
        }
        com.xiaomi.channel.proto.Comic.GetHomePageRsp getHomePageRsp = (com.xiaomi.channel.proto.Comic.GetHomePageRsp) other;
        // Unknown bytes count toward equality, so two messages with the same retCode and content
        // differ if one carried extra tags. Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(getHomePageRsp.unknownFields()) || !Internal.equals(this.retCode, getHomePageRsp.retCode) || !Internal.equals(this.content, getHomePageRsp.content)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A cached 0 means the hash is not computed yet. A message whose hash really is 0 is
        // recomputed on every call, which gives the same result because the fields are final.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Example: with unknown-field hash h, retCode 5 and content null, the result is (h * 37 +
        // 5) * 37 + 0, and int overflow wraps around.
        int hashCode = unknownFields().hashCode();
        Integer retCodeValue = this.retCode;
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
        // Each present field adds a leading ", ", and replace swaps the first two characters for
        // the prefix. retCode 0 with content null gives GetHomePageRsp{retCode=0}. With both null,
        // the builder is empty and the result is GetHomePageRsp{}.
        return sb.replace(0, 2, "GetHomePageRsp{").append('}').toString();
    }

    public static final com.xiaomi.channel.proto.Comic.GetHomePageRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent field returns DEFAULT_RETCODE (0), so check hasRetCode to tell a sent 0 from a
     * missing field.
     */
    public Integer getRetCode() {
        Integer value = this.retCode;
        return value == null ? DEFAULT_RETCODE : value;
    }

    /**
     * Absent content reads the same as DEFAULT_CONTENT. hasContent tells that apart from an empty
     * string that was actually sent.
     */
    public String getContent() {
        String value = this.content;
        return value == null ? "" : value;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }
}
