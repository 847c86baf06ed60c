/*
 * Represents a reply holding an unsigned 32-bit return code under tag 1 and a text payload under
 * tag 2, and moves it between Java objects and protobuf bytes through Wire. parseFrom passes the
 * bytes to the nested adapter, whose decode loop sets builder fields until the message ends, after
 * which build() produces the immutable result. Null fields mean absent: hasRetCode and hasContent
 * test for that, and getRetCode and getContent replace null with defaults. Tags outside 1 and 2
 * survive as unknown fields, influence equals and hashCode, and are appended after the known
 * fields when encoding.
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

public final class GetComicTagsRsp extends Message<GetComicTagsRsp, GetComicTagsRsp.Builder> {
    /**
     * Every instance hands this one adapter to the Message superclass, which uses it for encoding.
     */
    public static final ProtoAdapter<GetComicTagsRsp> ADAPTER = new ProtoAdapter_GetComicTagsRsp();
    public static final String DEFAULT_CONTENT = "";
    /**
     * Value that getRetCode returns when retCode was never set or decoded.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    /**
     * Java's signed Integer holds this unsigned field, so wire values from 2^31 upward read back
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public GetComicTagsRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    public GetComicTagsRsp(Integer retCode, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.content = this.content;
        // Copies the unknown bytes too, so a message rebuilt from this builder re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetComicTagsRsp)) {
            return false;
        }
        GetComicTagsRsp o = (GetComicTagsRsp) obj;
        // Unknown bytes count toward equality, so replies that differ only in extra tags compare
        // unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.content, o.content)) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Zero doubles as the "not computed" marker for the cached hash, so a true hash of zero is
        // recomputed each call. Example: unknown-fields hash 1, retCode 4, content null gives
        // (1*37 + 4)*37 + 0 = 1517.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
            int i = 0;
            if (this.content != null) {
                i = this.content.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        // Present fields each start with ", "; replacing the first two characters with the class
        // name removes the first separator, and when both fields are null the replace inserts the
        // name into an empty buffer, giving GetComicTagsRsp{}.
        return builder.replace(0, 2, "GetComicTagsRsp{").append('}').toString();
    }

    public static final GetComicTagsRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    private static final class ProtoAdapter_GetComicTagsRsp extends ProtoAdapter<GetComicTagsRsp> {
        public ProtoAdapter_GetComicTagsRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetComicTagsRsp.class);
        }

        @Override
        public int encodedSize(GetComicTagsRsp value) {
            // Sum of each tagged field's size plus the raw unknown bytes; it has to equal what
            // encode produces, since embedding messages use it as their length prefix.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetComicTagsRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            // Unknown fields always follow tags 1 and 2 in the output, regardless of where they
            // appeared when decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetComicTagsRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A tag of -1 means the message's bytes are exhausted; repeating a known tag just
                // replaces the builder's earlier value.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setContent(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            // Reads the unknown field raw, by the encoding the tag declares, and
                            // keeps it on the builder.
                            builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetComicTagsRsp redact(GetComicTagsRsp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are cleared, because neither field is marked redacted, so the
            // code and content remain.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getContent() {
        // Absent content reads as an empty string, the same as DEFAULT_CONTENT, so no null
        // escapes.
        return this.content == null ? "" : this.content;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public static final class Builder extends Message.Builder<GetComicTagsRsp, Builder> {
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

        @Override
        public GetComicTagsRsp build() {
            // Passes the unknown bytes gathered on the builder into the new message.
            return new GetComicTagsRsp(this.retCode, this.content, super.buildUnknownFields());
        }
    }
}
