/*
 * Holds one article record as an immutable protobuf message on the Wire runtime, with fifteen
 * tagged fields, two repeated nested lists and an audit-status enum. Instances come either from
 * the nested Builder, whose public fields and chained setters feed build, or from the private
 * Adapter, whose decode reads tags from a ProtoReader into a fresh Builder and then builds.
 * Adapter.encode and encodedSize walk the same fields in tag order and then append any unknown
 * fields kept from decoding, so unrecognised data survives a decode-encode round trip. The getters
 * substitute the DEFAULT_ constants for absent fields, and the has methods tell absence apart from
 * a zero or empty value.
 */
package com.evteria.live.proto.FeedsCommon;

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

/**
 * Extends Message, which keeps the unknownFields bytes and the cached hashCode field used below.
 */
public final class ArticleDetail extends Message<ArticleDetail, ArticleDetail.Builder> {
    /**
     * Single shared codec: the constructor hands it to the superclass, and toByteArray, parseFrom
     * and nesting in other messages all go through it.
     */
    public static final ProtoAdapter<ArticleDetail> ADAPTER = new Adapter();

    /**
     * The defaults are read only by the getters when a field is null and are never written to the
     * wire, so a decoded message with no tag 1 keeps articleId null while getArticleId returns the
     * empty string.
     */
    public static final String DEFAULT_ARTICLEID = "";
    public static final Long DEFAULT_TOTALTIME = Long.valueOf(0L);
    public static final String DEFAULT_BATITLE = "";
    public static final String DEFAULT_COVERURL = "";
    public static final Integer DEFAULT_COVERWIDTH = Integer.valueOf(0);
    public static final Integer DEFAULT_COVERHEIGHT = Integer.valueOf(0);
    public static final Integer DEFAULT_VIEWERCNT = Integer.valueOf(0);
    /**
     * Also what getStatus returns when the status number was not a known VideoAuditStatus
     * constant, because decode then leaves status null.
     */
    public static final VideoAuditStatus DEFAULT_STATUS = VideoAuditStatus.UNAUDIT;
    public static final String DEFAULT_DESC = "";
    public static final Integer DEFAULT_MSGCNT = Integer.valueOf(0);
    public static final Integer DEFAULT_SAVECNT = Integer.valueOf(0);
    public static final Integer DEFAULT_COMMENTCNT = Integer.valueOf(0);
    public static final String DEFAULT_SHAREURL = "";

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 carries the REQUIRED label; toString prints it unconditionally, so a null value shows
     * as articleId=null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String articleId;

