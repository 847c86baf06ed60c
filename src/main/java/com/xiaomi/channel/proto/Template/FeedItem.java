/*
 * Defines an immutable feed-item message for the Wire protobuf runtime, together with its Builder
 * and a private ProtoAdapter that turns it into and out of protobuf bytes. Bytes come in through
 * parseFrom and the adapter's decode, which reads one tag at a time into a Builder and then calls
 * build. Bytes go out through toByteArray and encode, which write tags 1 to 15 in order and then
 * any unknown fields. newBuilder copies an item back into a Builder so it can be changed and
 * rebuilt. The get methods return a default when a field is null, and the has methods report
 * whether it was set.
 */
package com.xiaomi.channel.proto.Template;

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

public final class FeedItem extends Message<FeedItem, FeedItem.Builder> {
    /**
     * These are the values some get methods return when the field is null; the string getters
     * return a literal empty string instead of reading these constants.
     */
    public static final String DEFAULT_AUTHOR = "";
    public static final Long DEFAULT_CREATE_TIME = 0L;
    public static final Long DEFAULT_DURATION = 0L;
    public static final String DEFAULT_FEED_ID = "";
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final Boolean DEFAULT_IS_FOCUS_OWNER = false;
    public static final String DEFAULT_SHARE_URL = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_FEED_FLAG = 0;
    public static final Integer DEFAULT_CHAPTER_CNT = 0;

    /**
     * Every encode, decode, size and redact call on this type goes through this one shared adapter
     * instance, and the constructor hands it to Message.
     */
    public static final ProtoAdapter<FeedItem> ADAPTER = new ProtoAdapter_FeedItem();
    private static final long serialVersionUID = 0;

    /**
     * Fields are declared out of tag order, but that has no effect on the wire format, because the
     * adapter below writes and reads them by explicit tag number.
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String share_url;

    /**
     * UINT32 values are held in a Java Integer, so an unsigned value above 2147483647, such as
     * 4294967295, reads back as a negative number, here -1.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chapter_cnt;

    /**
     * Repeated field: each tag-8 entry on the wire becomes one list element, and the list order
     * follows the order of the entries.
     */
    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.Template.HPMixedData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPMixedData> content;

    /**
     * UINT64 is held in a signed Long, so an unsigned value above Long.MAX_VALUE appears negative
     * in Java.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long create_time;

    @WireField(tag = 9, adapter = "com.xiaomi.channel.proto.Template.PictureData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PictureData> cover;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long duration;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feed_flag;

    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.Template.HPUser#ADAPTER")
    public final HPUser feed_owner;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feed_type;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_focus_owner;

    @WireField(tag = 12, adapter = "com.xiaomi.channel.proto.Template.LinkData#ADAPTER")
    public final LinkData link;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;


    /**
     * Convenience constructor for items with no unknown fields; it passes ByteString.EMPTY to the
     * full constructor.
     */
    public FeedItem(String feed_id, Integer feed_type, HPUser feed_owner, Integer feed_flag, Long create_time, Integer chapter_cnt, String title, List<HPMixedData> content, List<PictureData> cover, String url, Long duration, LinkData link, Boolean is_focus_owner, String author, String share_url) {
        this(feed_id, feed_type, feed_owner, feed_flag, create_time, chapter_cnt, title, content, cover, url, duration, link, is_focus_owner, author, share_url, ByteString.EMPTY);
    }

    /**
     * Parameters follow tag order 1 to 15, with unknownFields last; a swapped argument of the same
     * type, such as url and title, compiles without error and stores the wrong value.
     */
    public FeedItem(String feed_id, Integer feed_type, HPUser feed_owner, Integer feed_flag, Long create_time, Integer chapter_cnt, String title, List<HPMixedData> content, List<PictureData> cover, String url, Long duration, LinkData link, Boolean is_focus_owner, String author, String share_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.feed_owner = feed_owner;
        this.feed_flag = feed_flag;
        this.create_time = create_time;
        this.chapter_cnt = chapter_cnt;
        this.title = title;
        // The two lists go through Wire's immutableCopyOf, so the item keeps its own unmodifiable
        // lists, and later changes to the Builder's lists do not reach it.
        this.content = Internal.immutableCopyOf("content", content);
        this.cover = Internal.immutableCopyOf("cover", cover);
        this.url = url;
        this.duration = duration;
        this.link = link;
        this.is_focus_owner = is_focus_owner;
        this.author = author;
        this.share_url = share_url;
    }

