/*
 * Holds a protobuf message with a string name under tag 1, a uint32 count under tag 2 and a uint64
 * modifyTime under tag 3. The nested Adapter, exposed as ADAPTER, encodes the fields in tag order
 * followed by preserved unknown fields. It decodes by looping over tags into a Builder until the
 * reader reports the end. Messages are immutable, and changes go through toBuilder and a new
 * build. getName and getCount return fallbacks when a field is unset.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class TagSummary extends Message<TagSummary, TagSummary.Builder> {
    public static final ProtoAdapter<TagSummary> ADAPTER = new Adapter();
    public static final Integer DEFAULT_COUNT = 0;
    public static final Long DEFAULT_MODIFY_TIME = 0L;
    private static final long serialVersionUID = 0;

    /**
     * This field is declared before name but carries tag 2, because wire order follows the tag
     * numbers, not declaration order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count;

    /**
     * Marked required, yet it stays null when decoded input lacks tag 1, and encode then writes
     * nothing for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long modifyTime;

    /**
     * The constructor takes name first, unlike the field declarations. Nothing enforces a non-null
     * name.
     */
    public TagSummary(String name, Integer count, Long modifyTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.count = count;
        this.modifyTime = modifyTime;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.name = this.name;
        builder.count = this.count;
        builder.modifyTime = this.modifyTime;
        // The unknown fields are carried into the builder so that buildMessage can reattach them
        // through buildUnknownFields.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TagSummary)) {
            return false;
        }
        TagSummary tagSummary = (TagSummary) obj;
        // name, count and modifyTime may be null and go through Internal.equals. Unknown fields
        // count toward equality.
        if (unknownFields().equals(tagSummary.unknownFields()) && Internal.equals(this.name, tagSummary.name) && Internal.equals(this.count, tagSummary.count) && Internal.equals(this.modifyTime, tagSummary.modifyTime)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // With name "a" (hash 97), count 2 and no modifyTime, the result is ((u * 37 + 97) *
            // 37 + 2) * 37, where u is the unknown-fields hash.
            i = (((((unknownFields().hashCode() * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.count != null ? this.count.hashCode() : 0)) * 37) + (this.modifyTime != null ? this.modifyTime.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // name is always appended, so the leading ", " always exists for the replace below to
        // overwrite.
        sb.append(", name=");
        sb.append(this.name);
        if (this.count != null) {
            sb.append(", count=");
            sb.append(this.count);
        }
        if (this.modifyTime != null) {
            sb.append(", modifyTime=");
            sb.append(this.modifyTime);
        }
        // For name "x" and count 4 this gives TagSummary{name=x, count=4}; a field left null is
        // left out, except name, which shows as name=null.
        StringBuilder replace = sb.replace(0, 2, "TagSummary{");
        replace.append('}');
        return replace.toString();
    }

    public String getName() {
        if (this.name == null) {
            // A null name reads as an empty string, so a caller of getName cannot tell unset from
            // set-to-empty.
            return "";
        }
        return this.name;
    }

    public Integer getCount() {
        if (this.count == null) {
            return DEFAULT_COUNT;
        }
        return this.count;
    }

    public static final class Builder extends Message.Builder<TagSummary, Builder> {
        public Integer count;
        public String name;
        public Long modifyTime;

        @Override
        public TagSummary build() {
            return buildMessage();
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        /**
         * No required-field check runs here, so a builder with no name still produces a message.
         */
        public TagSummary buildMessage() {
            return new TagSummary(this.name, this.count, this.modifyTime, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TagSummary> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TagSummary.class);
        }

        @Override
        public int encodedSize(TagSummary tagSummary) {
            // A name of "abc" costs 5 bytes: one key byte, one length byte and three UTF-8 bytes.
            // Null fields add 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, tagSummary.name) + ProtoAdapter.UINT32.encodedSizeWithTag(2, tagSummary.count) + ProtoAdapter.UINT64.encodedSizeWithTag(3, tagSummary.modifyTime) + tagSummary.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TagSummary tagSummary) throws IOException {
            // Each null field is skipped. Unknown fields are written after the known ones, so they
            // always come after tag 3 in the output.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, tagSummary.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, tagSummary.count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, tagSummary.modifyTime);
            writer.writeBytes(tagSummary.unknownFields());
        }

        @Override
        public TagSummary decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildMessage();
                } else if (tag == 1) {
                    builder.setName(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 2) {
                    switch (tag) {
                        case 3:
                            builder.setModifyTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are read with their wire encoding's raw adapter
                            // and stored, so re-encoding keeps them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setCount(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public TagSummary redact(TagSummary tagSummary) {
            Builder builder = tagSummary.toBuilder();
            // Redaction removes only unknown fields; name, count and modifyTime stay as they are.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
