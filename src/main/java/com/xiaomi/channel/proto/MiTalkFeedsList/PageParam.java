/*
 * Holds five optional int32 paging values (start, limit, total, contentNum, sectionId) under tags
 * 1 to 5, and converts them to and from protobuf bytes with the Wire runtime. Instances come from
 * the Builder or from parseFrom, which runs the nested adapter's tag loop; toByteArray runs the
 * adapter's encode. A field stays null when absent. The get methods then substitute the matching
 * DEFAULT constant of 0, and the has methods report whether a value was present. Unknown tags are
 * kept and written back, and they also count in equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PageParam extends Message<PageParam, PageParam.Builder> {
    public static final ProtoAdapter<PageParam> ADAPTER = new ProtoAdapter_PageParam();
    public static final Integer DEFAULT_CONTENTNUM = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_SECTIONID = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_TOTAL = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; encode, equals, hashCode and
     * toString all follow tag order 1 to 5: start, limit, total, contentNum, sectionId.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer contentNum;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer limit;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer sectionId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer start;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer total;

    /**
     * Arguments follow tag order, not the order in which the fields are declared.
     */
    public PageParam(Integer start, Integer limit, Integer total, Integer contentNum, Integer sectionId) {
        this(start, limit, total, contentNum, sectionId, ByteString.EMPTY);
    }

    /**
     * byteString holds the retained unknown-field bytes, which encode writes after the five known
     * fields.
     */
    public PageParam(Integer start, Integer limit, Integer total, Integer contentNum, Integer sectionId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.start = start;
        this.limit = limit;
        this.total = total;
        this.contentNum = contentNum;
        this.sectionId = sectionId;
    }

    @Override
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.start = this.start;
        builder.limit = this.limit;
        builder.total = this.total;
        builder.contentNum = this.contentNum;
        builder.sectionId = this.sectionId;
        // Copies unknown fields, so a message rebuilt from this builder still encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PageParam)) {
            return false;
        }
        PageParam pageParam = (PageParam) obj;
        // Internal.equals treats two nulls as equal, so an absent field matches only another
        // absent field and not an explicit 0.
        return unknownFields().equals(pageParam.unknownFields()) && Internal.equals(this.start, pageParam.start) && Internal.equals(this.limit, pageParam.limit) && Internal.equals(this.total, pageParam.total) && Internal.equals(this.contentNum, pageParam.contentNum) && Internal.equals(this.sectionId, pageParam.sectionId);
    }

    @Override
    public final int hashCode() {
        // Cached hash; 0 means not yet computed, so a message that hashes to 0 recomputes it each
        // time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Combines unknown fields and then each field in tag order with multiplier 37, counting
        // null as 0; an absent field and an explicit 0 therefore hash alike but still compare
        // unequal.
        int hashCode = (((((((((unknownFields().hashCode() * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.total != null ? this.total.hashCode() : 0)) * 37) + (this.contentNum != null ? this.contentNum.hashCode() : 0)) * 37) + (this.sectionId != null ? this.sectionId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.start != null) {
            stringBuilder.append(", start=").append(this.start);
        }
        if (this.limit != null) {
            stringBuilder.append(", limit=").append(this.limit);
        }
        if (this.total != null) {
            stringBuilder.append(", total=").append(this.total);
        }
        if (this.contentNum != null) {
            stringBuilder.append(", contentNum=").append(this.contentNum);
        }
        if (this.sectionId != null) {
            stringBuilder.append(", sectionId=").append(this.sectionId);
        }
        // Only present fields are listed: with start 10 and limit 20, ", start=10, limit=20"
        // becomes "PageParam{start=10, limit=20}"; with nothing set the result is "PageParam{}".
        return stringBuilder.replace(0, 2, "PageParam{").append('}').toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PageParam parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public final Integer getStart() {
        // Returns 0 both when start is absent and when it was set to 0; hasStart() tells the two
        // apart.
        return this.start == null ? DEFAULT_START : this.start;
    }

    public final Integer getLimit() {
        return this.limit == null ? DEFAULT_LIMIT : this.limit;
    }

    public final Integer getTotal() {
        return this.total == null ? DEFAULT_TOTAL : this.total;
    }

    public final Integer getContentNum() {
        return this.contentNum == null ? DEFAULT_CONTENTNUM : this.contentNum;
    }

    public final Integer getSectionId() {
        return this.sectionId == null ? DEFAULT_SECTIONID : this.sectionId;
    }

    /**
     * True whenever start was set or decoded, even if its value is 0.
     */
    public final boolean hasStart() {
        return this.start != null;
    }

    public final boolean hasLimit() {
        return this.limit != null;
    }

    public final boolean hasTotal() {
        return this.total != null;
    }

    public final boolean hasContentNum() {
        return this.contentNum != null;
    }

    public final boolean hasSectionId() {
        return this.sectionId != null;
    }

    /**
     * All builder fields start null, so build() on an untouched builder gives a message with every
     * field absent.
     */
    public static final class Builder extends Message.Builder<PageParam, Builder> {
        public Integer contentNum;
        public Integer limit;
        public Integer sectionId;
        public Integer start;
        public Integer total;

        public final Builder setStart(Integer start) {
            this.start = start;
            return this;
        }

        public final Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public final Builder setTotal(Integer total) {
            this.total = total;
            return this;
        }

        public final Builder setContentNum(Integer contentNum) {
            this.contentNum = contentNum;
            return this;
        }

        public final Builder setSectionId(Integer sectionId) {
            this.sectionId = sectionId;
            return this;
        }

        @Override
        public final PageParam build() {
            return new PageParam(this.start, this.limit, this.total, this.contentNum, this.sectionId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PageParam extends ProtoAdapter<PageParam> {
        public ProtoAdapter_PageParam() {
            super(FieldEncoding.LENGTH_DELIMITED, PageParam.class);
        }

        @Override
        public final int encodedSize(PageParam pageParam) {
            // Must equal the bytes encode writes; a null field adds nothing, so a message with no
            // fields and no unknown bytes has size 0.
            return ((((this.INT32.encodedSizeWithTag(1, pageParam.start) + this.INT32.encodedSizeWithTag(2, pageParam.limit)) + this.INT32.encodedSizeWithTag(3, pageParam.total)) + this.INT32.encodedSizeWithTag(4, pageParam.contentNum)) + this.INT32.encodedSizeWithTag(5, pageParam.sectionId)) + pageParam.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter writer, PageParam pageParam) throws IOException {
            // Fields go out in ascending tag order, and encodeWithTag skips the null ones.
            this.INT32.encodeWithTag(writer, 1, pageParam.start);
            this.INT32.encodeWithTag(writer, 2, pageParam.limit);
            this.INT32.encodeWithTag(writer, 3, pageParam.total);
            this.INT32.encodeWithTag(writer, 4, pageParam.contentNum);
            this.INT32.encodeWithTag(writer, 5, pageParam.sectionId);
            writer.writeBytes(pageParam.unknownFields());
        }

        @Override
        public final PageParam decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of the message, and endMessage needs the token
                // that beginMessage returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the later value replaces the earlier
                        // one, because each case only calls the setter.
                        builder.setStart(this.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setLimit(this.INT32.decode(reader));
                        break;
                    case 3:
                        builder.setTotal(this.INT32.decode(reader));
                        break;
                    case 4:
                        builder.setContentNum(this.INT32.decode(reader));
                        break;
                    case 5:
                        builder.setSectionId(this.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire encoding
                        // and kept, so they survive a decode-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public final PageParam redact(PageParam pageParam) {
            // There are no nested messages here, so redaction keeps all five values and only drops
            // unknown fields.
            Builder newBuilder = pageParam.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