    /**
     * Tag 14; the constructor above assigns this field like the others, even though it is declared
     * after the constructors.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String author;


    /**
     * Decodes a complete serialized FeedItem; malformed input surfaces as the IOException thrown
     * by the adapter.
     */
    public static final FeedItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }


    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.feed_id = this.feed_id;
        builder.feed_type = this.feed_type;
        builder.feed_owner = this.feed_owner;
        builder.feed_flag = this.feed_flag;
        builder.create_time = this.create_time;
        builder.chapter_cnt = this.chapter_cnt;
        builder.title = this.title;
        // The lists are copied into new mutable lists, so adding to the Builder does not touch
        // this item's own lists.
        builder.content = Internal.copyOf("content", this.content);
        builder.cover = Internal.copyOf("cover", this.cover);
        builder.url = this.url;
        builder.duration = this.duration;
        builder.link = this.link;
        builder.is_focus_owner = this.is_focus_owner;
        builder.author = this.author;
        builder.share_url = this.share_url;
        // Unknown fields travel into the Builder as well, so an item that is rebuilt and
        // re-encoded still carries tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FeedItem)) {
            return false;
        }
        FeedItem item = (FeedItem) o;
        // Returns false as soon as any pair differs, checking unknown fields first and then each
        // field in tag order; Internal.equals treats two nulls as equal, and the lists are
        // compared with List.equals.
        return !unknownFields().equals(item.unknownFields()) || !Internal.equals(this.feed_id, item.feed_id) || !Internal.equals(this.feed_type, item.feed_type) || !Internal.equals(this.feed_owner, item.feed_owner) || !Internal.equals(this.feed_flag, item.feed_flag) || !Internal.equals(this.create_time, item.create_time) || !Internal.equals(this.chapter_cnt, item.chapter_cnt) || !Internal.equals(this.title, item.title) || !this.content.equals(item.content) || !this.cover.equals(item.cover) || !Internal.equals(this.url, item.url) || !Internal.equals(this.duration, item.duration) || !Internal.equals(this.link, item.link) || !Internal.equals(this.is_focus_owner, item.is_focus_owner) || !Internal.equals(this.author, item.author) || !Internal.equals(this.share_url, item.share_url) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed; if the
        // real hash happens to be 0, it is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds in each field in tag order with multiplier 37, counting a null field as 0; the
        // trailing multiply leaves room for share_url, which is added below.
        int hashCode = ((((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.feed_id != null ? this.feed_id.hashCode() : 0)) * 37) + (this.feed_type != null ? this.feed_type.hashCode() : 0)) * 37) + (this.feed_owner != null ? this.feed_owner.hashCode() : 0)) * 37) + (this.feed_flag != null ? this.feed_flag.hashCode() : 0)) * 37) + (this.create_time != null ? this.create_time.hashCode() : 0)) * 37) + (this.chapter_cnt != null ? this.chapter_cnt.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + this.content.hashCode()) * 37) + this.cover.hashCode()) * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37) + (this.duration != null ? this.duration.hashCode() : 0)) * 37) + (this.link != null ? this.link.hashCode() : 0)) * 37) + (this.is_focus_owner != null ? this.is_focus_owner.hashCode() : 0)) * 37) + (this.author != null ? this.author.hashCode() : 0)) * 37;
        // At this point i is still 0, because the cache check above returned early unless it was
        // 0, so a null share_url adds nothing.
        if (this.share_url != null) {
            i = this.share_url.hashCode();
        }
        int i2 = hashCode + i;
        this.hashCode = i2;
        return i2;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", "; null scalars and empty lists are
        // left out.
        StringBuilder sb = new StringBuilder();
        if (this.feed_id != null) {
            sb.append(", feed_id=");
            sb.append(this.feed_id);
        }
        if (this.feed_type != null) {
            sb.append(", feed_type=");
            sb.append(this.feed_type);
        }
        if (this.feed_owner != null) {
            sb.append(", feed_owner=");
            sb.append(this.feed_owner);
        }
        if (this.feed_flag != null) {
            sb.append(", feed_flag=");
            sb.append(this.feed_flag);
        }
        if (this.create_time != null) {
            sb.append(", create_time=");
            sb.append(this.create_time);
        }
        if (this.chapter_cnt != null) {
            sb.append(", chapter_cnt=");
            sb.append(this.chapter_cnt);
        }
        if (this.title != null) {
            sb.append(", title=");
            sb.append(this.title);
        }
        if (!this.content.isEmpty()) {
            sb.append(", content=");
            sb.append(this.content);
        }
        if (!this.cover.isEmpty()) {
            sb.append(", cover=");
            sb.append(this.cover);
        }
        if (this.url != null) {
            sb.append(", url=");
            sb.append(this.url);
        }
        if (this.duration != null) {
            sb.append(", duration=");
            sb.append(this.duration);
        }
        if (this.link != null) {
            sb.append(", link=");
            sb.append(this.link);
        }
        if (this.is_focus_owner != null) {
            sb.append(", is_focus_owner=");
            sb.append(this.is_focus_owner);
        }
        if (this.author != null) {
            sb.append(", author=");
            sb.append(this.author);
        }
        if (this.share_url != null) {
            sb.append(", share_url=");
            sb.append(this.share_url);
        }
        // Replaces the first ", " with the type name; for example, only feed_id "a" set gives ",
        // feed_id=a", which becomes "FeedItem{feed_id=a}". With nothing set, the builder is empty,
        // StringBuilder.replace clamps the end index, and the result is "FeedItem{}".
        StringBuilder replace = sb.replace(0, 2, "FeedItem{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Like the other get methods, this never returns null; it falls back to a default when the
     * field is unset, so the caller cannot tell an unset field from one explicitly set to the
     * default without the matching has method.
     */
    public String getFeedId() {
        return this.feed_id == null ? "" : this.feed_id;
    }

    public Integer getFeedType() {
        return this.feed_type == null ? DEFAULT_FEED_TYPE : this.feed_type;
    }

    /**
     * When the owner is unset, a new empty HPUser is built on each call, so two calls return equal
     * objects that are not the same instance.
     */
    public HPUser getFeedOwner() {
        return this.feed_owner == null ? new HPUser.Builder().build() : this.feed_owner;
    }

    public Integer getFeedFlag() {
        return this.feed_flag == null ? DEFAULT_FEED_FLAG : this.feed_flag;
    }

    public Long getCreateTime() {
        return this.create_time == null ? DEFAULT_CREATE_TIME : this.create_time;
    }

    public Integer getChapterCnt() {
        return this.chapter_cnt == null ? DEFAULT_CHAPTER_CNT : this.chapter_cnt;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    /**
     * A null list returns a new empty ArrayList; otherwise it returns the item's own list.
     */
    public List<HPMixedData> getContentList() {
        return this.content == null ? new ArrayList() : this.content;
    }

    public List<PictureData> getCoverList() {
        return this.cover == null ? new ArrayList() : this.cover;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public Long getDuration() {
        return this.duration == null ? DEFAULT_DURATION : this.duration;
    }

    public LinkData getLink() {
        return this.link == null ? new LinkData.Builder().build() : this.link;
    }

    public Boolean getIsFocusOwner() {
        return this.is_focus_owner == null ? DEFAULT_IS_FOCUS_OWNER : this.is_focus_owner;
    }

    public String getAuthor() {
        return this.author == null ? "" : this.author;
    }

    public String getShareUrl() {
        return this.share_url == null ? "" : this.share_url;
    }
    /**
     * The has methods check only for null, so a field set to its default, such as feed_type 0,
     * still reports true.
     */
    public boolean hasFeedId() {
        return this.feed_id != null;
    }

    public boolean hasFeedType() {
        return this.feed_type != null;
    }

    public boolean hasFeedOwner() {
        return this.feed_owner != null;
    }

    public boolean hasFeedFlag() {
        return this.feed_flag != null;
    }

    public boolean hasCreateTime() {
        return this.create_time != null;
    }

    public boolean hasChapterCnt() {
        return this.chapter_cnt != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasContentList() {
        return this.content != null;
    }

    public boolean hasCoverList() {
        return this.cover != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    public boolean hasLink() {
        return this.link != null;
    }

    public boolean hasIsFocusOwner() {
        return this.is_focus_owner != null;
    }

    public boolean hasAuthor() {
        return this.author != null;
    }

    public boolean hasShareUrl() {
        return this.share_url != null;
    }

    /**
     * Serializes through the same adapter that parseFrom uses, so parseFrom(item.toByteArray())
     * gives an item equal to this one, unknown fields included.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable counterpart of FeedItem; its public fields are read directly by build, newBuilder
     * and the adapter's decode and redact.
     */
    public static final class Builder extends Message.Builder<FeedItem, Builder> {
        public List<HPMixedData> content;
        public List<PictureData> cover;
        public String feed_id;
        public Integer feed_type;
        public HPUser feed_owner;
        public Integer feed_flag;
        public Long create_time;
        public Integer chapter_cnt;
        public String title;
        public String url;
        public Long duration;
        public LinkData link;
        public Boolean is_focus_owner;
        public String author;
        public String share_url;

        /**
         * The lists start out as empty mutable lists, so decode can append to them directly and
         * build never receives a null list from a fresh Builder.
         */
        public Builder() {
            this.content = Internal.newMutableList();
            this.cover = Internal.newMutableList();
        }

        /**
         * Each setter stores the value, null included, and returns this so calls can be chained; a
         * later call for the same field replaces the earlier value.
         */
        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setFeedOwner( HPUser feed_owner) {
            this.feed_owner = feed_owner;
            return this;
        }

        public Builder setFeedFlag(Integer feed_flag) {
            this.feed_flag = feed_flag;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setChapterCnt(Integer chapter_cnt) {
            this.chapter_cnt = chapter_cnt;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * This appends to the list. A null element fails here instead of at build time.
         */
        public Builder addAllContent( List<HPMixedData> content) {
            Internal.checkElementsNotNull(content);
            // The elements are appended after any already present; passing the same list twice
            // adds each element twice, because there is no duplicate check.
            this.content.addAll(content);
            return this;
        }

        /**
         * This has the same append behaviour and null-element check as addAllContent.
         */
        public Builder addAllCover( List<PictureData> cover) {
            Internal.checkElementsNotNull(cover);
            // The elements are appended after any already present, in the order they appear in the
            // argument.
            this.cover.addAll(cover);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setLink( LinkData link) {
            this.link = link;
            return this;
        }

        public Builder setIsFocusOwner(Boolean is_focus_owner) {
            this.is_focus_owner = is_focus_owner;
            return this;
        }

        public Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder setShareUrl(String share_url) {
            this.share_url = share_url;
            return this;
        }

        @Override
        public FeedItem build() {
            return new FeedItem(this.feed_id, this.feed_type, this.feed_owner, this.feed_flag, this.create_time, this.chapter_cnt, this.title, this.content, this.cover, this.url, this.duration, this.link, this.is_focus_owner, this.author, this.share_url, super.buildUnknownFields());
        }

    }

    /**
     * Converts FeedItem to and from the protobuf wire format; encodedSize and encode must cover
     * the same fields with the same tags, or the length prefix written for a nested FeedItem would
     * not match its bytes.
     */
    private static final class ProtoAdapter_FeedItem extends ProtoAdapter<FeedItem> {
        public ProtoAdapter_FeedItem() {
            // LENGTH_DELIMITED because a FeedItem nested in another message is written as a
            // length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, FeedItem.class);
        }

        @Override
        public int encodedSize(FeedItem homePageFeedItem) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, homePageFeedItem.feed_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, homePageFeedItem.feed_type) + HPUser.ADAPTER.encodedSizeWithTag(3, homePageFeedItem.feed_owner) + ProtoAdapter.UINT32.encodedSizeWithTag(4, homePageFeedItem.feed_flag) + ProtoAdapter.UINT64.encodedSizeWithTag(5, homePageFeedItem.create_time) + ProtoAdapter.UINT32.encodedSizeWithTag(6, homePageFeedItem.chapter_cnt) + ProtoAdapter.STRING.encodedSizeWithTag(7, homePageFeedItem.title) + HPMixedData.ADAPTER.asRepeated().encodedSizeWithTag(8, homePageFeedItem.content) + PictureData.ADAPTER.asRepeated().encodedSizeWithTag(9, homePageFeedItem.cover) + ProtoAdapter.STRING.encodedSizeWithTag(10, homePageFeedItem.url) + ProtoAdapter.UINT64.encodedSizeWithTag(11, homePageFeedItem.duration) + LinkData.ADAPTER.encodedSizeWithTag(12, homePageFeedItem.link) + ProtoAdapter.BOOL.encodedSizeWithTag(13, homePageFeedItem.is_focus_owner) + ProtoAdapter.STRING.encodedSizeWithTag(14, homePageFeedItem.author) + ProtoAdapter.STRING.encodedSizeWithTag(15, homePageFeedItem.share_url) + homePageFeedItem.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, FeedItem homePageFeedItem) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, homePageFeedItem.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, homePageFeedItem.feed_type);
            HPUser.ADAPTER.encodeWithTag(protoWriter, 3, homePageFeedItem.feed_owner);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, homePageFeedItem.feed_flag);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 5, homePageFeedItem.create_time);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, homePageFeedItem.chapter_cnt);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, homePageFeedItem.title);
            HPMixedData.ADAPTER.asRepeated().encodeWithTag(protoWriter, 8, homePageFeedItem.content);
            PictureData.ADAPTER.asRepeated().encodeWithTag(protoWriter, 9, homePageFeedItem.cover);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 10, homePageFeedItem.url);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 11, homePageFeedItem.duration);
            LinkData.ADAPTER.encodeWithTag(protoWriter, 12, homePageFeedItem.link);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 13, homePageFeedItem.is_focus_owner);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 14, homePageFeedItem.author);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 15, homePageFeedItem.share_url);
            // Unknown fields kept from decoding are written back unchanged after the known tags,
            // so fields this class does not know survive a decode and re-encode.
            protoWriter.writeBytes(homePageFeedItem.unknownFields());
        }

        @Override
        public FeedItem decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds and must be passed to endMessage once the loop
            // finishes; for a nested message, this is what stops reading at its length limit.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // nextTag returns -1 when this message's bytes are used up, which is the only exit
                // from the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFeedId(STRING.decode(protoReader));
                        break;
                    case 2:
                        builder.setFeedType(UINT32.decode(protoReader));
                        break;
                    case 3:
                        builder.setFeedOwner(HPUser.ADAPTER.decode(protoReader));
                        break;
                    case 4:
                        builder.setFeedFlag(UINT32.decode(protoReader));
                        break;
                    case 5:
                        builder.setCreateTime(UINT64.decode(protoReader));
                        break;
                    case 6:
                        builder.setChapterCnt(UINT32.decode(protoReader));
                        break;
                    case 7:
                        builder.setTitle(STRING.decode(protoReader));
                        break;
                    case 8:
                        // Each occurrence of tag 8 appends one decoded element, so repeated
                        // entries are collected in the order they arrive rather than overwriting
                        // one another.
                        builder.content.add(HPMixedData.ADAPTER.decode(protoReader));
                        break;
                    case 9:
                        builder.cover.add(PictureData.ADAPTER.decode(protoReader));
                        break;
                    case 10:
                        builder.setUrl(STRING.decode(protoReader));
                        break;
                    case 11:
                        builder.setDuration(UINT64.decode(protoReader));
                        break;
                    case 12:
                        builder.setLink(LinkData.ADAPTER.decode(protoReader));
                        break;
                    case 13:
                        builder.setIsFocusOwner(BOOL.decode(protoReader));
                        break;
                    case 14:
                        builder.setAuthor(STRING.decode(protoReader));
                        break;
                    case 15:
                        builder.setShareUrl(STRING.decode(protoReader));
                        break;
                    default:
                        // An unrecognised tag is decoded with the raw adapter for its wire
                        // encoding and stored as an unknown field; for example, a tag 16 varint is
                        // kept and later written out again by encode.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            // Closes the message opened by beginMessage with the same token, so reading continues
            // correctly in any enclosing message.
            protoReader.endMessage(token);
            return builder.build();
        }

        @Override
        public FeedItem redact(FeedItem homePageFeedItem) {
            Builder newBuilder = homePageFeedItem.newBuilder();
            if (newBuilder.feed_owner != null) {
                newBuilder.feed_owner = HPUser.ADAPTER.redact(newBuilder.feed_owner);
            }
            Internal.redactElements(newBuilder.content, HPMixedData.ADAPTER);
            Internal.redactElements(newBuilder.cover, PictureData.ADAPTER);
            if (newBuilder.link != null) {
                newBuilder.link = LinkData.ADAPTER.redact(newBuilder.link);
            }
            // Unknown fields are dropped from the redacted copy, because their contents cannot be
            // inspected by field.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }


}
