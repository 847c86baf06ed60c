/*
 * Carries a reply of an unsigned 32-bit return code (field 1) and a content string (field 2), read
 * from protobuf bytes by parseFrom. The nested adapter's decode loop feeds each recognised tag
 * into a Builder, keeps other tags as raw unknown bytes, and builds the immutable message at the
 * end of input. Absent fields stay null. getRetCode and getContent return 0 or "" in that case,
 * while hasRetCode and hasContent report whether the value was actually present.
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

public final class GetChapterInfoRsp extends Message<GetChapterInfoRsp, GetChapterInfoRsp.Builder> {
    /**
     * Shared codec passed into every instance and used by parseFrom.
     */
    public static final ProtoAdapter<GetChapterInfoRsp> ADAPTER = new ProtoAdapter_GetChapterInfoRsp();
    public static final String DEFAULT_CONTENT = "";
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Declared before retCode, but tag numbers decide wire order, so encode still writes retCode
     * first.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String content;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;

    /**
     * Records no unknown fields, so the message re-encodes to exactly its two known fields.
     */
    public GetChapterInfoRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    public GetChapterInfoRsp(Integer retCode, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.content = content;
    }

    /**
     * Copies both fields and the unknown bytes, so a builder from a decoded reply rebuilds an
     * equal message.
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
        if (!(other instanceof GetChapterInfoRsp)) {
            return false;
        }
        GetChapterInfoRsp o = (GetChapterInfoRsp) other;
        // Both fields and the unknown bytes must match; an absent content (null) is not equal to
        // an empty one, even though getContent returns "" for both.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.content, o.content)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Computed once from the unknown-field hash, retCode and content with multiplier 37 and
        // cached in the inherited field; a true result of 0 is simply recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        // Replacing the first two characters turns the leading ", " into the class name: retCode 7
        // alone gives "GetChapterInfoRsp{retCode=7}", and no fields give "GetChapterInfoRsp{}".
        StringBuilder replace = builder.replace(0, 2, "GetChapterInfoRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final GetChapterInfoRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; a zero-length array yields a reply with both
        // fields null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A wire value above Integer.MAX_VALUE arrives as a negative int, e.g. 4294967295 becomes
        // -1.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    /**
     * Mutable collector used by decode and newBuilder; setters accept null and build performs no
     * checks.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetChapterInfoRsp, Builder> {
        public String content;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public GetChapterInfoRsp build() {
            return new GetChapterInfoRsp(this.retCode, this.content, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetChapterInfoRsp extends ProtoAdapter<GetChapterInfoRsp> {
        public ProtoAdapter_GetChapterInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChapterInfoRsp.class);
        }

        public int encodedSize(GetChapterInfoRsp value) {
            // Must equal the byte count encode produces: each non-null field's tag and value plus
            // the unknown bytes' length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChapterInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            // Unknown bytes are written after the known fields, so data from undeclared tags
            // survives decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public GetChapterInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of input for this message; a tag appearing twice replaces the
                // earlier value.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        // Unrecognised tags are decoded with the raw adapter for their wire type
                        // and kept verbatim.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        public GetChapterInfoRsp redact(GetChapterInfoRsp value) {
            // Drops only the unknown bytes; retCode and content carry no redaction marking, so
            // both are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
