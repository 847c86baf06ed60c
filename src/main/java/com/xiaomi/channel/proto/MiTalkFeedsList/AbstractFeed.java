/*
 * Carries one feed entry as a protobuf message of seven optional fields: two nested messages,
 * f_abstract and f_stat, plus a timestamp, an unread flag, two unsigned counters and a chapter
 * title string. Data enters either through the Builder or through ADAPTER.decode, which fills a
 * Builder tag by tag and then builds an immutable instance, and it leaves through ADAPTER.encode,
 * which writes the fields in tag order 1 to 7 followed by any unknown bytes. Getters replace a
 * null field with a default value or an empty nested message, and the has methods report whether
 * the field was actually present. The nested fields rely on the FeedAbstract and FeedStat adapters
 * for sizing, encoding, decoding and redaction.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedAbstract;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat;

import okio.ByteString;

import java.io.IOException;

public final class AbstractFeed extends Message<AbstractFeed, AbstractFeed.Builder> {
    /**
     * Codec shared by all instances and the nested-message path of any parent; assigned in the
     * static block and passed to every constructor.
     */
    public static final ProtoAdapter<AbstractFeed> ADAPTER;
    public static final Integer DEFAULT_BUYCOUNT;
    public static final String DEFAULT_LATESTCHAPTERTITLE;
    public static final Long DEFAULT_TIMESTAMP;
    public static final Boolean DEFAULT_UNREAD;
    public static final Integer DEFAULT_UPDATECHAPTER;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order; the wire order comes from the tag numbers in the
     * adapter, not from this declaration order.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedAbstract#ADAPTER")
    public final FeedAbstract f_abstract;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat#ADAPTER")
    public final FeedStat f_stat;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer buyCount;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String latestChapterTitle;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean unread;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer updateChapter;

    /**
     * Mutable staging area: its public fields may be set directly or through the chained setters,
     * and any left null stay absent in the built message.
     */
    public static final class Builder extends Message.Builder<AbstractFeed, Builder> {
        public Integer buyCount;
        public FeedAbstract f_abstract;
        public FeedStat f_stat;
        public String latestChapterTitle;
        public Long timestamp;
        public Boolean unread;
        public Integer updateChapter;

        public Builder setFAbstract(FeedAbstract feedAbstract) {
            this.f_abstract = feedAbstract;
            return this;
        }

        public Builder setFStat(FeedStat feedStat) {
            this.f_stat = feedStat;
            return this;
        }

        public Builder setTimestamp(Long l) {
            this.timestamp = l;
            return this;
        }

        public Builder setUnread(Boolean bool) {
            this.unread = bool;
            return this;
        }

        public Builder setBuyCount(Integer num) {
            this.buyCount = num;
            return this;
        }

        public Builder setUpdateChapter(Integer num) {
            this.updateChapter = num;
            return this;
        }

        public Builder setLatestChapterTitle(String str) {
            this.latestChapterTitle = str;
            return this;
        }

        /**
         * Argument order here must match the constructor, where timestamp comes third and buyCount
         * fifth, not the order of the Builder fields.
         */
        public AbstractFeed build() {
            return new AbstractFeed(this.f_abstract, this.f_stat, this.timestamp, this.unread, this.buyCount, this.updateChapter, this.latestChapterTitle, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AbstractFeed extends ProtoAdapter<AbstractFeed> {
        public ProtoAdapter_AbstractFeed() {
            super(FieldEncoding.LENGTH_DELIMITED, AbstractFeed.class);
        }

        /**
         * Sum of each field's tagged size plus the raw unknown bytes; null fields contribute 0,
         * and the result must equal what encode writes, since a parent uses it as this message's
         * length prefix.
         */
        public int encodedSize(AbstractFeed abstractFeed) {
            // size() gives the byte size of the unknown fields
            return ((((((FeedAbstract.ADAPTER.encodedSizeWithTag(1, abstractFeed.f_abstract) + FeedStat.ADAPTER.encodedSizeWithTag(2, abstractFeed.f_stat)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, abstractFeed.timestamp)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, abstractFeed.unread)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, abstractFeed.buyCount)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, abstractFeed.updateChapter)) + ProtoAdapter.STRING.encodedSizeWithTag(7, abstractFeed.latestChapterTitle)) + abstractFeed.unknownFields().size();
        }

        /**
         * Null fields are skipped, so an unset field costs no bytes, and unknown fields go last,
         * after tag 7.
         */
        public void encode(ProtoWriter writer, AbstractFeed abstractFeed) throws IOException {
            FeedAbstract.ADAPTER.encodeWithTag(writer, 1, abstractFeed.f_abstract);
            FeedStat.ADAPTER.encodeWithTag(writer, 2, abstractFeed.f_stat);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, abstractFeed.timestamp);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, abstractFeed.unread);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, abstractFeed.buyCount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, abstractFeed.updateChapter);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, abstractFeed.latestChapterTitle);
            writer.writeBytes(abstractFeed.unknownFields());
        }

        public AbstractFeed decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token bounds the read to this message, so a nested FeedAbstract or FeedStat
            // decode stops at its own end and nextTag here returns -1 only at this message's end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Tags may arrive in any order; a repeated tag replaces the earlier value, which
                // for tags 1 and 2 means a later nested message overwrites the earlier one instead
                // of merging with it.
                switch (tag) {
                    case 1:
                        builder.setFAbstract(FeedAbstract.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setFStat(FeedStat.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setUnread(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setBuyCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setUpdateChapter(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setLatestChapterTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded with the raw adapter for their wire
                        // encoding and kept, so re-encoding writes them back after the known
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redacts the two nested messages through their own adapters and drops unknown fields; the
         * five scalar fields are copied unchanged.
         */
        public AbstractFeed redact(AbstractFeed abstractFeed) {
            Builder newBuilder = abstractFeed.newBuilder();
            // The null check keeps an absent nested field absent rather than passing null into the
            // nested adapter.
            if (newBuilder.f_abstract != null) {
                newBuilder.f_abstract = FeedAbstract.ADAPTER.redact(newBuilder.f_abstract);
            }
            if (newBuilder.f_stat != null) {
                newBuilder.f_stat = FeedStat.ADAPTER.redact(newBuilder.f_stat);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    static {
        // ADAPTER and the defaults are set here in one block, before any instance can be built,
        // because each constructor passes ADAPTER to the base class.
        ProtoAdapter proto_AbstractFeed = new ProtoAdapter_AbstractFeed();
        ADAPTER = proto_AbstractFeed;
        DEFAULT_TIMESTAMP = Long.valueOf(0);
        DEFAULT_UNREAD = Boolean.valueOf(false);
        DEFAULT_BUYCOUNT = Integer.valueOf(0);
        DEFAULT_UPDATECHAPTER = Integer.valueOf(0);
        DEFAULT_LATESTCHAPTERTITLE = "";
    }

    /**
     * Same parameter order as the full constructor: abstract, stat, timestamp, unread, buyCount,
     * updateChapter, title.
     */
    public AbstractFeed(FeedAbstract feedAbstract, FeedStat feedStat, Long l, Boolean bool, Integer num, Integer num2, String str) {
        // ByteString.EMPTY holds no unknown fields
        this(feedAbstract, feedStat, l, bool, num, num2, str, ByteString.EMPTY);
    }

    public AbstractFeed(FeedAbstract feedAbstract, FeedStat feedStat, Long l, Boolean bool, Integer num, Integer num2, String str, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.f_abstract = feedAbstract;
        this.f_stat = feedStat;
        this.timestamp = l;
        this.unread = bool;
        this.buyCount = num;
        this.updateChapter = num2;
        this.latestChapterTitle = str;
    }

    /**
     * Copies field references, not nested contents, and carries over the unknown fields, so build
     * on the result reproduces an equal message unless something is changed.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.f_abstract = this.f_abstract;
        builder.f_stat = this.f_stat;
        builder.timestamp = this.timestamp;
        builder.unread = this.unread;
        builder.buyCount = this.buyCount;
        builder.updateChapter = this.updateChapter;
        builder.latestChapterTitle = this.latestChapterTitle;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbstractFeed)) {
            return false;
        }
        AbstractFeed abstractFeed = (AbstractFeed) obj;
        // All seven fields and the unknown bytes must match; Internal.equals treats two nulls as
        // equal and a null against a value as different.
        if (unknownFields().equals(abstractFeed.unknownFields()) && Internal.equals(this.f_abstract, abstractFeed.f_abstract) && Internal.equals(this.f_stat, abstractFeed.f_stat) && Internal.equals(this.timestamp, abstractFeed.timestamp) && Internal.equals(this.unread, abstractFeed.unread) && Internal.equals(this.buyCount, abstractFeed.buyCount) && Internal.equals(this.updateChapter, abstractFeed.updateChapter) && Internal.equals(this.latestChapterTitle, abstractFeed.latestChapterTitle)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Hash is built as hash = hash * 37 + fieldHash in field order, with 0 for a null field,
        // and cached in the base class field; a result of exactly 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            i = (unknownFields().hashCode() * 37) + (this.f_abstract != null ? this.f_abstract.hashCode() : 0);
            i = (i * 37) + (this.f_stat != null ? this.f_stat.hashCode() : 0);
            i = (i * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            i = (i * 37) + (this.unread != null ? this.unread.hashCode() : 0);
            i = (i * 37) + (this.buyCount != null ? this.buyCount.hashCode() : 0);
            i = (i * 37) + (this.updateChapter != null ? this.updateChapter.hashCode() : 0);
            i = (i * 37) + (this.latestChapterTitle != null ? this.latestChapterTitle.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.f_abstract != null) {
            stringBuilder.append(", f_abstract=");
            stringBuilder.append(this.f_abstract);
        }
        if (this.f_stat != null) {
            stringBuilder.append(", f_stat=");
            stringBuilder.append(this.f_stat);
        }
        if (this.timestamp != null) {
            stringBuilder.append(", timestamp=");
            stringBuilder.append(this.timestamp);
        }
        if (this.unread != null) {
            stringBuilder.append(", unread=");
            stringBuilder.append(this.unread);
        }
        if (this.buyCount != null) {
            stringBuilder.append(", buyCount=");
            stringBuilder.append(this.buyCount);
        }
        if (this.updateChapter != null) {
            stringBuilder.append(", updateChapter=");
            stringBuilder.append(this.updateChapter);
        }
        if (this.latestChapterTitle != null) {
            stringBuilder.append(", latestChapterTitle=");
            stringBuilder.append(this.latestChapterTitle);
        }
        // Drops the leading ", " of the first present field; for example, with only timestamp 12
        // set the result is AbstractFeed{timestamp=12}, and with nothing set it is AbstractFeed{}.
        return stringBuilder.replace(0, 2, "AbstractFeed{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes with the same adapter that decode uses, so parseFrom(toByteArray()) gives an
        // equal message, unknown fields included.
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed input, for example a truncated length-delimited field.
     */
    public static final AbstractFeed parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public FeedAbstract getFAbstract() {
        // When absent, a new empty FeedAbstract is built on every call, so two calls do not return
        // the same instance and the result is not stored back.
        return this.f_abstract == null ? new FeedAbstract.Builder().build() : this.f_abstract;
    }

    public FeedStat getFStat() {
        // As with getFAbstract, an absent stat yields a fresh empty FeedStat on each call.
        if (this.f_stat == null) {
            return new FeedStat.Builder().build();
        }
        return this.f_stat;
    }

    public Long getTimestamp() {
        // Absent timestamp reads as 0; hasTimestamp separates that from a real 0 received on the
        // wire.
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public Boolean getUnread() {
        return this.unread == null ? DEFAULT_UNREAD : this.unread;
    }

    public Integer getBuyCount() {
        return this.buyCount == null ? DEFAULT_BUYCOUNT : this.buyCount;
    }

    public Integer getUpdateChapter() {
        return this.updateChapter == null ? DEFAULT_UPDATECHAPTER : this.updateChapter;
    }

    public String getLatestChapterTitle() {
        // Returns an empty string when the title is absent, the same value as
        // DEFAULT_LATESTCHAPTERTITLE, so callers that need to know whether a title was sent must
        // use hasLatestChapterTitle.
        return this.latestChapterTitle == null ? "" : this.latestChapterTitle;
    }

    public boolean hasFAbstract() {
        // Each has method is a plain null check, so a field set explicitly to its default value
        // still reports true.
        return this.f_abstract != null;
    }

    public boolean hasFStat() {
        return this.f_stat != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasUnread() {
        return this.unread != null;
    }

    public boolean hasBuyCount() {
        return this.buyCount != null;
    }

    public boolean hasUpdateChapter() {
        return this.updateChapter != null;
    }

    public boolean hasLatestChapterTitle() {
        return this.latestChapterTitle != null;
    }
}
