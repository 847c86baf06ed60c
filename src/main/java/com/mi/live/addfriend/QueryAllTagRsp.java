/*
 * Carries a reply made of a numeric code and a repeated list of TagSummary messages, serialized
 * with the Wire protobuf runtime. The nested Adapter encodes by writing tag 1, then each list
 * element under tag 2, then any kept unknown bytes. It decodes by feeding tags into a Builder
 * until the reader reports the end of the message. Builder gathers the fields and passes them,
 * with the collected unknown fields, to the constructor. The constructor freezes the list, and
 * equals, hashCode and toString all read from that snapshot.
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
import java.util.ArrayList;
import java.util.List;
import okio.ByteString;

public final class QueryAllTagRsp extends Message<QueryAllTagRsp, QueryAllTagRsp.Builder> {
    /**
     * One shared adapter, handed to Message in the constructor so the base class can serialize any
     * instance.
     */
    public static final ProtoAdapter<QueryAllTagRsp> ADAPTER = new Adapter();
    /**
     * Fallback that getCode returns when the reply carried no tag 1.
     */
    public static final Integer DEFAULT_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Although labelled REQUIRED, Builder.build() never checks it, so a decoded reply lacking tag
     * 1 holds null here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.mi.live.addfriend.TagSummary#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TagSummary> tag;

    public QueryAllTagRsp(Integer code, List<TagSummary> tag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // The list is frozen so the message cannot change after construction, which keeps the
        // cached hash valid.
        this.tag = Internal.immutableCopyOf("tag", tag);
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        // Code, list and unknown fields are all carried over, so toBuilder().build() yields a
        // message equal to this one.
        Builder builder = new Builder();
        builder.code = this.code;
        builder.tag = Internal.copyOf("tag", this.tag);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryAllTagRsp)) {
            return false;
        }
        QueryAllTagRsp o = (QueryAllTagRsp) other;
        // build() does not enforce the required code, so it is compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && this.tag.equals(o.tag)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Message caches the hash in a field where 0 means not yet computed; a value that really
        // hashes to 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            // Example: a null code contributes 0, so the result is (unknownFields hash * 37) * 37
            // + list hash.
            i = (((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + this.tag.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", code=");
        builder.append(this.code);
        // An empty list is left out, so a reply with code 0 and no tags prints as
        // QueryAllTagRsp{code=0}.
        if (!this.tag.isEmpty()) {
            builder.append(", tag=");
            builder.append(this.tag);
        }
        // Swaps the leading ", " for the message name.
        return builder.replace(0, 2, "QueryAllTagRsp{").append('}').toString();
    }

    public Integer getCode() {
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public List<TagSummary> getTag() {
        return this.tag == null ? new ArrayList<>() : this.tag;
    }

    private static final class Adapter extends ProtoAdapter<QueryAllTagRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryAllTagRsp.class);
        }

        public int encodedSize(QueryAllTagRsp value) {
            // A null code adds nothing. Code 0 costs 2 bytes: key byte 0x08 for field 1 as a
            // varint, plus one value byte. Each TagSummary adds key byte 0x12, a length prefix and
            // its own body.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + TagSummary.ADAPTER.asRepeated().encodedSizeWithTag(2, value.tag)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QueryAllTagRsp value) throws IOException {
            // Fields go out in tag order, then the kept unknown bytes, so re-encoding a decoded
            // reply writes back the fields it did not recognise.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            TagSummary.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.tag);
            writer.writeBytes(value.unknownFields());
        }

        public QueryAllTagRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bounds opened by beginMessage are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites, so the last value on the wire wins. A
                        // uint32 above 2147483647 arrives as a negative Integer; for example,
                        // 4294967295 reads as -1.
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 record is one nested message, appended in wire order.
                        builder.tag.add(TagSummary.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored as raw values with their wire encoding, so
                        // encode can write them back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the nested scope opened by beginMessage, using the same token.
            reader.endMessage(token);
            return builder.build();
        }

        public QueryAllTagRsp redact(QueryAllTagRsp value) {
            Builder builder = value.toBuilder();
            // Each TagSummary is replaced by its own redacted form and unknown fields are dropped;
            // code passes through unchanged.
            Internal.redactElements(builder.tag, TagSummary.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QueryAllTagRsp, Builder> {
        public Integer code;
        /**
         * Starts as an empty mutable list so decode can append elements directly.
         */
        public List<TagSummary> tag = Internal.newMutableList();

        public QueryAllTagRsp build() {
            // No required-field check here, unlike the request builders, so a null code passes
            // through.
            return new QueryAllTagRsp(this.code, this.tag, super.buildUnknownFields());
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }
    }
}
