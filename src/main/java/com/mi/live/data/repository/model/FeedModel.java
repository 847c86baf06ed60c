/*
 * Converts a protobuf CommonFeed into a serializable feed model that the app reads through
 * getters. loadFeed copies the FeedInfo header fields and maps the audit status. It then passes
 * the serialized feed body to parseFeedBody, which picks a protobuf message type by the numeric
 * feedType and builds one of the nested content holders: mixed set, video set, picture set or
 * character set. Each nested class wraps one protobuf message and unpacks its MixedData items by
 * parsing their byte buffers again as TextData, PictureData or VideoData. Most parse failures are
 * caught where they happen, so a bad item or body leaves the affected field null or partly filled.
 * CharacterSetContent is the exception: its text parse errors propagate up to loadFeed's catch.
 */
package com.mi.live.data.repository.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CharacterSetUnit;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStatus;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubStat;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MultiCharacterSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MultiPictureSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoSetItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one feed once loadFeed has run; every field loadFeed does not reach keeps its Java default
 * (null, 0 or false).
 */
public class FeedModel implements Serializable {
    private String feedId;

    /**
     * Selects the branch in parseFeedBody; only 1, 2, 3, 6, 7, 8 and 9 build a body holder, and
     * any other value leaves all four holders null.
     */
    private int feedType;
    private FeedOwner feedOwner;
    private String feedTitle;
    private long createTime;
    private long updateTime;
    private List<FeedCategory> categories;
    private List<FeedLabel> labels;
    private String shareUrl;
    /**
     * Compressed by parseAuditStatus into the range 0 to 3.
     */
    private int auditStatus;

    /**
     * Replaced by a fresh TextContent on every parseFeedBody call; only feedType 3 gives it text,
     * so for the other types getText() returns null.
     */
    private TextContent feedContent;
    private boolean original;
    private FeedStats feedStat;

    private PictureSetContent multiPictureSet;
    private MixedSet mixedSet;

    private VideoSetContent videoSet;
    private long videoTime = 0;

    private CharacterSetContent characterSet;

    private boolean hasFollow;

