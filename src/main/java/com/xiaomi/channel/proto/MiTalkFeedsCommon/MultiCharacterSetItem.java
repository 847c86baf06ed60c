/*
 * Holds one protobuf message of twelve fields, tagged 1 to 12, as an immutable value built with
 * the nested Builder and read or written with the nested adapter. A caller fills a Builder and
 * calls build, and the constructor freezes the three repeated lists. The adapter writes the fields
 * in ascending tag order and reads them back into a fresh Builder. Tags it does not know are kept
 * as unknown fields and written out again on encode. Getters put a default in place of a null
 * field, the has methods report whether a field is non-null, and hashCode caches its result in the
 * inherited field.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MultiCharacterSetItem extends Message<MultiCharacterSetItem, MultiCharacterSetItem.Builder> {
    /**
     * The one adapter shared by the nested decode, toByteArray and parseFrom, so every path uses
     * the same field layout.
     */
    public static final ProtoAdapter<MultiCharacterSetItem> ADAPTER = new ProtoAdapter_MultiCharacterSetItem();
    public static final String DEFAULT_AUDIENCES = "";
    /**
     * getChapterCount returns this when chapter_count is null. DEFAULT_FINISH, DEFAULT_READ_PAGING
     * and DEFAULT_READ_SCROLL do the same for their getters, while the string getters return a
     * literal empty string instead of these constants.
     */
    public static final Integer DEFAULT_CHAPTER_COUNT = 0;
    public static final String DEFAULT_LEN = "";
    public static final String DEFAULT_REGION = "";
    public static final String DEFAULT_AUTHOR = "";
    public static final Boolean DEFAULT_FINISH = false;
    public static final Boolean DEFAULT_READ_PAGING = false;
    public static final Boolean DEFAULT_READ_SCROLL = false;

    /**
     * The declaration order of the fields does not follow the tag order. The order on the wire is
     * set by the adapter's encode, which goes from tag 1 to tag 12.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audiences;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer chapter_count;

    /**
     * A repeated field: each tag 1 entry read from the wire adds one element. After construction
     * this holds the immutable copy made in the constructor.
     */
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CharacterSetUnit#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CharacterSetUnit> char_set;

    @WireField(
            tag = 6,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PictureData> cover;

    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MixedData> content;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String author;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean finish;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String len;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean read_scroll;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean read_paging;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String region;

    /**
     * A single embedded PictureData at tag 7, unlike cover at tag 6, which repeats the same
     * message type.
     */
    @WireField(
            tag = 7,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER"
    )
    public final PictureData ver_cover;

    private static final long serialVersionUID = 0L;

    /**
     * Takes its parameters in tag order, 1 to 12, and passes an empty unknown-field set. It is for
     * messages built in code rather than decoded.
     */
    public MultiCharacterSetItem(List<CharacterSetUnit> charSetList, List<MixedData> contentList, Integer chapterCount, String author, Boolean finish, List<PictureData> coverList, PictureData verCover, String region, String audiences, Boolean readPaging, Boolean readScroll, String len) {
        this(charSetList, contentList, chapterCount, author, finish, coverList, verCover, region, audiences, readPaging, readScroll, len, ByteString.EMPTY);
    }

    /**
     * Copies the lists into immutable ones, so later changes to a Builder's lists do not reach
     * this message. Scalar and message fields are stored as given, and null stands for unset.
     */
    public MultiCharacterSetItem(List<CharacterSetUnit> charSetList, List<MixedData> contentList, Integer chapterCount, String author, Boolean finish, List<PictureData> coverList, PictureData verCover, String region, String audiences, Boolean readPaging, Boolean readScroll, String len, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.char_set = com.squareup.wire.internal.Internal.immutableCopyOf("char_set", charSetList);
        this.content = com.squareup.wire.internal.Internal.immutableCopyOf("content", contentList);
        this.chapter_count = chapterCount;
        this.author = author;
        this.finish = finish;
        this.cover = com.squareup.wire.internal.Internal.immutableCopyOf("cover", coverList);
        this.ver_cover = verCover;
        this.region = region;
        this.audiences = audiences;
        this.read_paging = readPaging;
        this.read_scroll = readScroll;
        this.len = len;
    }

    @Override
    public Builder newBuilder() {
        // Copies the lists back into mutable ones, so edits through the Builder leave this message
        // unchanged. The unknown fields are carried over, so a rebuilt message still encodes them.
        Builder builder = new Builder();
        builder.char_set = com.squareup.wire.internal.Internal.copyOf("char_set", this.char_set);
        builder.content = com.squareup.wire.internal.Internal.copyOf("content", this.content);
        builder.chapter_count = this.chapter_count;
        builder.author = this.author;
        builder.finish = this.finish;
        builder.cover = com.squareup.wire.internal.Internal.copyOf("cover", this.cover);
        builder.ver_cover = this.ver_cover;
        builder.region = this.region;
        builder.audiences = this.audiences;
        builder.read_paging = this.read_paging;
        builder.read_scroll = this.read_scroll;
        builder.len = this.len;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof MultiCharacterSetItem)) {
            return false;
        } else {
            MultiCharacterSetItem other = (MultiCharacterSetItem) object;
            // Compares the unknown fields first and then each field in tag order, stopping at the
            // first difference. Internal.equals counts two nulls as equal, and the lists are
            // compared element by element through List.equals.
            return !this.unknownFields().equals(other.unknownFields()) ? false : (!this.char_set.equals(other.char_set) ? false : (!this.content.equals(other.content) ? false : (!com.squareup.wire.internal.Internal.equals(this.chapter_count, other.chapter_count) ? false : (!com.squareup.wire.internal.Internal.equals(this.author, other.author) ? false : (!com.squareup.wire.internal.Internal.equals(this.finish, other.finish) ? false : (!this.cover.equals(other.cover) ? false : (!com.squareup.wire.internal.Internal.equals(this.ver_cover, other.ver_cover) ? false : (!com.squareup.wire.internal.Internal.equals(this.region, other.region) ? false : (!com.squareup.wire.internal.Internal.equals(this.audiences, other.audiences) ? false : (!com.squareup.wire.internal.Internal.equals(this.read_paging, other.read_paging) ? false : (!com.squareup.wire.internal.Internal.equals(this.read_scroll, other.read_scroll) ? false : com.squareup.wire.internal.Internal.equals(this.len, other.len))))))))))));
        }
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed. A message whose real hash is 0 is therefore
        // recomputed on each call. Each step is result * 37 plus the next field's hash, and a null
        // field adds 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = (((((((((((result * 37 + this.char_set.hashCode()) * 37 + this.content.hashCode()) * 37 + (this.chapter_count != null ? this.chapter_count.hashCode() : 0)) * 37 + (this.author != null ? this.author.hashCode() : 0)) * 37 + (this.finish != null ? this.finish.hashCode() : 0)) * 37 + this.cover.hashCode()) * 37 + (this.ver_cover != null ? this.ver_cover.hashCode() : 0)) * 37 + (this.region != null ? this.region.hashCode() : 0)) * 37 + (this.audiences != null ? this.audiences.hashCode() : 0)) * 37 + (this.read_paging != null ? this.read_paging.hashCode() : 0)) * 37 + (this.read_scroll != null ? this.read_scroll.hashCode() : 0)) * 37 + (this.len != null ? this.len.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". Null fields and empty lists are
        // skipped. The final replace overwrites the first two characters with the class name and
        // brace. For example, with only author "a" set, ", author=a" becomes
        // "MultiCharacterSetItem{author=a}". With nothing set, replace on the empty builder gives
        // "MultiCharacterSetItem{}".
        StringBuilder builder = new StringBuilder();
        if (!this.char_set.isEmpty()) {
            builder.append(", char_set=");
            builder.append(this.char_set);
        }

        if (!this.content.isEmpty()) {
            builder.append(", content=");
            builder.append(this.content);
        }

        if (this.chapter_count != null) {
            builder.append(", chapter_count=");
            builder.append(this.chapter_count);
        }

        if (this.author != null) {
            builder.append(", author=");
            builder.append(this.author);
        }

        if (this.finish != null) {
            builder.append(", finish=");
            builder.append(this.finish);
        }

        if (!this.cover.isEmpty()) {
            builder.append(", cover=");
            builder.append(this.cover);
        }

        if (this.ver_cover != null) {
            builder.append(", ver_cover=");
            builder.append(this.ver_cover);
        }

        if (this.region != null) {
            builder.append(", region=");
            builder.append(this.region);
        }

        if (this.audiences != null) {
            builder.append(", audiences=");
            builder.append(this.audiences);
        }

        if (this.read_paging != null) {
            builder.append(", read_paging=");
            builder.append(this.read_paging);
        }

        if (this.read_scroll != null) {
            builder.append(", read_scroll=");
            builder.append(this.read_scroll);
        }

        if (this.len != null) {
            builder.append(", len=");
            builder.append(this.len);
        }

        return builder.replace(0, 2, "MultiCharacterSetItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serializes through ADAPTER, including any unknown fields kept from an earlier decode.
        return ADAPTER.encode(this);
    }

    public static final MultiCharacterSetItem parseFrom(byte[] bytes) throws IOException {
        // Reverses toByteArray. It throws IOException when the bytes are not a well-formed
        // encoding of this message.
        return ADAPTER.decode(bytes);
    }

    public List<CharacterSetUnit> getCharSetList() {
        // Returns a new empty ArrayList on each call when the field is null, so a caller who adds
        // to that list does not change the message.
        if (this.char_set == null) {
            return new ArrayList<>();
        }
        return this.char_set;
    }

    public List<MixedData> getContentList() {
        if (this.content == null) {
            return new ArrayList<>();
        }
        return this.content;
    }

    public Integer getChapterCount() {
        // Substitutes the default 0 for an unset count, so callers cannot tell unset from 0
        // without hasChapterCount.
        if (this.chapter_count == null) {
            return DEFAULT_CHAPTER_COUNT;
        }
        return this.chapter_count;
    }

    public String getAuthor() {
        // An unset author reads as an empty string. Use hasAuthor to tell it apart from an author
        // that is set but empty.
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

    public PictureData getVerCover() {
        if (this.ver_cover == null) {
            // When the field is unset, this builds a new empty PictureData on each call, so two
            // calls return equal but distinct objects. hasVerCover is the only way to tell unset
            // from set-but-empty.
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

    public boolean hasCharSetList() {
        // Each has method reports only whether the field is non-null. A field decoded from the
        // wire counts as present even if it holds an empty or false value.
        return this.char_set != null;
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

    private static final class ProtoAdapter_MultiCharacterSetItem extends ProtoAdapter<MultiCharacterSetItem> {
        public ProtoAdapter_MultiCharacterSetItem() {
            // LENGTH_DELIMITED because an encoded message is embedded in an outer message as a
            // length-prefixed block.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MultiCharacterSetItem.class);
        }

        @Override
        public int encodedSize(MultiCharacterSetItem value) {
            // Sums each field's tagged size, plus the raw length of the unknown fields. This total
            // has to match the bytes that encode writes, because it is used as the length prefix
            // when the message is nested.
            return CharacterSetUnit.ADAPTER.asRepeated().encodedSizeWithTag(1, value.char_set) + MixedData.ADAPTER.asRepeated().encodedSizeWithTag(2, value.content) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.chapter_count) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.author) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.finish) + PictureData.ADAPTER.asRepeated().encodedSizeWithTag(6, value.cover) + PictureData.ADAPTER.encodedSizeWithTag(7, value.ver_cover) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.region) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.audiences) + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.read_paging) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.read_scroll) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.len) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultiCharacterSetItem value) throws IOException {
            // Writes the fields from tag 1 to tag 12 and then appends the unknown-field bytes as
            // they were kept, after all known fields.
            CharacterSetUnit.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.char_set);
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
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultiCharacterSetItem decode(ProtoReader reader) throws IOException {
            // Reads into a fresh Builder, so list tags append and a scalar tag that appears twice
            // keeps its last value. Both loops run until nextTag returns -1. At that point
            // endMessage closes the block opened by beginMessage, and build produces the result.
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag;
                do {
                    if ((tag = reader.nextTag()) == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.char_set.add(CharacterSetUnit.ADAPTER.decode(reader));
                            break;
                        case 2:
                            builder.content.add(MixedData.ADAPTER.decode(reader));
                            break;
                        case 3:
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
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire
                            // encoding and stored as an unknown field. This keeps the reader
                            // aligned on the next tag and lets the field survive a re-encode.
                            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                } while (true);
            }
        }

        @Override
        public MultiCharacterSetItem redact(MultiCharacterSetItem value) {
            // Starts from a copy, so the original is untouched. It redacts each nested message in
            // the lists and ver_cover, and drops the unknown fields. The scalar fields are copied
            // as they are.
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.char_set, CharacterSetUnit.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.content, MixedData.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.cover, PictureData.ADAPTER);
            if (builder.ver_cover != null) {
                builder.ver_cover = PictureData.ADAPTER.redact(builder.ver_cover);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a message. The fields are public and the lists start empty, which
     * lets decode add to them directly. One Builder can be built several times, because the
     * constructor copies the lists.
     */
    public static final class Builder extends Message.Builder<MultiCharacterSetItem, MultiCharacterSetItem.Builder> {
        public String audiences;
        public Integer chapter_count;
        public List<CharacterSetUnit> char_set = com.squareup.wire.internal.Internal.newMutableList();
        public List<MixedData> content = com.squareup.wire.internal.Internal.newMutableList();
        public String author;
        public Boolean finish;
        public List<PictureData> cover = com.squareup.wire.internal.Internal.newMutableList();
        public PictureData ver_cover;
        public String region;
        public Boolean read_paging;
        public Boolean read_scroll;
        public String len;

        public Builder() {
        }

        public Builder addAllCharSet(List<CharacterSetUnit> charSet) {
            // Rejects a null list or a null element up front, so build does not fail later. The
            // given elements are appended to any earlier ones.
            com.squareup.wire.internal.Internal.checkElementsNotNull(charSet);
            this.char_set.addAll(charSet);
            return this;
        }

        /**
         * Applies the same null checks and appending as addAllCharSet, here for content.
         */
        public MultiCharacterSetItem.Builder addAllContent(List<MixedData> content) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(content);
            this.content.addAll(content);
            return this;
        }

        /**
         * Passing null clears the field, so it reads as unset in the built message.
         */
        public MultiCharacterSetItem.Builder setChapterCount(Integer chapter_count) {
            this.chapter_count = chapter_count;
            return this;
        }

        public MultiCharacterSetItem.Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        public MultiCharacterSetItem.Builder setFinish(Boolean finish) {
            this.finish = finish;
            return this;
        }

        /**
         * Applies the same checks and appending as addAllCharSet, here for the repeated cover.
         */
        public MultiCharacterSetItem.Builder addAllCover(List<PictureData> cover) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(cover);
            this.cover.addAll(cover);
            return this;
        }

        /**
         * Sets the single tag-7 picture, with no effect on the cover list. Null clears it.
         */
        public MultiCharacterSetItem.Builder setVerCover(PictureData ver_cover) {
            this.ver_cover = ver_cover;
            return this;
        }

        public MultiCharacterSetItem.Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public MultiCharacterSetItem.Builder setAudiences(String audiences) {
            this.audiences = audiences;
            return this;
        }

        public MultiCharacterSetItem.Builder setReadPaging(Boolean read_paging) {
            this.read_paging = read_paging;
            return this;
        }

        public MultiCharacterSetItem.Builder setReadScroll(Boolean read_scroll) {
            this.read_scroll = read_scroll;
            return this;
        }

        public MultiCharacterSetItem.Builder setLen(String len) {
            this.len = len;
            return this;
        }

        @Override
        public MultiCharacterSetItem build() {
            // No field is required, so build goes straight to the constructor. It includes any
            // unknown fields collected by decode or carried over by newBuilder.
            return new MultiCharacterSetItem(this.char_set, this.content, this.chapter_count, this.author, this.finish, this.cover, this.ver_cover, this.region, this.audiences, this.read_paging, this.read_scroll, this.len, super.buildUnknownFields());
        }
    }
}
