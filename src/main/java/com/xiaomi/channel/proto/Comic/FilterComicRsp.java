/*
 * Defines an immutable Wire protobuf message for the reply to a comic filter query: a uint32
 * retCode (tag 1) and a string content (tag 2), either of which may be absent. parseFrom decodes
 * raw bytes through the shared ADAPTER. Callers then read values with getRetCode and getContent,
 * which return defaults for absent fields, or check presence with hasRetCode and hasContent.
 * Unknown tags met during decoding are kept and written back on re-encode.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FilterComicRsp extends Message<FilterComicRsp, FilterComicRsp.Builder> {
    public static final ProtoAdapter<FilterComicRsp> ADAPTER = new ProtoAdapter_FilterComicRsp();

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_CONTENT = "";
    private static final long serialVersionUID = 0L;
    /**
     * uint32 is held in a signed Integer, so an unsigned code above Integer.MAX_VALUE reads back
     * as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    public FilterComicRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    public FilterComicRsp(Integer retCode, String content, ByteString unknownFields) {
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
        if (!(other instanceof FilterComicRsp)) {
            return false;
        }
        FilterComicRsp o = (FilterComicRsp) other;
        // Equal only when the unknown-field bytes, retCode and content all match, with two nulls
        // counting as equal; any mismatch makes the chain true and the conditional returns false.
        return (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) || !com.squareup.wire.internal.Internal.equals(this.content, o.content)) ? false : true;
    }

    /**
     * Hash is cached in the inherited field after the first call. It folds retCode as (unknownHash
     * * 37 + retCodeHash) * 37, then adds the content hash with no further multiply; a result of 0
     * is recomputed on each call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int hashCode = unknownFields().hashCode();
            int i3 = hashCode * 37;
            if (this.retCode != null) {
                i2 = this.retCode.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i3 + i2) * 37;
            if (this.content != null) {
                i = this.content.hashCode();
            } else {
                i = 0;
            }
            i += i2;
            this.hashCode = i;
        }
        return i;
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
        // Drops the leading ", " and wraps the rest, so a message with only retCode 0 prints
        // "FilterComicRsp{retCode=0}", and one with no fields prints "FilterComicRsp{}".
        return builder.replace(0, 2, "FilterComicRsp{").append('}').toString();
    }

    /**
     * Decodes one complete message from the array. Malformed or truncated input raises an
     * IOException instead of returning a partial message.
     */
    public static final FilterComicRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent retCode and an explicit 0 both return 0 here; use hasRetCode to tell them apart.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * Returns an empty string when content is absent, so hasContent is the only way to tell
     * absence from a sent empty string.
     */
    public String getContent() {
        if (this.content == null) {
            return "";
        }
        return this.content;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    private static final class ProtoAdapter_FilterComicRsp extends ProtoAdapter<FilterComicRsp> {
        public ProtoAdapter_FilterComicRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FilterComicRsp.class);
        }

        public int encodedSize(FilterComicRsp value) {
            // Must match encode byte for byte because it sizes the length prefix when nested; null
            // fields contribute 0.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)) + value.unknownFields().size();
        }

        /**
         * Writes tag 1 then tag 2, skipping nulls, then the unknown-field bytes unchanged.
         */
        public void encode(ProtoWriter writer, FilterComicRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1. A repeated tag overwrites the earlier value, and
         * unrecognized tags are kept as unknown fields.
         */
        public FilterComicRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only unknown fields are stripped; retCode and content are kept.
         */
        public FilterComicRsp redact(FilterComicRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized staging object; unset fields stay null, which the getters later
     * report as defaults.
     */
    public static final class Builder extends Message.Builder<FilterComicRsp, Builder> {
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

        public FilterComicRsp build() {
            return new FilterComicRsp(this.retCode, this.content, super.buildUnknownFields());
        }
    }
}
