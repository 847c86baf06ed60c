/*
 * Holds a reply made of an unsigned 32-bit return code (field 1) and a text payload (field 2), and
 * turns it to and from protobuf bytes. Bytes enter through parseFrom, which hands them to the
 * nested adapter. The adapter's decode loop fills a Builder tag by tag, and build produces the
 * immutable message. Either field is null when absent from the input, so callers read through
 * getRetCode and getContent for defaults and use the has methods to tell absent from zero or
 * empty. Tags the adapter does not know are kept as unknown bytes and written back on encode.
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

public final class GetBlocksListRsp extends Message<GetBlocksListRsp, GetBlocksListRsp.Builder> {
    /**
     * One shared codec, passed to every instance through the constructor and used by parseFrom to
     * decode.
     */
    public static final ProtoAdapter<GetBlocksListRsp> ADAPTER = new ProtoAdapter_GetBlocksListRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_CONTENT = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String content;

    /**
     * Passes ByteString.EMPTY, so a message built this way carries no unknown fields and equals a
     * decoded one only if that one had none either.
     */
    public GetBlocksListRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    public GetBlocksListRsp(Integer retCode, String content, ByteString unknownFields) {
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
        if (!(other instanceof GetBlocksListRsp)) {
            return false;
        }
        GetBlocksListRsp o = (GetBlocksListRsp) other;
        // Equality needs both fields and the preserved unknown bytes to match; Internal.equals
        // treats two nulls as equal, so an absent retCode never equals an explicit 0.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.content, o.content)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; this works
        // because every field is final, and a message whose combined hash really is 0 just
        // recomputes it on each call.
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
        // Each present field was appended with a leading ", ", and replacing the first two
        // characters swaps that separator for the class name: with only content "x" set, ",
        // content=x" becomes "GetBlocksListRsp{content=x}"; with nothing set, replace clamps to
        // the empty buffer and gives "GetBlocksListRsp{}".
        StringBuilder replace = builder.replace(0, 2, "GetBlocksListRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final GetBlocksListRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes; an empty array decodes to a message with both
        // fields null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // The unsigned wire value lands in a signed Integer, so anything above Integer.MAX_VALUE
        // reads back negative, e.g. 4294967295 comes out as -1.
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
     * Mutable collector filled by decode and by newBuilder; its public fields may be set directly
     * or through the chained setters, and nothing is checked before build.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetBlocksListRsp, Builder> {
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

        public GetBlocksListRsp build() {
            return new GetBlocksListRsp(this.retCode, this.content, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetBlocksListRsp extends ProtoAdapter<GetBlocksListRsp> {
        public ProtoAdapter_GetBlocksListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBlocksListRsp.class);
        }

        public int encodedSize(GetBlocksListRsp value) {
            // Must match encode byte for byte: each field's tag-plus-value size, which is zero for
            // a null field, plus the raw length of the preserved unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetBlocksListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            // Unknown bytes go last, after the known fields, so a decode-then-encode round trip
            // keeps data from fields this class does not declare.
            writer.writeBytes(value.unknownFields());
        }

        public GetBlocksListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up; a tag seen twice
                // simply overwrites the earlier value in the builder.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // verbatim rather than rejected.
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

        public GetBlocksListRsp redact(GetBlocksListRsp value) {
            // Keeps both known fields unchanged and drops only the unknown bytes, since neither
            // field is marked as redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