    // Where the model came from; "feed_is_deleted" marks a feed the server reports as deleted.
    private String sourceType;

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Fields are overwritten but never cleared, so reusing one instance for a second feed keeps
     * the earlier owner, categories, labels and body holders whenever the new feed lacks them.
     * Without an FInfo, only the stats are read.
     */
    public void loadFeed(CommonFeed feed) {
        if (feed.hasFInfo()) {
            FeedInfo feedInfo = feed.getFInfo();
            this.feedId = feedInfo.getFeedId();
            this.feedType = feedInfo.getFeedType();
            if (feedInfo.hasFeedOwner()) {
                // Copies the three owner values into a plain serializable object, so the model
                // does not hold the protobuf owner message.
                this.feedOwner = new FeedOwner(feedInfo.getFeedOwner().getUid(),
                        feedInfo.getFeedOwner().getNickname(),
                        feedInfo.getFeedOwner().getAvatar());
            }

            this.feedTitle = feedInfo.getFeedTitle();
            this.createTime = feedInfo.getCreateTime();
            this.updateTime = feedInfo.getUpdateTime();

            // categories stays null rather than becoming an empty list when the feed has none;
            // callers of getCategories must check for null. Labels follow the same rule below.
            if (!feedInfo.getCategoryList().isEmpty()) {
                this.categories = new ArrayList<>();
                for (FDCategory category : feedInfo.getCategoryList()) {
                    this.categories.add(new FeedCategory(category));
                }
            }

            if (!feedInfo.getLabelList().isEmpty()) {
                this.labels = new ArrayList<>();
                for (FDCommonText label : feedInfo.getLabelList()) {
                    this.labels.add(new FeedLabel(label));
                }
            }

            // Audit status is set only when the status message is present; otherwise auditStatus
            // keeps its previous value, which is 0 on a new instance.
            if (feedInfo.hasStatus()) {
                if (feedInfo.getStatus() != null) {
                    parseAuditStatus(feedInfo.getStatus());
                }
            }

            this.original = feedInfo.getOriginal();
            // InvalidProtocolBufferException must be caught before IOException because it is a
            // subclass; the reverse order would not compile. Either way the failure is swallowed,
            // so shareUrl and the stats are still read after a bad body.
            try {
                this.parseFeedBody(feedInfo);
            } catch (InvalidProtocolBufferException e) {
                MyLog.verboseWithThrowable("InvalidProtocolBufferException", e);
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.shareUrl = feedInfo.getShareUrl();
        }

        // Stats are read independently of FInfo, so a feed carrying only FStat still gets
        // feedStat.
        if (feed.hasFStat()) {
            this.feedStat = new FeedStats(feed.getFStat());
        }
    }

    /**
     * Collapses the server audit code into four values. For example, 1 or 2 gives 1, 3 gives 2, 4
     * gives 3, and 0, 5 or any other code gives 0.
     */
    private void parseAuditStatus(FeedStatus status) {
        if (status.getAuditStatus() == 1 ||
                status.getAuditStatus() == 2) {
            auditStatus = 1;
        } else if (status.getAuditStatus() == 3) {
            auditStatus = 2;
        } else if (status.getAuditStatus() == 4) {
            auditStatus = 3;
        } else {
            auditStatus = 0;
        }
    }

    /**
     * The feed body is a ByteString that holds another serialized message, and its type depends on
     * feedType, so feedType must already be set, as loadFeed does earlier. Types 1, 7 and 8 all
     * parse a MixedSetItem; 2 and 6 parse a VideoSetItem; 3 parses a MultiPictureSetItem; 9 parses
     * a MultiCharacterSetItem.
     */
    private void parseFeedBody(FeedInfo feedInfo) throws IOException {
        // Created before the switch, so getFeedContent is non-null even when the body then fails
        // to parse.
        this.feedContent = new TextContent();
        switch (this.feedType) {
            case 1: {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(feedInfo.getFeedBody().toByteArray());
                this.mixedSet = new MixedSet(mixedSetItem);
            }
            break;
            case 2:
            case 6: {
                VideoSetItem videoSetItem = VideoSetItem.parseFrom(feedInfo.getFeedBody().toByteArray());
                // An existing videoSet is reused. loadVideoSet replaces its video and text lists
                // only when the new item has entries, so earlier entries survive an empty reload.
                if (this.videoSet == null) {
                    this.videoSet = new VideoSetContent();
                }
                this.videoSet.loadVideoSet(videoSetItem);
            }
            break;
            case 3: {
                MultiPictureSetItem multiPictureSetItem = MultiPictureSetItem.parseFrom(feedInfo.getFeedBody().toByteArray());
                this.multiPictureSet = new PictureSetContent(multiPictureSetItem);
                // Only this branch fills feedContent: it takes the first text item of the picture
                // set's content list, or "" if there is none.
                this.feedContent.setText(FeedModel.extractText(multiPictureSetItem.getContentList()));
            }
            break;
            case 7: {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(feedInfo.getFeedBody().toByteArray());
                this.mixedSet = new MixedSet(mixedSetItem);
            }
            break;
            case 8: {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(feedInfo.getFeedBody().toByteArray());
                this.mixedSet = new MixedSet(mixedSetItem);
            }
            break;
            case 9: {
                // The CharacterSetContent constructor throws IOException on any bad text item. The
                // exception reaches loadFeed's catch, and characterSet keeps whatever it held
                // before.
                MultiCharacterSetItem multiCharacterSetItem = MultiCharacterSetItem.parseFrom(feedInfo.getFeedBody().toByteArray());
                this.characterSet = new CharacterSetContent(multiCharacterSetItem);
            }
            break;
        }
    }

    /**
     * Flattens an FDCategory into id, name, master flag and one sub-info pair.
     */
    public static class FeedCategory implements Serializable {
        private int id;
        private String name;
        private boolean master;

        private int tid;
        private String text;

        public int getTid() {
            return this.tid;
        }

        public String getText() {
            return this.text;
        }

        public FeedCategory(FDCategory category) {
            this.id = category.getId();
            this.name = category.getName();
            this.master = category.getIsMaster();
            // Only the first sInfo entry is kept. For example, entries (5, "a") and (6, "b") give
            // tid 5 and text "a"; with no entries, tid stays 0 and text stays null.
            if (category.getSInfoList().size() > 0) {
                this.tid = category.getSInfoList().get(0).getTid();
                this.text = category.getSInfoList().get(0).getText();
            }
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * The no-argument constructor leaves uid and avatar at 0 and nickname null; avatar is held as
     * a long, not a URL.
     */
    public static class FeedOwner implements Serializable {

        private long uid;
        private String nickname;
        private long avatar;

        public FeedOwner(long uid, String nickname, long avatar) {
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public FeedOwner() {
        }

        public long getUid() {
            return this.uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return this.nickname;
        }

        public long getAvatar() {
            return this.avatar;
        }
    }

    /**
     * The int value inherited from IntValueHolder is set to an FDDataType value by MixedSet and
     * CharacterSet so readers can tell item kinds apart. Picture-set and video-set texts never set
     * it.
     */
    public static class TextContent extends IntValueHolder implements Serializable {
        private String text;

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Plain copy of the feed counters and the viewer's own flags (favorite, food, like); the
     * no-argument constructor leaves every count at 0 and every flag false.
     */
    public static class FeedStats implements Serializable {
        private long favoriteCount;
        private long foodCount;
        private long commentCount;
        private long viewCount;
        private boolean favorite;
        private boolean food;
        private long likeCount;
        private boolean like;
        private long answerCount;
        private long msgCount;

        public long getFavoriteCount() {
            return this.favoriteCount;
        }

        public FeedStats() {
        }

        /**
         * Reads each protobuf stat once. likeCount, msgCount and answerCount come from the
         * Cnt-named protobuf fields.
         */
        public FeedStats(FeedStat feedStat) {
            this.favoriteCount = feedStat.getFavoriteCount();
            this.foodCount = feedStat.getFoodCount();
            this.commentCount = feedStat.getCommentCount();
            this.likeCount = feedStat.getLikeCnt();
            this.msgCount = feedStat.getMsgCnt();
            this.viewCount = feedStat.getViewCount();
            this.favorite = feedStat.getFavorite();
            this.food = feedStat.getFood();
            this.like = feedStat.getLike();
            this.answerCount = feedStat.getAnswerCnt();
        }

        public long getViewCount() {
            return this.viewCount;
        }

        public long getFoodCount() {
            return this.foodCount;
        }

        public long getCommentCount() {
            return this.commentCount;
        }

        public boolean isFavorite() {
            return this.favorite;
        }

        public boolean isFood() {
            return this.food;
        }

        public long getLikeCount() {
            return this.likeCount;
        }

        public boolean isLike() {
            return this.like;
        }

        public long getMsgCount() {
            return this.msgCount;
        }
    }

    /**
     * contents mixes TextContent, ComicPicture and VideoContent under IntValueHolder. The value
     * set on each entry is the FDDataType of that entry, which callers use before downcasting.
     */
    public static class MixedSet implements Serializable {
        private List<IntValueHolder> contents;
        private int pictureCount;
        private String feedId;

        public MixedSet(MixedSetItem mixedSetItem) {
            this.pictureCount = mixedSetItem.getPictureCount();
            this.feedId = mixedSetItem.getFFeedId();
            List<MixedData> list;
            list = mixedSetItem.getContentList();
            // contents stays null, not empty, when the item has no content entries.
            if (list != null && !list.isEmpty()) {
                this.contents = new ArrayList<>();
                for (MixedData mixedData : list) {
                    if (mixedData == null) {
                        continue;
                    }
                    // Entries with any other dataType, and entries whose buffer fails to parse,
                    // are dropped without a placeholder. For example, four entries with one bad
                    // picture and one unknown type give a two-element list.
                    switch (mixedData.getDataType()) {
                        case 1: {
                            try {
                                TextData textData = TextData.parseFrom(mixedData.getDataBuf().toByteArray());

                                TextContent textContent = new TextContent();
                                textContent.setText(textData.getText());
                                // Tags the entry so readers can cast it back to TextContent.
                                textContent.setValue(FDDataType.TEXT.getValue());
                                this.contents.add(textContent);
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case 2: {
                            try {
                                PictureData pictureData = PictureData.parseFrom(mixedData.getDataBuf().toByteArray());

                                ComicPicture pictureContent = new ComicPicture();
                                pictureContent.setPictureData(pictureData);
                                // Tags the entry so readers can cast it back to ComicPicture.
                                pictureContent.setValue(FDDataType.PICTURE.getValue());
                                this.contents.add(pictureContent);
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case 3: {
                            try {
                                VideoData videoData = VideoData.parseFrom(mixedData.getDataBuf().toByteArray());

                                VideoContent videoContent = new VideoContent(videoData);
                                // Tags the entry so readers can cast it back to VideoContent.
                                videoContent.setValue(FDDataType.VIDEO.getValue());
                                this.contents.add(videoContent);
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }
        }

        public List<IntValueHolder> getContents() {
            return contents;
        }

        public String getFeedId() {
            return feedId;
        }
    }

    /**
     * Returns the text of the first TEXT item that parses. A TEXT item whose buffer fails is
     * skipped and the scan moves on. For example, [picture, broken text, text "hi"] yields "hi",
     * and a list with no text items yields "".
     */
    private static String extractText(List<MixedData> list) {
        for (int i = 0; i < list.size(); i++) {
            MixedData data = list.get(i);
            if (data.getDataType() == FDDataType.TEXT.getValue()) {
                try {
                    return TextData.parseFrom(data.getDataBuf().toByteArray()).getText();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Unlike CharacterSetContent, this class always gives contents and covers a list, possibly
     * empty. Optional fields are read only when the protobuf reports them present.
     */
    public static class PictureSetContent implements Serializable {
        private List<PictureSet> units;
        private HashMap<String, UnitSummary> unitMap;
        private List<String> unitIds;
        private List<TextContent> contents;
        private int chrapterCount;
        private String author;
        private boolean isFinish;
        private List<ComicPicture> covers;
        private ComicPicture mVerCover;
        private String mRegion;
        private String mAudiences;
        private boolean mSupportReadPaging;
        private boolean mSupportReadScroll;
        private String mLen;
        private boolean allowAutoPay;

        /**
         * Exceptions are caught per item here, so the constructor itself never throws a parse
         * error.
         */
        public PictureSetContent(MultiPictureSetItem multiPictureSetItem) {
            List<PictureSetUnit> pictureSetUnitList;
            long lastUpdateTime = 0;

            pictureSetUnitList = multiPictureSetItem.getPicSetList();
            if (pictureSetUnitList != null && !pictureSetUnitList.isEmpty()) {
                // The reference time is taken from the last unit in list order, not the largest
                // time. Every unit whose updateTime equals it is marked latest, which can be more
                // than one unit.
                lastUpdateTime = pictureSetUnitList.get(pictureSetUnitList.size() - 1).getUpdateTime();
                this.units = new ArrayList<>();
                for (int i = 0; i < pictureSetUnitList.size(); i++) {
                    PictureSetUnit pictureSetUnit = pictureSetUnitList.get(i);

                    // Null units are skipped but i still advances, so UnitSummary indexes keep the
                    // unit's position in the source list.
                    if (pictureSetUnit == null) {
                        continue;
                    }

                    PictureSet pictureSetContent = new PictureSet(pictureSetUnit, lastUpdateTime);

                    // The map and id list are created on the first non-null unit, so both stay
                    // null when there are no units.
                    if (this.unitMap == null) {
                        this.unitMap = new HashMap<>();
                    }
                    if (this.unitIds == null) {
                        this.unitIds = new ArrayList<>();
                    }
                    this.unitIds.add(pictureSetUnit.getId());
                    // Indexes are 1-based; with three units the summaries get 1, 2 and 3. A
                    // repeated id appears twice in unitIds, but unitMap keeps only the later
                    // summary.
                    this.unitMap.put(pictureSetUnit.getId(), new UnitSummary(i + 1, pictureSetUnit.getTitle(),
                            pictureSetUnit.getId(), pictureSetUnit.getIsNeedPay(), pictureSetUnit.getIsOwned()));
                    this.units.add(pictureSetContent);
                }
            }
            this.contents = new ArrayList<>();
            List<MixedData> contents = multiPictureSetItem.getContentList();
            // One TextContent is added per content item whatever its type, so positions line up
            // with the source list. Non-text items and failed parses leave the text null.
            for (MixedData mixedData : contents) {
                TextContent textContent = new TextContent();
                if (mixedData.getDataType() == FDDataType.TEXT.getValue()) {
                    try {
                        TextData textData = TextData.parseFrom(mixedData.getDataBuf().toByteArray());

                        textContent.setText(textData.getText());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                this.contents.add(textContent);
            }
            this.chrapterCount = multiPictureSetItem.getChapterCount();
            this.author = multiPictureSetItem.getAuthor();
            this.isFinish = multiPictureSetItem.getFinish();

            // Null covers are skipped, so covers can be shorter than the protobuf cover list.
            this.covers = new ArrayList<>();
            List<PictureData> pictureDataList = multiPictureSetItem.getCoverList();
            for (PictureData pictureData : pictureDataList) {
                if (pictureData != null) {
                    ComicPicture coverContent = new ComicPicture();
                    coverContent.setPictureData(pictureData);
                    covers.add(coverContent);
                }
            }
            // Each optional field is assigned only when present; otherwise the reference fields
            // stay null and the flags false.
            if (multiPictureSetItem.hasVerCover()) {
                mVerCover = new ComicPicture();
                mVerCover.setPictureData(multiPictureSetItem.getVerCover());
            }
            if (multiPictureSetItem.hasRegion()) {
                this.mRegion = multiPictureSetItem.getRegion();
            }
            if (multiPictureSetItem.hasAudiences()) {
                this.mAudiences = multiPictureSetItem.getAudiences();
            }
            if (multiPictureSetItem.hasReadPaging()) {
                this.mSupportReadPaging = multiPictureSetItem.getReadPaging();
            }
            if (multiPictureSetItem.hasReadScroll()) {
                this.mSupportReadScroll = multiPictureSetItem.getReadScroll();
            }
            if (multiPictureSetItem.hasLen()) {
                this.mLen = multiPictureSetItem.getLen();
            }
            // allowAutoPay is read without a presence check, so an unset value gives the protobuf
            // default.
            this.allowAutoPay = multiPictureSetItem.getAllowAutoPay();
        }

        /**
         * Prints the protobuf-style names rather than the field names; unitMap and unitIds are not
         * included.
         */
        @Override
        public String toString() {
            return "MultiPictureSetItem{" +
                    "pictureSetUnitList=" + units +
                    ", feedContentList=" + contents +
                    ", chrapterCount=" + chrapterCount +
                    ", author='" + author + '\'' +
                    ", isFinish=" + isFinish +
                    ", cover=" + covers +
                    ", mVerCover=" + mVerCover +
                    ", mRegion='" + mRegion + '\'' +
                    ", mAudiences='" + mAudiences + '\'' +
                    ", mSupportReadPaging=" + mSupportReadPaging +
                    ", mSupportReadScroll=" + mSupportReadScroll +
                    ", mLen='" + mLen + '\'' +
                    ", allowAutoPay=" + allowAutoPay +
                    '}';
        }

        public List<PictureSet> getUnits() {
            return units;
        }

        public int getChapterCount() {
            return chrapterCount;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public List<ComicPicture> getCovers() {
            return covers;
        }

        public String getAuthor() {
            return author;
        }
    }

    /**
     * One chapter of a picture set. Title, id, pay flags and view counts live in the inherited
     * SetUnit fields, while cover, pages and rate are specific to pictures.
     */
    public static class PictureSet extends SetUnit {
        private ComicPicture cover;
        private List<ComicPicture> pictures;
        private int rate;
        private int totalPages;

        public PictureSet(PictureSetUnit unit, long lastUpdateTime) {
            this.title = unit.getTitle();
            this.id = unit.getId();
            this.updateTime = unit.getUpdateTime();
            // isLatest is set to true when the unit matches the last update time; otherwise it
            // keeps its default false.
            if (unit.getUpdateTime() == lastUpdateTime) {
                this.isLatest = true;
            }
            // With generated protobuf-java messages an unset sub-message comes back as a default
            // instance, so the counts then read as 0 rather than being skipped.
            FeedSubStat viewStat = unit.getSubStat();
            if (viewStat != null) {
                this.viewCount = viewStat.getViewCnt();
                this.likeCount = viewStat.getLikeCnt();
                this.liked = viewStat.getIsLike();
            }
            // cover stays null when the unit has no cover, and toString prints "null" for it.
            if (unit.hasCover()) {
                cover = new ComicPicture();
                cover.setPictureData(unit.getCover());
            }
            pictures = new ArrayList<>();
            // Every picture is wrapped in order with no null check, so pictures has one entry per
            // protobuf data item.
            for (PictureData pictureData : unit.getDataList()) {
                ComicPicture picture = new ComicPicture();
                picture.setPictureData(pictureData);
                this.pictures.add(picture);
            }

            // These values fill the pay-related fields inherited from SetUnit.
            this.needPay = unit.getIsNeedPay();
            this.owned = unit.getIsOwned();
            this.payNum = unit.getPayNum();
            this.remark = unit.getRemark();

            this.rate = unit.getRate();
            this.totalPages = unit.getTotalPages();
        }

        public List<ComicPicture> getPictures() {
            return pictures;
        }

        @Override
        public String toString() {
            return "PictureSetUnit{" +
                    "pictureDataList=" + pictures +
                    ", cover=" + cover +
                    ", title='" + title + '\'' +
                    ", source=" + source +
                    ", id='" + id + '\'' +
                    ", updateTime=" + updateTime +
                    ", isNeedPay=" + needPay +
                    ", isOwned=" + owned +
                    ", price=" + payNum +
                    ", remark='" + remark + '\'' +
                    ", rate=" + rate +
                    '}';
        }
    }

    /**
     * Same shape as PictureSetContent, with different rules: unit, content and cover lists stay
     * null when empty, units are not checked for null, and optional fields are read without
     * presence checks.
     */
    public static class CharacterSetContent implements Serializable {
        private List<CharacterSet> units;
        private HashMap<String, UnitSummary> unitMap;
        private List<String> unitIds;
        private List<TextContent> contents;
        private int chrapterCount;
        private String author;
        private boolean isFinish;
        private List<ComicPicture> covers;
        private ComicPicture mVerCover;
        private String mRegion;
        private String mAudiences;
        private boolean mSupportReadPaging;
        private boolean mSupportReadScroll;
        private String mLen;

        public CharacterSetContent() {
        }

        /**
         * A text parse failure is not caught here, so one bad item makes the constructor throw and
         * no object is produced.
         */
        public CharacterSetContent(MultiCharacterSetItem character) throws IOException {
            List<CharacterSetUnit> characterSetUnitList = character.getCharSetList();
            if (characterSetUnitList != null && !characterSetUnitList.isEmpty()) {
                // Same rule as in PictureSetContent: each unit whose time equals the last unit's
                // time is marked latest.
                long lastUpdateTime = characterSetUnitList.get(characterSetUnitList.size() - 1).getUpdateTime();
                this.units = new ArrayList<>();

                for (int i = 0; i < characterSetUnitList.size(); ++i) {
                    if (this.unitMap == null) {
                        this.unitMap = new HashMap<>();
                    }
                    if (this.unitIds == null) {
                        this.unitIds = new ArrayList<>();
                    }
                    this.unitIds.add(characterSetUnitList.get(i).getId());
                    // Index is i + 1, so the first unit gets 1. A repeated id keeps only the later
                    // summary in unitMap but appears twice in unitIds.
                    this.unitMap.put(characterSetUnitList.get(i).getId(), new UnitSummary(i + 1, characterSetUnitList.get(i).getTitle(),
                            characterSetUnitList.get(i).getId(), characterSetUnitList.get(i).getIsNeedPay(), characterSetUnitList.get(i).getIsOwned()));
                    this.units.add(new CharacterSet(characterSetUnitList.get(i), lastUpdateTime));
                }
            }

            List<MixedData> contentList = character.getContentList();
            if (contentList != null && !contentList.isEmpty()) {
                this.contents = new ArrayList<>();
                for (MixedData mixedData : contentList) {
                    if (mixedData !=null) {
                        TextContent content = new TextContent();
                        // Each non-null item is parsed as TextData without checking its dataType,
                        // then tagged TEXT. An IOException here leaves the constructor.
                        content.setText(TextData.parseFrom(mixedData.getDataBuf().toByteArray()).getText());
                        content.setValue(FDDataType.TEXT.getValue());
                        contents.add(content);
                    }
                }
            }
            this.chrapterCount = character.getChapterCount();
            this.author = character.getAuthor();
            this.isFinish = character.getFinish();

            // covers stays null when the item has no covers.
            List<PictureData> coverList = character.getCoverList();
            if (coverList != null && !coverList.isEmpty()) {
                this.covers = new ArrayList<>();
                for (PictureData pictureData : coverList) {
                    ComicPicture coverContent = new ComicPicture();
                    coverContent.setPictureData(pictureData);
                    covers.add(coverContent);
                }
            }
            // Unlike PictureSetContent there is no hasVerCover check; mVerCover is built whenever
            // the getter returns a non-null value.
            PictureData mVerCoverDData = character.getVerCover();
            if (mVerCoverDData != null) {
                mVerCover = new ComicPicture();
                mVerCover.setPictureData(mVerCoverDData);
            }

            // Read without presence checks, so unset fields take protobuf defaults instead of
            // null.
            this.mRegion = character.getRegion();
            this.mAudiences = character.getAudiences();
            this.mSupportReadPaging = character.getReadPaging();
            this.mSupportReadScroll = character.getReadScroll();
            this.mLen = character.getLen();
        }
    }

    /**
     * One chapter of a character set: text items plus clientId, with the shared unit fields
     * inherited from SetUnit.
     */
    public static class CharacterSet extends SetUnit {
        private List<TextContent> contents;
        private String clientId;

        public CharacterSet() {
        }

        ;

        public CharacterSet(CharacterSetUnit unit, long lastUpdateTime) {
            List<MixedData> mixedDatas = unit.getDataList();
            if (mixedDatas != null && !mixedDatas.isEmpty()) {
                this.contents = new ArrayList<>();

                // Each non-null item adds one TextContent even when parsing fails. In that case
                // its text is null and its value tag is not set, so contents matches the number of
                // non-null items.
                for (MixedData mixedData : mixedDatas) {
                    if (mixedData !=null) {
                        TextContent content = new TextContent();
                        try {
                            content.setText(TextData.parseFrom(mixedData.getDataBuf().toByteArray()).getText());
                            content.setValue(FDDataType.TEXT.getValue());
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        this.contents.add(content);
                    }
                }
            }

            this.id = unit.getId();
            this.title = unit.getTitle();
            this.source = unit.getSource();
            this.updateTime = unit.getUpdateTime();
            // Marks the unit latest when its time equals the last unit's time passed in by
            // CharacterSetContent.
            if (unit.getUpdateTime() == lastUpdateTime) {
                this.isLatest = true;
            }
            this.needPay = unit.getIsNeedPay();
            this.owned = unit.getIsOwned();
            this.payNum = unit.getPayNum();
            this.remark = unit.getRemark();
            this.clientId = unit.getClientId();
            FeedSubStat viewStat = unit.getSubStat();
            if (viewStat != null) {
                this.viewCount = viewStat.getViewCnt();
                this.likeCount = viewStat.getLikeCnt();
                this.liked = viewStat.getIsLike();
            }
        }
    }

    /**
     * The three-argument constructor leaves needPay and owned false.
     */
    public static class UnitSummary implements Serializable {
        private int index;
        private String title;
        private String unitId;
        private boolean needPay;
        private boolean owned;

        public UnitSummary(int index, String title, String unitId, boolean needPay, boolean owned) {
            this.index = index;
            this.title = title;
            this.unitId = unitId;
            this.needPay = needPay;
            this.owned = owned;
        }

        public UnitSummary(int index, String title, String unitId) {
            this.index = index;
            this.title = title;
            this.unitId = unitId;
        }
    }

    /**
     * Base for PictureSet and CharacterSet, whose constructors assign these protected fields
     * directly; only title has a getter here.
     */
    public static class SetUnit implements Serializable {
        protected String title;
        protected int source;
        protected String id;
        protected long updateTime;
        protected boolean isLatest;
        protected boolean needPay;
        protected boolean owned;
        protected int payNum;

        protected long viewCount;
        protected long likeCount;
        protected boolean liked;
        protected String remark;

        public SetUnit() {
        }

        ;

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * Filled by loadVideoSet, which parseFeedBody calls after creating or reusing the instance.
     */
    public static class VideoSetContent implements Serializable {
        private List<VideoContent> videos;
        private List<TextContent> contents;
        private int videoCount;
        private boolean finish;
        private String cover;

        public List<VideoContent> getVideos() {
            return videos;
        }

        public List<TextContent> getContents() {
            return contents;
        }

        /**
         * A null item returns at once and leaves every field unchanged.
         */
        private void loadVideoSet(VideoSetItem videoSetItem) {
            if (videoSetItem == null) {
                return;
            }
            List<VideoData> mVideoDataList = videoSetItem.getDataList();
            List<MixedData> mContentData = videoSetItem.getContentList();
            // videos is replaced only when the item has videos, and null entries are skipped.
            if (mVideoDataList != null && !mVideoDataList.isEmpty()) {
                this.videos = new ArrayList<>();

                for (int i = 0; i < mVideoDataList.size(); ++i) {
                    VideoData videoData = mVideoDataList.get(i);
                    if (videoData != null) {
                        this.videos.add(new VideoContent(videoData));
                    }
                }
            }
            if (mContentData != null && !mContentData.isEmpty()) {
                this.contents = new ArrayList<>();

                for (int i = 0; i < mContentData.size(); ++i) {
                    MixedData mixedData = mContentData.get(i);
                    if (mixedData !=null) {
                        TextContent content = new TextContent();
                        try {
                            content.setText(TextData.parseFrom(mixedData.getDataBuf().toByteArray()).getText());
                            // A text is added only after its buffer parses, so failed items leave
                            // no placeholder, unlike CharacterSet.
                            this.contents.add(content);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // These scalars are overwritten on every call, even when the lists above were kept.
            this.videoCount = videoSetItem.getVideoCount();
            this.finish = videoSetItem.getFinish();
            // The cover is stored as the URL string of the cover message, not as a ComicPicture.
            this.cover = videoSetItem.getCover().getUrl();
        }
    }


    public VideoSetContent getVideoSet() {
        return videoSet;
    }

    public String getFeedId() {
        return this.feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getFeedType() {
        return feedType;
    }

    public FeedOwner getFeedOwner() {
        return this.feedOwner;
    }

    public String getFeedTitle() {
        return this.feedTitle;
    }

    /**
     * Non-null after any loadFeed call that found an FInfo, because parseFeedBody creates it
     * first.
     */
    public TextContent getFeedContent() {
        return this.feedContent;
    }

    public boolean isOriginal() {
        return this.original;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Null when the last loaded feed had no categories, or when loadFeed never ran.
     */
    public List<FeedCategory> getCategories() {
        return this.categories;
    }

    public List<FeedLabel> getLabels() {
        return this.labels;
    }

    public FeedStats getFeedStat() {
        return this.feedStat;
    }

    public boolean getHasFollow() {
        return hasFollow;
    }

    public PictureSetContent getMultiPictureSet() {
        return multiPictureSet;
    }

    public MixedSet getMixedSet() {
        return mixedSet;
    }

    /**
     * mixedSet, characterSet, auditStatus, shareUrl and sourceType are not included in the output.
     */
    @Override
    public String toString() {
        return "FeedInfo{" +
                "feedId='" + feedId + '\'' +
                ", feedType=" + feedType +
                ", feedOwner=" + feedOwner +
                ", feedTitle='" + feedTitle + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", category=" + categories +
                ", labelList=" + labels +
                ", mFeedContent=" + feedContent +
                ", stat=" + feedStat +
                ", isOrigin=" + original +
                ", mMultiPictureSetItem=" + multiPictureSet +
                ", mVideoSetItem=" + videoSet +
                ", videoTime=" + videoTime +
                ", hasFollow=" + hasFollow +
                '}';
    }

}