    /**
     * UINT64 is held in a signed Long, so values above Long.MAX_VALUE read back negative; for
     * example 2^64-1 decodes as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long totalTime;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String baTitle;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String coverUrl;

    /**
     * UINT32 is held in a signed Integer, here and for tags 6, 7, 12, 13 and 14, so 4294967295 on
     * the wire reads back as -1.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer coverWidth;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer coverHeight;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer viewerCnt;

    /**
     * Repeated: each element travels as its own tag-8 entry, and decode appends one element per
     * entry, so list order follows wire order.
     */
    @WireField(tag = 8, adapter = "com.evteria.live.proto.FeedsCommon.ArticleVideoInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ArticleVideoInfo> videoList;

    @WireField(tag = 9, adapter = "com.evteria.live.proto.FeedsCommon.TagInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TagInfo> tagList;

    @WireField(tag = 10, adapter = "com.evteria.live.proto.FeedsCommon.VideoAuditStatus#ADAPTER")
    public final VideoAuditStatus status;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msgCnt;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer saveCnt;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer commentCnt;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String shareUrl;

    /**
     * For messages built in code: it supplies ByteString.EMPTY, so such a message carries no
     * unknown fields.
     */
    public ArticleDetail(String articleId, Long totalTime, String baTitle, String coverUrl,
                         Integer coverWidth, Integer coverHeight, Integer viewerCnt,
                         List<ArticleVideoInfo> videoList, List<TagInfo> tagList, VideoAuditStatus status, String desc,
                         Integer msgCnt, Integer saveCnt, Integer commentCnt, String shareUrl) {
        this(articleId, totalTime, baTitle, coverUrl, coverWidth, coverHeight, viewerCnt, videoList,
                tagList, status, desc, msgCnt, saveCnt, commentCnt, shareUrl, ByteString.EMPTY);
    }

    public ArticleDetail(String articleId, Long totalTime, String baTitle, String coverUrl,
                         Integer coverWidth, Integer coverHeight, Integer viewerCnt,
                         List<ArticleVideoInfo> videoList, List<TagInfo> tagList,
                         VideoAuditStatus status, String desc, Integer msgCnt, Integer saveCnt, Integer commentCnt, String shareUrl,
                         ByteString unknownFields) {
        // The superclass stores the adapter and the unknown bytes that unknownFields() later
        // returns to equals, hashCode and encode.
        super(ADAPTER, unknownFields);
        this.articleId = articleId;
        this.totalTime = totalTime;
        this.baTitle = baTitle;
        this.coverUrl = coverUrl;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.viewerCnt = viewerCnt;
        // Internal.immutableCopyOf gives the message its own unmodifiable lists, so a Builder can
        // keep changing its lists after build without affecting this message.
        this.videoList = Internal.immutableCopyOf("videoList", videoList);
        this.tagList = Internal.immutableCopyOf("tagList", tagList);
        this.status = status;
        this.desc = desc;
        this.msgCnt = msgCnt;
        this.saveCnt = saveCnt;
        this.commentCnt = commentCnt;
        this.shareUrl = shareUrl;
    }

    /**
     * Produces a Builder holding every field and the unknown fields, so newBuilder().build()
     * yields an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.articleId = articleId;
        builder.totalTime = totalTime;
        builder.baTitle = baTitle;
        builder.coverUrl = coverUrl;
        builder.coverWidth = coverWidth;
        builder.coverHeight = coverHeight;
        builder.viewerCnt = viewerCnt;
        // Mutable copies are needed because the message lists are unmodifiable while the builder's
        // addAll and decode's add append to these lists.
        builder.videoList = Internal.copyOf("videoList", videoList);
        builder.tagList = Internal.copyOf("tagList", tagList);
        builder.status = status;
        builder.desc = desc;
        builder.msgCnt = msgCnt;
        builder.saveCnt = saveCnt;
        builder.commentCnt = commentCnt;
        builder.shareUrl = shareUrl;
        // Without this the unknown fields would be lost from any message rebuilt through the
        // builder and would no longer be written by encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ArticleDetail)) return false;
        ArticleDetail o = (ArticleDetail) other;

        // Unknown fields are compared first, so two messages with identical known fields differ if
        // one was decoded with extra tags; the lists compare element by element and in order.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(articleId, o.articleId)
                && Internal.equals(totalTime, o.totalTime)
                && Internal.equals(baTitle, o.baTitle)
                && Internal.equals(coverUrl, o.coverUrl)
                && Internal.equals(coverWidth, o.coverWidth)
                && Internal.equals(coverHeight, o.coverHeight)
                && Internal.equals(viewerCnt, o.viewerCnt)
                && videoList.equals(o.videoList)
                && tagList.equals(o.tagList)
                && Internal.equals(status, o.status)
                && Internal.equals(desc, o.desc)
                && Internal.equals(msgCnt, o.msgCnt)
                && Internal.equals(saveCnt, o.saveCnt)
                && Internal.equals(commentCnt, o.commentCnt)
                && Internal.equals(shareUrl, o.shareUrl);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result with 0 meaning not yet computed, so a
        // message whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            int hash = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with null adding 0: if the
            // unknown-field hash were 2 and articleId hashed to 5, the value here is 2*37+5 = 79,
            // and a null totalTime then gives 79*37 = 2923. Int overflow wraps silently.
            hash = hash * 37 + (articleId != null ? articleId.hashCode() : 0);
            hash = hash * 37 + (totalTime != null ? totalTime.hashCode() : 0);
            hash = hash * 37 + (baTitle != null ? baTitle.hashCode() : 0);
            hash = hash * 37 + (coverUrl != null ? coverUrl.hashCode() : 0);
            hash = hash * 37 + (coverWidth != null ? coverWidth.hashCode() : 0);
            hash = hash * 37 + (coverHeight != null ? coverHeight.hashCode() : 0);
            hash = hash * 37 + (viewerCnt != null ? viewerCnt.hashCode() : 0);
            hash = hash * 37 + videoList.hashCode();
            hash = hash * 37 + tagList.hashCode();
            hash = hash * 37 + (status != null ? status.hashCode() : 0);
            hash = hash * 37 + (desc != null ? desc.hashCode() : 0);
            hash = hash * 37 + (msgCnt != null ? msgCnt.hashCode() : 0);
            hash = hash * 37 + (saveCnt != null ? saveCnt.hashCode() : 0);
            hash = hash * 37 + (commentCnt != null ? commentCnt.hashCode() : 0);
            hash = hash * 37 + (shareUrl != null ? shareUrl.hashCode() : 0);
            result = hash;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // articleId is appended unconditionally, so the buffer always starts with ", " and the
        // replace below always has two characters to overwrite.
        builder.append(", articleId=").append(articleId);
        if (totalTime != null) builder.append(", totalTime=").append(totalTime);
        if (baTitle != null) builder.append(", baTitle=").append(baTitle);
        if (coverUrl != null) builder.append(", coverUrl=").append(coverUrl);
        if (coverWidth != null) builder.append(", coverWidth=").append(coverWidth);
        if (coverHeight != null) builder.append(", coverHeight=").append(coverHeight);
        if (viewerCnt != null) builder.append(", viewerCnt=").append(viewerCnt);
        if (!videoList.isEmpty()) builder.append(", videoList=").append(videoList);
        if (!tagList.isEmpty()) builder.append(", tagList=").append(tagList);
        if (status != null) builder.append(", status=").append(status);
        if (desc != null) builder.append(", desc=").append(desc);
        if (msgCnt != null) builder.append(", msgCnt=").append(msgCnt);
        if (saveCnt != null) builder.append(", saveCnt=").append(saveCnt);
        if (commentCnt != null) builder.append(", commentCnt=").append(commentCnt);
        if (shareUrl != null) builder.append(", shareUrl=").append(shareUrl);
        // Swaps the leading ", " for the class prefix: articleId "a1" with totalTime 30 gives ",
        // articleId=a1, totalTime=30", which becomes "ArticleDetail{articleId=a1, totalTime=30}".
        return builder.replace(0, 2, "ArticleDetail{").append('}').toString();
    }

    /**
     * Mutable staging area: fields can be assigned directly or through setters that return the
     * builder for chaining, and build turns the current state into a message.
     */
    public static final class Builder extends Message.Builder<ArticleDetail, Builder> {
        public String articleId;
        public Long totalTime;
        public String baTitle;
        public String coverUrl;
        public Integer coverWidth;
        public Integer coverHeight;
        public Integer viewerCnt;
        public List<ArticleVideoInfo> videoList;
        public List<TagInfo> tagList;
        public VideoAuditStatus status;
        public String desc;
        public Integer msgCnt;
        public Integer saveCnt;
        public Integer commentCnt;
        public String shareUrl;

        public Builder() {
            // The lists start empty and mutable so that decode can call add and the addAll methods
            // have a target; assigning null to either public list makes those later calls throw
            // NullPointerException.
            videoList = Internal.newMutableList();
            tagList = Internal.newMutableList();
        }

        /**
         * Each setter overwrites one field; passing null marks that field absent again, so its has
         * method returns false after build.
         */
        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder setTotalTime(Long totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        public Builder setBaTitle(String baTitle) {
            this.baTitle = baTitle;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setCoverWidth(Integer coverWidth) {
            this.coverWidth = coverWidth;
            return this;
        }

        public Builder setCoverHeight(Integer coverHeight) {
            this.coverHeight = coverHeight;
            return this;
        }

        public Builder setViewerCnt(Integer viewerCnt) {
            this.viewerCnt = viewerCnt;
            return this;
        }

        /**
         * This appends to the current list. A null element makes checkElementsNotNull throw.
         */
        public Builder addAllVideoList(List<ArticleVideoInfo> videoList) {
            Internal.checkElementsNotNull(videoList);
            this.videoList.addAll(videoList);
            return this;
        }

        /**
         * This also appends. A null element is rejected.
         */
        public Builder addAllTagList(List<TagInfo> tagList) {
            Internal.checkElementsNotNull(tagList);
            this.tagList.addAll(tagList);
            return this;
        }

        public Builder setStatus(VideoAuditStatus status) {
            this.status = status;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setMsgCnt(Integer msgCnt) {
            this.msgCnt = msgCnt;
            return this;
        }

        public Builder setSaveCnt(Integer saveCnt) {
            this.saveCnt = saveCnt;
            return this;
        }

        public Builder setCommentCnt(Integer commentCnt) {
            this.commentCnt = commentCnt;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        @Override
        public ArticleDetail build() {
            // The constructor makes its own copies of the lists, and buildUnknownFields packages
            // whatever addUnknownField collected during decode or newBuilder.
            return new ArticleDetail(articleId, totalTime, baTitle, coverUrl, coverWidth, coverHeight, viewerCnt,
                    videoList, tagList, status, desc, msgCnt, saveCnt, commentCnt, shareUrl, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ArticleDetail> {
        public Adapter() {
            // LENGTH_DELIMITED means that when this message sits inside another, it is written as
            // a length prefix followed by the bytes encode produces.
            super(FieldEncoding.LENGTH_DELIMITED, ArticleDetail.class);
        }

        @Override
        public int encodedSize(ArticleDetail value) {
            // Must equal the byte count encode writes, because the length prefix of a nested
            // message comes from this sum; a null field or empty list adds 0. For example a
            // message with only articleId "ab" sizes to 4: one tag byte, one length byte and two
            // data bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.articleId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.totalTime)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.baTitle)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.coverUrl)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.coverWidth)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.coverHeight)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.viewerCnt)
                    + ArticleVideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(8, value.videoList)
                    + TagInfo.ADAPTER.asRepeated().encodedSizeWithTag(9, value.tagList)
                    + VideoAuditStatus.ADAPTER.encodedSizeWithTag(10, value.status)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.desc)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.msgCnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.saveCnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.commentCnt)
                    + ProtoAdapter.STRING.encodedSizeWithTag(15, value.shareUrl)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleDetail value) throws IOException {
            // Writes tags 1 to 15 in order, skipping null fields and writing one entry per list
            // element, then the unknown fields, so those land after the known ones regardless of
            // where they first appeared.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.articleId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.totalTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.baTitle);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.coverUrl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.coverWidth);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.coverHeight);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.viewerCnt);
            ArticleVideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.videoList);
            TagInfo.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.tagList);
            VideoAuditStatus.ADAPTER.encodeWithTag(writer, 10, value.status);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.desc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.msgCnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.saveCnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.commentCnt);
            ProtoAdapter.STRING.encodeWithTag(writer, 15, value.shareUrl);
            // The unknown bytes already include their own tag headers, so they are copied as they
            // are.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleDetail decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go to endMessage after the loop; it bounds reading to this message's
            // length when it is nested inside another.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message, and each case consumes exactly one
            // field value before the next tag is read.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Scalar fields go through setters, so a repeated tag overwrites: two
                        // tag-3 entries "x" then "y" leave baTitle as "y".
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setTotalTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setBaTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setCoverWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setCoverHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setViewerCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        // List tags append instead, so every occurrence of tag 8 or 9 adds one
                        // element.
                        builder.videoList.add(ArticleVideoInfo.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.tagList.add(TagInfo.ADAPTER.decode(reader));
                        break;
                    case 10:
                        try {
                            // On the catch path status stays null, so getStatus gives UNAUDIT and
                            // hasStatus gives false, while the raw number is written back out with
                            // the unknown fields.
                            builder.setStatus(VideoAuditStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // keep the unrecognized enum value as an unknown varint field
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 11:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.setMsgCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setSaveCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 14:
                        builder.setCommentCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any unlisted tag is read by the raw adapter for its wire type and stored
                        // with that type, so encode can re-emit it unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Scalar fields never seen on the wire stay null in the builder and therefore in the
            // message.
            return builder.build();
        }

        @Override
        public ArticleDetail redact(ArticleDetail value) {
            // Starts from a full copy, runs each nested element through its own adapter's
            // redaction and drops the unknown fields; the scalar fields here are passed through
            // untouched.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.videoList, ArticleVideoInfo.ADAPTER);
            Internal.redactElements(builder.tagList, TagInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER, in the same layout that parseFrom reads.
        return ADAPTER.encode(this);
    }

    public static final ArticleDetail parseFrom(byte[] data) throws IOException {
        // Malformed input surfaces as an IOException; valid input that lacks some tags yields a
        // message whose fields for those tags are null.
        return ADAPTER.decode(data);
    }

    public String getArticleId() {
        // Each getter returns the field, or the matching DEFAULT_ constant when the field is null.
        return articleId == null ? DEFAULT_ARTICLEID : articleId;
    }

    public Long getTotalTime() {
        return totalTime == null ? DEFAULT_TOTALTIME : totalTime;
    }

    public String getBaTitle() {
        return baTitle == null ? DEFAULT_BATITLE : baTitle;
    }

    public String getCoverUrl() {
        return coverUrl == null ? DEFAULT_COVERURL : coverUrl;
    }

    public Integer getCoverWidth() {
        return coverWidth == null ? DEFAULT_COVERWIDTH : coverWidth;
    }

    public Integer getCoverHeight() {
        return coverHeight == null ? DEFAULT_COVERHEIGHT : coverHeight;
    }

    public Integer getViewerCnt() {
        return viewerCnt == null ? DEFAULT_VIEWERCNT : viewerCnt;
    }

    public List<ArticleVideoInfo> getVideoListList() {
        // In the null case a new empty ArrayList is returned on each call, so anything added to it
        // is not kept in the message.
        return videoList == null ? new ArrayList<ArticleVideoInfo>() : videoList;
    }

    public List<TagInfo> getTagListList() {
        return tagList == null ? new ArrayList<TagInfo>() : tagList;
    }

    public VideoAuditStatus getStatus() {
        return status == null ? DEFAULT_STATUS : status;
    }

    public String getDesc() {
        return desc == null ? DEFAULT_DESC : desc;
    }

    public Integer getMsgCnt() {
        return msgCnt == null ? DEFAULT_MSGCNT : msgCnt;
    }

    public Integer getSaveCnt() {
        return saveCnt == null ? DEFAULT_SAVECNT : saveCnt;
    }

    public Integer getCommentCnt() {
        return commentCnt == null ? DEFAULT_COMMENTCNT : commentCnt;
    }

    public String getShareUrl() {
        return shareUrl == null ? DEFAULT_SHAREURL : shareUrl;
    }

    /**
     * Each has method reports whether the field was present: with coverWidth null, getCoverWidth
     * gives 0 and hasCoverWidth false; with coverWidth explicitly 0, getCoverWidth still gives 0
     * but hasCoverWidth gives true.
     */
    public boolean hasArticleId() {
        return articleId != null;
    }

    public boolean hasTotalTime() {
        return totalTime != null;
    }

    public boolean hasBaTitle() {
        return baTitle != null;
    }

    public boolean hasCoverUrl() {
        return coverUrl != null;
    }

    public boolean hasCoverWidth() {
        return coverWidth != null;
    }

    public boolean hasCoverHeight() {
        return coverHeight != null;
    }

    public boolean hasViewerCnt() {
        return viewerCnt != null;
    }

    /**
     * Checks for non-null, not non-empty, so an empty list still yields true.
     */
    public boolean hasVideoListList() {
        return videoList != null;
    }

    public boolean hasTagListList() {
        return tagList != null;
    }

    public boolean hasStatus() {
        return status != null;
    }

    public boolean hasDesc() {
        return desc != null;
    }

    public boolean hasMsgCnt() {
        return msgCnt != null;
    }

    public boolean hasSaveCnt() {
        return saveCnt != null;
    }

    public boolean hasCommentCnt() {
        return commentCnt != null;
    }

    public boolean hasShareUrl() {
        return shareUrl != null;
    }
}
