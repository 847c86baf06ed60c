/*
 * Defines an immutable protobuf message on the Wire library that holds lists of picture-set units,
 * mixed content and covers, one vertical cover, and several string, count and flag attributes, and
 * converts it to and from bytes. Instances come from the nested Builder, which is filled either by
 * hand or by the nested adapter's decode and then turned into a message by build. The adapter's
 * encodedSize and encode walk the same thirteen tags in ascending order and then append any
 * unknown fields kept from decoding, so a decoded message re-encodes with those bytes intact.
 * Getters replace a null field with a default value, and the has methods report whether a field is
 * non-null.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MultiPictureSetItem extends Message<MultiPictureSetItem, MultiPictureSetItem.Builder> {
    /**
     * Shared adapter instance: the constructor passes it to the Message superclass, and
     * toByteArray and parseFrom both go through it.
     */
    public static final ProtoAdapter<MultiPictureSetItem> ADAPTER = new ProtoAdapter_MultiPictureSetItem();
    public static final String DEFAULT_AUDIENCES = "";
    public static final String DEFAULT_AUTHOR = "";
    public static final String DEFAULT_REGION = "";
    /**
     * getChapterCount and the four Boolean getters return these Integer and Boolean defaults when
     * the matching field is null.
     */
    public static final Integer DEFAULT_CHAPTER_COUNT = 0;
    public static final String DEFAULT_LEN = "";
    public static final Boolean DEFAULT_FINISH = false;
    public static final Boolean DEFAULT_READ_PAGING = false;
    public static final Boolean DEFAULT_READ_SCROLL = false;
    public static final Boolean DEFAULT_ALLOWAUTOPAY = false;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the wire format follows the tag
     * numbers in these annotations, and the adapter below writes them in tag order.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String author;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String audiences;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean allowAutoPay;
    /**
     * Declared UINT32 on the wire but held in Java's signed Integer.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chapter_count;
    /**
     * Repeated: each occurrence of tag 6 in the input adds one element, in input order.
     */
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PictureData> cover;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MixedData> content;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String len;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean finish;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean read_paging;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean read_scroll;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String region;
    /**
     * Unlike cover, which uses the same PictureData adapter, this is a single optional message; a
     * later occurrence of tag 7 replaces an earlier one.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER")
    public final PictureData ver_cover;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PictureSetUnit> pic_set;

    /**
     * Convenience constructor that takes the thirteen fields in tag order, 1 through 13, and
     * supplies ByteString.EMPTY, so the message carries no unknown fields.
     */
    public MultiPictureSetItem(List<PictureSetUnit> list, List<MixedData> list2, Integer num, String str, Boolean bool, List<PictureData> list3, PictureData pictureData, String str2, String str3, Boolean bool2, Boolean bool3, String str4, Boolean bool4) {
        this(list, list2, num, str, bool, list3, pictureData, str2, str3, bool2, bool3, str4, bool4, ByteString.EMPTY);
    }

    public MultiPictureSetItem(List<PictureSetUnit> pic_set, List<MixedData> content, Integer chapter_count, String author, Boolean finish, List<PictureData> cover, PictureData ver_cover, String region, String audiences, Boolean read_paging, Boolean read_scroll, String len, Boolean allowAutoPay, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The three repeated fields go through Internal.immutableCopyOf with their field name, so the instance
        // holds its own list rather than the caller's builder list.
        this.pic_set = Internal.immutableCopyOf("pic_set", pic_set);
        this.content = Internal.immutableCopyOf("content", content);
        // Scalar and nested-message fields are stored exactly as passed, nulls included; null
        // means absent and is what the has methods test.
        this.chapter_count = chapter_count;
        this.author = author;
        this.finish = finish;
        this.cover = Internal.immutableCopyOf("cover", cover);
        this.ver_cover = ver_cover;
        this.region = region;
        this.audiences = audiences;
        this.read_paging = read_paging;
        this.read_scroll = read_scroll;
        this.len = len;
        this.allowAutoPay = allowAutoPay;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pic_set = Internal.copyOf("pic_set", this.pic_set);
        builder.content = Internal.copyOf("content", this.content);
        builder.chapter_count = this.chapter_count;
        builder.author = this.author;
        builder.finish = this.finish;
        builder.cover = Internal.copyOf("cover", this.cover);
        builder.ver_cover = this.ver_cover;
        builder.region = this.region;
        builder.audiences = this.audiences;
        builder.read_paging = this.read_paging;
        builder.read_scroll = this.read_scroll;
        builder.len = this.len;
        builder.allowAutoPay = this.allowAutoPay;
        // Carrying the unknown fields over means rebuilding from this builder keeps bytes from
        // tags the adapter does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiPictureSetItem)) {
            return false;
        }
        MultiPictureSetItem o = (MultiPictureSetItem) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unknown bytes are unequal; Internal.equals treats two nulls as equal, and the
        // list fields are compared with List.equals.
        if (!(unknownFields().equals(o.unknownFields()) && this.pic_set.equals(o.pic_set) && this.content.equals(o.content) && Internal.equals(this.chapter_count, o.chapter_count) && Internal.equals(this.author, o.author) && Internal.equals(this.finish, o.finish) && this.cover.equals(o.cover) && Internal.equals(this.ver_cover, o.ver_cover) && Internal.equals(this.region, o.region) && Internal.equals(this.audiences, o.audiences) && Internal.equals(this.read_paging, o.read_paging) && Internal.equals(this.read_scroll, o.read_scroll) && Internal.equals(this.len, o.len) && Internal.equals(this.allowAutoPay, o.allowAutoPay))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds each field into the running value as i * 37 + h in the same order equals checks
        // them, with 0 standing for a null field, so equal messages get equal hashes.
        i = unknownFields().hashCode();
        i = i * 37 + this.pic_set.hashCode();
        i = i * 37 + this.content.hashCode();
        i = i * 37 + (this.chapter_count != null ? this.chapter_count.hashCode() : 0);
        i = i * 37 + (this.author != null ? this.author.hashCode() : 0);
        i = i * 37 + (this.finish != null ? this.finish.hashCode() : 0);
        i = i * 37 + this.cover.hashCode();
        i = i * 37 + (this.ver_cover != null ? this.ver_cover.hashCode() : 0);
        i = i * 37 + (this.region != null ? this.region.hashCode() : 0);
        i = i * 37 + (this.audiences != null ? this.audiences.hashCode() : 0);
        i = i * 37 + (this.read_paging != null ? this.read_paging.hashCode() : 0);
        i = i * 37 + (this.read_scroll != null ? this.read_scroll.hashCode() : 0);
        i = i * 37 + (this.len != null ? this.len.hashCode() : 0);
        i = i * 37 + (this.allowAutoPay != null ? this.allowAutoPay.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", " separator; empty lists and null
        // fields are left out.
        StringBuilder builder = new StringBuilder();
        if (!this.pic_set.isEmpty()) {
            builder.append(", pic_set=").append(this.pic_set);
        }
        if (!this.content.isEmpty()) {
            builder.append(", content=").append(this.content);
        }
        if (this.chapter_count != null) {
            builder.append(", chapter_count=").append(this.chapter_count);
        }
        if (this.author != null) {
            builder.append(", author=").append(this.author);
        }
        if (this.finish != null) {
            builder.append(", finish=").append(this.finish);
        }
        if (!this.cover.isEmpty()) {
            builder.append(", cover=").append(this.cover);
        }
        if (this.ver_cover != null) {
            builder.append(", ver_cover=").append(this.ver_cover);
        }
        if (this.region != null) {
            builder.append(", region=").append(this.region);
        }
        if (this.audiences != null) {
            builder.append(", audiences=").append(this.audiences);
        }
        if (this.read_paging != null) {
            builder.append(", read_paging=").append(this.read_paging);
        }
        if (this.read_scroll != null) {
            builder.append(", read_scroll=").append(this.read_scroll);
        }
        if (this.len != null) {
            builder.append(", len=").append(this.len);
        }
        if (this.allowAutoPay != null) {
            builder.append(", allowAutoPay=").append(this.allowAutoPay);
        }
        // Replacing the first two characters swaps the first ", " for the class prefix: with only
        // author set to a, ", author=a" becomes "MultiPictureSetItem{author=a}". With nothing set
        // the buffer is empty, StringBuilder.replace clamps the end index, and the result is
        // "MultiPictureSetItem{}".
        return builder.replace(0, 2, "MultiPictureSetItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, which sizes the output with encodedSize before writing.
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array as one message; malformed input surfaces as the IOException that
     * ADAPTER.decode declares.
     */
    public static final MultiPictureSetItem parseFrom(byte[] body) throws IOException {
        return ADAPTER.decode(body);
    }

    /**
     * List getters return the stored list when it is non-null, otherwise a new empty ArrayList
     * created on each call.
     */
    public List<PictureSetUnit> getPicSetList() {
        if (this.pic_set == null) {
            return new ArrayList<>();
        }
        return this.pic_set;
    }

    public List<MixedData> getContentList() {
        if (this.content == null) {
            return new ArrayList<>();
        }
        return this.content;
    }

    public Integer getChapterCount() {
        if (this.chapter_count == null) {
            return DEFAULT_CHAPTER_COUNT;
        }
        return this.chapter_count;
    }

    public String getAuthor() {
        if (this.author == null) {
            return "";
        }
        return this.author;
    }

    public Boolean getFinish() {
        if (this.finish == null) {
            return DEFAULT_FINISH;
        }
        return this.finish;
    }

    public List<PictureData> getCoverList() {
        if (this.cover == null) {
            return new ArrayList<>();
        }
        return this.cover;
    }

    /**
     * When ver_cover is null this builds a new empty PictureData on every call, so two calls
     * return different objects that compare equal with equals.
     */
    public PictureData getVerCover() {
        if (this.ver_cover == null) {
            return new PictureData.Builder().build();
        }
        return this.ver_cover;
    }

    public String getRegion() {
        if (this.region == null) {
            return "";
        }
        return this.region;
    }

    public String getAudiences() {
        if (this.audiences == null) {
            return "";
        }
        return this.audiences;
    }

    public Boolean getReadPaging() {
        if (this.read_paging == null) {
            return DEFAULT_READ_PAGING;
        }
        return this.read_paging;
    }

    public Boolean getReadScroll() {
        if (this.read_scroll == null) {
            return DEFAULT_READ_SCROLL;
        }
        return this.read_scroll;
    }

    public String getLen() {
        if (this.len == null) {
            return "";
        }
        return this.len;
    }

    public Boolean getAllowAutoPay() {
        if (this.allowAutoPay == null) {
            return DEFAULT_ALLOWAUTOPAY;
        }
        return this.allowAutoPay;
    }

    /**
     * The has methods only test for null, so a field explicitly set to its default value, such as
     * false or 0, still counts as present.
     */
    public boolean hasPicSetList() {
        return this.pic_set != null;
    }

    public boolean hasContentList() {
        return this.content != null;
    }

    public boolean hasChapterCount() {
        return this.chapter_count != null;
    }

    public boolean hasAuthor() {
        return this.author != null;
    }

    public boolean hasFinish() {
        return this.finish != null;
    }

    public boolean hasCoverList() {
        return this.cover != null;
    }

    public boolean hasVerCover() {
        return this.ver_cover != null;
    }

    public boolean hasRegion() {
        return this.region != null;
    }

    public boolean hasAudiences() {
        return this.audiences != null;
    }

    public boolean hasReadPaging() {
        return this.read_paging != null;
    }

    public boolean hasReadScroll() {
        return this.read_scroll != null;
    }

    public boolean hasLen() {
        return this.len != null;
    }

    public boolean hasAllowAutoPay() {
        return this.allowAutoPay != null;
    }

    private static final class ProtoAdapter_MultiPictureSetItem extends ProtoAdapter<MultiPictureSetItem> {
        public ProtoAdapter_MultiPictureSetItem() {
            // LENGTH_DELIMITED is the encoding used when this message is nested inside another one
            // as a field.
            super(FieldEncoding.LENGTH_DELIMITED, MultiPictureSetItem.class);
        }

        @Override
        public int encodedSize(MultiPictureSetItem value) {
            // This total has to match exactly the bytes encode writes, because Wire sizes the
            // output before writing; each term covers one tag, a null field or empty list adds
            // nothing, and the raw size of the unknown fields is added at the end.
            return ((((((((((((PictureSetUnit.ADAPTER.asRepeated().encodedSizeWithTag(1, value.pic_set) + MixedData.ADAPTER.asRepeated().encodedSizeWithTag(2, value.content)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.chapter_count)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.author)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.finish)) + PictureData.ADAPTER.asRepeated().encodedSizeWithTag(6, value.cover)) + PictureData.ADAPTER.encodedSizeWithTag(7, value.ver_cover)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.region)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.audiences)) + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.read_paging)) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.read_scroll)) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.len)) + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.allowAutoPay)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultiPictureSetItem value) throws IOException {
            // Fields go out in ascending tag order; the repeated adapters write one tagged entry
            // per list element.
            PictureSetUnit.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.pic_set);
            MixedData.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.content);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.chapter_count);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.author);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.finish);
            PictureData.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.cover);
            PictureData.ADAPTER.encodeWithTag(writer, 7, value.ver_cover);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.region);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.audiences);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.read_paging);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.read_scroll);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.len);
            ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.allowAutoPay);
            // Unknown fields are written last as raw bytes already tagged, which keeps fields from
            // newer senders through a decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultiPictureSetItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks the bounds of this message, so nextTag stops at
            // its end even when it is nested inside a larger buffer.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding;
                switch (tag) {
                    case 1:
                        // Repeated tags append directly to the builder's list, which is never null
                        // because Builder creates it up front.
                        builder.pic_set.add(PictureSetUnit.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.content.add(MixedData.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Scalar tags go through the setters, so if a tag repeats in the input the
                        // last value read wins.
                        builder.setChapterCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setAuthor(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setFinish(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.cover.add(PictureData.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setVerCover(PictureData.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.setRegion(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setAudiences(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setReadPaging(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setReadScroll(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setLen(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setAllowAutoPay(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire type is peeked first so the matching
                        // raw adapter can read the value; it is then stored against its tag and
                        // encoding rather than dropped.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // endMessage is called with the same token once the loop ends, closing the bounds
            // opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MultiPictureSetItem redact(MultiPictureSetItem value) {
            // Redaction works on a builder copy, so the original message is not changed.
            Builder builder = value.newBuilder();
            // Each nested message in the three lists is replaced by its own adapter's redacted
            // form; the scalar fields are left as they are.
            Internal.redactElements(builder.pic_set, PictureSetUnit.ADAPTER);
            Internal.redactElements(builder.content, MixedData.ADAPTER);
            Internal.redactElements(builder.cover, PictureData.ADAPTER);
            // ver_cover is optional, so it is redacted only when present.
            if (builder.ver_cover != null) {
                builder.ver_cover = PictureData.ADAPTER.redact(builder.ver_cover);
            }
            // Unknown fields are dropped entirely, because their content cannot be inspected for
            // redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, not thread-safe holder whose public fields can be set directly or through the
     * chaining methods; decode fills it through those same members.
     */
    public static final class Builder extends Message.Builder<MultiPictureSetItem, Builder> {
        public Boolean allowAutoPay;
        public String audiences;
        public String author;
        public Integer chapter_count;
        /**
         * Repeated fields start as lists from Internal.newMutableList rather than null, so decode can add to
         * them without a null check.
         */
        public List<MixedData> content = Internal.newMutableList();
        public List<PictureData> cover = Internal.newMutableList();
        public Boolean finish;
        public String len;
        public List<PictureSetUnit> pic_set = Internal.newMutableList();
        public Boolean read_paging;
        public Boolean read_scroll;
        public String region;
        public PictureData ver_cover;

        /**
         * Appends the caller's elements to the current list.
         */
        public Builder addAllPicSet(List<PictureSetUnit> picSetList) {
            // Checks the incoming list first, before its elements are appended.
            Internal.checkElementsNotNull(picSetList);
            this.pic_set.addAll(picSetList);
            return this;
        }

        /**
         * Like addAllPicSet, this appends rather than replaces; the public field can be reassigned
         * to start from a different list.
         */
        public Builder addAllContent(List<MixedData> contentList) {
            Internal.checkElementsNotNull(contentList);
            this.content.addAll(contentList);
            return this;
        }

        /**
         * Setters store the value as given and return the builder for chaining; passing null
         * clears the field, and it is then omitted when encoded.
         */
        public Builder setChapterCount(Integer chapter_count) {
            this.chapter_count = chapter_count;
            return this;
        }

        public Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder setFinish(Boolean finish) {
            this.finish = finish;
            return this;
        }

        /**
         * Appends to the existing cover list; ver_cover is a separate single field set through
         * setVerCover.
         */
        public Builder addAllCover(List<PictureData> coverList) {
            Internal.checkElementsNotNull(coverList);
            this.cover.addAll(coverList);
            return this;
        }

        public Builder setVerCover(PictureData ver_cover) {
            this.ver_cover = ver_cover;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setAudiences(String audiences) {
            this.audiences = audiences;
            return this;
        }

        public Builder setReadPaging(Boolean read_paging) {
            this.read_paging = read_paging;
            return this;
        }

        public Builder setReadScroll(Boolean read_scroll) {
            this.read_scroll = read_scroll;
            return this;
        }

        public Builder setLen(String len) {
            this.len = len;
            return this;
        }

        public Builder setAllowAutoPay(Boolean allowAutoPay) {
            this.allowAutoPay = allowAutoPay;
            return this;
        }

        @Override
        public MultiPictureSetItem build() {
            // Passes the builder's current state, including the unknown fields gathered by
            // addUnknownField, to the full constructor; because the constructor copies the lists,
            // the builder can keep being changed and built again without affecting messages
            // already built.
            return new MultiPictureSetItem(this.pic_set, this.content, this.chapter_count, this.author, this.finish, this.cover, this.ver_cover, this.region, this.audiences, this.read_paging, this.read_scroll, this.len, this.allowAutoPay, buildUnknownFields());
        }
    }
}
